/*
 * Follows a group conversation through adding a participant. The conversation is created through
 * the app's own service with two recipients and shown in DirectMessageActivity until its count
 * reads three. The add-people screen is then built from the intent that the add menu item starts.
 * After one candidate is picked and the add action is fired, the test waits for that screen to
 * finish with RESULT_OK. It then feeds the result back to the conversation, which must reload and
 * count four.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit.client.Response;

/**
 * Adds a person to a group conversation from its toolbar, as a user does: the server then has the
 * new participant and the conversation shows the larger group.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectMessageAddPeopleTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void personAddedToAGroupConversationReachesTheServerAndTheGroup() throws Exception {
        SignedInSession.signIn(server);
        // Mara writes to Lina and Sofia: a group of three
        BlockingQueue<Post> created = new LinkedBlockingQueue<>();
        DailyCommonModuleServiceImpl.getInstance().getDailyService().createDirectMessage("Offsite agenda",
                "<p>Ideas welcome.</p>", Arrays.asList("1003", "1005"), new RestCallback<Post>() {
                    @Override
                    public void success(Post post, Response response) {
                        created.add(post);
                    }

                    @Override
                    public void failure(RestError error) {
                        // A failed create throws from the callback with the server's message,
                        // instead of leaving the queue empty.
                        throw new AssertionError(error.getErrorMessage());
                    }
                });
        // The screen needs the id the server gave the new message, so it can only be built once
        // the callback's post has arrived.
        Intent conversationIntent = DirectMessageActivity.getIntent(SignedInSession.await(created).getId());
        DirectMessageActivity conversation = Robolectric.buildActivity(DirectMessageActivity.class, conversationIntent).setup().get();
        TextView with = (TextView) conversation.findViewById(R.id.direct_message_number_of_participants);
        // Three is the signed-in user plus the two recipients.
        SignedInSession.awaitTrue("the conversation", () -> "3 participants".equals(with.getText().toString()));

        assertTrue(conversation.getMenu().findItem(R.id.menu_direct_message_add).isVisible());
        conversation.getMenu().performIdentifierAction(R.id.menu_direct_message_add, 0);
        // This is the intent the conversation started for the add screen; the same intent is
        // passed back with the result further down.
        Intent addIntent = SignedInSession.nextStarted(DirectMessageAddPeopleActivity.class);
        DirectMessageAddPeopleActivity add = Robolectric.buildActivity(DirectMessageAddPeopleActivity.class, addIntent).setup().get();
        RecyclerView candidates = (RecyclerView) add.findViewById(R.id.RecycleView);
        // Candidates arrive after setup, so the row is looked up afresh on each check; row returns
        // null until a row with that name is bound.
        SignedInSession.awaitTrue("Tomas among the people to add", () -> row(candidates, "Tomas Berg") != null);
        assertTrue(row(candidates, "Tomas Berg").performClick());
        // The add action becomes visible only once someone is selected, which shows that the tap
        // took effect.
        SignedInSession.awaitTrue("Tomas selected", () -> add.getMenu().findItem(R.id.menu_direct_message_add_people_add).isVisible());
        add.getMenu().performIdentifierAction(R.id.menu_direct_message_add_people_add, 0);
        // isFinishing marks the point where the add screen has closed after sending.
        SignedInSession.awaitTrue("the server's answer", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the conversation gets the result and loads its people again from the server
        shadowOf(conversation).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The count reaches four only after the conversation has reloaded its participants in
        // answer to the result.
        SignedInSession.awaitTrue("the group of four", () -> "4 participants".equals(with.getText().toString()));
    }

    /** The row of the list that names the person, or null. */
    private static DirectMessageAddPeopleListItemView row(RecyclerView list, String name) {
        // Scans only the rows the RecyclerView has laid out as children, so a person scrolled out
        // of view is not found. Each child is cast, so the list must hold only
        // DirectMessageAddPeopleListItemView rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            DirectMessageAddPeopleListItemView row = (DirectMessageAddPeopleListItemView) list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.direct_message_add_people_list_item_name)).getText().toString())) {
                return row;
            }
        }
        // Returning null lets awaitTrue keep waiting while the list is empty or still loading.
        return null;
    }
}
