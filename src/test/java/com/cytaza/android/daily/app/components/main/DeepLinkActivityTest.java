package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.about.UserAboutScreen;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Follows a profile link of the app's own scheme for the signed-in community, as a browser hands
 * it over, and checks that it opens the profile screen of that person from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void profileLinkOpensTheProfile() throws Exception {
        SignedInSession.signIn(server);
        Application app = RuntimeEnvironment.getApplication();

        Uri link = new Uri.Builder().scheme(app.getString(R.string.app_external_scheme)).authority("profile")
                .appendPath("1003").appendQueryParameter("instanceUrl", server.baseUrl()).build();
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

        view.setClassName(app, handler.activityInfo.name);
        DeepLinkActivity deepLink = Robolectric.buildActivity(DeepLinkActivity.class, view).create().get();
        assertTrue(deepLink.isFinishing());

        Intent[] next = new Intent[1];
        SignedInSession.awaitTrue("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(UserAboutActivity.class.getName(), next[0].getComponent().getClassName());
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class, next[0]).setup().get();
        UserAboutScreen screen = (UserAboutScreen) profile.getMainScreen();
        // the person of the data file's people/1003
        SignedInSession.awaitTrue("the profile of 1003", () -> "Lina Okafor".equals(screen.getTitle()));
    }
}
