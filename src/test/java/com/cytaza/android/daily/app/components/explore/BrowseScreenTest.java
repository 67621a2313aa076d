/*
 * Opens Browse from the main screen's drawer and checks its frequent-places card. It then opens
 * View more and checks both tabs of the places screen. Each list fills from the server, so the
 * texts are re-read inside each wait until the expected names show. Design Guild is followed but
 * not frequent, and Mara Quill's Blog is frequent but not followed. These two places are the ones
 * that tell the two lists apart. The view helper finds the drawer entry and the View more link by
 * their exact shown text.
 */
package com.cytaza.android.daily.app.components.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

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


/**
 * Opens Browse from the main screen's drawer, checks that its card lists the places the server
 * counts as the user's frequent ones, then opens "View more" and checks the frequent and the
 * following tabs of the places screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreenTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void browseListsThePlacesAndViewMoreOpensTheirTabs() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer entry is found by its label rather than by an id.
        view(main.findViewById(R.id.main_main_drawerNavigation), main.getString(R.string.main_navigation_browse)).performClick();
        // The cast fails if the click did not switch the main screen to Browse.
        BrowseScreen browse = (BrowseScreen) main.getMainScreen();

        // mara.quill has posted in places 2005 and 2007 of the data file, and viewed no other
        View card = browse.findViewById(R.id.find_screen_frequent_channels);
        // Both names are in one condition, so the wait ends only once both are shown. shownTexts
        // is called anew on each check, so it reads the card's current views.
        SignedInSession.awaitTrue("the frequent places", () -> SignedInSession.shownTexts(card).contains("Mobile App 2.0")
                && SignedInSession.shownTexts(card).contains("Mara Quill's Blog"));
        // Design Guild is followed but not frequent, so its absence shows the card lists the
        // frequent places only.
        assertFalse(SignedInSession.shownTexts(card).contains("Design Guild"));

        view(card, main.getString(R.string.find_view_more)).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FrequentPlacesActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent passes the extras Browse put on it.
        FrequentPlacesActivity places = Robolectric.buildActivity(FrequentPlacesActivity.class, intent).setup().get();
        ExploreListScreen frequent = (ExploreListScreen) places.getMainScreen();
        // The first page of the pager must be the frequent tab.
        assertEquals(FindScreen.Type.PLACES_FREQUENT, frequent.getType());
        SignedInSession.awaitTrue("the frequent tab", () -> SignedInSession.shownTexts(frequent).contains("Mobile App 2.0")
                && SignedInSession.shownTexts(frequent).contains("Mara Quill's Blog"));

        ((ViewPager) places.findViewById(R.id.pager)).setCurrentItem(1);
        // The main screen is read again after the page change, and the type assert confirms it is
        // now the following tab.
        ExploreListScreen following = (ExploreListScreen) places.getMainScreen();
        assertEquals(FindScreen.Type.PLACES_FOLLOWING, following.getType());
        // the places of the data file that mara.quill follows
        SignedInSession.awaitTrue("the following tab", () -> SignedInSession.shownTexts(following).contains("Design Guild")
                && SignedInSession.shownTexts(following).contains("Engineering") && SignedInSession.shownTexts(following).contains("Mobile App 2.0"));
        // Mara Quill's Blog is frequent but not followed, the inverse of the Design Guild check.
        assertFalse(SignedInSession.shownTexts(following).contains("Mara Quill's Blog"));
    }

    /**
     * Returns the first TextView under the root whose text equals the given one exactly, in the
     * order views() lists them.
     */
    private static View view(View root, String text) {
        for (TextView view : SignedInSession.views(root, TextView.class)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        // Failing here names the missing label, instead of returning null and failing later at
        // performClick with a NullPointerException.
        throw new AssertionError("nothing shows " + text);
    }

}
