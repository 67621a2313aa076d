/*
 * Signs in against the local test server, opens the inbox and taps two rows picked by their text.
 * Each tap must start the matching screen with the item's id in the intent extras. Rows are found
 * only among the views the RecyclerView has laid out, so the test first waits until the mention
 * row is on screen. The share row is not waited for: it relies on the same load having laid it out
 * too.
 */
package com.cytaza.android.daily.app.components.notification;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.app.components.news.ShareActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Taps inbox rows: a mention opens the post it was made on, a share opens the share.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxRowTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void tappedInboxRowsOpenTheirItems() throws Exception {
        SignedInSession.signIn(server);
        NotificationsListActivity inbox = Robolectric.buildActivity(NotificationsListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.RecycleView);
        // the data file's newest inbox entry: Sofia Lind mentioned the user in a comment on contents/3008
        SignedInSession.awaitTrue("the inbox entries", () -> row(list, "@mara.quill can you own the store screenshots this time?") != null);
        // The row is looked up again instead of kept from the wait, since the lambda only reports
        // that it exists.
        row(list, "@mara.quill can you own the store screenshots this time?").performClick();
        // The mention's post id travels in the "postId" extra; 3008 is the post the mention was
        // made on.
        assertEquals("3008", SignedInSession.nextStarted(PostViewActivity.class).getStringExtra("postId"));

        // Sofia Lind's share of contents/3008 is shares/3101
        row(list, "Mara, this is the checklist we talked about.").performClick();
        // A share opens ShareActivity with the share's own id, 3101, in "shareId", not the id of
        // the shared post.
        assertEquals("3101", SignedInSession.nextStarted(ShareActivity.class).getStringExtra("shareId"));
    }

    /**
     * Checks only attached children, so rows scrolled off screen are not found, and it skips any
     * view that is not a NotificationItemView, such as a loading footer. contentEquals compares
     * styled text by its characters. Returns the first match, or null; a caller that clicks a null
     * result fails with a NullPointerException.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof NotificationsAdapter.NotificationItemView
                    && text.contentEquals(((TextView) row.findViewById(R.id.notifications_list_item_text)).getText())) {
                return row;
            }
        }
        return null;
    }
}
