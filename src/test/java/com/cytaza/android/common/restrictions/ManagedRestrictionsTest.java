/*
 * Sets managed-configuration restrictions through Robolectric's RestrictionsManager shadow and
 * checks them in three places. The login screen's URL field must show the preset community URL,
 * and its action button must move on to the credentials step. After sign-in, the profile toolbar's
 * subtitle must show the branding name. A later change of values plus the
 * ACTION_APPLICATION_RESTRICTIONS_CHANGED broadcast must update that subtitle on the screen
 * already open. The restrict helper runs before the screen that reads the values.
 */
package com.cytaza.android.common.restrictions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a managed device the administrator's restrictions preset the community URL on the login
 * screen and name the brand under a profile's title, and a change of them shows at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagedRestrictionsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void restrictionsPresetTheCommunityUrlAndTheBrandingName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the login screen is created, since the next assertion expects its URL field
        // filled as soon as it is built.
        restrict(server.baseUrl(), "Northwind Mobile");
        DailyLoginActivity login = SignedInSession.loginScreen();
        assertEquals(server.baseUrl(), ((TextView) login.findViewById(R.id.login_input_top)).getText().toString());
        login.findViewById(R.id.login_action_button).performClick();
        // The click must advance to the user name and password step, which makes the bottom input
        // visible.
        SignedInSession.awaitTrue("the user name and password", () -> login.findViewById(R.id.login_input_bottom).isShown());

        SignedInSession.signIn(server);
        // setup drives the activity through create, start, resume and visible, so the toolbar and
        // its subtitle exist before they are read.
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1003", GlobalSource.GENERAL_PROFILE)).setup().get();
        Toolbar toolbar = profile.findViewById(R.id.toolbar);
        assertEquals("Northwind Mobile", String.valueOf(toolbar.getSubtitle()));

        // The test sends the broadcast itself after changing the values, then idles the main
        // looper so the receiver's work runs before the subtitle is read again.
        restrict(server.baseUrl(), "Northwind Field Team");
        app.sendBroadcast(new Intent(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals("Northwind Field Team", String.valueOf(toolbar.getSubtitle()));
    }

    /** Sets the restrictions as a device management app does. */
    private static void restrict(String communityUrl, String brandingName) {
        Bundle restrictions = new Bundle();
        restrictions.putString("daily_community_preset", communityUrl);
        restrictions.putString("daily_branding_name", brandingName);
        RestrictionsManager manager = (RestrictionsManager) RuntimeEnvironment.getApplication().getSystemService(Context.RESTRICTIONS_SERVICE);
        // The shadow keeps this bundle as the restrictions the app reads afterwards.
        shadowOf(manager).setApplicationRestrictions(restrictions);
    }
}
