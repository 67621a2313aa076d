package com.cytaza.android.daily.app.components.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.cytaza.android.common.widget.ContentLoadableFooterView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The inbox pages: its first page holds the ten newest of the user's eleven entries and a
 * loading footer, which fetches the next page through the server's next link.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxPagingTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void loadMoreFetchesTheInboxsNextPage() throws Exception {
        SignedInSession.signIn(server);
        NotificationsListActivity inbox = Robolectric.buildActivity(NotificationsListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.RecycleView);
        SignedInSession.awaitTrue("the first page", () -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        // the oldest entry, Lina Okafor's welcome document of two months ago, is on the next page,
        // which the footer loads once it is scrolled to
        String oldest = "Welcome to the Northwind community!";
        assertFalse(SignedInSession.shownTexts(list).toString().contains(oldest));
        assertTrue(SignedInSession.scrollToEnd(list) instanceof ContentLoadableFooterView);

        SignedInSession.awaitTrue("the next page", () -> SignedInSession.shownTexts(SignedInSession.scrollToEnd(list)).toString().contains(oldest));
        assertFalse(SignedInSession.scrollToEnd(list) instanceof ContentLoadableFooterView);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
