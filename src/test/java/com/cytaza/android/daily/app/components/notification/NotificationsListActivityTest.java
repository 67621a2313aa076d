/*
 * Follows the unread count through a sequence of steps: the main screen's load, opening the inbox,
 * and marking all entries read. The test registers itself on the event bus, so onEvent stores each
 * NotificationsUnreadCountUpdatedEvent in mUnreadCount, and the polling lambdas wait on that
 * field. The inbox is built by hand from the intent that the main screen's menu tap started. Rows
 * are then checked by their text and background colour. The unread-only switch is toggled last, so
 * the server's filtered answer must be empty. The helpers read only the rows the RecyclerView
 * currently has attached.
 */
package com.cytaza.android.daily.app.components.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.events.NotificationsUnreadCountUpdatedEvent;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the inbox from the main screen's notifications item, checks that it lists the signed-in
 * user's inbox entries from the server, then marks all read and checks that the rows, the unread
 * count behind the main screen's badge and the server's unread-only list all agree.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsListActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    /**
     * -1 means no event has arrived yet, so the waits for 3 and for 0 cannot pass early. It is
     * volatile so a write made by the bus's delivery is seen by the polling lambdas, whichever
     * thread makes it.
     */
    private volatile int mUnreadCount = -1;

    public void onEvent(NotificationsUnreadCountUpdatedEvent event) {
        // Each event overwrites the last, so the field holds the latest count.
        mUnreadCount = event.getUnreadCount();
    }

    @Test
    public void inboxListsTheEntriesAndMarkAllReadClearsTheUnread() throws Exception {
        SignedInSession.signIn(server);
        // Registered before MainActivity is built, so that the count posted by the main screen's
        // first load reaches this test.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the data file's inbox of mara.quill has eleven entries, three of them unread
        SignedInSession.awaitTrue("the unread count", () -> mUnreadCount == 3);
        // The menu stays null until the screen has built its options menu, and the notifications
        // item is tapped through it.
        SignedInSession.awaitTrue("the main menu", () -> main.getMenu() != null);

        assertTrue(main.getMenu().performIdentifierAction(R.id.main_menu_notification, 0));
        // Robolectric records the started activity instead of running it. The inbox is therefore
        // built from the recorded intent, and it gets whatever extras the main screen put on it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationsListActivity.class.getName(), intent.getComponent().getClassName());
        NotificationsListActivity inbox = Robolectric.buildActivity(NotificationsListActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.RecycleView);
        // Both parts are needed: the adapter can report all 11 entries before any row has been
        // laid out.
        SignedInSession.awaitTrue("the inbox entries", () -> list.getAdapter().getItemCount() == 11 && !rows(list).isEmpty());
        assertEquals("@mara.quill can you own the store screenshots this time?", text(rows(list).get(0)));
        // The newest entry is one of the three unread entries, so it has the unread colour.
        assertEquals(AndroidUtils.getColor(R.color.notifications_list_item_unread), background(rows(list).get(0)));
        // Opening the inbox alone must not change the unread count.
        assertEquals(3, mUnreadCount);

        // mark all read, confirmed in the dialog it asks
        assertTrue(inbox.getMenu().performIdentifierAction(R.id.mark_all_read, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The menu action only asks for confirmation; the positive button is what marks the
        // entries read.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedInSession.awaitTrue("the unread count cleared", () -> mUnreadCount == 0);
        for (View row : rows(list)) {
            // The row's text is the failure message, so a failing assertion names the row that
            // kept the unread colour.
            assertEquals(text(row), AndroidUtils.getColor(R.color.notifications_list_item_read), background(row));
        }

        // the server now has no unread entry to list
        SwitchCompat unreadOnly = (SwitchCompat) inbox.getMenu().findItem(R.id.notifications_switch).getActionView()
                .findViewById(R.id.notif_switch);
        // performClick toggles the switch, and the next line checks that it is now on.
        unreadOnly.performClick();
        assertTrue(unreadOnly.isChecked());
        String empty = inbox.getString(R.string.notification_notificationsListScreen_emptyView);
        // Waits for the empty-list text to be visible anywhere under the main screen.
        SignedInSession.awaitTrue("the empty unread-only list", () -> shown(inbox.findViewById(R.id.mainScreen), empty));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Whether the view shows the text. */
    private static boolean shown(View view, String text) {
        // A depth-first search that stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // isShown also requires every ancestor to be visible, so a hidden empty view does not
        // count.
        return view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.notifications_list_item_text)).getText().toString();
    }

    private static int background(View row) {
        // Throws ClassCastException if a row's background is not a plain colour drawable.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /**
     * Collects rows in layout order from the top. Entries scrolled out of view and any footer are
     * left out, so get(0) is the topmost row shown.
     */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof NotificationsAdapter.NotificationItemView) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}
