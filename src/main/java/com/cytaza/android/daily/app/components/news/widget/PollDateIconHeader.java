/*
 * Draws a round calendar-style badge that shows the day of the month above an upper-case month
 * abbreviation.
 */
package com.cytaza.android.daily.app.components.news.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

import java.util.Date;

public class PollDateIconHeader extends LinearLayout {
    @Bind(R.id.date_icon_day) RobotoTextView mDay;
    @Bind(R.id.date_icon_month) RobotoTextView mMonth;

    public PollDateIconHeader(Context context) {
        super(context);
        init();
    }

    public PollDateIconHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PollDateIconHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout must be inflated before ButterKnife.bind, so that the day and month views exist
     * to be found.
     */
    private void init() {
        inflate(getContext(), R.layout.poll_date_icon_header, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.round_white_circle);
        ButterKnife.bind(this);
    }

    public void setDate(Date date) {
        // Both parts use the default locale: a date of 5 March gives the day "5" without a leading
        // zero and, in English, the month "MAR".
        String month = DateFormat.format("MMM", date).toString().toUpperCase();
        CharSequence day = DateFormat.format("d", date);
        mDay.setText(day);
        mMonth.setText(month);
    }
}
