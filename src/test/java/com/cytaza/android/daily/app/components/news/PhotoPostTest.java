/*
 * Opens the photo post through PostActionsTest.openPost, waits until the cover image is shown with
 * a drawable, and taps it, which must start ViewPhotoActivity. That screen is built from the
 * started intent and checked for its title and author, then drawn. Its Like button is checked on
 * the server through getPost, and its Comment button by the postId extra of the
 * PostResponsesActivity intent it starts.
 */
package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.fromServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A photo post (contents/3901, no EXIF data): its post view shows the photo, and a tap opens the
 * full photo screen, where Like reaches the server and Comment opens the post's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPostTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void thePhotoShowsAndOpensTheFullPhotoScreen() throws Exception {
        PostViewActivity post = PostActionsTest.openPost(server, "3901", "Whiteboard from the sync design review").get();
        ImageView cover = (ImageView) post.findViewById(R.id.photo_screen_cover);
        // Shown alone is not enough: the cover counts as loaded only once it also has a drawable.
        SignedInSession.awaitTrue("the photo in the post view", () -> cover.isShown() && cover.getDrawable() != null);
        assertTrue(cover.performClick());

        Intent full = SignedInSession.nextStarted(ViewPhotoActivity.class);
        ViewPhotoActivity screen = Robolectric.buildActivity(ViewPhotoActivity.class, full).setup().get();
        assertEquals("Whiteboard from the sync design review", ((TextView) screen.findViewById(R.id.custom_toolbar_title)).getText().toString());
        assertEquals("Dev Ramesh", ((TextView) screen.findViewById(R.id.custom_toolbar_subtitle)).getText().toString());
        // Draws the full photo screen before its photo is awaited.
        SignedInSession.drawFrames(screen);
        ImageView photo = (ImageView) screen.findViewById(R.id.photoview);
        SignedInSession.awaitTrue("the full photo", () -> photo.getDrawable() != null);

        assertTrue(screen.findViewById(R.id.like_button).performClick());
        // The server is asked afresh on each check. A count of two means the post's existing like
        // plus the signed-in user's, which isLiked confirms.
        SignedInSession.awaitTrue("the like on the server", () -> {
            Post onServer = fromServer(callback -> DailyCommonModuleServiceImpl.getInstance().getDailyService().getPost("3901", callback));
            return onServer.getLikeCount() == 2 && onServer.isLiked();
        });
        assertTrue(screen.findViewById(R.id.comment_button).performClick());
        // Comment must pass this post's id in the postId extra to the comments screen.
        assertEquals("3901", SignedInSession.nextStarted(PostResponsesActivity.class).getStringExtra("postId"));
    }
}
