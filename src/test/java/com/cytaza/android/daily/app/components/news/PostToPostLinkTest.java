package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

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

    private final BlockingQueue<PublishNewOrEditPostResultEvent> mPublished = new LinkedBlockingQueue<>();

    public void onEvent(PublishNewOrEditPostResultEvent event) {
        mPublished.add(event);
    }

    @Test
    public void aLinkToAnotherPostOpensItInTheApp() throws Exception {
        SignedInSession.signIn(server);
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new PublishNewOrEditPostEvent(null, "Before the release",
                "<p>Go through the <a href=\"" + server.baseUrl() + "/docs/DOC-3008\">checklist</a> first.</p>",
                false, new Cover(), false, null, EntityType.N_POST_DISCUSSION, null, null, null, null));
        PublishNewOrEditPostResultEvent published = SignedInSession.await(mPublished);
        assertNull(published.getError());

        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams(published.getPostId(), false, false)).setup().get();
        TextView body = (TextView) post.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the post's link", () -> body.getText() instanceof Spanned
                && ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class).length == 1);
        ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class)[0].onClick(body);

        PostViewActivity linked = Robolectric.buildActivity(PostViewActivity.class,
                SignedInSession.nextStarted(PostViewActivity.class)).setup().get();
        TextView title = (TextView) linked.findViewById(R.id.news_articleView_title);
        SignedInSession.awaitTrue("the linked post", () -> "Release checklist".equals(title.getText().toString()));
        TextView linkedBody = (TextView) linked.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the linked post's body", () -> linkedBody.getText().toString().contains("Freeze strings"));
    }
}
