package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.FollowInActivity;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit.client.Response;

/**
 * Follows a colleague from the profile's follow button: the JiveN server follows in streams, so
 * the button opens the list of the user's streams, the user ticks one and presses Done. The
 * server then follows the person in that stream, and the profile's button shows "following".
 * Unticking one of several streams keeps the person followed in the others.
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
        toggleStream(profile, R.id.about_follow_button_notFollowing, "Engineering", false);
        SignedInSession.awaitTrue("the profile's button to show following",
                () -> profile.findViewById(R.id.about_follow_button_following) != null);

        // what the server now holds: the person is followed in the Engineering stream (4103)
        assertTrue(followedIn("1002").contains("4103"));
    }

    @Test
    public void untickingAStreamKeepsFollowingInTheOthers() throws Exception {
        SignedInSession.signIn(server);
        // Mara Quill follows Lina Okafor (people/1003) in her Connections Stream and in Design & Launch
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1003", GlobalSource.GENERAL_PROFILE)).setup().get();
        toggleStream(profile, R.id.about_follow_button_following, "Design & Launch", true);
        assertNotNull(profile.findViewById(R.id.about_follow_button_following));
        assertEquals(Arrays.asList("4101"), followedIn("1003"));
    }

    /**
     * Taps the profile's follow button, ticks or unticks the stream in the list it opens, presses
     * Done and waits for the list to close.
     */
    private static void toggleStream(UserAboutActivity profile, int button, String stream, boolean ticked) throws Exception {
        SignedInSession.awaitTrue("the follow button", () -> profile.findViewById(button) != null);
        profile.findViewById(button).performClick();

        FollowInActivity followIn = Robolectric.buildActivity(FollowInActivity.class, SignedInSession.nextStarted(FollowInActivity.class))
                .setup().get();
        RecyclerView streams = (RecyclerView) followIn.findViewById(R.id.RecycleView);
        CheckBox[] row = new CheckBox[1];
        SignedInSession.awaitTrue("the user's streams", () -> (row[0] = row(streams, stream)) != null && row[0].isChecked() == ticked);
        row[0].performClick();
        assertEquals(!ticked, row[0].isChecked());
        SignedInSession.awaitTrue("the Done item", () -> followIn.getMenu() != null);
        followIn.getMenu().performIdentifierAction(R.id.follow_menu_done, 0);
        SignedInSession.awaitTrue("the follow list to close", followIn::isFinishing);
    }

    /** The ids of the user's streams that follow the person, as the server holds them. */
    private static List<String> followedIn(String personId) throws Exception {
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        DailyContext.getContext().getDailyService().getFollowingPersonStreams(personId, 20, null, new RestCallback<Pagination<Stream>>() {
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
        List<String> followed = new ArrayList<>();
        for (Stream stream : ((Pagination<Stream>) page).getData()) {
            if (Boolean.TRUE.equals(stream.isFollowing())) {
                followed.add(stream.getId());
            }
        }
        return followed;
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
