/*
 * Asks a question from the screen that the ask-a-question tile opens, and follows it through to
 * the server. The question is submitted through the SearchView, and the test waits for the
 * create-new view to show, as it does when nothing answers the question. Clicking that view starts
 * the editor, which is built from the started intent. The test checks that the editor's subject
 * carries the question, types a body and publishes. It then loads the post by the postId in the
 * result intent and checks its subject and its question type as the server stores them.
 */
package com.cytaza.android.daily.app.components.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.content.AskQuestionContentItem;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Asks a question from the ask-a-question tile's screen: a question nothing answers yet opens
 * the editor with the question as its subject, and it is published as a question.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void typedQuestionBecomesTheSubjectAndIsPublishedAsAQuestion() throws Exception {
        SignedInSession.signIn(server);
        // The tile limits the search to five results and to discussions. The question below must
        // match no discussion on the server, or the create-new view never shows.
        AskQuestionContentItem tile = AskQuestionContentItem.builder().text("What do you want to know?")
                .maxResults(5).addSearchContentType("discussion").build();
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class,
                AskQuestionActivity.createIntent(tile, null, GlobalSource.GENERAL_NEWS)).setup().get();

        // The same string is used to submit the query and later to check the editor's subject and
        // the server's subject.
        String question = "Who keeps the spare projector remote?";
        ((SearchView) ask.findViewById(R.id.action_ask_question_search)).setQuery(question, true);
        View askMine = ask.findViewById(R.id.ask_question_create_new);
        // isShown is true only when the view and all its ancestors are visible and attached. The
        // answer to the search comes back later, hence the wait instead of a direct assert.
        SignedInSession.awaitTrue("no answers yet", askMine::isShown);
        // performClick returns true only if a click listener is set, so a view with no handler
        // fails here.
        assertTrue(askMine.performClick());

        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class,
                SignedInSession.nextStarted(CreateContentJiveNActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The subject can only come from the extras that the ask screen put on the editor's
        // intent.
        assertEquals(question, ((TextView) editor.findViewById(R.id.subject)).getText().toString());
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("It is not in the usual drawer.", 1);
        // The published post's id is read from the result intent that the editor set.
        Intent published = shadowOf(SignedInSession.publish(editor)).getResultIntent();

        // the server has it as a question with the typed subject
        Post onServer = (Post) SignedInSession.postFromServer(published.getStringExtra("postId"));
        // Subject and type are read from the server's copy, so local state cannot make them pass.
        assertEquals(question, onServer.getSubject());
        assertEquals(EntityType.N_POST_DISCUSSION_QUESTION, onServer.getType());
    }
}
