/*
 * Keeps the last 100 log calls in a static ring buffer. When an uncaught exception or a critical
 * log arrives, it replays them newest first to Crashlytics or to the local logger, then passes the
 * crash on. initialize must run first: it reads the DisableCrashReport setting, keeps the previous
 * default handler, installs this object as the process default handler and subscribes to the event
 * bus. Whether output goes to Crashlytics is decided on each call from that setting and the
 * current identity. The identity-changed event uses the same check to start Crashlytics and tag
 * the user.
 */
package com.cytaza.android.common.diagnostics;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import de.greenrobot.event.SubscriberExceptionEvent;

import io.fabric.sdk.android.Fabric;

public final class CrashHandlerComponent implements ComponentBase,AppContextEventSubscriber, Thread.UncaughtExceptionHandler {
    private static final Logger              log                            = LoggerManager.getLogger(CrashHandlerComponent.class);

    /**
     * Next slot to write in mLastLogs. It wraps from 99 back to 0, so once the buffer has filled
     * it also marks the oldest entry.
     */
    private static int                       mCurIdx;
    /**
     * 100 entries of seven columns: app area, message pattern, four arguments and a throwable.
     */
    private static final Object[][]          mLastLogs                      = new Object[100][7];

    private Context                                  context;
    private Thread.UncaughtExceptionHandler          mUncaughtExceptionHandler;
    private Thread.UncaughtExceptionHandler          mUncaughtCrashlyticsExceptionHandler;
    private static boolean                           mWriteCrashToCrashlytics;

    @Override
    public void initialize(Context context) {
        this.context = context;
        // Crash reporting stays on unless the DisableCrashReport setting is true.
        mWriteCrashToCrashlytics = !AndroidUtils.getBoolean("DisableCrashReport", false);
        // The handler that was installed before this one; crashes are passed to it when
        // Crashlytics reporting is not allowed.
        mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (mWriteCrashToCrashlytics) {
            mUncaughtCrashlyticsExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    /**
     * Synchronized so that concurrent callers cannot write the same slot or advance the index past
     * an unwritten entry. Once the buffer is full, each call overwrites the oldest entry.
     */
    public static synchronized void log(String appArea, String message, Object arg1, Object arg2, Object arg3, Object arg4, Throwable  t) {
        mLastLogs[mCurIdx][0] = appArea;
        mLastLogs[mCurIdx][1] = message;
        mLastLogs[mCurIdx][2] = arg1;
        mLastLogs[mCurIdx][3] = arg2;
        mLastLogs[mCurIdx][4] = arg3;
        mLastLogs[mCurIdx][5] = arg4;
        mLastLogs[mCurIdx][6] = t;
        mCurIdx =( mCurIdx + 1) % mLastLogs.length;
    }

    private static final boolean isWriteCrashToCrashlytics() {
        IdentityHandlerService identity = CommonModuleImpl.getInstance().getIdentity();
        // All three conditions are needed: the setting is enabled, the identity is not anonymous,
        // and it allows third-party analytics.
        return mWriteCrashToCrashlytics && !identity.isAnonymous() && identity.isThirdPartyAnalytics();
    }

    /**
     * Records the entry and flushes the whole buffer. It then reports t to Crashlytics as a
     * non-fatal exception, or logs it locally when reporting is not allowed.
     */
    public static void logCritical(String appArea, String message, Object arg1, Object arg2, Object arg3, Object arg4, Throwable  t) {
        log(appArea, message, arg1, arg2, arg3, arg4, t);
        writeLogsToCrashlytics();
        if (isWriteCrashToCrashlytics()) {
            Crashlytics.logException(t);
        } else {
            log.error("Uncaught exception", t);
        }

    }

    public void onEvent(IdentityChangedEvent eventObject) {
        if(isWriteCrashToCrashlytics()) {
            // Crashlytics is started only when reporting is allowed for the new identity, and it
            // is then tagged with that identity's user id and organization name.
            Fabric.with(context, new Crashlytics());

            Identity identity = CommonModuleImpl.getInstance().getIdentity().getIdentity();

            Crashlytics.setUserIdentifier(identity.getUserId());
            Crashlytics.setString("OrganizationName", identity.getOrganizationName());
        }
    }


    public void onEvent(SubscriberExceptionEvent eventObject) {
        // Logs subscribers that threw while handling an event, naming the subscriber class and the
        // event; the throwable is passed right after the pattern.
        log.critical("Exception in context event [{}] [{}]", eventObject.throwable, eventObject.causingSubscriber.getClass().getSimpleName(), eventObject.causingEvent);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        // The buffered logs are written first so that they reach the output before the crash is
        // handed on.
        writeLogsToCrashlytics();
        try {
            Thread.sleep(400);
        } catch (InterruptedException e1) { //ignore it
        }
        // The handler saved for Crashlytics is used only when reporting is allowed now and one was
        // saved at initialize; otherwise the previous default handler gets the crash.
        if (isWriteCrashToCrashlytics() && mUncaughtCrashlyticsExceptionHandler != null) {
            mUncaughtCrashlyticsExceptionHandler.uncaughtException(thread, t);
        } else {
            mUncaughtExceptionHandler.uncaughtException(thread, t);
        }
    }

    /**
     * Walks from newest to oldest: with mCurIdx 3 it visits slots 2, 1, 0, then 99 down to 3. A
     * runtime failure in any entry stops the walk and is reported instead of escaping into the
     * crash path.
     */
    private static void writeLogsToCrashlytics() {
        try {
            for (int i = mCurIdx - 1; i >= 0; --i) {
                writeLogToCrashlytics(mLastLogs[i]);
            }
            for (int i = mLastLogs.length - 1; i >= mCurIdx; --i) {
                writeLogToCrashlytics(mLastLogs[i]);
            }
        } catch (RuntimeException t) {
            String msg = "Failed to collect logs tuples: " + CommonUtils.getExceptionString(t);
            if (isWriteCrashToCrashlytics()) {
                Crashlytics.log(msg);
            } else {
                log.error(msg);
            }
        }
    }

    private static void writeLogToCrashlytics(Object[] mLastLog) {
        // Slots that were never written have a null app area and are skipped.
        if (mLastLog[0] != null) {
            // Fills the message pattern with the four arguments, then prefixes the app area and
            // appends the throwable's text.
            String msg = StringUtils.format((String) mLastLog[1], mLastLog[2], mLastLog[3], mLastLog[4], mLastLog[5]);
            msg = StringUtils.format("{}: {}{}", mLastLog[0], msg, CommonUtils.getExceptionString((Throwable) mLastLog[6]));
            if (isWriteCrashToCrashlytics()) {
                Crashlytics.log(msg);
            } else {
                log.error(msg);
            }
        }
    }


}
