package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentActivity;
import com.cytaza.android.daily.app.components.news.PostViewActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shares a community page's address into the app as another app does (ACTION_SEND of plain text
 * to the main screen): the create screen shows the link's preview, which Embedly (here the
 * replacement server) reads from the page, and Send publishes a post that carries the link. The
 * new post, which links to that page, then opens with the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void sharedPageShowsItsPreviewAndThePublishedPostOpensWithIt() throws Exception {
        SignedInSession.signIn(server);
        String page = server.baseUrl() + "/blogs/engineering-blog/3003";
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, page);
        Robolectric.buildActivity(MainActivity.class, share).setup();

        CreateContentActivity create = Robolectric.buildActivity(CreateContentActivity.class,
                SignedInSession.nextStarted(CreateContentActivity.class)).setup().get();
        View preview = create.findViewById(R.id.embedded_content);
        SignedInSession.awaitTrue("the link's preview", () -> preview.getVisibility() == View.VISIBLE);
        assertEquals("Shipping the new sync engine", ((TextView) preview.findViewById(R.id.embedded_title)).getText().toString());

        create.findViewById(R.id.create_post_sendButton).performClick();
        SignedInSession.awaitTrue("the published post", create::isFinishing);

        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class,
                SignedInSession.nextStarted(PostViewActivity.class)).setup().get();
        TextView title = (TextView) post.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the new post", () -> "Shipping the new sync engine".equals(title.getText().toString()));
        View linked = post.findViewById(R.id.embedded_content);
        SignedInSession.awaitTrue("the post's link preview", () -> linked.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) linked.findViewById(R.id.embedded_title)).getText().toString().contains("sync engine"));
    }
}
