/*
 * Builds a browsable VIEW intent for a profile link and drives it through the app under
 * Robolectric, with the community server and event bus coming from the two rules. The first test
 * checks that the package manager resolves the link to DeepLinkActivity, that the activity
 * finishes at once, and that the activity it starts shows the expected person's name. The second
 * starts signed out and walks the two-step login form: the server address first, then the user
 * name and password. It then sends a link whose instanceUrl names another community and expects no
 * activity to start.
 */
package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.cytaza.android.daily.app.components.about.DeviceNetwork;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.about.UserAboutScreen;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.common.R;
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
 * Follows a profile link of the app's own scheme for the signed-in community, as a browser hands
 * it over, and checks that it opens the profile screen of that person from the server; one that
 * comes while signed out opens once the user has signed in, and one for another community does
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    /**
     * JUnit applies rule fields around each test method, so every test gets its own instance of
     * both rules.
     */
    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    /**
     * Its base URL is both the community the session signs into and the instanceUrl that the
     * matching link carries.
     */
    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void profileLinkOpensTheProfile() throws Exception {
        // Signing in before the link arrives lets DeepLinkActivity go straight to the profile,
        // unlike the second test, which has to pass through login.
        SignedInSession.signIn(server);
        Application app = RuntimeEnvironment.getApplication();

        Intent view = profileLink(app, "1003", server.baseUrl());
        // Resolving through the package manager, instead of naming the class, checks that a
        // registered intent filter accepts the scheme, the profile authority and the browsable
        // category.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

        // Setting the class makes the intent explicit while keeping the data and category the
        // browser sent.
        view.setClassName(app, handler.activityInfo.name);
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        // The activity only dispatches the link; it is already finishing when onCreate returns.
        assertTrue(deepLink.isFinishing());

        // A one-element array lets the lambda keep the intent it pulled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from Robolectric's queue, so the lambda saves
        // it the moment it is non-null instead of asking again.
        SignedInSession.awaitTrue("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UserAboutActivity.class.getName(), next[0].getComponent().getClassName());
        // setup drives the activity through create, start and resume, so the profile screen loads
        // from the server.
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class, next[0]).setup().get();
        UserAboutScreen screen = (UserAboutScreen) profile.getMainScreen();
        // the person of the data file's people/1003
        SignedInSession.awaitTrue("the profile of 1003", () -> "Lina Okafor".equals(screen.getTitle()));
    }

    @Test
    public void linkWhileSignedOutOpensAfterSignInAndOneForAnotherCommunityDoesNothing() throws Exception {
        // There is no signIn here, only a connected network, so the link arrives while signed out.
        DeviceNetwork.reportConnected();
        Application app = RuntimeEnvironment.getApplication();
        // The class is set directly instead of being resolved, because the first test already
        // covers resolution.
        Robolectric.buildActivity(DeepLinkActivity.class, profileLink(app, "1003", server.baseUrl()).setClass(app, DeepLinkActivity.class)).create();

        // the profile asks the user to sign in first, then opens
        Robolectric.buildActivity(UserAboutActivity.class, SignedInSession.nextStarted(UserAboutActivity.class)).create();
        // The login screen is built from the intent that the profile screen started.
        DailyLoginActivity login = Robolectric.buildActivity(DailyLoginActivity.class,
                SignedInSession.nextStarted(DailyLoginActivity.class)).setup().get();
        TextView top = login.findViewById(R.id.login_input_top);
        TextView bottom = login.findViewById(R.id.login_input_bottom);
        // This is the first step of the form: the top field takes the community address alone, and
        // the bottom field appears only after the click.
        top.setText(server.baseUrl());
        login.findViewById(R.id.login_action_button).performClick();
        SignedInSession.awaitTrue("the user name and password", bottom::isShown);
        // In the second step the same top field takes the user name.
        top.setText(server.userName());
        bottom.setText(server.password());
        login.findViewById(R.id.login_action_button).performClick();
        // Once login succeeds the profile is started again, which completes the link that arrived
        // while signed out.
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                SignedInSession.nextStarted(UserAboutActivity.class)).setup().get();
        SignedInSession.awaitTrue("the profile of 1003", () -> "Lina Okafor".equals(((UserAboutScreen) profile.getMainScreen()).getTitle()));

        // Clearing the queue means that any activity found later can only come from the second
        // link.
        shadowOf(app).clearNextStartedActivities();
        // This link is for person 1002 on a community the user is not signed into.
        DeepLinkActivity other = Robolectric.buildActivity(DeepLinkActivity.class,
                profileLink(app, "1002", "https://community.other.example").setClass(app, DeepLinkActivity.class)).create().get();
        assertTrue(other.isFinishing());
        // Idling the main looper first runs anything the activity posted, so a delayed start would
        // still be caught by the null check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A profile link of the app's scheme, as a browser hands it over. */
    private static Intent profileLink(Application app, String person, String community) {
        Uri link = new Uri.Builder().scheme(app.getString(R.string.app_external_scheme)).authority("profile")
                .appendPath(person).appendQueryParameter("instanceUrl", community).build();
        return new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
    }
}
