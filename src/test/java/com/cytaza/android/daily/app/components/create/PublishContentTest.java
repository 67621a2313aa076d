package com.cytaza.android.daily.app.components.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.ChooseTagsActivity;
import com.cytaza.android.daily.app.components.TagPillsTextView;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.widget.JiveNRichEditor;
import com.cytaza.android.daily.app.components.explore.ExploreListScreen;
import com.cytaza.android.daily.app.components.news.CreateShareActivity;
import com.cytaza.android.daily.app.components.news.DirectMessageActivity;
import com.cytaza.android.daily.app.components.news.MyContentActivity;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoComplete;
import com.cytaza.android.daily.app.components.news.widget.ContactAutoCompleteLayout;
import com.cytaza.android.daily.common.events.ViewPostsListEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.app.NPost;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.Share;
import com.cytaza.android.daily.common.services.entities.jiveW.Tag;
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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import retrofit.client.Response;

/**
 * Publishes from the create screens as a user does: a new discussion through the editor's "Next"
 * and the options' "Publish" (also to a place picked there, with tags, which the tags screen
 * suggests from the community's tags as they are typed), a document saved as a draft and published
 * later, a new direct message to a picked person, and a share of the post being read with a picked
 * person. Each reaches the stand-in server and is read back from it. A message to two people shows
 * as a group conversation.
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
        ActivityController<CreateContentJiveNOptionsActivity> options = write(EntityType.N_POST_DISCUSSION, "Friday demo slots",
                "Sign up for a ten minute slot.");
        PostViewActivity postView = publish(options);

        TextView title = (TextView) postView.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the new post", () -> "Friday demo slots".equals(title.getText().toString()));
        TextView body = (TextView) postView.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the new post's body", () -> "Sign up for a ten minute slot.".equals(body.getText().toString().trim()));
    }

    @Test
    public void discussionWithTwoTagsIsPublishedToAPlace() throws Exception {
        SignedInSession.signIn(server);
        ActivityController<CreateContentJiveNOptionsActivity> options = write(EntityType.N_POST_DISCUSSION, "Icon review",
                "Bring your sketches.");
        CreateContentJiveNOptionsScreen screen = (CreateContentJiveNOptionsScreen) options.get().getMainScreen();

        // the place picker lists the groups Mara can post in; she picks the Design Guild (2003)
        screen.findViewById(R.id.choose_place).performClick();
        runForResult(options, CreatePostLocationsActivity.class, locations -> {
            View guild = row(locations.findViewById(R.id.create_post_locations_screen), "Design Guild");
            guild.performClick();
        });
        assertEquals("Design Guild", screen.mPlaceName.getText().toString());
        assertTrue(screen.mPlaceRadio.isChecked());

        // two new tags typed on the tags screen, each ended with a comma once no known tag is suggested for it
        screen.findViewById(R.id.choose_tags_button).performClick();
        runForResult(options, ChooseTagsActivity.class, tags -> {
            TagPillsTextView pills = (TagPillsTextView) tags.findViewById(R.id.tag_pills);
            for (String tag : new String[] {"icons", "review"}) {
                type(pills, tag);
                SignedInSession.awaitTrue("no suggestion for " + tag, () -> pills.getAdapter().getCount() == 0);
                type(pills, ",");
            }
            tags.getMenu().performIdentifierAction(R.id.choose_tags_menu_done, 0);
        });
        assertEquals("icons, review", screen.selectedTagsContainer.getText().toString());

        PostViewActivity postView = publish(options);
        TextView title = (TextView) postView.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the new post", () -> "Icon review".equals(title.getText().toString()));
        NPost onServer = (NPost) SignedInSession.loadPost(postView.getIntent().getStringExtra("postId"));
        assertEquals("2003", onServer.getChannel().getId());
        assertEquals(Arrays.asList("icons", "review"), onServer.getTags());
    }

    @Test
    public void placePickerSearchFindsOnlyPlacesToPostIn() throws Exception {
        SignedInSession.signIn(server);
        ActivityController<CreateContentJiveNOptionsActivity> options = write(EntityType.N_POST_DISCUSSION, "Launch notes",
                "Dates follow.");
        CreateContentJiveNOptionsScreen screen = (CreateContentJiveNOptionsScreen) options.get().getMainScreen();
        screen.findViewById(R.id.choose_place).performClick();
        // "pl" is in the Launch Team group's "Planning" and in the Northwind Community space's "people and places"
        runForResult(options, CreatePostLocationsActivity.class, locations -> {
            ((CreatePostLocationsScreen) locations.getMainScreen()).runSearch("pl");
            View list = locations.findViewById(R.id.create_post_locations_screen);
            SignedInSession.awaitTrue("the places found", () -> !SignedInSession.shownTexts(list).contains("Design Guild"));
            assertFalse(SignedInSession.shownTexts(list).contains("Northwind Community"));
            row(list, "Launch Team").performClick();
        });
        assertEquals("Launch Team", screen.mPlaceName.getText().toString());
    }

    @Test
    public void tagsTypedInPartAreSuggestedAndReturnedToTheOptions() throws Exception {
        SignedInSession.signIn(server);
        ActivityController<CreateContentJiveNOptionsActivity> options = write(EntityType.N_POST_DISCUSSION, "Release dates", "When do we freeze?");
        CreateContentJiveNOptionsScreen screen = (CreateContentJiveNOptionsScreen) options.get().getMainScreen();

        screen.findViewById(R.id.choose_tags_button).performClick();
        runForResult(options, ChooseTagsActivity.class, tags -> {
            TagPillsTextView pills = (TagPillsTextView) tags.findViewById(R.id.tag_pills);
            type(pills, "re");
            // of the data file's tags, only "release" holds "re"
            List<String> suggested = new ArrayList<>();
            SignedInSession.awaitTrue("the tags holding re", () -> {
                suggested.clear();
                for (int i = 0; i < pills.getAdapter().getCount(); i++) {
                    suggested.add(((Tag) pills.getAdapter().getItem(i)).name);
                }
                return suggested.equals(Collections.singletonList("release"));
            });
            pills.setListSelection(0);
            pills.performCompletion();
            tags.getMenu().performIdentifierAction(R.id.choose_tags_menu_done, 0);
        });
        assertEquals("release", screen.selectedTagsContainer.getText().toString());
    }

    @Test
    public void documentSavedAsDraftIsListedInDraftsUntilPublished() throws Exception {
        SignedInSession.signIn(server);
        CreateContentJiveNOptionsActivity options = write(EntityType.N_POST_DOCUMENT, "Offsite agenda", "Day one: planning.").get();
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mSaveAsDraft.performClick());
        SignedInSession.awaitTrue("the saved draft", options::isFinishing);
        String draftId = shadowOf(options).getResultIntent().getStringExtra("postId");

        // My content lists it under Drafts and not under the published posts
        List<String>[] tabs = myContent();
        assertFalse(tabs[0].contains("Offsite agenda"));
        assertTrue(tabs[1].contains("Offsite agenda"));

        // later the draft is published from its options
        options = Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, CreateContentJiveNOptionsActivity.createIntent(
                draftId, "Offsite agenda", "Day one: planning.", new ArrayList<>(), false, new ArrayList<>(), null, null,
                EntityType.N_POST_DOCUMENT, null, null, 0, 0)).setup().get();
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mPublish.performClick());
        SignedInSession.awaitTrue("the published draft", options::isFinishing);
        tabs = myContent();
        assertTrue(tabs[0].contains("Offsite agenda"));
        assertFalse(tabs[1].contains("Offsite agenda"));
    }

    @Test
    public void directMessageToAPickedPersonReachesTheServer() throws Exception {
        SignedInSession.signIn(server);
        // once the server has it, the conversation opens and loads it back from the server
        DirectMessageActivity conversation = sendMessage("Badge for the offsite", "Could you bring my badge?", "Sofia");
        TextView title = (TextView) conversation.findViewById(R.id.direct_message_title);
        SignedInSession.awaitTrue("the message's subject", () -> "Badge for the offsite".equals(title.getText().toString()));
        TextView with = (TextView) conversation.findViewById(R.id.direct_message_number_of_participants);
        assertTrue(with.getText().toString(), with.getText().toString().contains("Sofia Lind"));
    }

    @Test
    public void newMessageToTwoPeopleShowsAsAGroup() throws Exception {
        SignedInSession.signIn(server);
        // Mara, Sofia and Dev: the conversation shows as a group, to which people can be added
        DirectMessageActivity conversation = sendMessage("Build farm budget", "Can we meet about the agents?", "Sofia", "Dev");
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

    private ActivityController<CreateContentJiveNActivity> mEditor;
    private ShadowActivity.IntentForResult mOptionsIntent;

    /** Writes a post in the editor and presses "Next": the publish options open over it. */
    private ActivityController<CreateContentJiveNOptionsActivity> write(EntityType type, String subject, String text) {
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, type,
                null, null, null, null, null, null, null, null);
        mEditor = Robolectric.buildActivity(CreateContentJiveNActivity.class, intent).setup();
        CreateContentJiveNActivity editor = mEditor.get();
        shadowOf(Looper.getMainLooper()).idle();

        ((TextView) editor.findViewById(R.id.subject)).setText(subject);
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));

        // "Next" opens the publish options over the editor, for the result 1304
        mOptionsIntent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CreateContentJiveNOptionsActivity.class.getName(), mOptionsIntent.intent.getComponent().getClassName());
        mEditor.pause().stop();
        return Robolectric.buildActivity(CreateContentJiveNOptionsActivity.class, mOptionsIntent.intent).setup();
    }

    /** Presses "Publish": the options close and hand the new post to the editor, which opens it from the server. */
    private PostViewActivity publish(ActivityController<CreateContentJiveNOptionsActivity> optionsController) throws Exception {
        CreateContentJiveNOptionsActivity options = optionsController.get();
        assertTrue(((CreateContentJiveNOptionsScreen) options.getMainScreen()).mPublish.performClick());
        SignedInSession.awaitTrue("the published discussion", options::isFinishing);

        optionsController.pause();
        mEditor.restart();
        CreateContentJiveNActivity editor = mEditor.get();
        shadowOf(editor).receiveResult(mOptionsIntent.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        mEditor.resume();
        optionsController.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PostViewActivity.class, opened).setup().get();
    }

    /** Runs the screen that the options started for a result through a step, and hands its result back. */
    private static <T extends Activity> void runForResult(ActivityController<CreateContentJiveNOptionsActivity> optionsController,
            Class<T> screen, Step<T> step) throws Exception {
        CreateContentJiveNOptionsActivity options = optionsController.get();
        ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        optionsController.pause();
        ActivityController<T> controller = Robolectric.buildActivity(screen, started.intent).setup();
        step.run(controller.get());
        SignedInSession.awaitTrue(screen.getSimpleName() + " to close", controller.get()::isFinishing);
        controller.pause();
        optionsController.resume();
        shadowOf(options).receiveResult(started.intent, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        controller.stop().destroy();
    }

    private interface Step<T> {
        void run(T activity) throws Exception;
    }

    /** The row of a list that shows this text, once the list shows it. */
    private static View row(View list, String text) throws InterruptedException {
        List<RecyclerView> lists = new ArrayList<>();
        collect(list, RecyclerView.class, lists);
        ViewGroup rows = lists.get(0);
        View[] found = new View[1];
        SignedInSession.awaitTrue("the row " + text, () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                found[0] = SignedInSession.shownTexts(rows.getChildAt(i)).contains(text) ? rows.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    /** Opens My content from the profile's posts, turns to its drafts tab and gives the texts of its posts and drafts tabs. */
    @SuppressWarnings("unchecked")
    private static List<String>[] myContent() throws Exception {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new ViewPostsListEvent("1001", "person", true));
        MyContentActivity mine = Robolectric.buildActivity(MyContentActivity.class, SignedInSession.nextStarted(MyContentActivity.class))
                .setup().get();
        CharSequence drafts = ((ViewPager) mine.findViewById(R.id.pager)).getAdapter().getPageTitle(1);
        List<TextView> tabTitles = new ArrayList<>();
        collect(mine.findViewById(R.id.pagerTabs), TextView.class, tabTitles);
        tabTitles.stream().filter(title -> drafts.equals(title.getText())).findFirst().get().performClick();

        List<ExploreListScreen> tabs = new ArrayList<>();
        collect(mine.getWindow().getDecorView(), ExploreListScreen.class, tabs);
        List<String>[] texts = new List[2];
        // Mara's status update of the data file heads her posts, and her draft of the Q3 roadmap her drafts
        SignedInSession.awaitTrue("the posts and drafts", () -> {
            for (int i = 0; i < 2; i++) {
                texts[i] = SignedInSession.shownTexts(tabs.get(i));
            }
            return texts[0].contains("Roadmap review went well. Thanks everyone who joined!") && texts[1].contains("Q3 roadmap (draft)");
        });
        mine.finish();
        return texts;
    }

    /** Writes a direct message to the people picked by these names and sends it: the conversation opens. */
    private static DirectMessageActivity sendMessage(String subject, String text, String... names) throws Exception {
        Intent intent = CreateContentJiveNActivity.createIntentWithParams(null, EntityType.N_COMMENT_DIRECT_MESSAGE,
                null, null, null, null, null, null, null, null);
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // each participant is picked from the people the server finds for the typed name
        ContactAutoComplete contacts = ((ContactAutoCompleteLayout) editor.findViewById(R.id.dm_participants)).mContacts;
        for (String name : names) {
            pick(contacts, name);
        }
        ((TextView) editor.findViewById(R.id.subject)).setText(subject);
        ((JiveNRichEditor) editor.findViewById(R.id.editor)).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        assertTrue(editor.getMenu().performIdentifierAction(R.id.send_icon, 0));

        SignedInSession.awaitTrue("the sent message", editor::isFinishing);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(DirectMessageActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(DirectMessageActivity.class, opened).setup().get();
    }

    /** Types on the keyboard into a field, a key at a time, at a person's pace (the suggestions for each key come first). */
    private static void type(TextView field, String text) throws InterruptedException {
        InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
        for (char key : text.toCharArray()) {
            keyboard.commitText(String.valueOf(key), 1);
            for (int i = 0; i < 5; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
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
