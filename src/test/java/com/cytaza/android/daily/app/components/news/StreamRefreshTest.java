package com.cytaza.android.daily.app.components.news;

import static com.cytaza.android.daily.app.components.about.SignedInSession.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/**
 * Pulls the main screen's stream down after a post was added on the server, and checks that the
 * stream then shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamRefreshTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void pullToRefreshShowsAPostAddedOnTheServer() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView stream = (RecyclerView) main.findViewById(R.id.stream_posts_recycler);
        // a first start shows the user's Connections stream, which holds Sofia Lind's release
        // checklist; the screen may load it more than once, so its answers are let in first
        TextView title = (TextView) main.findViewById(R.id.title_bar);
        SignedInSession.awaitTrue("the stream's posts", () -> "Connections".contentEquals(title.getText())
                && shownTexts(stream).contains("Release checklist"));
        SignedInSession.settle();

        // a post of the user's added on the server meanwhile, as from another device
        Post post = SignedInSession.fromServer(callback -> DailyCommonModuleServiceImpl.getInstance().getDailyService()
                .createContent("Coffee machine is fixed", "<p>Third floor, by the window.</p>", EntityType.N_POST_DISCUSSION, callback));
        assertEquals("Coffee machine is fixed", post.getSubject());
        ShadowLooper.idleMainLooper();
        assertFalse(shownTexts(stream).contains("Coffee machine is fixed"));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.stream_posts_swipe_refresh);
        pullDown(swipe);
        SignedInSession.awaitTrue("the new post in the stream", () -> shownTexts(stream).contains("Coffee machine is fixed"));
        SignedInSession.awaitTrue("the spinner to stop", () -> !swipe.isRefreshing());
    }

    /**
     * Drags a finger down the list as far as a pull goes and lifts it: the spinner then moves to
     * its place, and at the end of that move the layout asks for the refresh. Robolectric runs a
     * view's animation without telling the view that it ended, so that is told here, as the
     * platform does at the animation's last frame.
     */
    private static void pullDown(SwipeRefreshLayout view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 1000; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
        assertTrue(view.isRefreshing());
        View spinner = ReflectionHelpers.getField(view, "mCircleView");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
    }
}
