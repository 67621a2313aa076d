/*
 * Each test signs in, opens a post, taps its comment composer and builds the editor from the
 * intent the post started. It then types through the editor's input connection and picks a person
 * from the mention suggestions. Sending goes through the editor's menu. The tests then either wait
 * for the editor to finish and read the post's comments back from the server, or catch the
 * private-group warning dialog and answer it. The post, the suggestions and the send each complete
 * asynchronously, so the helpers poll with SignedInSession.awaitTrue.
 */
package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.app.DailyMentionable;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NComment;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Mentions a colleague in a comment by typing "@" and part of the name and picking the person from
 * the suggestions; in a private group, a mention of someone outside it is warned of before the
 * comment goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentMentionsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void mentionPickedFromTheSuggestionsReachesTheServer() throws Exception {
        // the welcome document is in the community's root space, open to everyone
        CreateContentJiveNActivity editor = commentOn("3001", "Welcome to Northwind");
        JiveNRichEditor text = (JiveNRichEditor) editor.findViewById(R.id.editor);
        mention(editor, "Please have a look @Sof", "Sofia Lind");
        // The HTML must hold a link whose href contains people/sofia.lind and whose text is the
        // picked name, right after the typed words, so "@Sof" must not be left in front of it; the
        // HTML itself is the failure message.
        assertTrue(text.getHtml(), text.getHtml().matches(".*Please have a look <a [^>]*people/sofia\\.lind[^>]*>Sofia Lind</a>.*"));
        // Picking a suggestion also closes the suggestion list.
        assertFalse(editor.findViewById(R.id.edit_post_mention_screen).isShown());

        // Menu.performIdentifierAction returns true only when an item with this id was found and
        // run.
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        // The editor finishing marks the send as done, and the server check below relies on it.
        SignedInSession.awaitTrue("the comment to go out", editor::isFinishing);
        // anyMatch, since the post may already hold other comments.
        assertTrue(commentsOnServer("3001").stream().anyMatch(c -> c.matches(".*<a [^>]*people/sofia\\.lind[^>]*>Sofia Lind</a>.*")));
    }

    @Test
    public void mentionOutsideAPrivateGroupIsWarnedOfBeforeTheCommentGoesOut() throws Exception {
        // the poll is in the private Launch Team, which Lina Okafor is not a member of
        CreateContentJiveNActivity editor = commentOn("3005", "Team offsite location");
        mention(editor, "Ask @Lin", "Lina Okafor");

        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        // This first send doesn't finish the editor; it shows a dialog naming those outside the
        // group.
        Dialog warning = warning();
        assertEquals("Lina Okafor", ((TextView) warning.findViewById(R.id.names)).getText().toString());
        assertTrue(warning.findViewById(R.id.button_cancel).performClick());
        // Runs the queued main-looper work so the dismissal has happened before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
        assertFalse(editor.isFinishing());

        // Cancelling left the mention in place, so a second send warns again.
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        Dialog again = warning();
        assertTrue(again.findViewById(R.id.button_continue).performClick());
        SignedInSession.awaitTrue("the comment to go out", editor::isFinishing);
        // Exactly one matching comment: the cancelled send posted nothing, and the continued one
        // posted once.
        assertEquals(1, commentsOnServer("3005").stream().filter(c -> c.contains("Lina Okafor")).count());
    }

    /** Opens the post and taps its comment composer; gives the comment editor the app opens. */
    private CreateContentJiveNActivity commentOn(String postId, String subject) throws Exception {
        SignedInSession.signIn(server);
        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams(postId, false, false)).setup().get();
        TextView title = (TextView) post.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the post " + postId, () -> subject.equals(title.getText().toString()));
        // The composer starts the editor for a result; Robolectric doesn't launch it, so its
        // intent is taken from the post's shadow and built here.
        assertTrue(post.findViewById(R.id.create_comment_layout).performClick());
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        // Runs the editor's queued work before the caller types into it.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Types the text ending in "@" and a part of a name, and picks the person from the suggestions. */
    private static void mention(CreateContentJiveNActivity editor, String typed, String name) throws InterruptedException {
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo()).commitText(typed, 1);
        View suggestions = editor.findViewById(R.id.edit_post_mention_screen);
        ListView list = (ListView) suggestions.findViewById(R.id.list_view);
        // the suggestions search once typing has paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A one-element array lets the lambda keep the row it found, since captured locals must be
        // effectively final.
        int[] row = {-1};
        // The row is looked up only once the list shows. If "Sofia Lind" is the third suggestion,
        // row[0] becomes 2 and the wait ends.
        SignedInSession.awaitTrue("suggestions for " + typed, () -> suggestions.isShown() && (row[0] = position(list, name)) >= 0);
        // The click goes to the list's item-click handling with the row's position and id, as a
        // tap would; no row view is passed.
        assertTrue(list.performItemClick(null, row[0], list.getItemIdAtPosition(row[0])));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches by exact display name and gives the first matching row, or -1 when none matches or
     * the list is empty.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each list item is cast to DailyMentionable, so an item of another type throws.
            if (name.equals(((DailyMentionable) list.getItemAtPosition(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits for the latest dialog that is showing and has a names view, so an earlier, unrelated
     * dialog doesn't count.
     */
    private static Dialog warning() throws InterruptedException {
        Dialog[] shown = new Dialog[1];
        SignedInSession.awaitTrue("the private group warning", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && shown[0].findViewById(R.id.names) != null);
        assertNotNull(shown[0]);
        return shown[0];
    }

    /** The comments' bodies that the server holds for the post. */
    private static List<String> commentsOnServer(String postId) {
        // fromServer turns the callback call into a returned value; only this first page of up to
        // 20 comments is read.
        Pagination<NComment> page = SignedInSession.fromServer(callback ->
                DailyContext.getContext().getDailyService().getComments(postId, 20, null, callback));
        // Keeps only each comment's message, which the callers match as HTML.
        return page.getData().stream().map(NComment::getMessage).collect(Collectors.toList());
    }
}
