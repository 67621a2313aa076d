/*
 * Draws a list footer that switches between a centred progress spinner and an error message with a
 * retry link. The spinner is created in the constructor. The two text views are built on the first
 * showError call and reused after that, so mErrorText being null means no error has been shown
 * yet. A click on the retry link goes to the listener passed to setOnClickListener, with the
 * footer as the clicked view. The height depends only on the spinner and margins, whichever state
 * is shown.
 */
package com.cytaza.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.R;

/**
 * Footer view that displays a progress bar, or an error with a retry link. Use for appending items
 * at the bottom of a list.
 */
public final class ContentLoadableFooterView extends ViewGroup implements View.OnClickListener {

    private final ProgressBar mProgressBar;
    /**
     * Created together with mRetryLink, so checking this one for null covers both.
     */
    private TextView mErrorText;
    private TextView mRetryLink;
    /**
     * Kept here instead of on the view itself, because setOnClickListener is overridden.
     */
    private View.OnClickListener mClickListener;

    public ContentLoadableFooterView(Context context) {
        this(context, null);
    }

    public ContentLoadableFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        addView(mProgressBar);
    }

    /**
     * Show progress bar.
     */
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Before the first error the text views do not exist, so there is nothing to hide.
        if (mErrorText != null) {
            mErrorText.setVisibility(View.GONE);
            mRetryLink.setVisibility(View.GONE);
        }
    }

    /**
     * Show the message of the given error with a retry link while hiding the progress bar.
     */
    public void showError(Exception errorMessage) {
        if (mErrorText == null) {
            mErrorText = new TextView(getContext());
            mErrorText.setTextColor(AndroidUtils.getColor(R.color.black));
            addView(mErrorText);
            mRetryLink = new TextView(getContext());
            mRetryLink.setText(AndroidUtils.getString(R.string.global_retry));
            mRetryLink.setTextColor(AndroidUtils.getColor(R.color.theme_accent));
            mRetryLink.setOnClickListener(this);
            addView(mRetryLink);
        }
        mErrorText.setText(AndroidUtils.getErrorMessage(errorMessage));
        mProgressBar.setVisibility(View.GONE);
        mErrorText.setVisibility(View.VISIBLE);
        mRetryLink.setVisibility(View.VISIBLE);
    }

    /**
     * Set the click listener to be invoked when the retry link is clicked.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Because super is not called, clicking the footer's background does nothing; only the
        // retry link reaches this listener.
        mClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mClickListener != null) {
            // The footer itself is passed rather than the link, so callers see the footer as the
            // source.
            mClickListener.onClick(this);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets the measured width from the width spec, so getMeasuredWidth below is usable.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChild(mProgressBar, widthMeasureSpec, heightMeasureSpec);
        if (mErrorText != null) {
            measureChild(mRetryLink, widthMeasureSpec, heightMeasureSpec);
            // Error text width is the full width minus three margins (left, gap, right) and the
            // link. Example: width 1000, a margin of 24 and a link of 120 give 1000 - 72 - 120 =
            // 808.
            int errorViewWidth = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - AndroidUtils.marginX3 * 3 - mRetryLink.getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
            measureChild(mErrorText, errorViewWidth, heightMeasureSpec);
        }
        // Height is one margin above and below the spinner, whatever the error text needs.
        // Example: a spinner of 96 with a margin of 24 gives 144.
        setMeasuredDimension(getMeasuredWidth(),
                AndroidUtils.marginX3 * 2 + mProgressBar.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Spinner is centred horizontally and placed one margin below the top. It is laid out even
        // while hidden.
        LayoutUtils.layout(mProgressBar, (r - l - mProgressBar.getMeasuredWidth()) / 2, AndroidUtils.marginX3);
        if (mErrorText != null) {
            // Centres the error text vertically. Example: height 144 and text 40 give a top of 52.
            // The link reuses this top, so the two share a top edge.
            int verticalPosition = (getMeasuredHeight() - mErrorText.getMeasuredHeight()) / 2;
            LayoutUtils.layout(mErrorText, AndroidUtils.marginX3, verticalPosition);
            // Link is right-aligned, one margin in from the right edge.
            LayoutUtils.layout(mRetryLink, r - l - AndroidUtils.marginX3 - mRetryLink.getMeasuredWidth(), verticalPosition);
        }
    }
}
