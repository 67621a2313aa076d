/*
 * Implements the backend handler for the JiveW service. It supplies one authorization interceptor
 * and turns links clicked in rendered content into in-app navigation by posting events on the
 * common event bus. The remaining methods return fixed feature flags and values that do not depend
 * on any state. handleLinkClick tests link prefixes in a fixed order and returns at the first one
 * it recognises. A link that produces no event, or whose parsing throws, goes to a fallback that
 * opens it in an external browser only when it looks like a web URL. HTML load and the
 * two-argument link click do nothing, and HTML publish returns its input unchanged.
 */
package com.cytaza.android.daily.common.services.api.jiveW;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ExternalAppApiUtil;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.image.ImageSpecAdapter;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.AuthorizationRequestInterceptor;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.OpenChannelProfileEvent;
import com.cytaza.android.daily.common.events.OpenImageZoomEvent;
import com.cytaza.android.daily.common.events.OpenPostViewEvent;
import com.cytaza.android.daily.common.events.OpenUserProfileEvent;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;

public class JiveWRequestHandler implements BaseApiHandler {

    /**
     * Created once per handler instance, so every call to getRequestInterceptor returns this same
     * object.
     */
    AuthorizationRequestInterceptor requestInterceptor = new DailyJiveWRequestInterceptor();

    /**
     * Link prefix for an embedded image. Whatever remains after removing it is passed to the zoom
     * event as the image key.
     */
    private static final String EMBEDDED_IMAGE_SCHEMA_PREFIX = "j-embed-image-";

    private static final String HASH_TAG = "j-tag://";

    @Override
    public AuthorizationRequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    @Override
    public void handleHtmlLoad(String html) {
        // not used
    }

    @Override
    public String handleHtmlPublish(String html) {
        return html;
    }

