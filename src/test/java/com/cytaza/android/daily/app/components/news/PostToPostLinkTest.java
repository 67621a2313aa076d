/*
 * Checks that a link in one post to another document's web page opens that document in the app. It
 * publishes a post whose only link points at that page on the shared server, clicks it, and builds
 * the PostViewActivity the click started. It then polls until the new screen shows the linked
 * document's title and a body holding its known text. This means the link was resolved to that
 * document inside the app.
 */
package com.cytaza.android.daily.app.components.news;

import android.widget.TextView;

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
 * Taps a link in a post to another post (the document's web page, /docs/DOC-3008): the app opens
 * that document in its own post view.
 */
@RunWith(RobolectricTestRunner.class)
public class PostToPostLinkTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void aLinkToAnotherPostOpensItInTheApp() throws Exception {
        SignedInSession.signIn(server);
        PostViewActivity post = SignedInSession.publishAndOpen(
                "<p>Go through the <a href=\"" + server.baseUrl() + "/docs/DOC-3008\">checklist</a> first.</p>");
        // The click handler gets the post's body container as its view argument, not the inner
        // TextView that bodyWithLinks returned.
        SignedInSession.links(SignedInSession.bodyWithLinks(post, 1))[0].onClick(post.findViewById(R.id.article_view_body));

        PostViewActivity linked = Robolectric.buildActivity(PostViewActivity.class,
                SignedInSession.nextStarted(PostViewActivity.class)).setup().get();
        TextView title = (TextView) linked.findViewById(R.id.news_articleView_title);
        // The linked post loads after setup returns, so its title is polled for.
        SignedInSession.awaitTrue("the linked post", () -> "Release checklist".equals(title.getText().toString()));
        // The body text lives in the child with id text inside the body container, so the lookup
        // goes through both ids.
        TextView linkedBody = (TextView) linked.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the linked post's body", () -> linkedBody.getText().toString().contains("Freeze strings"));
    }
}
