package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.news.CreateShareActivity;
import com.cytaza.android.daily.app.components.news.DirectMessageActivity;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoComplete;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.User;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit.client.Response;

/**
 * Publishes from the create screens as a user does: a new discussion through the editor's "Next"
 * and the options' "Publish", a new direct message to a picked person, and a share of the post
 * being read with a picked person. Each reaches the stand-in server and is read back from it. A
 * message to two people shows as a group conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishContentTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void discussionWrittenInTheEditorIsPublishedAndShown() throws Exception {
        SignedInSession.signIn(server);
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, EntityType.N_POST_DISCUSSION,
                null, null, null, null, null, null, null, null);
        ActivityController<CreateContentJiveNActivity> editorController =
                Robolectric.buildActivity(CreateContentJiveNActivity.class, intent).setup();
        CreateContentJiveNActivity editor = editorController.get();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextView) editor.findViewById(R.id.subject)).setText("Friday demo slots");
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("Sign up for a ten minute slot.", 1);
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));

        // "Next" opens the publish options over the editor, for the result 1304
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CreateContentJiveNOptionsActivity.class.getName(), next.intent.getComponent().getClassName());
        editorController.pause().stop();
        ActivityController<CreateContentJiveNOptionsActivity> optionsController =
                Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, next.intent).setup();
        CreateContentJiveNOptionsActivity options = optionsController.get();
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mPublish.performClick());
        SignedInSession.awaitTrue("the published discussion", options::isFinishing);

        // the options close and hand the new post's id back to the editor
        optionsController.pause();
        editorController.restart();
        shadowOf(editor).receiveResult(next.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        editorController.resume();
        optionsController.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        // the editor opens the new post, loaded back from the server
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), opened.getComponent().getClassName());
        PostViewActivity postView = Robolectric.buildActivity(PostViewActivity.class, opened).setup().get();
        TextView title = (TextView) postView.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the new post", () -> "Friday demo slots".equals(title.getText().toString()));
        TextView body = (TextView) postView.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the new post's body", () -> "Sign up for a ten minute slot.".equals(body.getText().toString().trim()));
    }

    @Test
    public void directMessageToAPickedPersonReachesTheServer() throws Exception {
        SignedInSession.signIn(server);
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, EntityType.N_COMMENT_DIRECT_MESSAGE,
                null, null, null, null, null, null, null, null);
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the participant is picked from the people the server finds for the typed name
        ContactAutoComplete contacts = ((ContactAutoCompleteLayout) editor.findViewById(R.id.dm_participants)).mContacts;
        pick(contacts, "Sofia");
        ((TextView) editor.findViewById(R.id.subject)).setText("Badge for the offsite");
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("Could you bring my badge?", 1);
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));

        // once the server has it, the conversation opens and loads it back from the server
        SignedInSession.awaitTrue("the sent message", editor::isFinishing);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(DirectMessageActivity.class.getName(), opened.getComponent().getClassName());
        DirectMessageActivity conversation = Robolectric.buildActivity(DirectMessageActivity.class, opened).setup().get();
        TextView title = (TextView) conversation.findViewById(R.id.direct_message_title);
        SignedInSession.awaitTrue("the message's subject", () -> "Badge for the offsite".equals(title.getText().toString()));
        TextView with = (TextView) conversation.findViewById(R.id.direct_message_number_of_participants);
        assertTrue(with.getText().toString(), with.getText().toString().contains("Sofia Lind"));
    }

    @Test
    public void newMessageToTwoPeopleShowsAsAGroup() throws Exception {
        SignedInSession.signIn(server);
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, EntityType.N_COMMENT_DIRECT_MESSAGE,
                null, null, null, null, null, null, null, null);
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContactAutoComplete contacts = ((ContactAutoCompleteLayout) editor.findViewById(R.id.dm_participants)).mContacts;
        pick(contacts, "Sofia");
        pick(contacts, "Dev");
        ((TextView) editor.findViewById(R.id.subject)).setText("Build farm budget");
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo())
                .commitText("Can we meet about the agents?", 1);
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));

        // Mara, Sofia and Dev: the conversation shows as a group, to which people can be added
        SignedInSession.awaitTrue("the sent message", editor::isFinishing);
        DirectMessageActivity conversation = Robolectric.buildActivity(DirectMessageActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        TextView with = (TextView) conversation.findViewById(R.id.direct_message_number_of_participants);
        SignedInSession.awaitTrue("the participants", () -> "3 participants".equals(with.getText().toString()));
        assertTrue(conversation.getMenu().findItem(R.id.menu_direct_message_add).isVisible());
    }

    @Test
    public void postSharedWithAPersonReachesTheServer() throws Exception {
        SignedInSession.signIn(server);
        // the share screen shares the post the user is reading, so the post view has loaded it
        PostViewActivity postView = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams("3003", false, false)).setup().get();
        TextView title = (TextView) postView.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the post 3003", () -> "Shipping the new sync engine".equals(title.getText().toString()));
        CreateShareActivity share = Robolectric.buildActivity(CreateShareActivity.class,
                CreateShareActivity.createIntentWithParams("3003")).setup().get();

        ContactAutoComplete recipients = ((ContactAutoCompleteLayout) share.findViewById(R.id.share_recipients)).mContacts;
        pick(recipients, "Tomas");
        // the activity sends and then lets the item go on unconsumed
        share.getMenu().performIdentifierAction(R.id.share_post_send, 0);
        SignedInSession.awaitTrue("the share", share::isFinishing);
        String shareId = shadowOf(share).getResultIntent().getStringExtra("shareId");

        // the server now holds the share of the post with Tomas
        BlockingQueue<Share> loaded = new LinkedBlockingQueue<>();
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getShare(shareId, new RestCallback<Share>() {
            @Override
            public void success(Share fresh, Response response) {
                loaded.add(fresh);
            }

            @Override
            public void failure(RestError error) {
                fail(String.valueOf(error.getErrorMessage()));
            }
        });
        Share onServer = SignedInSession.await(loaded);
        assertEquals("3003", onServer.getSharedPost().getId());
        List<String> with = new ArrayList<>();
        for (User participant : onServer.getParticipants()) {
            with.add(participant.getName());
        }
        // the sharer is listed with the people it is shared with
        assertEquals(Arrays.asList("Mara Quill", "Tomas Berg"), with);
    }

    /** Types into a recipients field and picks the first person the server finds. */
    private static void pick(ContactAutoComplete field, String name) throws InterruptedException {
        field.append(name);
        // the field searches once typing has paused for half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        SignedInSession.awaitTrue("people named " + name, () -> field.getAdapter().getCount() > 0
                && ((Followable) field.getAdapter().getItem(0)).getName().startsWith(name));
        field.setListSelection(0);
        field.performCompletion();
    }
}
