/*
 * Fetches the signed-in user's login info and turns navigation events into activity launches.
 * fetchIdentity asks the daily service for LoginInfo, stores its non-blank organisation name,
 * support URL and privacy URL in shared preferences, and reports success or failure through the
 * callback. Each onEventMainThread method handles one event type, turning the event's fields into
 * an intent started through ActivityUtils. The inbox and stream handlers repost an
 * OpenPostViewEvent when a current activity exists; otherwise they launch MainActivity with the
 * target carried in the intent. getAppName and getContactSupportUrl supply app-specific strings to
 * MainComponentBase.
 */
package com.cytaza.android.daily.app.components.main;

import android.content.Intent;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.MainComponentBase;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.AboutActivity;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.events.LicensesClickedEvent;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.widget.ImageCropActivity;
import com.cytaza.android.common.widget.ImageZoomActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.OpenViewPhotoEvent;
import com.cytaza.android.daily.app.components.news.ViewPhotoActivity;
import com.cytaza.android.daily.common.events.OpenAboutEvent;
import com.cytaza.android.daily.common.events.OpenDeepLinkEvent;
import com.cytaza.android.daily.common.events.OpenImageCropEvent;
import com.cytaza.android.daily.common.events.OpenImageZoomEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserInboxEvent;
import com.cytaza.android.daily.common.events.OpenUserStreamEvent;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.LoginInfo;

import retrofit.client.Response;

public final class MainComponent extends MainComponentBase {

    private static final Logger log = LoggerManager.getLogger(MainComponent.class);

