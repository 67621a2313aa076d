package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.shownTexts;
import static com.cytaza.android.daily.app.components.about.SignedInSession.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.events.OpenUserStreamEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.common.services.entities.jiveW.Post;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Picks another stream from the main screen's title, and pages through it with the load-more row,
 * which follows the server's next link; a stream opened in the background stays picked.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamPickerTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void pickedStreamShowsItsPostsAndLoadMoreShowsTheNextPage() throws Exception {
        SignedInSession.signIn(server);
        // the user's own posts are in the Connections Stream, which then holds 11: one more than a page
        for (int i = 1; i <= 5; i++) {
            String subject = "Standup notes " + i;
            SignedInSession.<Post>fromServer(callback -> DailyCommonModuleServiceImpl.getInstance().getDailyService()
                    .createContent(subject, "<p>Nothing blocking.</p>", EntityType.N_POST_DISCUSSION, callback));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView stream = (RecyclerView) main.findViewById(R.id.stream_posts_recycler);
        TextView title = (TextView) main.findViewById(R.id.title_bar);
        // a first start shows the Connections stream; News, picked from the title, has the announcements
        SignedInSession.awaitTrue("the Connections stream", () -> "Connections".contentEquals(title.getText())
                && shownTexts(stream).contains("Standup notes 5"));
        SignedInSession.pickStream(main, "News");
        SignedInSession.awaitTrue("the News stream", () -> "News".contentEquals(title.getText())
                && !views(stream, AnnouncementsView.class).isEmpty());

        SignedInSession.pickStream(main, "Connections Stream");
        SignedInSession.awaitTrue("the Connections Stream", () -> "Connections Stream".contentEquals(title.getText())
                && shownTexts(stream).contains("Standup notes 5"));
        assertFalse(shownTexts(stream).contains("Shipping the new sync engine"));
        // the first page: ten posts, then the load-more row
        SignedInSession.awaitTrue("the load-more row", () -> SignedInSession.scrollToEnd(stream).findViewById(R.id.load_more) != null);
        assertEquals(11, stream.getAdapter().getItemCount());
        SignedInSession.scrollToEnd(stream).findViewById(R.id.load_more).performClick();
        // the next page holds the stream's oldest post, the user's blog post of three weeks ago
        SignedInSession.awaitTrue("the next page", () -> shownTexts(SignedInSession.scrollToEnd(stream)).contains("Notes from user research week"));
        assertEquals(11, stream.getAdapter().getItemCount());
        assertTrue(shownTexts(stream).contains("Notes from user research week"));
    }

    @Test
    public void aStreamOpenedInTheBackgroundStaysWhenTheRememberedStreamAnswersLate() throws Exception {
        SignedInSession.signIn(server);
        AndroidUtils.setSharedPreferencesStringValue("LAST_STREAM_USED_NAME", "Design & Launch");
        AndroidUtils.setSharedPreferencesStringValue("LAST_STREAM_USED_ID", "4102");
        // the server's answers about the remembered stream, its lookup and its posts, are held until
        // the other stream shows
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(2);
        CommonModuleImpl.getInstance().getOkHttpService().interceptors().add(chain -> {
            if (!chain.request().urlString().contains("/streams/4102")) {
                return chain.proceed(chain.request());
            }
            try {
                release.await(30, TimeUnit.SECONDS);
                return chain.proceed(chain.request());
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            } finally {
                answered.countDown();
            }
        });
        // a push message about a post in Engineering, tapped while the app is not running
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserStreamEvent("4103", "3009"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedInSession.nextStarted(MainActivity.class)).setup().visible().get();
        assertEquals("3009", SignedInSession.nextStarted(PostViewActivity.class).getStringExtra("postId"));
        RecyclerView stream = (RecyclerView) main.findViewById(R.id.stream_posts_recycler);
        TextView title = (TextView) main.findViewById(R.id.title_bar);
        // Engineering's latest activity: a comment on the release checklist in Mobile App 2.0
        SignedInSession.awaitTrue("Engineering", () -> "Engineering".contentEquals(title.getText())
                && shownTexts(stream).contains("Release checklist"));

        release.countDown();
        assertTrue(answered.await(20, TimeUnit.SECONDS));
        SignedInSession.settle();
        assertEquals("Engineering", title.getText().toString());
        assertTrue(shownTexts(stream).contains("Release checklist"));
        assertEquals("4103", AndroidUtils.getSharedPreferencesStringValue("LAST_STREAM_USED_ID"));
    }
}
