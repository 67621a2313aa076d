/*
 * Posts events on the shared event bus in place of the upload service. First an OpenMainEvent
 * makes the app start MainActivity, and then a VideoUploadedEvent carries a post loaded by id.
 * Between the events the test searches the decor view for snackbar texts. It then clicks the View
 * action and expects PostViewActivity to start with the same post id.
 */
package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.common.events.VideoUploadedEvent;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A video upload under way: the main screen the app returns to says so, and once the upload
 * service reports the uploaded post, the indicator's View opens that post.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadIndicatorTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void theUploadIndicatorShowsAndItsViewOpensThePost() throws Exception {
        SignedInSession.signIn(server);
        // MainActivity is not built directly: the event makes the app start it, and the test
        // builds it from that started intent so it receives whatever the event put on the intent.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenMainEvent(true, true));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedInSession.nextStarted(MainActivity.class)).setup().get();
        // Snackbar text is searched from the window's decor view, which covers every view in the
        // window and not just the content layout.
        SignedInSession.awaitTrue("the upload in progress", () -> SignedInSession.shown(main.getWindow().getDecorView(),
                main.getString(R.string.video_upload_in_progress_snackbar_txt)) != null);

        // The loaded post has id 3003, which the View action has to pass on as postId.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new VideoUploadedEvent("upload-1", SignedInSession.loadPost("3003")));
        SignedInSession.awaitTrue("the upload done", () -> SignedInSession.shown(main.getWindow().getDecorView(),
                main.getString(R.string.video_upload_complete_snackbar_txt)) != null);
        TextView view = SignedInSession.shown(main.getWindow().getDecorView(), main.getString(R.string.snackbar_action_view));
        assertNotNull(view);
        // performClick returns true only when a click listener is attached, so this also checks
        // that the action is wired.
        assertTrue(view.performClick());
        assertEquals("3003", SignedInSession.nextStarted(PostViewActivity.class).getStringExtra("postId"));
    }
}