    @Override
    protected void fetchIdentity(final Callback1<Boolean> callback) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getLoginInfo(new RestCallback<LoginInfo>() {
            @Override
            public void success(LoginInfo loginInfo, Response response) {
                // Preferences are written before the callback fires, so code reacting to true can
                // already read the stored values.
                storeLoginInfo(loginInfo);
                callback.callback(true);
            }

            @Override
            public void failure(RestError restError) {
                // A failed request reports false and leaves any previously stored preferences
                // unchanged.
                callback.callback(false);
            }

            private void storeLoginInfo(LoginInfo loginInfo) {
                log.debug("storeLoginInfo info: " + loginInfo);
                String orgName = loginInfo.getOrganizationName();
                String contactSupportUrl = loginInfo.getContactSupportUrl();
                String privacyPolicyUrl = loginInfo.getPrivacyPolicyUrl();

                // Blank or whitespace-only values are skipped, so an empty field in the response
                // keeps an earlier stored value instead of overwriting it.
                if (!StringUtils.isEmptyOrWhitespace(orgName)) {
                    store("organization_name", orgName);
                }
                if (!StringUtils.isEmptyOrWhitespace(contactSupportUrl)) {
                    store("contact.support.url", contactSupportUrl);
                }
                if (!StringUtils.isEmptyOrWhitespace(privacyPolicyUrl)) {
                    store("privacy.policy.url", privacyPolicyUrl);
                }
            }

            private void store(String preference, String storedValue) {
                AndroidUtils.setSharedPreferencesStringValue(preference, storedValue);
            }
        });
    }

    public void onEventMainThread(OpenMainEvent event) {
        String tab = null;
        String isVideoUploading = null;
        // Only a video upload sets the tab and the flag, which is passed as the string "true".
        // Otherwise both are passed to startActivity as null.
        if (event.isIsVideoUploading()) {
            tab = "STARTED_UPLOADING_VIDEO";
            isVideoUploading = String.valueOf(true);
        }

        ActivityUtils.startActivity(MainActivity.class, tab, isVideoUploading, event.isClearStack());
    }

    public void onEventMainThread(OpenImageCropEvent event) {
        ActivityUtils.startActivity(ImageCropActivity.createIntentWithParams(event.getImageUri().toString(), event.getReqSize(),
                event.getAspectX(), event.getAspectY(), event.isRound()), event.getRequestCode());
    }

    public void onEventMainThread(OpenImageZoomEvent event) {
        // Only the exact, case-sensitive key "Unbounded" selects the UNBOUNDED spec and sets the
        // unbounded flag. Any other key, including null, falls back to WEBVIEW_IMAGE.
        boolean isUnbounded = "Unbounded".equals(event.getAltSpecKey());
        ActivityUtils.startActivity(ImageZoomActivity.createIntentWithParams(
                event.getBackTitle(), event.getImageUri(), isUnbounded ? ImageSpecs.UNBOUNDED : ImageSpecs.WEBVIEW_IMAGE, isUnbounded));
    }

    public void onEventMainThread(OpenViewPhotoEvent event) {
        // Uses the same key test as the zoom handler, but the fallback spec here is
        // COVER_PHOTO_FULL.
        boolean isUnbounded = "Unbounded".equals(event.getAltSpecKey());
        ActivityUtils.startActivity(ViewPhotoActivity.createIntentWithParams(event.getPostId(),
                event.getBackTitle(), event.getBackSubTitle(), event.getImageUri(),
                isUnbounded ? ImageSpecs.UNBOUNDED : ImageSpecs.COVER_PHOTO_FULL, isUnbounded));
    }

    public void onEventMainThread(OpenAboutEvent event) {
        // The about screen receives the default FAQ link from the API handler.
        ActivityUtils.startActivity(AboutActivity.createIntentWithParams(
                DailyCommonModuleServiceImpl.getInstance().getApiHandler().getDefaultFAQLink()));
    }

    @Override
    protected String getAppName() {
        return AndroidUtils.getString(R.string.AppName);
    }

    @Override
    protected String getContactSupportUrl() {
        // Supplies the feedback email string resource as the base class's contact support value.
        return AndroidUtils.getString(R.string.FeedbackEmail);
    }

    public void onEventMainThread(OpenUserInboxEvent event) {
        // When a current activity exists, the event is reposted as an OpenPostViewEvent carrying
        // the object id and global source, and that event's handler does the opening.
        if (AppContext.getContext().getCurrentActivity() != null) {
            CommonModuleImpl.getInstance().getEventBus()
                    .postEvent(new OpenPostViewEvent(event.getObjectId(), event.getGlobalSource()));
        } else {
            // With no current activity, MainActivity is launched with ACTION_OPEN_DOCUMENT and
            // type "inbox", and the object id goes in the articleId extra.
            Intent intent = new Intent(AppApplication.application(), MainActivity.class)
                    .setAction(Intent.ACTION_OPEN_DOCUMENT)
                    .setType("inbox")
                    .putExtra("articleId", event.getObjectId());
            ActivityUtils.startActivity(intent);
        }
    }

    public void onEventMainThread(OpenUserStreamEvent event) {
        if (AppContext.getContext().getCurrentActivity() != null) {
            // Unlike the inbox case, the reposted event has a null global source and does not
            // include the stream.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(event.getObjectId(), null));
        } else {
            // This launch uses type "streams" and carries both the stream and the object id as
            // extras.
            Intent intent = new Intent(AppApplication.application(), MainActivity.class)
                    .setAction(Intent.ACTION_OPEN_DOCUMENT)
                    .setType("streams")
                    .putExtra("stream", event.getStream())
                    .putExtra("articleId", event.getObjectId());
            ActivityUtils.startActivity(intent);
        }
    }

    public void onEventMainThread(OpenDeepLinkEvent event) {
        // Deep links open through DeepLinkActivity with the deep link, the HTML link and the
        // global source.
        ActivityUtils.startActivity(DeepLinkActivity
                .createIntent(event.getDeepLink(),
                              event.getHtmlLink(),
                              event.getGlobalSource()));
    }

    public void onEventMainThread(LicensesClickedEvent event) {
        // Opens the dependency license list built by LicensesActivity.
        ActivityUtils.startActivity(LicensesActivity.createIntent());
    }
}
