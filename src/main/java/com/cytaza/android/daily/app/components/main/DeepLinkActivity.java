/*
 * Receives a deep link URI, pulls the target id, host, instance URL and login fields out of it,
 * and turns them into at most one navigation event on the app event bus. createIntent packs the
 * URI and a channel label into an Intent. onCreate unpacks those, adds the current identity, and
 * builds the two DTOs. handleDeepLink then routes on the host name, with areUrlsEqual deciding
 * whether a signed-in user's base URL matches the link's instance URL.
 */
package com.cytaza.android.daily.app.components.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.app.components.main.dto.DeepLinkEnvironmentDto;
import com.cytaza.android.daily.app.components.main.dto.DeepLinkLoginInfoDto;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.events.EventManager;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.squareup.okhttp.HttpUrl;

import java.util.UUID;

public final class DeepLinkActivity extends Activity {

    private static final Logger log = LoggerManager.getLogger(DeepLinkActivity.class);

    /**
     * The GlobalSource goes in as its ordinal only when non-null. The label is stored under the
     * channelHtmlLink key, which onCreate reads back as the HTML link passed to channel events.
     */
    public static Intent createIntent(Uri uri, String globalSourceLabel, GlobalSource globalSource) {
        Intent intent = new Intent(AppApplication.application(), DeepLinkActivity.class);
        intent.setData(uri);
        if (globalSource != null) {
            intent.putExtra("global_source", globalSource.ordinal());
        }
        intent.putExtra("channelHtmlLink", globalSourceLabel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();

        log.info("Deep link open activity... [{}]", uri);

        // With no data URI there is nothing to route, so nothing is published.
        if (uri == null) {
            return;
        }

        // The id query parameter wins; otherwise the last path segment is used, so a link whose
        // path ends in an id works without the parameter.
        String id = uri.getQueryParameter("id");
        if (id == null) {
            id = uri.getLastPathSegment();
        }

        String entity = uri.getHost();
        String instanceUrl = uri.getQueryParameter("instanceUrl");
        String htmlLink;

        // An anonymous user has no base URL, so an empty string is used; routing then relies on
        // the logged-out flag instead of a URL match.
        boolean userLoggedOut = CommonModuleImpl.getInstance().getIdentity().isAnonymous();
        String myBaseAppUrl = userLoggedOut ? "" : DailyCommonModuleServiceImpl.getInstance().getIdentity().getIdentity().getAppBaseUrl();

        htmlLink = getIntent().getStringExtra("channelHtmlLink");

        DeepLinkEnvironmentDto environment = new DeepLinkEnvironmentDto(htmlLink, instanceUrl, entity, myBaseAppUrl, userLoggedOut);
        String email = uri.getQueryParameter("email");
        String verificationCode = uri.getQueryParameter("code");
        DeepLinkLoginInfoDto loginInfo = new DeepLinkLoginInfoDto(email, verificationCode);

        EventManager sender = new EventManager(CommonModuleImpl.getInstance().getEventBus());
        handleDeepLink(id, environment, loginInfo, sender);

        // The activity shows nothing itself and closes as soon as the event is sent.
        finish();
    }

    /**
     * Reads everything from the DTOs and the given EventManager rather than the intent, so it can
     * be driven directly.
     */
    void handleDeepLink(String id, DeepLinkEnvironmentDto environment, DeepLinkLoginInfoDto loginInfo, EventManager sender) {
        String myBaseAppUrl = environment.getBaseAppUrl();
        String instanceUrl = environment.getLinkInstanceUrl();
        String entity = environment.getHost();
        boolean userLoggedOut = environment.isUserLoggedOut();
        String htmlLink = environment.getHtmlLink();
        String email = loginInfo.getEmail();
        String verificationCode = loginInfo.getVerificationCode();

        // Routing needs a host, plus either a logged-out user or a matching instance URL. For
        // example, a signed-in user following a link with no instanceUrl gets false from
        // areUrlsEqual, and nothing is published. Hosts not listed below also publish nothing.
        if ((areUrlsEqual(myBaseAppUrl, instanceUrl) || userLoggedOut) && entity != null) {

            switch (entity) {
                case "contents":
                case "post":
                    if (id != null) {
                        sender.publishOpenPostViewEvent(id, getGlobalSource());
                    }
                    break;
                case "people":
                case "profile":
                    if (id != null) {
                        sender.publishOpenUserProfileEvent(id, getGlobalSource());
                    }
                    break;
                case "places":
                case "channel":
                    if (id != null) {
                        sender.publishOpenChannelProfileEvent(id, htmlLink, getGlobalSource());
                    }
                    break;
                case "home":
                    sender.publishOpenMainEvent(true);
                    break;
                // For a logged-out user the login event goes first, because it returns the page
                // UUID the loading screen is opened with; a signed-in user is sent to the main
                // screen.
                case "create_profile":
                    if (userLoggedOut) {
                        UUID pageId = sender.publishLoginUserEvent(email, verificationCode);
                        sender.publishOpenCreateProfileLoading(pageId);
                    } else {
                        sender.publishOpenMainEvent(false);
                    }
                    break;
                // Same order as create_profile, with the extra true argument on the login event.
                case "forgot_password":
                    if (userLoggedOut) {
                        UUID pageId = sender.publishLoginUserEvent(email, verificationCode, true);
                        sender.publishOpenForgotPasswordLoading(pageId);
                    } else {
                        sender.publishOpenMainEvent(false);
                    }
                    break;
            }
        }

    }

    /**
     * Both strings must be non-null and parse as HTTP URLs, otherwise the result is false, and
     * unparseable input is logged. Two parsed values are compared with HttpUrl.equals.
     */
    static boolean areUrlsEqual(String myBaseAppUrl, String instanceUrl) {
        if (myBaseAppUrl == null || instanceUrl == null) {
            return false;
        } else {
            HttpUrl myBaseHttpUrl = HttpUrl.parse(myBaseAppUrl);
            HttpUrl otherInstanceHttpUrl = HttpUrl.parse(instanceUrl);
            if (myBaseHttpUrl == null) {
                log.error("Not a valid URL: " + myBaseAppUrl);
                return false;
            }
            if (otherInstanceHttpUrl == null) {
                log.error("Not a valid URL: " + instanceUrl);
                return false;
            }
            return myBaseHttpUrl.equals(otherInstanceHttpUrl);
        }
    }

    /**
     * Every event published by handleDeepLink takes its source from here, always
     * GENERAL_DEEP_LINK.
     */
    public GlobalSource getGlobalSource(){
        return GlobalSource.GENERAL_DEEP_LINK;
    }

}
