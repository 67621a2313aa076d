/*
 * A TextView subclass holding a suffix table and a private count-up that shows each integer from
 * value up to stopAt, one step every 25 ms.
 */
package com.cytaza.android.common.widget;

import android.os.Handler;
import android.widget.TextView;

public class CounterTextView extends TextView{

    private static final char[] suffixes = {'k','m', 'b', 't'};

    private void countAnimation(final int value, final int stopAt) {
        setText(String.valueOf(value));
        // Each step posts the next through a new Handler and stops at stopAt; counting 0 to 40
        // takes about one second.
        if(value < stopAt) {
            Runnable runNextCount = new Runnable() {
                @Override
                public void run() {
                    countAnimation(value + 1, stopAt);
                }
            };
            new Handler().postDelayed(runNextCount, 25);
       }
    }


    protected CounterTextView() {
        super(null);
    }
}
