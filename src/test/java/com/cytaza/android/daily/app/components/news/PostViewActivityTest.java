/*
 * Covers two flows over PostViewActivity against the shared server. The first builds the activity
 * straight from createIntentWithParams and waits for the fetched title. The second takes a draft
 * from MyContentActivity's second page, opens its info sheet and then the editor, and publishes.
 * It returns to the same post screen through a new intent and finally deletes the post. After
 * publishing and after deleting, it reads the post back from the server to check its subject,
 * status and whether it still exists. Each step uses the intent the previous step started, so the
 * steps only work in this order.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * Opens a post from the intent that OpenPostViewEvent starts, and checks that the post screen
 * shows the post the server has; and opens a draft from My content and uses the post's menu on
 * it: info, edit and publish, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class PostViewActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void postOpensFromItsIntentAndShowsThePost() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = PostViewActivity.createIntentWithParams("3003", false, false);
        PostViewActivity activity = Robolectric.buildActivity(PostViewActivity.class, intent).setup().get();

        PostViewScreen screen = (PostViewScreen) activity.findViewById(R.id.mainScreen);
        // assertSame requires the view found by id to be the very instance getMainScreen returns,
        // not merely an equal one.
        assertSame(screen, activity.getMainScreen());
        // the subject of the data file's contents/3003
        TextView title = (TextView) activity.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the post 3003", () -> "Shipping the new sync engine".equals(title.getText().toString()));
        // The title is asserted again after the poll; if it fails, assertEquals reports both the
        // expected and the shown text.
        assertEquals("Shipping the new sync engine", title.getText().toString());
    }

    @Test
    public void draftFromMyContentShowsItsInfoIsEditedPublishedAndDeleted() throws Exception {
        SignedInSession.signIn(server);
        MyContentActivity myContent = Robolectric.buildActivity(MyContentActivity.class,
                ActivityUtils.createIntent(MyContentActivity.class)).setup().get();
        ((ViewPager) myContent.findViewById(R.id.pager)).setCurrentItem(1);
        // Searching from the activity's content root finds the draft row whichever pager page
        // holds it.
        View drafts = myContent.findViewById(android.R.id.content);
        // the data file's draft by the signed-in Mara
        SignedInSession.awaitTrue("the drafts", () -> SignedInSession.shown(drafts, "Q3 roadmap (draft)") != null);
        View row = SignedInSession.shown(drafts, "Q3 roadmap (draft)");
        // The match is the title's text view. Climbing its parents up to the first clickable
        // ancestor reaches the row whose click opens the draft.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performClick());

        // The controller is kept, not only the activity, because later steps pause, stop and
        // restart this same instance and hand it a new intent.
        ActivityController<PostViewActivity> postController = Robolectric.buildActivity(PostViewActivity.class,
                SignedInSession.nextStarted(PostViewActivity.class)).setup();
        PostViewActivity postView = postController.get();
        TextView title = (TextView) postView.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the draft", () -> "Q3 roadmap (draft)".equals(title.getText().toString()));
        Menu menu = postView.getMenu();
        // The menu is used only after the edit item has become visible, not as soon as the title
        // appears.
        SignedInSession.awaitTrue("the author's menu", () -> menu.findItem(R.id.news_article_view_toolbar_edit).isVisible());

        // Info shows who wrote it and where, in a sheet over the post
        assertTrue(menu.performIdentifierAction(R.id.news_article_view_toolbar_info, 0));
        // Idling the main looper lets the info action's fragment work run, so the sheet is
        // attached before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 0 relies on the info sheet being the only fragment in the manager at this point.
        DialogFragment sheet = (DialogFragment) postView.getSupportFragmentManager().getFragments().get(0);
        View info = sheet.getDialog().getWindow().getDecorView();
        SignedInSession.awaitTrue("the post's info", () -> SignedInSession.shown(info, "Mara Quill") != null);
        sheet.dismiss();

        // Edit opens the editor on the draft; its options publish it
        assertTrue(menu.performIdentifierAction(R.id.news_article_view_toolbar_edit, 0));
        // The post screen is paused and stopped while the editor is in front; restart later brings
        // the same instance back.
        postController.pause().stop();
        CreateContentJiveNActivity editor = Robolectric.buildActivity(CreateContentJiveNActivity.class,
                SignedInSession.nextStarted(CreateContentJiveNActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView subject = (TextView) editor.findViewById(R.id.subject);
        assertEquals("Q3 roadmap (draft)", subject.getText().toString());
        // Dropping the "(draft)" suffix gives the edited post a title that differs from the
        // draft's, so the later checks can tell them apart.
        subject.setText("Q3 roadmap");
        SignedInSession.publish(editor);
        // the app goes back to the post, which shows the new subject; this server keeps no saved
        // state, so Save stays away
        Intent back = SignedInSession.nextStarted(PostViewActivity.class);
        // The screen is restarted and then given the intent that publishing started. The title
        // view and menu looked up earlier therefore belong to the screen being checked again.
        postController.restart().newIntent(back);
        SignedInSession.awaitTrue("the edited post", () -> "Q3 roadmap".equals(title.getText().toString()));
        assertFalse(menu.findItem(R.id.news_article_view_toolbar_save).isVisible());
        // postFromServer yields an Object: a Post when the post exists, or a RestError, as the
        // checks here and after the deletion show. What came back is printed as the failure
        // message.
        Object onServer = SignedInSession.postFromServer("3013");
        assertTrue(String.valueOf(onServer), onServer instanceof Post);
        assertEquals("Q3 roadmap", ((Post) onServer).getSubject());
        assertEquals(Post.PostStatus.PUBLISHED, ((Post) onServer).getStatus());

        // Delete removes it from the server and closes the post
        assertTrue(menu.performIdentifierAction(R.id.news_article_view_toolbar_delete, 0));
        // The screen must already be finishing right after the menu action, before the server has
        // answered.
        assertTrue(postView.isFinishing());
        // The deletion reaches the server later, so this polls until reading post 3013 gives a
        // RestError with code 404.
        SignedInSession.awaitTrue("the deletion", () -> {
            Object gone = SignedInSession.postFromServer("3013");
            return gone instanceof RestError && ((RestError) gone).getCode() == 404;
        });
    }
}
