/*
 * Wraps the default greenrobot EventBus to post app context events and to tie receivers to an
 * activity's lifecycle. An inner observer, registered with the Application, keeps weak references
 * to receivers for each activity hashCode. It registers them on start, unregisters them on stop
 * and drops the list on destroy. Posted events are cached weakly by UUID in a 50-entry LRU so that
 * rePostEvent can send a recent event again.
 */
package com.cytaza.android.common.bus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.LruCache;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BusManager {

    private static final Logger log = LoggerManager.getLogger(BusManager.class);

    private final BusActivityLifeCycleObserver mBusActivityLifeCycleObserver;
    private final EventBus mEventBus;
    /**
     * Weak values let cached events be collected once nothing else holds them; a collected event
     * can no longer be re-posted.
     */
    private final LruCache<UUID, WeakReference<AppContextEvent>> mLastPostedEvents;

    public BusManager(Application application) {
        // Holds 50 entries; the 51st distinct UUID evicts the least recently used one.
        this.mLastPostedEvents = new LruCache<>(50);
        this.mEventBus = EventBus.getDefault();
        this.mBusActivityLifeCycleObserver = new BusActivityLifeCycleObserver(application);
    }

    public void registerGlobally(Object object) {
        // Skips objects already on the bus, so repeat calls do nothing.
        if (!isRegistered(object)) {
            mEventBus.register(object);
        }
    }

    /**
     * Registers an event receiver to an activity. When the activity goes to onStart, the event receiver will be
     * automatically registered. When the activity goes onStop, the registered event receiver will be automatically
     * unregistered, enabling us to effectively tie event receivers to their corresponding activities.
     *
     * @param eventOwner    The activity to register to
     * @param eventReceiver The event receiver
     */
    synchronized public void registerToActivity(Activity eventOwner, Object eventReceiver) {
        if (eventOwner != null) {
            // Creates the activity's list if absent, so the get below returns non-null; a null
            // activity is ignored entirely.
            validateActivityTracked(eventOwner);

            // A receiver already on the bus, for example one registered globally, is not added to
            // the list and so is not tied to this activity.
            if (!isRegistered(eventReceiver)) {
                List<WeakReference<Object>> receiverList = mBusActivityLifeCycleObserver.mRegisteredEventReceivers.get(eventOwner.hashCode());
                receiverList.add(new WeakReference<Object>(eventReceiver));
                // Registered at once, so a receiver added while the activity is started gets
                // events without waiting for the next start.
                mEventBus.register(eventReceiver);
            }
        }
    }

    private void validateActivityTracked(Activity eventOwner) {
        if (eventOwner != null && !mBusActivityLifeCycleObserver.mRegisteredEventReceivers.containsKey(eventOwner.hashCode())) {
            mBusActivityLifeCycleObserver.mRegisteredEventReceivers.put(eventOwner.hashCode(), new ArrayList<WeakReference<Object>>());
        }
    }

    public UUID postEvent(AppContextEvent event) {
        // The null check runs outside the try, so its failure is not caught below.
        ArgChecker.notNull(event, "event");
        UUID result = null;
        try {
            log.info("Post context event... {}", event);
            // Cached before posting, so the event can be re-posted even if delivery throws.
            mLastPostedEvents.put(event.getUuid(), new WeakReference<AppContextEvent>(event));

            mEventBus.post(event);

            result = event.getUuid();
        } catch (RuntimeException e) {
            // Any runtime failure during post is logged, and null is returned instead of the UUID.
            log.error("Error in post context event {}", e, event);
        }
        return result;
    }

    /**
     * convenience method to indicate that all components observing a particular event should update
     */
    public void rePostEvent(UUID postUuid, Class<? extends AppContextEvent> eventClass) {
        if (postUuid != null) {
            WeakReference<AppContextEvent> lastPostRef = mLastPostedEvents.get(postUuid);
            AppContextEvent lastPost = lastPostRef != null ? lastPostRef.get() : null;
            // The class must match exactly, so a subclass instance does not qualify; the re-post
            // keeps the same UUID and refreshes its cache entry.
            if (lastPost != null && lastPost.getClass().equals(eventClass)) {
                postEvent(lastPost);
            }
        }
    }

    private boolean isRegistered(Object event) {
        return mEventBus.isRegistered(event);
    }

    /**
     * The activity lifecycle observer that un/registers event receivers tied to an activity when that activity is
     * started/stopped
     */
    private class BusActivityLifeCycleObserver implements Application.ActivityLifecycleCallbacks {

        /**
         * Keyed by activity hashCode, with weak references so that listed receivers can still be
         * collected.
         */
        private Map<Integer, List<WeakReference<Object>>> mRegisteredEventReceivers;

        BusActivityLifeCycleObserver(Application application) {
            application.registerActivityLifecycleCallbacks(this);
            this.mRegisteredEventReceivers = new LinkedHashMap<>();
        }

        @Override
        public void onActivityStarted(Activity eventOwner) {

            // Ensures a list exists even for an activity that nothing registered to, so the loop
            // below never sees null.
            validateActivityTracked(eventOwner);

            List<WeakReference<Object>> receiverList = mRegisteredEventReceivers.get(eventOwner.hashCode());
            for (WeakReference<Object> receiverRef : receiverList) {
                Object receiver = receiverRef.get();
                // Cleared references and receivers already on the bus are skipped.
                if (receiver != null && !mEventBus.isRegistered(receiver)) {
                    mEventBus.register(receiver);
                }
            }
        }

        @Override
        public void onActivityStopped(Activity eventOwner) {

            validateActivityTracked(eventOwner);

            List<WeakReference<Object>> receiverList = mRegisteredEventReceivers.get(eventOwner.hashCode());
            for (WeakReference<Object> receiverRef : receiverList) {
                Object receiver = receiverRef.get();
                // Cleared references and receivers not on the bus are skipped.
                if (receiver != null && mEventBus.isRegistered(receiver)) {
                    mEventBus.unregister(receiver);
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Forgets the activity's receivers so that its list does not outlive it.
            mRegisteredEventReceivers.remove(activity.hashCode());
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

}