    @Override
    public void handleLinkClick(String title, String link, String objectId, GlobalSource globalSource) {
        // Any RuntimeException thrown while the link is being parsed is caught below and the link
        // goes to the browser fallback instead.
        try {

            AppContextEvent event = null;

            // check mentions
            boolean mention = link.startsWith("j-mention");

            if (mention) {
                String[] mentionData = link.split("/");
                if (mentionData.length >= 4) {
                    String entityType = mentionData[2];
                    String entityId = mentionData[3];

                    if (TextUtils.isEmpty(entityId)) {
                        tryToOpenInBrowser(link);
                        return;
                    }

                    // A type other than user or page, compared without case, leaves event null and
                    // falls through to the browser fallback.
                    if (entityType.equalsIgnoreCase("user")) {
                        event = new OpenUserProfileEvent(entityId, globalSource);
                    } else if (entityType.equalsIgnoreCase("page")) {
                        event = new OpenChannelProfileEvent(entityId, globalSource);
                    }

                    if (event != null) {
                        CommonModuleImpl.getInstance().getEventBus().postEvent(event);
                        return;
                    }
                }
            } else {
                // check event schema embedded image click
                boolean embeddedImage = link.startsWith(EMBEDDED_IMAGE_SCHEMA_PREFIX);
                if (embeddedImage) {
                    // replace removes every occurrence of the prefix, not just the leading one.
                    // "j-embed-image-abc123" yields "abc123".
                    final String objectMd5 = link.replace(EMBEDDED_IMAGE_SCHEMA_PREFIX, "");
                    OpenImageZoomEvent imageEvent = new OpenImageZoomEvent(objectMd5, objectId, null);
                    CommonModuleImpl.getInstance().getEventBus().postEvent(imageEvent);
                    return;
                }

                // check if got event schema hashtag clicked
                boolean hashTag = link.startsWith(HASH_TAG);
                // Hashtag links return without any action, so they never reach the browser
                // fallback.
                if (hashTag) {
                    // not supported
                    return;
                }

                // check if link point to post
                boolean inAppPostUrl = link.startsWith("/#/posts/");
                if (inAppPostUrl) {
                    // The id is the text after the last slash, so "/#/posts/123" gives "123".
                    String id = link.substring(link.lastIndexOf('/') + 1);
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenPostViewEvent(id, globalSource));
                    return;
                }

                // check if link point to channel
                boolean inAppChannelUrl = link.startsWith("/#/channels/");
                if (inAppChannelUrl) {
                    String id = link.substring(link.lastIndexOf('/') + 1);
                    // A link ending in a slash, such as "/#/channels/", gives an empty id and is
                    // sent to the browser fallback instead of opening an empty channel.
                    if (TextUtils.isEmpty(id)) {
                        tryToOpenInBrowser(link);
                        return;
                    }
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenChannelProfileEvent(id, globalSource));
                    return;
                }

            }
            // Reached when a mention produced no event or when no known prefix matched.
            tryToOpenInBrowser(link);
        } catch (RuntimeException re) {
            tryToOpenInBrowser(link);
        }
    }

    // trying to open in browser
    private void tryToOpenInBrowser(String link) {
        // Only links matching the platform's WEB_URL pattern are opened. Anything else is dropped
        // without feedback to the user.
        if (Patterns.WEB_URL.matcher(link).matches()) {
            ExternalAppApiUtil.openWebPage(link);
        }
    }

    @Override
    public void handleLinkClick(String linkProcessed, GlobalSource globalSource) {
        // not used
    }

    @Override
    public String getDefaultStreamName() {
        return AndroidUtils.getString(R.string.news_allChannelsNews);
    }

    @Override
    public String getDefaultFAQLink() {
        // Fixed URL, not read from resources.
        return "http://m.newsreader.example/about/faq.html";
    }

    @Override
    public ImageSpecAdapter getSupportedImageSpecAdapter() {
        return null;
    }

    @Override
    public String manipulateImageUrl(Uri uri) {
        // Keeps only the decoded path of the URI and drops the scheme, host, query and fragment.
        return uri.getPath();
    }

    /**
     * This and the feature flags below are constants for this backend and depend on no state or
     * input.
     */
    @Override
    public boolean supportComplexNotification() {
        return false;
    }

    @Override
    public boolean supportSearchLikesViewsFollowsOwners() {
        return true;
    }

    @Override
    public boolean supportSearchFilter() {
        return false;
    }

    @Override
    public boolean supportShare() {
        return false;
    }

    @Override
    public boolean supportLocalDatabase() {
        return false;
    }

    @Override
    public boolean supportExplore() {
        return true;
    }

    @Override
    public boolean supportHtmlComment() {
        return false;
    }

    @Override
    public boolean supportCommentEdit() {
        return false;
    }

    @Override
    public boolean supportCommentReply() {
        return false;
    }

    @Override
    public boolean supportPrivateGroups() {
        return false;
    }

    @Override
    public boolean supportEditProfile() {
        return true;
    }

    @Override
    public boolean supportContentMention() {
        return false;
    }

    @Override
    public boolean supportEmbeddedContentInPostListItem() {
        return true;
    }

    @Override
    public boolean supportPostViewers() {
        return true;
    }

    @Override
    public boolean supportPostsCount() {
        return true;
    }

    @Override
    public boolean supportPostingToEntireCommunity() {
        return false;
    }

    @Override
    public boolean supportChannelN() {
        return false;
    }

    @Override
    public boolean supportPostToSpecificPeople() {
        return false;
    }

    @Override
    public boolean supportUnreadNotificationsDisplay() {
        return false;
    }

    @Override
    public boolean alwaysRefreshUnreadNotificationsCount() {
        return false;
    }

    @Override
    public boolean clearNotificationsWhenDrawerOpen() {
        return true;
    }

    @Override
    public boolean supportFollowChannelOwners() {
        return true;
    }

    @Override
    public boolean supportLikeYourContent() {
        return true;
    }

    @Override
    public boolean supportMultipleFollows() {
        return false;
    }

    @Override
    public boolean supportPostsSave() {
        return true;
    }

    @Override
    public boolean isDailySettings() {
        return true;
    }

}
