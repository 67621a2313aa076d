package com.cytaza.android.common;

import android.os.Handler;
import android.os.Looper;

import com.cytaza.android.common.other.Callback1;

/**
 * Runs a task on the main thread at most once per interval, with the latest input given. For
 * example, typing "a", "ab", "abc" within one interval runs the task once, with "abc", when the
 * interval ends.
 *
 * @param <T> The type of the input.
 */
public class ThrottledTaskExecutor<T> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mInterval;
    private final Callback1<T> mTask;
    private final Runnable mRunTask = new Runnable() {
        @Override
        public void run() {
            T input;
            synchronized (ThrottledTaskExecutor.this) {
                input = mPendingInput;
                mPendingInput = null;
                mScheduled = false;
            }
            mTask.callback(input);
        }
    };

    private T mPendingInput;
    private boolean mScheduled;

    /**
     * @param interval The interval in milliseconds.
     * @param task     The task, run with the latest input.
     */
    public ThrottledTaskExecutor(long interval, Callback1<T> task) {
        mInterval = interval;
        mTask = task;
    }

    /**
     * Gives a new input. The task runs with it when the current interval ends, unless a newer
     * input arrives first.
     */
    public synchronized void input(T input) {
        mPendingInput = input;
        if (!mScheduled) {
            mScheduled = true;
            mHandler.postDelayed(mRunTask, mInterval);
        }
    }
}
