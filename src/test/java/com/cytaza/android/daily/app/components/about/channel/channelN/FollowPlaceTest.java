package com.cytaza.android.daily.app.components.about.channel.channelN;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowInActivity;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit.client.Response;

/**
 * Follows a place from the follow button in its header: the button opens the user's streams, the
 * user ticks one and presses Done; the server then follows the place in that stream and the
 * header shows it as followed.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowPlaceTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void followButtonFollowsThePlaceInTheChosenStream() throws Exception {
        SignedInSession.signIn(server);
        // none of Mara Quill's streams holds the Northwind Community (places/2001) in the data file
        ChannelNActivity place = Robolectric.buildActivity(ChannelNActivity.class, ChannelNActivity.createIntentWithParams(
                RuntimeEnvironment.getApplication(), "2001", null, GlobalSource.GENERAL_BROWSE)).setup().get();
        View follow = place.findViewById(R.id.about_channel_n_follow);
        View following = follow.findViewById(R.id.follow_button_small_following_icon);
        SignedInSession.awaitTrue("the place's header", () -> "Northwind Community".equals(place.getMainScreen().getTitle()));
        assertFalse(following.isShown());
        assertTrue(follow.performClick());

        FollowInActivity followIn = Robolectric.buildActivity(FollowInActivity.class, SignedInSession.nextStarted(FollowInActivity.class))
                .setup().get();
        RecyclerView streams = (RecyclerView) followIn.findViewById(R.id.RecycleView);
        CheckBox[] design = new CheckBox[1];
        SignedInSession.awaitTrue("the user's streams", () -> (design[0] = row(streams, "Design & Launch")) != null);
        design[0].performClick();
        SignedInSession.awaitTrue("the Done item", () -> followIn.getMenu() != null);
        followIn.getMenu().performIdentifierAction(R.id.follow_menu_done, 0);

        SignedInSession.awaitTrue("the stream list to close", followIn::isFinishing);
        SignedInSession.awaitTrue("the header to show the place followed", following::isShown);

        // what the server now holds: the Design & Launch stream (4102) follows the place
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        DailyContext.getContext().getDailyService().getFollowingGroupStreams("2001", 20, null, new RestCallback<Pagination<Stream>>() {
            @Override
            public void success(Pagination<Stream> page, Response response) {
                answer.add(page);
            }

            @Override
            public void failure(RestError error) {
                answer.add(error);
            }
        });
        Object page = SignedInSession.await(answer);
        assertTrue(String.valueOf(page), page instanceof Pagination);
        boolean followed = false;
        for (Stream stream : ((Pagination<Stream>) page).getData()) {
            followed |= "4102".equals(stream.getId()) && Boolean.TRUE.equals(stream.isFollowing());
        }
        assertTrue("the Design & Launch stream follows the place", followed);
    }

    /** The stream row with this name, once the list shows it. */
    private static CheckBox row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox row = (CheckBox) list.getChildAt(i);
            if (name.contentEquals(row.getText())) {
                return row;
            }
        }
        return null;
    }
}
