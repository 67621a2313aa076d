/*
 * Holds five tests. Each opens a post with openPost, which signs in, builds PostViewActivity and
 * waits for the post's subject. Each then acts on the screen and reads state back from the server
 * with fromServer over the app's AppService. The comment test runs the editor as a separate
 * activity and returns its result by hand, stopping and restarting the post around it. The event
 * test swaps in a Geocoder shadow that fails at once. openPost is package-visible so that other
 * screens' tests can reuse it.
 */
package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.fromServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveN.PollVoteResult;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * What a reader does on a post, in the post view: comment on it, like it, vote in a poll, vote on
 * an idea and answer an event. Each test checks what the screen shows and, through the app's own
 * API, what the community server now holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void commentWrittenFromThePostViewReachesTheServerAndShowsUnderThePost() throws Exception {
        ActivityController<PostViewActivity> post = openPost(server, "3003", "Shipping the new sync engine");
        PostViewActivity activity = post.get();

        // A tap on the composer opens the comment editor, for a result.
        assertTrue(activity.findViewById(R.id.create_comment_layout).performClick());
        // The for-result record keeps the intent the result must later be matched with.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateContentJiveNActivity.class.getName(), started.intent.getComponent().getClassName());
        // The post is paused and stopped while the editor is in front, as it would be on a device.
        post.pause().stop();

        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("Which profiler did you use?", 1);
        // clickMenuItem returns whether the send item was handled.
        assertTrue(shadowOf(editor).clickMenuItem(R.id.send_icon));
        SignedInSession.awaitTrue("the comment to be published", editor::isFinishing);
        // RESULT_OK from the editor is what the post view needs in order to show the new comment.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Back on the post, with the editor's result.
        post.restart();
        // The result is delivered between restart and resume, which is where Android calls
        // onActivityResult for a returning activity.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        post.resume();
        View comments = activity.findViewById(R.id.comments_view_layout);
        SignedInSession.awaitTrue("the comment under the post", () -> SignedInSession.shownTexts(comments).contains("Which profiler did you use?"));
        // A count of exactly one catches the comment being shown twice, once from the result and
        // once from a reload.
        assertEquals(1, Collections.frequency(SignedInSession.shownTexts(comments), "Which profiler did you use?"));
        // Reads a page of up to 10 comments. The filter keeps only the new one, so other comments
        // on the post do not matter, and the singleton list proves it was stored once with the
        // signed-in author.
        Pagination<NComment> onServer = fromServer(callback -> api().getComments("3003", 10, null, callback));
        assertEquals(Collections.singletonList("Mara Quill"), onServer.getData().stream()
                .filter(c -> c.getMessage().contains("Which profiler did you use?"))
                .map(c -> c.getAuthor().getName()).collect(Collectors.toList()));
    }

    @Test
    public void likingAPostCountsTheLikeOnTheServer() throws Exception {
        PostViewActivity activity = openPost(server, "3008", "Release checklist").get();
        TextView like = (TextView) activity.findViewById(R.id.news_post_screen_likeButton);
        TextView count = (TextView) activity.findViewById(R.id.news_post_screen_likeCountTextView);
        // The post starts with no likes, so the tap should take the count from 0 to 1.
        assertEquals("0", count.getText().toString());

        assertTrue(activity.findViewById(R.id.likeButtonContainer).performClick());
        // The label and count change on the tap itself, before any server answer; the server is
        // checked afterwards.
        assertEquals(activity.getString(R.string.news_commentsList_item_liked), like.getText().toString());
        assertEquals("1", count.getText().toString());
        // Polls the server until the like is stored, since it is sent after the screen has already
        // updated.
        SignedInSession.awaitTrue("the like on the server", () -> {
            Post onServer = fromServer(callback -> api().getPost("3008", callback));
            return onServer.getLikeCount() == 1 && onServer.isLiked();
        });
    }

    @Test
    public void votingInAPollRecordsTheVoteOnTheServer() throws Exception {
        PostViewActivity activity = openPost(server, "3005", "Team offsite location").get();
        ViewGroup options = (ViewGroup) activity.findViewById(R.id.poll_screen_voteItemsLayout);
        TextView total = (TextView) activity.findViewById(R.id.poll_screen_totalVotes);
        // The poll has three options, which are laid out after the post's subject shows, so their
        // number is awaited.
        SignedInSession.awaitTrue("the poll's options", () -> options.getChildCount() == 3);
        assertEquals("3 votes", total.getText().toString());

        // The third option is Krakow, with no votes yet: select it, then submit.
        View krakow = options.getChildAt(2);
        assertEquals("Krakow", ((TextView) krakow.findViewById(R.id.poll_item_view_name)).getText().toString());
        assertTrue(krakow.findViewById(R.id.poll_item_view_select).performClick());
        // Selecting only marks the option; the submit button on the same row casts the vote.
        assertTrue(krakow.findViewById(R.id.poll_item_view_submitButton).performClick());
        SignedInSession.awaitTrue("the vote", () -> krakow.findViewById(R.id.poll_item_view_voted_flag).isShown());
        // The total was three, and one new vote makes it four.
        assertEquals("4 votes", total.getText().toString());

        PollVoteResult votes = fromServer(callback -> api().getVotesOfPoll("3005", callback));
        // Index 2 on the server is the same Krakow option, now at one vote of a total of four.
        assertEquals("Krakow", votes.getVotes().get(2).getOption());
        assertEquals(1, votes.getVotes().get(2).getCount());
        assertEquals(4, votes.getTotalVotes());
    }

    @Test
    public void votingOnAnIdeaRecordsTheVoteOnTheServer() throws Exception {
        PostViewActivity activity = openPost(server, "3004", "Dark mode for the mobile app").get();
        IdeaViewScreen idea = find(activity.getWindow().getDecorView(), IdeaViewScreen.class);
        TextView up = (TextView) idea.findViewById(R.id.vote_up_button);
        TextView score = (TextView) idea.findViewById(R.id.score);
        SignedInSession.awaitTrue("the idea's stage", () -> idea.findViewById(R.id.vote_buttons_layout).isShown());
        // The idea starts at three votes; a vote up should make it four.
        assertEquals("3", ((TextView) idea.findViewById(R.id.votes_count)).getText().toString());

        assertTrue(up.performClick());
        SignedInSession.awaitTrue("the vote", () -> activity.getString(R.string.voted_up).equals(up.getText().toString()));
        assertEquals("4", ((TextView) idea.findViewById(R.id.votes_count)).getText().toString());

        // The server counts the vote up of the signed-in person, and the score shown is its own.
        Pagination<IdeaVote> votes = fromServer(callback -> api().getVotesOfIdea("3004", 10, "0", callback));
        // Gathers the names of the promoting voters; the list is the assertion message, so a
        // failure shows who voted.
        List<String> promoters = new ArrayList<>();
        for (IdeaVote vote : votes.getData()) {
            if (vote.promote) {
                promoters.add(vote.user.getName());
            }
        }
        assertTrue(promoters.toString(), promoters.contains("Mara Quill"));
        Post onServer = fromServer(callback -> api().getPost("3004", callback));
        // The shown score must equal the score the server reports for the post's origin.
        assertEquals(String.valueOf(onServer.getOrigin().getScore()), score.getText().toString());
    }

    /**
     * The event's map looks its address up with the Geocoder, which here has no service to ask and
     * would wait for its time-out: it fails at once, as a device without a network does.
     */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderWithoutService {
        /**
         * IOException is the documented way getFromLocationName fails when no service is
         * reachable, so the map takes its failure path at once.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("no geocoder service");
        }
    }

    /**
     * The failing Geocoder shadow applies to this test only.
     */
    @Test
    @Config(shadows = ShadowGeocoderWithoutService.class)
    public void answeringAnEventRecordsTheAnswerOnTheServer() throws Exception {
        PostViewActivity activity = openPost(server, "3006", "Quarterly all-hands").get();
        EventDetailsViewScreen event = find(activity.getWindow().getDecorView(), EventDetailsViewScreen.class);
        TextView going = (TextView) event.findViewById(R.id.going_count);
        TextView invited = (TextView) event.findViewById(R.id.not_responded_count);
        // The event starts with two people going and one invitee not yet answered.
        SignedInSession.awaitTrue("the event's answers", () -> "2".equals(going.getText().toString()));
        assertEquals("1", invited.getText().toString());

        assertTrue(event.findViewById(R.id.yes_button).performClick());
        // The yes tap moves the signed-in user from not answered to going on screen at once: two
        // plus one gives three, and one minus one gives zero.
        assertEquals("3", going.getText().toString());
        assertEquals("0", invited.getText().toString());
        // Once the server holds the answer, the list of those going is loaded again.
        SignedInSession.awaitTrue("the list of those going", () -> event.findViewById(R.id.users_list).isShown());
        // Reads up to 10 of the yes answers from offset 0 and looks for the signed-in user's name
        // among them.
        Pagination<User> yes = fromServer(callback -> api().getEventYesAttendees("3006", 10, null, "0", callback));
        assertTrue(yes.getData().stream().map(User::getName).collect(Collectors.toList()).contains("Mara Quill"));
    }

    /** Signs in and opens the post from the intent that OpenPostViewEvent starts, once it shows its subject. */
    static ActivityController<PostViewActivity> openPost(CommunityServerRule server, String id, String subject) throws Exception {
        // Signs in itself, so callers need no separate sign-in.
        SignedInSession.signIn(server);
        ActivityController<PostViewActivity> controller = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams(id, false, false)).setup();
        TextView title = (TextView) controller.get().findViewById(R.id.news_articleView_title);
        // The subject appearing in the title is taken as the sign that the post has loaded.
        SignedInSession.awaitTrue("the post " + id, () -> subject.equals(title.getText().toString()));
        return controller;
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in child order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup test sits in the loop condition, so a leaf view ends the search without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AppService api() {
        // All server checks go through the app's own service, so they read what the app's API
        // sees.
        return DailyCommonModuleServiceImpl.getInstance().getDailyService();
    }
}
