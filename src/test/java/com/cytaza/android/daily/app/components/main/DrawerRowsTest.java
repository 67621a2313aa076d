/*
 * Signs in, builds MainActivity and clicks drawer rows that are found by their visible text. After
 * each click the test checks either the next started activity or the class of the main screen.
 * Rows that open another activity leave the news stream in place as the main screen. Browse and
 * News replace the main screen, and the check for that follows an idle of the main looper. The row
 * helper searches the view tree depth first and returns the first TextView whose text equals the
 * label.
 */
package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.activity.AboutActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.explore.BrowseScreen;
import com.cytaza.android.daily.app.components.news.StreamPostsScreen;
import com.cytaza.android.daily.app.components.notification.NotificationsListActivity;
import com.cytaza.android.daily.app.components.preferences.SettingsActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Taps each row of the main screen's navigation drawer: the signed-in user's name opens the
 * profile, Inbox, Settings and About open their screens, and Browse and News swap the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerRowsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void eachDrawerRowReachesItsScreen() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View drawer = main.findViewById(R.id.main_main_drawerNavigation);
        // The news stream is the main screen right after setup.
        assertTrue(main.getMainScreen() instanceof StreamPostsScreen);

        TextView name = (TextView) main.findViewById(R.id.main_navigation_profile);
        // The name comes from the server after setup, so the test waits for it before clicking.
        SignedInSession.awaitTrue("the user's name", () -> "Mara Quill".contentEquals(name.getText()));
        ((View) name.getParent()).performClick();
        // Clicking the name's parent row starts the profile with the signed-in user's id, 1001, as
        // the userId extra.
        assertEquals("1001", SignedInSession.nextStarted(UserAboutActivity.class).getStringExtra("userId"));

        // Rows are looked up by their label from string resources, so a changed translation still
        // matches.
        row(drawer, main.getString(R.string.main_navigation_inbox)).performClick();
        SignedInSession.nextStarted(NotificationsListActivity.class);
        row(drawer, main.getString(R.string.main_navigation_settings)).performClick();
        SignedInSession.nextStarted(SettingsActivity.class);
        row(drawer, main.getString(R.string.main_navigation_about)).performClick();
        SignedInSession.nextStarted(AboutActivity.class);
        // Starting other activities from the drawer does not swap the main screen.
        assertTrue(main.getMainScreen() instanceof StreamPostsScreen);

        row(drawer, main.getString(R.string.main_navigation_browse)).performClick();
        // Idling lets work that the click posted to the main looper run before the screen is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getMainScreen() instanceof BrowseScreen);
        row(drawer, main.getString(R.string.main_navigation_stream)).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getMainScreen() instanceof StreamPostsScreen);
        // isShown also requires every ancestor to be visible, so the stream screen really is back
        // in view after the round trip.
        assertTrue(main.getMainScreen().isShown());
    }

    /**
     * Depth-first search: a TextView is tested before anything else, and null comes back when no
     * view in the subtree shows the text. For example, row(drawer, "Inbox") tries each child in
     * order until one subtree returns a match.
     */
    private static View row(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups, so such a leaf returns null without a cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), text);
            // The first match wins, so if two rows share a label the earlier one in child order is
            // clicked.
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
