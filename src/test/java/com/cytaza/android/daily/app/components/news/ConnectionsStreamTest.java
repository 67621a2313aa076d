package com.cytaza.android.daily.app.components.news;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.common.events.OpenUserStreamEvent;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The connections stream, which the app asks for by its source name: a first start shows it with
 * its posts, and a push about a post in it, tapped while the app is in the background, opens the
 * main screen on that stream with its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionsStreamTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void firstStartAndPushTapShowTheConnectionsStreamWithItsPosts() throws Exception {
        SignedInSession.signIn(server);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        showsConnections(first.get());
        first.pause().stop().destroy();

        // a push about Mara's status update (3012) in her connections stream (4101)
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserStreamEvent("4101", "3012"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignedInSession.nextStarted(MainActivity.class))
                .setup().get();
        showsConnections(main);
    }

    /** The stream picker names Connections and the list shows posts of people Mara follows. */
    private static void showsConnections(MainActivity main) throws InterruptedException {
        RecyclerView posts = (RecyclerView) main.findViewById(R.id.stream_posts_recycler);
        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.title_bar);
        // Sofia Lind's release checklist (3008) is in Mara's connections, not the news of all places
        SignedInSession.awaitTrue("the connections stream's posts",
                () -> SignedInSession.shownTexts(posts).contains("Release checklist"));
        assertEquals(main.getString(R.string.news_allStreamsConnections), title.getText().toString());
    }
}
