/*
 * Walks a reply in a group conversation from the input line to the server and back. A conversation
 * is created on the server, and its screen waits for three participants. A tap on the input line
 * must then start CreateContentJiveNActivity for a result. The editor receives text through its
 * input connection and is sent, its result is returned to the conversation, and the reply must
 * appear there. A new conversation screen must then load the reply from the server. Last, the
 * participant count opens DirectMessageParticipantsActivity, which must list all three people.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPostDirectMessage;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/**
 * In a group conversation, writes a reply from the conversation's input line, which reaches the
 * server and shows in the conversation, then opens the list of its participants from their count.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectMessageReplyTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void replyReachesTheConversationAndCountOpensParticipants() throws Exception {
        SignedInSession.signIn(server);
        // groupConversation returns the conversation's object id, which is what
        // DirectMessageActivity.getIntent takes; the people are given as people/ paths.
        String conversation = groupConversation("Offsite rooms", "<p>Who books the rooms?</p>", "people/1003", "people/1005");
        ActivityController<DirectMessageActivity> dmController =
                Robolectric.buildActivity(DirectMessageActivity.class, DirectMessageActivity.getIntent(conversation)).setup();
        DirectMessageActivity dm = dmController.get();
        TextView count = (TextView) dm.findViewById(R.id.direct_message_number_of_participants);
        SignedInSession.awaitTrue("the conversation", () -> "3 participants".equals(count.getText().toString()));

        // the input line opens the reply editor, with no subject, over the conversation
        assertTrue(dm.findViewById(R.id.direct_message_input_container).performClick());
        // Lets main-thread work posted by the click run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The for-result record keeps the exact intent, which is needed later to route the
        // editor's result back.
        ShadowActivity.IntentForResult reply = shadowOf(dm).getNextStartedActivityForResult();
        assertEquals(CreateContentJiveNActivity.class.getName(), reply.intent.getComponent().getClassName());
        ActivityController<CreateContentJiveNActivity> editorController =
                Robolectric.buildActivity(CreateContentJiveNActivity.class, reply.intent).setup();
        CreateContentJiveNActivity editor = editorController.get();
        // Idles again so the editor's setup work has run before its views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A reply carries no subject, so the subject field must be hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.create_content_subject_container).getVisibility());
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("I will book them today.", 1);
        // Text was committed through an input connection, as a keyboard would commit it. Send then
        // publishes the reply, and the editor finishes once that is done.
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));
        SignedInSession.awaitTrue("the sent reply", editor::isFinishing);
        // Delivers the editor's result to the conversation as a returning startActivityForResult
        // would, matched by the intent the conversation started.
        shadowOf(dm).receiveResult(reply.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The editor is torn down only after its result code and intent have been read.
        editorController.pause().stop().destroy();
        SignedInSession.awaitTrue("the reply in the conversation", () -> texts(dm).contains("I will book them today."));

        // a fresh conversation screen loads the reply from the server
        dmController.pause().stop().destroy();
        // A fresh screen carries no state over from the first one, so the reply it shows must come
        // from the server.
        DirectMessageActivity reopened = Robolectric.buildActivity(DirectMessageActivity.class,
                DirectMessageActivity.getIntent(conversation)).setup().get();
        SignedInSession.awaitTrue("the reply from the server", () -> texts(reopened).contains("I will book them today."));

        // The participant count doubles as the way into the participant list.
        assertTrue(reopened.findViewById(R.id.direct_message_number_of_participants).performClick());
        Activity participants = Robolectric.buildActivity(DirectMessageParticipantsActivity.class,
                SignedInSession.nextStarted(DirectMessageParticipantsActivity.class)).setup().get();
        // containsAll ignores order and any other texts on screen; all three names, the signed-in
        // user's included, must be there.
        SignedInSession.awaitTrue("the participants", () -> texts(participants).containsAll(
                Arrays.asList("Mara Quill", "Lina Okafor", "Sofia Lind")));
    }

    /** Starts a conversation of the signed-in user with these people on the server. */
    private static String groupConversation(String subject, String body, String... people) {
        // fromServer turns the callback call into a returned post. The cast requires the service
        // to return an NPostDirectMessage for a direct message.
        Post post = SignedInSession.fromServer(callback -> DailyContext.getContext().getDailyService()
                .createDirectMessage(subject, body, Arrays.asList(people), callback));
        return ((NPostDirectMessage) post).getObjectId();
    }

    /** The texts the user sees on the screen. */
    private static List<String> texts(Activity activity) {
        // Collects shown texts from the activity's content root, android.R.id.content.
        return SignedInSession.shownTexts(activity.findViewById(android.R.id.content));
    }
}
