package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.about.UserAboutActivity;
import com.cytaza.android.daily.app.components.about.channel.channelN.ChannelNActivity;
import com.cytaza.android.daily.app.components.main.DeepLinkActivity;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostEvent;
import com.cytaza.android.daily.common.events.PublishNewOrEditPostResultEvent;
import com.cytaza.android.daily.common.hacks.urlToObject.OpenUrlInAppActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.Cover;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Taps the links of a post: a person's and a place's web page open that profile and that place in
 * the app (the community answers the app's look-up with its mobile redirect), and an outside link
 * opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class PostLinksTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    private final BlockingQueue<PublishNewOrEditPostResultEvent> mPublished = new LinkedBlockingQueue<>();

    public void onEvent(PublishNewOrEditPostResultEvent event) {
        mPublished.add(event);
    }

    @Test
    public void personAndPlaceLinksOpenInTheAppAndOutsideLinksInTheBrowser() throws Exception {
        SignedInSession.signIn(server);
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        CommonModuleImpl.getInstance().getEventBus().postEvent(new PublishNewOrEditPostEvent(null, "Icon study",
                "<p>Ask <a href=\"" + server.baseUrl() + "/people/tomas.berg\">Tomas</a> in the <a href=\"/groups/design-guild\">Design Guild</a>"
                        + " or read the <a href=\"/external-link.jspa?url=https%3A%2F%2Fwww.example.org%2Fhandbook\">handbook</a>.</p>",
                false, new Cover(), false, null, EntityType.N_POST_DISCUSSION, null, null, null, null));
        PublishNewOrEditPostResultEvent published = SignedInSession.await(mPublished);
        assertNull(published.getError());

        PostViewActivity post = Robolectric.buildActivity(PostViewActivity.class,
                PostViewActivity.createIntentWithParams(published.getPostId(), false, false)).setup().get();
        TextView body = (TextView) post.findViewById(R.id.article_view_body).findViewById(R.id.text);
        SignedInSession.awaitTrue("the post's links", () -> body.getText() instanceof Spanned
                && ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class).length == 3);
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);

        links[0].onClick(body);
        assertEquals("1002", openedInApp(UserAboutActivity.class).getStringExtra("userId"));
        links[1].onClick(body);
        assertEquals("2003", openedInApp(ChannelNActivity.class).getStringExtra("channelId"));
        links[2].onClick(body);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/handbook", browser.getDataString());
    }

    /** Runs the look-up the tap starts and the deep link it finds; gives the intent of the screen that opens. */
    private static Intent openedInApp(Class<? extends Activity> screen) throws Exception {
        Robolectric.buildActivity(OpenUrlInAppActivity.class, SignedInSession.nextStarted(OpenUrlInAppActivity.class)).setup();
        Robolectric.buildActivity(DeepLinkActivity.class, SignedInSession.nextStarted(DeepLinkActivity.class)).create();
        return SignedInSession.nextStarted(screen);
    }
}
