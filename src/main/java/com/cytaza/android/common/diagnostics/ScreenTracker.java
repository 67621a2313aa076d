/*
 * Measures how long each screen takes from the moment it starts loading until it is started, and
 * until its data first loads. Up to three screens are kept at once, in slots keyed by the screen's
 * class. Callers mark trackScreenStarting before a screen appears; trackScreenStarted then claims
 * a slot, trackScreenLoaded stamps the first load, and trackScreenStopped computes the intervals
 * and frees the slot. Each stop also schedules a check 15 seconds later that marks the app
 * inactive when no activity is current, so the next started screen records a new app start time.
 */
package com.cytaza.android.common.diagnostics;

import android.os.Handler;

import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public final class ScreenTracker implements Runnable
{
    private static final Logger log = LoggerManager.getLogger(ScreenTracker.class);

    /**
     * Created on the constructing thread, so it posts to that thread's looper.
     */
    private final Handler          mHandler         = new Handler();
    private final AnalyticsHandler mAnalyticsHandler;
    /**
     * Exactly three slots; a slot is free when its classObject is null.
     */
    private final ScreenTrackData[] mScreenData;

    /**
     * Becomes true at the first started screen and false when the delayed check finds no current
     * activity.
     */
    private boolean                mAppActive = false;
    /**
     * Pending start mark for the next started screen; 0 means none, and it is reset after each
     * use.
     */
    private long                   mScreenStartingTime;
    private long                   mAppStartTime;
    private ODC                    mAppStartTracker;

    public ScreenTracker(AnalyticsHandler aAnalyticsHandler) {
        mAnalyticsHandler = aAnalyticsHandler;

        mScreenData = new ScreenTrackData[3];
        mScreenData[0] = new ScreenTrackData();
        mScreenData[1] = new ScreenTrackData();
        mScreenData[2] = new ScreenTrackData();
    }

    /**
     * Marks the moment the next screen starts loading; trackScreenStarted uses it as the screen's start time.
     */
    public void trackScreenStarting() {
        mScreenStartingTime = System.currentTimeMillis() - 1;    // one millisecond earlier, so the time is always positive
    }

    /**
     * Records the first time the tracked screen's data was loaded.
     */
    public void trackScreenLoaded(Screen screen) {
        // A null screen throws inside getScreenTrackData and is caught and logged here.
        try {
            ScreenTrackData screenTrackData = getScreenTrackData(screen);
            if(screenTrackData != null) {
                // Only the first load counts; later loads of the same screen keep the earlier
                // time.
                if(screenTrackData.loadedTime < 1) {
                    screenTrackData.loadedTime = System.currentTimeMillis();
                }
            }
        } catch (RuntimeException t) {
            log.critical("Error in screen tracking [{}]", t, screen);
        }
    }

    public void trackScreenStarted(Screen screen) {
        try {
            if (screen != null && screen.getName() != null) {
                // A pending app-start operation ends at the first started screen, and its start
                // time becomes this screen's start, so the first screen's interval covers app
                // startup.
                if (mAppStartTracker != null) {
                    mAppStartTracker.setSuccessful();
                    mAppStartTracker.close();
                    mScreenStartingTime = mAppStartTracker.getStartTime();
                    mAppStartTracker = null;
                }
                if (!mAppActive) {
                    mAppActive = true;
                    mAppStartTime = System.currentTimeMillis();
                }
                ScreenTrackData freeScreenTrackData = getFreeScreenTrackData();

                freeScreenTrackData.classObject = screen.getClass();
                freeScreenTrackData.name = screen.getName();
                freeScreenTrackData.startedTime = System.currentTimeMillis();
                // Without a mark, the start equals startedTime, which leaves the started interval
                // at -1 in trackScreenStopped.
                freeScreenTrackData.startTime = mScreenStartingTime > 0? mScreenStartingTime : freeScreenTrackData.startedTime;
                mScreenStartingTime = 0;
            }
        } catch (RuntimeException t) {
            log.critical("Error in screen tracking [{}]", t, screen);
        }
    }

    public void trackScreenStopped(Screen screen) {
        try {
            if (screen != null && screen.getName() != null) {
                long totalInterval = -1; // uninitialized
                long loadTime = -1;

                // Removing any pending check first keeps only one, timed 15 seconds after the
                // latest stop.
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, 15 * 1000);

                ScreenTrackData screenData = getScreenTrackData(screen);

                if (screenData != null) {
                    // An interval is computed only from a positive start that comes before the
                    // later stamp; otherwise it stays -1.
                    if(screenData.startTime > 0 && screenData.startedTime > screenData.startTime) {
                        totalInterval = screenData.startedTime - screenData.startTime;
                    }
                    if(screenData.startTime > 0 && screenData.loadedTime > screenData.startTime) {
                        loadTime = screenData.loadedTime - screenData.startTime;
                    } else {
                        // Without a usable load stamp, the load time falls back to the started
                        // interval.
                        loadTime = totalInterval;
                    }
                    // A non-positive started interval is replaced by a code of loadTime against
                    // 10. For example, start 1000, started 1000 and loaded 1250 give loadTime 250
                    // and totalInterval 1; with no load stamp, both are -1.
                    if(totalInterval <=0 ) {
                        totalInterval = ( loadTime <10 ? -1 :  loadTime == 10 ? 0 : 1);
                    }
                    long currentTime = System.currentTimeMillis();
                    long startedTime = screenData.startedTime;
                    // Frees the slot for the next started screen.
                    screenData.clear();
                } else {
                    log.warn("Screen stop tracking without start [{}]", screen.getName());
                }
            }
        } catch (RuntimeException t) {
            log.critical("Error in screen tracking [{}]", t, screen);
        }
    }

    //----------------------------------------------------------------------------------------------------------



    @Override
    public void run() {
        // Runs on the handler 15 seconds after the last stop.
        if(AppContext.getContext().getCurrentActivity() == null) {
            mAppActive = false;
        }
    }

    /**
     * Returns an unused slot, or clears and returns the slot with the earliest start time when all are in use.
     */
    private ScreenTrackData getFreeScreenTrackData() {
        for(ScreenTrackData screenData : mScreenData) {
            if(screenData.classObject == null) {
                return screenData;
            }
        }

        log.warn("Detected 3 screens in use [{}] [{}] [{}]", mScreenData[0],mScreenData[1], mScreenData[2] );
        ScreenTrackData result = null;
        for(ScreenTrackData screenData : mScreenData) {
            // The comparison is strict, so when start times tie the earliest slot in the array is
            // evicted.
            if(result == null || result.startTime > screenData.startTime) {
               result = screenData;
            }
        }
        if(result != null) {
            result.clear();
        }
        return result;
    }

    private ScreenTrackData getScreenTrackData(Screen screen) {
        for(ScreenTrackData screenData : mScreenData) {
            // Matches by exact class identity, so two instances of one screen class share a slot
            // and a subclass does not match its parent.
            if(screenData.classObject == screen.getClass()) {
                return screenData;
            }
        }
        return null;
    }

    /**
     * startTime is when loading began, startedTime is when trackScreenStarted ran, and loadedTime
     * is the first load; all are 0 while the slot is free.
     */
    private static final class ScreenTrackData {
        public Class  classObject;

        public String name;
        public long   startTime;
        public long   startedTime;
        public long   loadedTime;

        public void clear() {
            classObject = null;
            name        = null;
            startTime   = 0;
            startedTime = 0;
            loadedTime  = 0;
        }

        @Override
        public String toString() {
            return "ScreenTrackData{" +
                    "classObject=" + classObject +
                    ", name='" + name + '\'' +
                    ", startTime=" + startTime +
                    ", startedTime=" + startedTime +
                    '}';
        }
    }
}
