package com.cytaza.android.daily.app.components.explore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.lapism.searchview.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Opens the find screen from the main screen's search item, looks through its tabs, types a term
 * in the search bar and checks that each tab lists what the server finds for it, also a tab first
 * opened after the search; a word that matches nothing shows the empty text of a search.
 */
@RunWith(RobolectricTestRunner.class)
public class FindScreenTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void searchFromTheMainScreenFindsContentPlacesAndPeople() throws Exception {
        FindScreen find = openFind();
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        // the user looks at the content, places and people tabs before searching from the last
        FindScreen.Type[] tabs = {FindScreen.Type.CONTENT, FindScreen.Type.CHANNELS, FindScreen.Type.PEOPLE};
        for (int tab = 0; tab < tabs.length; tab++) {
            pager.setCurrentItem(tab);
            FindScreen.Type type = tabs[tab];
            SignedInSession.awaitTrue(type + " tab", () -> tab(find, type) != null && tab(find, type).getChildCount() > 0);
        }
        search(find, "design");

        // the data file's people, places and contents whose texts hold "design"
        ExploreListScreen people = tab(find, FindScreen.Type.PEOPLE);
        // the tab showed the recently viewed Dev Ramesh, Lina Okafor and Sofia Lind before
        SignedInSession.awaitTrue("people found", () -> SignedInSession.shownTexts(people).contains("Lina Okafor")
                && !SignedInSession.shownTexts(people).contains("Dev Ramesh"));
        pager.setCurrentItem(1);
        ExploreListScreen places = tab(find, FindScreen.Type.CHANNELS);
        SignedInSession.awaitTrue("places found", () -> SignedInSession.shownTexts(places).contains("Design Guild"));
        assertFalse(SignedInSession.shownTexts(places).contains("Mobile App 2.0"));
        pager.setCurrentItem(0);
        ExploreListScreen content = tab(find, FindScreen.Type.CONTENT);
        SignedInSession.awaitTrue("content found", () -> SignedInSession.shownTexts(content).contains("Welcome to Northwind"));
        assertFalse(SignedInSession.shownTexts(content).contains("Shipping the new sync engine"));
    }

    @Test
    public void aWordTypedOnTheFirstTabSearchesTheTabsOpenedLater() throws Exception {
        FindScreen find = openFind();
        ViewPager pager = (ViewPager) find.findViewById(R.id.pager);
        SignedInSession.awaitTrue("the content tab", () -> tab(find, FindScreen.Type.CONTENT) != null
                && tab(find, FindScreen.Type.CONTENT).getChildCount() > 0);
        // the people tab is not made until the user comes near it
        assertNull(tab(find, FindScreen.Type.PEOPLE));
        search(find, "design");

        pager.setCurrentItem(2);
        SignedInSession.awaitTrue("the people tab", () -> tab(find, FindScreen.Type.PEOPLE) != null);
        ExploreListScreen people = tab(find, FindScreen.Type.PEOPLE);
        // Lina Okafor's title holds "design"; the recently viewed would show Dev Ramesh
        SignedInSession.awaitTrue("people found", () -> SignedInSession.shownTexts(people).contains("Lina Okafor"));
        assertFalse(SignedInSession.shownTexts(people).contains("Dev Ramesh"));
        assertFalse(SignedInSession.shownTexts(people).contains(find.getContext().getString(R.string.explore_list_header_people)));

        search(find, "zebracorn");
        String empty = find.getContext().getString(R.string.content_loadable_empty_search_text);
        SignedInSession.awaitTrue("the empty text", () -> SignedInSession.shownTexts(people).contains(empty));
        assertFalse(SignedInSession.shownTexts(people).contains("Lina Okafor"));
    }

    /** Signs in and opens the find screen from the main screen's search item. */
    private FindScreen openFind() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignedInSession.awaitTrue("the main menu", () -> main.getMenu() != null);
        assertTrue(main.getMenu().performIdentifierAction(R.id.toolbar_action_search, 0));
        return (FindScreen) main.getMainScreen();
    }

    /** Types the word in the open search bar and presses search. */
    private static void search(FindScreen find, String word) {
        SearchView search = SignedInSession.views(find.getRootView(), SearchView.class).get(0);
        assertTrue(search.isSearchOpen());
        EditText field = SignedInSession.views(search, EditText.class).get(0);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ExploreListScreen tab(FindScreen find, FindScreen.Type type) {
        for (ExploreListScreen screen : SignedInSession.views(find, ExploreListScreen.class)) {
            if (screen.getType() == type) {
                return screen;
            }
        }
        return null;
    }

}
