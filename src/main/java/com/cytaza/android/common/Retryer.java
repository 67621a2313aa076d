/*
 * Retries an asynchronous action with growing delays until it succeeds, throws, passes the
 * 60-second timeout, or is cancelled. call posts the first attempt on the main looper after the
 * start delay. Each attempt receives a completion callback and its attempt number, and the shared
 * mOnDoneTriggered flag keeps onDone from firing twice.
 */
package com.cytaza.android.common;

import android.os.Handler;
import android.os.Looper;

import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;

import java.util.Date;

public final class Retryer {
    private long mStartDelay = 0;
    private long mTimeout = 60000;
    private long mMaxDelay = 15000;
    private float mDelayGrowingRate = 2;

    private Callback1 mResponseCallback;
    private Callback1<Exception> mOnDone;
    private Runnable mCurrentPendingRunnable;
    private Date mStartTime;
    private boolean mOnDoneTriggered;
    private int mRetryCounter = 0;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts at the constructor value but is used only from the first retry on: with the default
     * 200 ms the waits are 400, 800, 1600 and so on, up to the 15000 ms cap.
     */
    private long mCurrentDelay;

    public static final class RetryerCanceledException extends Exception {}

    public static final class RetryerTimeoutException extends Exception {
        public RetryerTimeoutException(Exception e) {
            super(e);
        }
    }

    public static final class RetryerAlreadyInitializedException extends RuntimeException {}

    public Retryer(long initialDelay) {
        mCurrentDelay = initialDelay;
    }

    public Retryer() {
        this(200);
    }

    public Retryer setStartDelay(long startDelay) {
        mStartDelay = startDelay;
        return this;
    }

    /**
     * Usable once per instance: a second call after onDone has been stored throws.
     */
    public void call(Callback2<Callback1<Exception>, Integer> actionToRun, Callback1<Exception> onDone) throws RetryerAlreadyInitializedException {
        if (mOnDone != null) {
            throw new RetryerAlreadyInitializedException();
        }
        mOnDone = onDone;
        mCurrentPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The start time and the retry runnable are set up on the first run, so the
                // timeout counts from the first attempt rather than from call.
                beforeFirstInnerCall(actionToRun);
                innerCall(actionToRun);
            }
        };
        mHandler.postDelayed(mCurrentPendingRunnable, mStartDelay);
    }

    public long getTimePassed() {
        // -1 means no attempt has started yet.
        if (mStartTime == null) {
            return -1;
        }
        return DateTime.now().toDateInstance().getTime() - mStartTime.getTime();
    }

    public void cancel() {
        mHandler.removeCallbacks(mCurrentPendingRunnable);
        // Cancelling after onDone has already fired only removes the pending work.
        if (!mOnDoneTriggered) {
            mOnDoneTriggered = true;
            mOnDone.callback(new RetryerCanceledException());
        }
    }

    private void beforeFirstInnerCall(Callback2<Callback1<Exception>, Integer> actionToRun) {
        mStartTime = DateTime.now().toDateInstance();
        mCurrentPendingRunnable = new Runnable() {
            @Override
            public void run() {
                innerCall(actionToRun);
            }
        };
        mResponseCallback = new Callback1<Exception>() {
            @Override
            public void callback(Exception exception) {
                // Reports that arrive after completion or cancellation are ignored.
                if (mOnDoneTriggered) {
                    return;
                }
                if (exception != null) {
                    // A failure at or past the timeout ends with a timeout exception wrapping the
                    // last error.
                    if (getTimePassed() >= mTimeout) {
                        mOnDoneTriggered = true;
                        mOnDone.callback(new RetryerTimeoutException(exception));
                    } else {
                        calcNewDelay();
                        mHandler.postDelayed(mCurrentPendingRunnable, mCurrentDelay);
                    }
                } else {
                    mOnDoneTriggered = true;
                    mOnDone.callback(null);
                }
            }
        };
    }

    private void innerCall(Callback2<Callback1<Exception>, Integer> callback) {
        try {
            callback.callback(mResponseCallback, ++mRetryCounter);
        } catch (RuntimeException e) {
            mOnDoneTriggered = true;
            mOnDone.callback(e);
        }
    }

    /**
     * Grows the delay by the rate, caps it at the maximum, then shortens it so the next attempt
     * lands no later than the timeout; for example, with 55000 ms passed and a 15000 ms delay, the
     * wait becomes 5000 ms.
     */
    private void calcNewDelay() {
        mCurrentDelay = Math.min(mMaxDelay, (long)(mCurrentDelay * mDelayGrowingRate));
        long timePassed = getTimePassed();
        if (mCurrentDelay + timePassed > mTimeout) {
            mCurrentDelay = mTimeout - timePassed;
        }
    }
}
