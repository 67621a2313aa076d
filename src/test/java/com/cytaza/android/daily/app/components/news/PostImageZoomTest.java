/*
 * Checks that tapping a post's image opens the zoom screen on that image. It opens post 3011
 * through PostActionsTest's opener and clicks the body's single link span. It then builds the
 * ImageZoomActivity from the intent that click started. The intent's "uri" extra must point at the
 * shared server's image resource. The screen passes once its photo view holds a drawable and the
 * error view is gone.
 */
package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.common.widget.ImageZoomActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Taps the image in a post (contents/3011 shows images/3201): the zoom screen opens on it and
 * shows the picture the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PostImageZoomTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void aPostsImageOpensInTheZoomScreen() throws Exception {
        PostViewActivity post = PostActionsTest.openPost(server, "3011", "Notes from user research week").get();
        TextView body = SignedInSession.bodyWithLinks(post, 1);
        // Calling the span's onClick runs the same handler a tap on the link would, without
        // needing touch coordinates on the text.
        SignedInSession.links(body)[0].onClick(body);

        Intent zoom = SignedInSession.nextStarted(ImageZoomActivity.class);
        // The check uses startsWith rather than equals, so anything the app appends after the
        // image path still matches. The actual uri is the failure message.
        assertTrue(zoom.getStringExtra("uri"), zoom.getStringExtra("uri").startsWith(server.baseUrl() + "/api/core/v3/images/3201"));
        ImageZoomActivity screen = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
        SignedInSession.drawFrames(screen);
        ImageView photo = (ImageView) screen.findViewById(R.id.photoview);
        // The drawable is set only after the picture has been fetched from the server, so this is
        // polled rather than checked once after setup.
        SignedInSession.awaitTrue("the zoomed picture", () -> photo.getDrawable() != null);
        // A VISIBLE or INVISIBLE error view both fail here; only GONE passes.
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.error).getVisibility());
    }
}
