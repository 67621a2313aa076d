/*
 * Drives the login screen that SignedInSession.loginScreen() returns by typing a community URL
 * into its top field and tapping the action button, with the CommunityServerRule's properties
 * (addonStatus, sso, version) set beforehand to choose which path the screen takes. A refused URL
 * or community shows either a field error or a dialog, and never starts another activity. An
 * accepted one either opens the wrong-instance screen or hands over to SAMLWebViewLoginActivity.
 * In the web sign-in case, the test itself posts to the server's sign-in form, plants the session
 * cookie and passes the web activity's result back to the login screen.
 */
package com.cytaza.android.daily.app.components.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.login.SAMLWebViewLoginActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The login screen's community URL step, as the launcher opens it with no account: the checks it
 * makes of the typed URL and of the community there, and the web sign-in it hands over to.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyLoginActivityTest {

    /**
     * As a JUnit rule field, a new instance is made for each test method, so tests do not share
     * one.
     */
    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    /**
     * Each test gets its own server; its baseUrl() is what the tests type, and its community
     * properties steer the login screen's checks.
     */
    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void emptyCommunityUrlIsRefusedOnTheScreen() throws Exception {
        DailyLoginActivity login = SignedInSession.loginScreen();
        TextView url = login.findViewById(R.id.login_input_top);

        // Only whitespace counts as empty, so it gets the empty-URL error on the field and not a
        // dialog.
        url.setText("   ");
        login.findViewById(R.id.login_action_button).performClick();

        assertEquals(login.getString(R.string.login_login_activity_url_empty), String.valueOf(url.getError()));
        // The field is still shown and the identity still anonymous, so the screen neither moved
        // on nor signed in.
        assertTrue(url.isShown());
        assertTrue(CommonModuleImpl.getInstance().getIdentity().isAnonymous());
    }

    @Test
    public void communityWithoutTheAddOnIsRefusedAndACloudVersionOpensTheWrongInstanceScreen() throws Exception {
        DailyLoginActivity login = SignedInSession.loginScreen();
        String notSetUp = login.getString(R.string.login_login_activity_daily_not_set_for_org);

        // With the add-on answering 404, the community is refused with the not-set-up message.
        server.server().community().addProperty("addonStatus", 404);
        assertEquals(notSetUp, messageAfterGetStarted(login));

        // a 403 stops only a community that signs in on the web
        server.server().community().addProperty("addonStatus", 403);
        server.server().community().addProperty("sso", true);
        // The same screen is reused; messageAfterGetStarted dismisses each dialog and resets the
        // shadow, so this check sees only the new dialog.
        assertEquals(notSetUp, messageAfterGetStarted(login));

        // The add-on now answers 200 and web sign-in is off, so the add-on check passes and the
        // version 2016.1.0 leads to the wrong-instance screen instead of a dialog.
        server.server().community().addProperty("addonStatus", 200);
        server.server().community().addProperty("sso", false);
        server.server().community().addProperty("version", "2016.1.0");
        ((TextView) login.findViewById(R.id.login_input_top)).setText(server.baseUrl());
        login.findViewById(R.id.login_action_button).performClick();
        SignedInSession.nextStarted(VersionUpdateActivityWrongInstance.class);
        // The login screen finishes, so going back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void webSignInReturnsTheSessionAndTheLoginScreenSignsIn() throws Exception {
        // sso is set before the screen is built, so the first tap leads to the web sign-in.
        server.server().community().addProperty("sso", true);
        DailyLoginActivity login = SignedInSession.loginScreen();
        ((TextView) login.findViewById(R.id.login_input_top)).setText(server.baseUrl());
        login.findViewById(R.id.login_action_button).performClick();

        ShadowActivity loginShadow = shadowOf(login);
        // A one-element array lets the lambda below assign the intent it finds, since a lambda
        // cannot reassign a local variable.
        ShadowActivity.IntentForResult[] web = new ShadowActivity.IntentForResult[1];
        SignedInSession.awaitTrue("the web sign-in", () -> {
            web[0] = loginShadow.getNextStartedActivityForResult();
            // Skips any other activity started for result until one targets
            // SAMLWebViewLoginActivity; awaitTrue repeats the search until one turns up.
            while (web[0] != null && !SAMLWebViewLoginActivity.class.getName().equals(web[0].intent.getComponent().getClassName())) {
                web[0] = loginShadow.getNextStartedActivityForResult();
            }
            return web[0] != null;
        });
        // Building from the very intent the login screen sent gives the web activity the same
        // extras, including login_url.
        SAMLWebViewLoginActivity webLogin = Robolectric.buildActivity(SAMLWebViewLoginActivity.class, web[0].intent).setup().get();
        WebView page = webLogin.findViewById(com.cytaza.android.common.R.id.saml_web_view);

        // The browser signs in on the community's web pages, which set the session cookie and let
        // it through to the login URL.
        String loginUrl = web[0].intent.getStringExtra("login_url");
        // The cookie has to be in the CookieManager under loginUrl before the page-finished
        // callback runs, because it stands for what the browser would hold by then.
        CookieManager.getInstance().setCookie(loginUrl, webSignIn(loginUrl));
        // Calling the web view client directly stands in for the page load reaching loginUrl; the
        // web activity is then expected to finish with a result.
        shadowOf(page).getWebViewClient().onPageFinished(page, loginUrl);

        assertTrue(webLogin.isFinishing());
        // Delivers the result as Android would, paired with the original request intent, and the
        // login screen then signs in and opens MainActivity.
        loginShadow.receiveResult(web[0].intent, shadowOf(webLogin).getResultCode(), shadowOf(webLogin).getResultIntent());
        SignedInSession.nextStarted(MainActivity.class);
        assertFalse(CommonModuleImpl.getInstance().getIdentity().isAnonymous());
        // The server's user is expected to come back with user id 1001.
        assertEquals("1001", CommonModuleImpl.getInstance().getIdentity().getIdentity().getUserId());
    }

    /** Types the server's URL, taps Get started and gives the message of the dialog that follows. */
    private String messageAfterGetStarted(DailyLoginActivity login) throws Exception {
        // Without the reset, getLatestAlertDialog could return the dialog from an earlier call and
        // the wait would pass at once.
        ShadowAlertDialog.reset();
        ((TextView) login.findViewById(R.id.login_input_top)).setText(server.baseUrl());
        login.findViewById(R.id.login_action_button).performClick();
        SignedInSession.awaitTrue("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.dismiss();
        // No activity was started, so the dialog was a refusal rather than a step forward.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return message;
    }

    /** Signs in on the server's web sign-in form as a browser would, and gives the session cookie it sets. */
    private String webSignIn(String loginUrl) throws Exception {
        HttpURLConnection form = (HttpURLConnection) new URL(server.baseUrl() + "/cs_login").openConnection();
        // Redirects are not followed, so the 302 itself, its Location and its Set-Cookie can be
        // read.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // The redirect is loginUrl without the base URL: if loginUrl is the base URL followed
            // by /a, then /a is sent, which assumes loginUrl starts with baseUrl().
            out.write(("username=" + URLEncoder.encode(server.userName(), "UTF-8") + "&password=" + URLEncoder.encode(server.password(), "UTF-8")
                    + "&redirect=" + URLEncoder.encode(loginUrl.substring(server.baseUrl().length()), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // A 302 back to the full loginUrl shows the credentials were accepted.
        assertEquals(302, form.getResponseCode());
        assertEquals(loginUrl, form.getHeaderField("Location"));
        return form.getHeaderField("Set-Cookie");
    }
}
