/*
 * Exercises post-view features against the shared server. Each test opens a known post through
 * openPost, acts on the screen, and then reads the server back through the app's service to
 * confirm the change. Shared helpers find views by type, pick a share-sheet item by its label,
 * open a comment's popup menu, and fetch the comments of contents/3002. A geocoder shadow, enabled
 * only for the event test, answers the single expected address with fixed coordinates. An
 * event-bus subscriber counts loads of event 3006 so that test can wait for both answers.
 */
package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.shownTexts;
import static com.cytaza.android.daily.app.components.about.SignedInSession.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.events.PostLoadedEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.entities.jiveN.IdeaVote;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Jobs of the post view: its share menu (sharing outside hands the post's link to the system's
 * chooser, copying puts it on the clipboard), its helpful button, and voting an idea down. Each
 * checks what the screen shows and what the server now holds.
 */
@RunWith(RobolectricTestRunner.class)
public class PostViewJobsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void shareMenuSharesThePostsLinkOutsideAndCopiesIt() throws Exception {
        PostViewActivity activity = openPost("3003", "Shipping the new sync engine");
        // The expected link is read from the server's copy of the post rather than written into
        // the test, so it follows the data. It must still start with the server's base URL.
        String link = ((NPost) SignedInSession.loadPost("3003")).getLink();
        assertTrue(link, link.startsWith(server.baseUrl()));

        pick(activity, R.string.news_postView_share_via);
        // The share item starts a chooser; the real send intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));

        pick(activity, R.string.news_postView_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the clipboard's first item is compared with the link.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void markingADocumentHelpfulIsCountedOnTheServer() throws Exception {
        PostViewActivity activity = openPost("3001", "Welcome to Northwind");
        TextView count = (TextView) activity.findViewById(R.id.news_post_screen_helpfulCountTextView);
        // isShown is true only if the container and every ancestor are visible.
        assertTrue(activity.findViewById(R.id.helpfulButtonContainer).isShown());
        assertEquals("0", count.getText().toString());

        assertTrue(activity.findViewById(R.id.helpfulButtonContainer).performClick());
        // The count changes to 1 as soon as the click returns, before the server confirms; the
        // server side is polled below.
        assertEquals("1", count.getText().toString());
        SignedInSession.awaitTrue("the helpful mark on the server", () -> {
            NPost onServer = (NPost) SignedInSession.loadPost("3001");
            // Boolean.TRUE.equals treats a null isHelpful as not helpful instead of throwing on
            // unboxing.
            return onServer.getHelpfulCount() == 1 && Boolean.TRUE.equals(onServer.isHelpful());
        });
    }

    @Test
    public void votingAnIdeaDownIsCountedOnTheServer() throws Exception {
        PostViewActivity activity = openPost("3004", "Dark mode for the mobile app");
        // The vote views are looked up inside the first IdeaViewScreen in the tree, so views with
        // the same ids elsewhere cannot match.
        IdeaViewScreen idea = find(activity.getWindow().getDecorView(), IdeaViewScreen.class);
        TextView down = (TextView) idea.findViewById(R.id.vote_down_button);
        TextView votes = (TextView) idea.findViewById(R.id.votes_count);
        // The click waits until the vote buttons layout is shown, since a click on a hidden button
        // would prove nothing.
        SignedInSession.awaitTrue("the idea's stage", () -> idea.findViewById(R.id.vote_buttons_layout).isShown());
        assertEquals("3", votes.getText().toString());

        assertTrue(down.performClick());
        SignedInSession.awaitTrue("the vote", () -> activity.getString(R.string.voted_down).contentEquals(down.getText()));
        // The count of votes rises from 3 to 4 although the vote is against the idea, so a down
        // vote adds to this number too.
        assertEquals("4", votes.getText().toString());
        // the score shown is the server's, which counts the vote down
        Post onServer = SignedInSession.loadPost("3004");
        // The score label must equal the server's origin score, whatever that value is, so the
        // test ties the screen to the server without fixing the arithmetic.
        assertEquals(String.valueOf(onServer.getOrigin().getScore()), ((TextView) idea.findViewById(R.id.score)).getText().toString());
        // Only the first page of up to 10 votes from offset "0" is read; a vote beyond it would
        // not be seen.
        Pagination<IdeaVote> ideaVotes = SignedInSession.fromServer(callback -> api().getVotesOfIdea("3004", 10, "0", callback));
        boolean maraVotedDown = false;
        for (IdeaVote vote : ideaVotes.getData()) {
            // With |= the flag stays true once any vote matches. A match needs both the signed-in
            // author's name and promote being false.
            maraVotedDown |= "Mara Quill".equals(vote.user.getName()) && !vote.promote;
        }
        assertTrue(maraVotedDown);
    }

