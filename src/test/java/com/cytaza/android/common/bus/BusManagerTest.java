/*
 * Posts events through the app's BusManager to a screen hosted by an ActivityBase and to a
 * subscriber registered globally. Robolectric's controller moves the activity through stop and
 * restart to show that the screen receives events only while its activity is started. The UUID
 * returned by postEvent is used to re-post a kept event, and a class that does not match must
 * deliver nothing.
 */
package com.cytaza.android.common.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.ScrollToTopEvent;
import com.cytaza.android.common.events.TrimMemoryEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Posts events through the app's bus to a screen that subscribes through its activity and to a
 * global subscriber, and re-posts a kept event by its UUID.
 */
@RunWith(RobolectricTestRunner.class)
public class BusManagerTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    private BusManager mBus;

    @Before
    public void setUp() {
        // Each test uses the bus held by the common module instance, the one the activities and
        // screens use.
        mBus = CommonModuleImpl.getInstance().getEventBus();
    }

    @Test
    public void screenReceivesEventsWhileItsActivityIsStarted() {
        // After setup() the activity is resumed, so its screen is subscribed.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ScrollToTopEvent event = new ScrollToTopEvent();

        mBus.postEvent(event);

        // The assertion runs straight after postEvent, so delivery happens before postEvent
        // returns.
        assertEquals(1, activity.mScreen.mEvents.size());
        assertSame(event, activity.mScreen.mEvents.get(0));
    }

    @Test
    public void screenMissesEventsWhileStoppedAndGetsThemAgainAfterRestart() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        EventScreen screen = controller.get().mScreen;

        // Stopping the activity removes the screen from delivery, so the event posted next is not
        // seen.
        controller.pause().stop();
        mBus.postEvent(new ScrollToTopEvent());
        assertEquals(0, screen.mEvents.size());

        controller.restart().start().resume();
        mBus.postEvent(new ScrollToTopEvent());
        // The count is 1, not 2: the event missed while stopped is not replayed on restart.
        assertEquals(1, screen.mEvents.size());
    }

    @Test
    public void globalSubscriberReceivesEvents() {
        GlobalSubscriber subscriber = new GlobalSubscriber();
        // A global subscriber needs no activity and gets events whatever any activity's state.
        mBus.registerGlobally(subscriber);
        ScrollToTopEvent event = new ScrollToTopEvent();

        mBus.postEvent(event);

        assertEquals(1, subscriber.mEvents.size());
        assertSame(event, subscriber.mEvents.get(0));
    }

    @Test
    public void rePostDeliversTheEventWithThatUuidAgain() {
        GlobalSubscriber subscriber = new GlobalSubscriber();
        mBus.registerGlobally(subscriber);
        ScrollToTopEvent event = new ScrollToTopEvent();
        // postEvent returns the UUID under which the bus keeps the event.
        UUID uuid = mBus.postEvent(event);

        // With the matching class the kept event is sent again: two entries, the second the same
        // instance.
        mBus.rePostEvent(uuid, ScrollToTopEvent.class);

        assertEquals(2, subscriber.mEvents.size());
        assertSame(event, subscriber.mEvents.get(1));
    }

    @Test
    public void rePostIgnoresAnEventOfAnotherClass() {
        GlobalSubscriber subscriber = new GlobalSubscriber();
        mBus.registerGlobally(subscriber);
        UUID uuid = mBus.postEvent(new ScrollToTopEvent());

        // TrimMemoryEvent does not match the kept ScrollToTopEvent, so nothing is delivered and
        // the count stays 1.
        mBus.rePostEvent(uuid, TrimMemoryEvent.class);

        assertEquals(1, subscriber.mEvents.size());
    }

    public static final class GlobalSubscriber implements AppContextEventSubscriber {
        final List<ScrollToTopEvent> mEvents = new ArrayList<>();

        /**
         * The tests expect the bus to call this public method, which takes a ScrollToTopEvent.
         */
        public void onEvent(ScrollToTopEvent event) {
            mEvents.add(event);
        }
    }

    /**
     * A screen subscribes on being shown, as the app's screens do: ViewScreen registers a screen
     * that is an event subscriber to its activity.
     */
    public static final class EventScreen extends ViewScreen implements AppContextEventSubscriber {
        final List<ScrollToTopEvent> mEvents = new ArrayList<>();

        public EventScreen(Context context) {
            super(context);
        }

        /**
         * Recorded events let the lifecycle test count what arrived while started and while
         * stopped.
         */
        public void onEvent(ScrollToTopEvent event) {
            mEvents.add(event);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
        }

        @Override
        protected void onShow() {
        }

        @Override
        protected void onHide() {
        }

        @Override
        protected void onDestroy() {
        }
    }

    /**
     * Usable without a signed-in user.
     */
    public static final class HostActivity extends ActivityBase {
        EventScreen mScreen;

        public HostActivity() {
            super(null, true);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place before the screen is
            // created.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected void onCreateSafe(Bundle savedInstanceState) {
            mScreen = new EventScreen(this);
            setContentView(mScreen);
        }

        @Override
        public ViewScreen getMainScreen() {
            // Returning the screen as main screen ties it to this activity.
            return mScreen;
        }
    }
}
