/*
 * Covers two ways a signed-in session ends without the user asking. Each test signs in against the
 * community server, sets up its condition, launches the app through SignedInSession.launch, builds
 * the login activity from the next started intent and waits until the identity is anonymous. The
 * first revokes the refresh token at the server's revoke endpoint beforehand. The second sets
 * release build tags, reports the device as not secure and turns on the server property before
 * sign-in, then expects the security dialog with the not-encrypted message.
 */
package com.cytaza.android.daily.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.widget.TextView;

import com.cytaza.android.common.Security.HipaaSecurityDialog;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A signed-in session that the app ends itself: when the server refuses to refresh its token, and
 * when the community asks for an encrypted device (jive.mobile.hipaa) and this one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void refusedTokenRefreshSignsTheUserOut() throws Exception {
        SignedInSession.signIn(server);
        // The community ends the session: its tokens no longer work, nor refresh.
        revoke(CommonModuleImpl.getInstance().getIdentity().getIdentity().getRefreshToken());

        // Launched only after the revocation, so the app starts with tokens the server no longer
        // accepts.
        SignedInSession.launch().setup();

        // The login intent comes from the activities the app started, so this fails if the app
        // never routes to login.
        DailyLoginActivity login = Robolectric.buildActivity(DailyLoginActivity.class,
                SignedInSession.nextStarted(DailyLoginActivity.class)).setup().get();
        // Waited for, since the sign-out may finish after the login screen has been built.
        SignedInSession.awaitTrue("the sign-out", () -> CommonModuleImpl.getInstance().getIdentity().isAnonymous());
        assertTrue(login.findViewById(R.id.login_input_top).isShown());
    }

    @Test
    public void securityCheckSignsOutAnUnencryptedDeviceWithItsDialog() throws Exception {
        // Build tags, device security and the server property are all set before sign-in and
        // launch, so the app sees them from the start.
        ShadowBuild.setTags("release-keys");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(false);
        server.server().setProperty("jive.mobile.hipaa", "true");
        SignedInSession.signIn(server);

        SignedInSession.launch().setup();

        DailyLoginActivity login = Robolectric.buildActivity(DailyLoginActivity.class,
                SignedInSession.nextStarted(DailyLoginActivity.class)).setup().get();
        SignedInSession.awaitTrue("the sign-out", () -> CommonModuleImpl.getInstance().getIdentity().isAnonymous());
        // The latest dialog is checked by type and then by its top text against the string
        // resource.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HipaaSecurityDialog);
        assertTrue(dialog.isShowing());
        assertEquals(login.getString(R.string.hipaa_device_not_encrypted),
                String.valueOf(((TextView) dialog.findViewById(R.id.top_text)).getText()));
    }

    /** Revokes a token at the server's OAuth endpoint, as the community does when it ends a session. */
    private void revoke(String token) throws Exception {
        HttpURLConnection revoke = (HttpURLConnection) new URL(server.baseUrl() + "/oauth2/revoke").openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST, with the token as a form-encoded
        // body.
        revoke.setDoOutput(true);
        // try-with-resources closes the stream before getResponseCode, which sends the request and
        // reads the answer.
        try (OutputStream out = revoke.getOutputStream()) {
            out.write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Requiring 200 makes the test fail here if the revocation did not happen, not later in a
        // wait for the login screen.
        assertEquals(200, revoke.getResponseCode());
    }
}