    /** The event's address as a geocoder service finds it: Lisbon's harbour. */
    @Implements(Geocoder.class)
    public static class ShadowGeocoderFindingLisbon {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            // The assertion inside the shadow fails the test if the app asks to geocode any other
            // string.
            assertEquals("1 Harbour Road, Lisbon, Portugal", locationName);
            // Only latitude and longitude are set on the returned address; the app gets nothing
            // else from it.
            Address address = new Address(Locale.ROOT);
            address.setLatitude(38.7);
            address.setLongitude(-9.15);
            return Collections.singletonList(address);
        }
    }

    /** Counts the app's answers about the event 3006. */
    public static class EventLoads {
        /**
         * Written by the bus callback and read by the test's poll.
         */
        int count;

        public void onEventMainThread(PostLoadedEvent event) {
            // Only loads of post 3006 are counted; events for any other post add 0.
            count += "3006".equals(event.getPostId()) ? 1 : 0;
        }
    }

    @Test
    @Config(shadows = ShadowGeocoderFindingLisbon.class)
    public void eventShowsItsAttendeesListAndItsPlaceOnTheMap() throws Exception {
        EventLoads loads = new EventLoads();
        // The subscriber is registered before the post opens, so the first load event is counted
        // too.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(loads);
        PostViewActivity activity = openPost("3006", "Quarterly all-hands");
        EventDetailsViewScreen event = find(activity.getWindow().getDecorView(), EventDetailsViewScreen.class);
        // the event's screen reloads the post it was made with, and each answer shows its first
        // list again: the taps wait for both answers
        SignedInSession.awaitTrue("the event's answers", () -> loads.count == 2
                && "2".contentEquals(((TextView) event.findViewById(R.id.going_count)).getText()));
        // the header shows the event's date
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pollDateIconHeader).getVisibility());

        // those going, then their full list
        assertTrue(event.findViewById(R.id.going_layout).performClick());
        // The see-all view is looked up only after the going layout has been clicked, and its
        // visibility is polled before it is used.
        View seeAll = event.findViewById(R.id.view_list);
        SignedInSession.awaitTrue("the list of those going", seeAll::isShown);
        seeAll.performClick();
        EventUsersListActivity list = Robolectric.buildActivity(EventUsersListActivity.class,
                SignedInSession.nextStarted(EventUsersListActivity.class)).setup().get();
        SignedInSession.awaitTrue("the attendees", () -> {
            // Frames are drawn on every poll so that rows which arrived since the last check are
            // laid out before their texts are read.
            SignedInSession.drawFrames(list);
            return shownTexts(list.findViewById(R.id.mainScreen)).contains("Lina Okafor");
        });
        // Once the first attendee is shown, a second is checked directly, and a third name must be
        // absent from the list.
        assertTrue(shownTexts(list.findViewById(R.id.mainScreen)).contains("Sofia Lind"));
        assertFalse(shownTexts(list.findViewById(R.id.mainScreen)).contains("Dev Ramesh"));

        // the map stand-in centres on the address and marks it; a tap opens it in a maps app
        View map = activity.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The map fragment's view is cast to a TextView. Its text must start with the shadow's
        // coordinates printed to five decimals and zoom 15: 38.7 becomes 38.70000 and -9.15
        // becomes -9.15000.
        SignedInSession.awaitTrue("the address on the map", () -> ((TextView) map).getText().toString()
                .startsWith("38.70000, -9.15000 (zoom 15) - "));
        assertTrue(shownTexts(find(activity.getWindow().getDecorView(), EventLocationViewScreen.class))
                .contains("1 Harbour Road, Lisbon, Portugal"));
        map.performClick();
        Intent geo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The geo intent uses the coordinates as plain doubles, 38.7 and -9.15, without the
        // padding the map text has.
        assertEquals("geo:38.7,-9.15", geo.getDataString());
    }

    @Test
    public void commentsAreLikedRepliedToEditedAndDeletedFromThePostView() throws Exception {
        // contents/3002 has the user's answer 5004 and Tomas Berg's 5006
        PostViewActivity activity = openPost("3002", "Which icon set should we use?");
        View comments = activity.findViewById(R.id.comments_view_layout);
        // Comments load after the post, so both rows are awaited together before either is used.
        SignedInSession.awaitTrue("the comments", () -> commentBy(comments, "Tomas Berg") != null && commentBy(comments, "Mara Quill") != null);
        View tomas = commentBy(comments, "Tomas Berg");

        assertTrue(tomas.findViewById(R.id.news_commentsList_item_likeButton).performClick());
        // The like count reads 1 straight after the click; the server's liked flag for comment
        // 5006 is polled next.
        assertEquals("1", ((TextView) tomas.findViewById(R.id.news_commentsList_item_likeCountTextView)).getText().toString());
        SignedInSession.awaitTrue("the like on the server", () -> Boolean.TRUE.equals(message("5006").isLiked()));

        // reply opens the editor for a reply to that comment
        assertTrue(tomas.findViewById(R.id.news_commentsList_item_replyButton).performClick());
        // A reply is started for a result, so it is read from the activity's started-for-result
        // queue, not from the application's.
        ShadowActivity.IntentForResult reply = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CreateContentJiveNActivity.class.getName(), reply.intent.getComponent().getClassName());
        // The reply starts with request code 909, and CreateParentId carries the id of the comment
        // being answered.
        assertEquals(909, reply.requestCode);
        assertEquals("5006", reply.intent.getStringExtra("CreateParentId"));

        // the user's own comment: its menu edits it in the editor, or deletes it
        View mine = commentBy(comments, "Mara Quill");
        pickCommentMenuItem(mine, R.id.item_edit);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // Editing starts with request code 1305 and passes the author's own comment id, 5004, as
        // EditContentId.
        assertEquals(1305, edit.requestCode);
        assertEquals("5004", edit.intent.getStringExtra("EditContentId"));
        // Building the editor from that intent checks that it loads the comment's existing HTML
        // into the rich editor.
        JiveNRichEditor editor = (JiveNRichEditor) Robolectric.buildActivity(CreateContentJiveNActivity.class, edit.intent)
                .setup().get().findViewById(R.id.editor);
        SignedInSession.awaitTrue("the comment in the editor", () -> String.valueOf(editor.getHtml())
                .contains("<p>Rounded ones tested better in the last study.</p>"));
        // The same row's more menu is opened again; pickCommentMenuItem always uses the newest
        // popup.
        pickCommentMenuItem(mine, R.id.item_delete);
        SignedInSession.awaitTrue("the comment gone", () -> commentBy(comments, "Mara Quill") == null);
        // After the deletion, the server's first page of up to 10 comments holds exactly one
        // comment: 5006.
        Pagination<NComment> left = SignedInSession.fromServer(callback -> api().getMessages("3002", 10, null, callback));
        assertEquals(1, left.getData().size());
        assertEquals("5006", left.getData().get(0).getId());

        // the like count opens the responses: the Likes tab lists the user, the Comments tab the
        // comment left
        assertTrue(activity.findViewById(R.id.news_post_screen_likeCountTextView).performClick());
        // The like count starts PostResponsesActivity, which is built from that intent.
        PostResponsesActivity responses = Robolectric.buildActivity(PostResponsesActivity.class,
                SignedInSession.nextStarted(PostResponsesActivity.class)).setup().get();
        ViewPager tabs = (ViewPager) responses.findViewById(R.id.pager);
        // The responses screen has three tabs and opens on index 1, which the tag lookup below
        // shows to be Likes.
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals(1, tabs.getCurrentItem());
        SignedInSession.awaitTrue("the likes tab", () -> shownTexts(tabs.findViewWithTag("Likes")).contains("Mara Quill"));
        // The pager is moved to index 2 before searching, since commentBy only counts rows that
        // are shown.
        tabs.setCurrentItem(2);
        View commentsTab = tabs.findViewWithTag("Comments");
        SignedInSession.awaitTrue("the comments tab", () -> commentBy(commentsTab, "Tomas Berg") != null);
        // The deleted comment must not appear in the responses' Comments tab either.
        assertEquals(null, commentBy(commentsTab, "Mara Quill"));
    }

    /** The shown comment row whose author has this name. */
    private static View commentBy(View comments, String author) {
        // Rows that are not shown, such as those on pages out of view, are skipped.
        for (CommentsListItemViewJiveN row : views(comments, CommentsListItemViewJiveN.class)) {
            if (row.isShown() && author.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
                return row;
            }
        }
        // Returns null when no shown row has that author; callers use this to wait for a row to
        // appear or to be removed.
        return null;
    }

    /** Opens the comment's more menu and picks the item. */
    private static void pickCommentMenuItem(View comment, int item) {
        assertTrue(comment.findViewById(R.id.iv_more_button).performClick());
        // The latest popup is the one the more button just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the chosen item instead of clicking inside
        // the popup window.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The comment of contents/3002 as the server has it. */
    private static NComment message(String id) {
        Pagination<NComment> page = SignedInSession.fromServer(callback -> api().getMessages("3002", 10, null, callback));
        // Searches only the first page of up to 10 comments by id; null if the comment is not on
        // it.
        return page.getData().stream().filter(c -> id.equals(c.getId())).findFirst().orElse(null);
    }

    private PostViewActivity openPost(String id, String subject) throws Exception {
        // Passes the subject the post should show along with its id, and get() takes the activity
        // from what the opener returns.
        return PostActionsTest.openPost(server, id, subject).get();
    }

    /** Opens the toolbar's share menu and picks the item with this title. */
    private static void pick(PostViewActivity activity, int title) {
        // Clicking the share item opens a dialog; idling the looper lets it show before
        // getLatestDialog reads it.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.news_article_view_toolbar_share));
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first AdapterView in the dialog is taken to hold the share items.
        AdapterView<?> items = find(sheet.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Each item view is built fresh from the adapter, so items that have not been laid out
            // are still found; performItemClick is given that new view.
            View item = items.getAdapter().getView(i, null, items);
            // The first TextView inside the item is taken as its label.
            TextView label = find(item, TextView.class);
            if (activity.getString(title).contentEquals(label.getText())) {
                items.performItemClick(item, i, items.getAdapter().getItemId(i));
                // The looper is idled after the click, so the started intent or the clipboard
                // write has happened before the caller checks it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no item's label matches the requested string.
        throw new AssertionError("no share item " + activity.getString(title));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Returns the first match in the order views returns them.
        return views(view, type).get(0);
    }

    private static AppService api() {
        // Server reads go through the app's own service, taken from the shared module instance.
        return DailyCommonModuleServiceImpl.getInstance().getDailyService();
    }
}
