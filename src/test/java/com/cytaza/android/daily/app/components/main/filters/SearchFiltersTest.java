/*
 * Drives MainActivity's search against the server rule. The toolbar's search action makes the main
 * screen a FindScreen, whose content tab first lists recently viewed items under a header. The
 * filter icon puts a FiltersScreen in the alternate drawer. There the test picks Content type,
 * then Document, and presses Apply once to return to the filter list showing the pick; a second
 * Apply runs the search. Clear all in the same screen brings back the header and the recent items.
 * Rows are found by their shown text through indexOf, and drawFrames is called after each change
 * inside the drawer before its rows are looked up.
 */
package com.cytaza.android.daily.app.components.main.filters;

import static com.cytaza.android.daily.app.components.about.SignedInSession.shownTexts;
import static com.cytaza.android.daily.app.components.about.SignedInSession.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.explore.ExploreListScreen;
import com.cytaza.android.daily.app.components.explore.FindScreen;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Narrows the find screen's content tab with the filter drawer that the search bar's filter icon
 * opens: a content type picked in the filter screen and applied lists only that type, and the
 * filter screen's Clear all brings back the unfiltered tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFiltersTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void contentTypePickedInTheFilterScreenNarrowsTheTabAndClearAllUndoesIt() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The options menu is available only some time after setup, so the test waits for it
        // before performing the search action by its id.
        SignedInSession.awaitTrue("the main menu", () -> main.getMenu() != null);
        assertTrue(main.getMenu().performIdentifierAction(R.id.toolbar_action_search, 0));
        FindScreen find = (FindScreen) main.getMainScreen();
        // The content tab appears in the find screen only after the search opens, and waiting for
        // it keeps the get(0) below from failing on an empty list.
        SignedInSession.awaitTrue("the content tab", () -> !views(find, ExploreListScreen.class).isEmpty());
        ExploreListScreen content = views(find, ExploreListScreen.class).get(0);
        assertEquals(FindScreen.Type.CONTENT, content.getType());
        String recent = main.getString(R.string.explore_list_header_content);
        // More than one shown text means at least one item besides the header.
        SignedInSession.awaitTrue("recently viewed content", () -> shownTexts(content).contains(recent) && shownTexts(content).size() > 1);

        // the filter icon opens the filter screen; Content type, Documents, Apply, Apply
        main.findViewById(R.id.imageView_filter).performClick();
        // The filter screen sits in the alternate drawer, not in the main navigation drawer.
        FiltersScreen filters = views(main.findViewById(R.id.main_main_drawerNavigation_alt), FiltersScreen.class).get(0);
        SignedInSession.drawFrames(main);
        ListView list = (ListView) filters.findViewById(R.id.list_view);
        // performItemClick needs the row's child view, its position and its item id. The position
        // from indexOf matches the adapter position only while the first row is on screen, because
        // getChildAt counts only the attached children.
        int row = indexOf(list, main.getString(R.string.filter_name_content_type));
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        SignedInSession.drawFrames(main);
        RecyclerView options = (RecyclerView) filters.findViewById(R.id.recycler_view);
        // The options are a RecyclerView, so the row's own view is clicked instead of an
        // item-click call.
        options.getChildAt(indexOf(options, main.getString(R.string.filter_option_document))).performClick();
        filters.findViewById(R.id.btn_apply).performClick();
        SignedInSession.drawFrames(main);
        // After the first Apply the screen is back on its list of filter names, now showing the
        // picked option.
        assertTrue(shownTexts(filters).contains(main.getString(R.string.filter_option_document)));
        // The second Apply sends the filter to the content tab.
        filters.findViewById(R.id.btn_apply).performClick();

        // the data file's two published documents, and nothing else
        SignedInSession.awaitTrue("documents only", () -> shownTexts(content).contains("Release checklist")
                && shownTexts(content).contains("Welcome to Northwind"));
        // The filtered results show neither the recently-viewed header nor an item from the
        // unfiltered list.
        assertFalse(shownTexts(content).contains(recent));
        assertFalse(shownTexts(content).contains("Notes from user research week"));

        main.findViewById(R.id.imageView_filter).performClick();
        SignedInSession.drawFrames(main);
        // The filters reference found earlier is used again after the icon reopens the drawer.
        filters.findViewById(R.id.btn_clear_all).performClick();
        SignedInSession.awaitTrue("the unfiltered tab", () -> shownTexts(content).contains(recent)
                && shownTexts(content).contains("Notes from user research week"));
        // Clearing brings back the recent list, and the document no longer appears in it.
        assertFalse(shownTexts(content).contains("Release checklist"));
    }

    /** The position of the list's row that shows the text. */
    private static int indexOf(ViewGroup list, String text) {
        // Each attached child is tested by its shown texts, so a row that is off screen is never
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shownTexts(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        // The failure message lists the texts the list did show, so a missing or renamed label is
        // easy to spot.
        throw new AssertionError("no row " + text + " in " + shownTexts(list));
    }
}
