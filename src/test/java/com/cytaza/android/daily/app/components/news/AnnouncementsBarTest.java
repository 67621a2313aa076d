package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.shownTexts;
import static com.cytaza.android.daily.app.components.about.SignedInSession.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Pages the News stream's announcements bar to its second announcement and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsBarTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void announcementsBarPagesAndOpensAnAnnouncement() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView stream = (RecyclerView) main.findViewById(R.id.stream_posts_recycler);
        // a first start shows the Connections stream; the announcements are on News, picked from
        // the title once the first stream is shown
        TextView title = (TextView) main.findViewById(R.id.title_bar);
        SignedInSession.awaitTrue("the Connections stream", () -> "Connections".contentEquals(title.getText())
                && shownTexts(stream).contains("Release checklist"));
        SignedInSession.pickStream(main, "News");
        // the data file's two announcements for the whole community, newest first, on the News
        // stream, which the screen may load more than once: its answers are let in first
        SignedInSession.awaitTrue("the announcements bar", () -> "News".contentEquals(title.getText())
                && !views(stream, AnnouncementsView.class).isEmpty() && shownTexts(stream).contains("1/2"));
        SignedInSession.settle();
        AnnouncementsView bar = views(stream, AnnouncementsView.class).get(0);
        assertTrue(shownTexts(bar).stream().anyMatch(text -> text.startsWith("Welcome to the new community")));

        ViewPager pager = (ViewPager) bar.findViewById(R.id.announcementsViewPager);
        pager.setCurrentItem(1);
        // the counter is bound, and bindings run at the next frame
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(shownTexts(bar).contains("2/2"));
        // each page shows the announcement's subject with a View details link
        TextView second = null;
        for (TextView page : views(pager, TextView.class)) {
            second = page.getText().toString().startsWith("Benefits enrolment closes Friday") ? page : second;
        }
        second.performClick();

        AnnouncementViewActivity announcement = Robolectric.buildActivity(AnnouncementViewActivity.class,
                SignedInSession.nextStarted(AnnouncementViewActivity.class)).setup().get();
        assertEquals("Benefits enrolment closes Friday",
                ((TextView) announcement.findViewById(R.id.announcement_view_title)).getText().toString());
    }
}
