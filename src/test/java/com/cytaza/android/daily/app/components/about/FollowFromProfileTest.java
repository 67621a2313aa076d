package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowInActivity;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Stream;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Follows a colleague from the profile's follow button, and a place from the one in its header:
 * the JiveN server follows in streams, so the button opens the list of the user's streams, the
 * user ticks one and presses Done. The server then follows the person or place in that stream,
 * and the button shows "following". Unticking one of several streams keeps the person followed in
 * the others, and a follow that fails leaves the button as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowFromProfileTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void followButtonFollowsThePersonInTheChosenStream() throws Exception {
        SignedInSession.signIn(server);
        // Mara Quill does not follow Tomas Berg (people/1002) in the data file
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1002", GlobalSource.GENERAL_PROFILE)).setup().get();
        SignedInSession.awaitTrue("the follow button", () -> profile.findViewById(R.id.about_follow_button_notFollowing) != null);
        profile.findViewById(R.id.about_follow_button_notFollowing).performClick();

        toggleStream("Engineering", false);
        SignedInSession.awaitTrue("the profile's button to show following",
                () -> profile.findViewById(R.id.about_follow_button_following) != null);

        // what the server now holds: the person is followed in the Engineering stream (4103)
        assertTrue("the Engineering stream follows Tomas Berg", followedIn(callback ->
                DailyContext.getContext().getDailyService().getFollowingPersonStreams("1002", 20, null, callback)).contains("4103"));
    }

    @Test
    public void aFollowTheServerDoesNotTakeLeavesThePersonUnfollowed() throws Exception {
        SignedInSession.signIn(server).loadUser("1001");
        User me = DailyContext.getContext().getRelatedDataHandler().getUser("1001", false);
        int following = me.getFollowsCount();
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1002", GlobalSource.GENERAL_PROFILE)).setup().get();
        SignedInSession.awaitTrue("the follow button", () -> profile.findViewById(R.id.about_follow_button_notFollowing) != null);
        profile.findViewById(R.id.about_follow_button_notFollowing).performClick();

        // the connection is lost before Done, so the update fails
        toggleStream("Engineering", false, server.server()::stop);
        SignedInSession.settle();
        assertNotNull(profile.findViewById(R.id.about_follow_button_notFollowing));
        assertEquals("the user's own following count", following, me.getFollowsCount());
    }

    @Test
    public void untickingAStreamKeepsFollowingInTheOthers() throws Exception {
        SignedInSession.signIn(server);
        // Mara Quill follows Lina Okafor (people/1003) in her Connections Stream and in Design & Launch
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1003", GlobalSource.GENERAL_PROFILE)).setup().get();
        SignedInSession.awaitTrue("the follow button", () -> profile.findViewById(R.id.about_follow_button_following) != null);
        profile.findViewById(R.id.about_follow_button_following).performClick();

        toggleStream("Design & Launch", true);
        assertNotNull(profile.findViewById(R.id.about_follow_button_following));
        assertEquals(Arrays.asList("4101"), followedIn(callback ->
                DailyContext.getContext().getDailyService().getFollowingPersonStreams("1003", 20, null, callback)));
    }

    @Test
    public void followButtonFollowsThePlaceInTheChosenStream() throws Exception {
        SignedInSession.signIn(server);
        // none of Mara Quill's streams holds the Northwind Community (places/2001) in the data file
        ChannelNActivity place = SignedInSession.openPlace("2001");
        View follow = place.findViewById(R.id.about_channel_n_follow);
        View following = follow.findViewById(R.id.follow_button_small_following_icon);
        SignedInSession.awaitTrue("the place's header", () -> "Northwind Community".equals(place.getMainScreen().getTitle()));
        assertFalse(following.isShown());
        assertTrue(follow.performClick());

        toggleStream("Design & Launch", false);
        SignedInSession.awaitTrue("the header to show the place followed", following::isShown);

        // what the server now holds: the Design & Launch stream (4102) follows the place
        assertTrue("the Design & Launch stream follows the place", followedIn(callback ->
                DailyContext.getContext().getDailyService().getFollowingGroupStreams("2001", 20, null, callback)).contains("4102"));
    }

    /**
     * In the stream list the follow button opened, ticks or unticks the stream, sees the tick kept
     * when the rows are bound again, presses Done and waits for the list to close.
     */
    private static void toggleStream(String streamName, boolean ticked) throws Exception {
        toggleStream(streamName, ticked, () -> { });
    }

    private static void toggleStream(String streamName, boolean ticked, Runnable beforeDone) throws Exception {
        FollowInActivity followIn = Robolectric.buildActivity(FollowInActivity.class, SignedInSession.nextStarted(FollowInActivity.class))
                .setup().get();
        RecyclerView streams = (RecyclerView) followIn.findViewById(R.id.RecycleView);
        CheckBox[] stream = new CheckBox[1];
        SignedInSession.awaitTrue("the user's streams", () -> (stream[0] = row(streams, streamName)) != null && stream[0].isChecked() == ticked);
        stream[0].performClick();
        assertEquals(!ticked, stream[0].isChecked());
        // the list binds its rows again, as when one scrolls off and back, and keeps the user's tick
        streams.getAdapter().notifyDataSetChanged();
        SignedInSession.drawFrames(followIn);
        assertEquals(!ticked, row(streams, streamName).isChecked());
        SignedInSession.awaitTrue("the Done item", () -> followIn.getMenu() != null);
        beforeDone.run();
        followIn.getMenu().performIdentifierAction(R.id.follow_menu_done, 0);
        SignedInSession.awaitTrue("the follow list to close", followIn::isFinishing);
    }

    /** The ids of the streams that the server lists as following, among those the call asks for. */
    private static List<String> followedIn(Consumer<RestCallback<Pagination<Stream>>> streamsCall) {
        Pagination<Stream> page = SignedInSession.fromServer(streamsCall);
        return page.getData().stream().filter(stream -> Boolean.TRUE.equals(stream.isFollowing()))
                .map(Stream::getId).collect(Collectors.toList());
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
