/*
 * Card that shows a titled section in one of four states: loading with a progress bar, empty with
 * an optional message, sub-text and image, fully loaded, or partly loaded with a view-more button.
 * Construction inflates the layout, looks up the child views and starts in the loading state.
 * Callers then configure the card with setup, place their content with setContainer, and pick a
 * state with setState or showError. Each show method sets the visibility of the same six views, so
 * whichever runs last decides what is visible.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.R;

/**
 * This is a card that holds a titled content container
 * and shows its loading, empty and loaded states
 */
public class TileHolderView extends CardView {

    protected LinearLayout mEmptyContainer;
    protected RobotoTextView mViewMore;
    protected RobotoTextView mTitle;
    protected LinearLayout mLoadStateContainer;
    protected LinearLayout mContentContainer;
    protected ProgressBar mProgressBar;
    protected LinearLayout mContentHolderTitleLayout;
    protected LinearLayout mContentHolderLayout;
    private RobotoTextView mEmptyTitle;
    private ImageView mEmptyImage;
    private View.OnClickListener mViewMoreClickListener;
    private RobotoTextView mEmptySub;

    public TileHolderView(Context context) {
        super(context);
        init(context);
    }

    public TileHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TileHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with the card as root attaches the layout's views directly under it, and
        // setupViews then finds them by id.
        LayoutInflater.from(context).inflate(R.layout.contents_holder_layout, this);
        setupViews();

        showLoading();
    }

    private void setupViews() {
        mTitle = (RobotoTextView) findViewById(R.id.contents_holder_title);
        mViewMore = (RobotoTextView) findViewById(R.id.contents_holder_view_all);

        mEmptyContainer = (LinearLayout) findViewById(R.id.contents_holder_empty);
        mEmptyTitle = (RobotoTextView) findViewById(R.id.contents_holder_empty_title);
        mEmptyImage = (ImageView) findViewById(R.id.contents_holder_empty_image);
        mEmptySub = (RobotoTextView) findViewById(R.id.contents_holder_empty_sub);
        mContentContainer = (LinearLayout) findViewById(R.id.contents_holder_container);

        mLoadStateContainer = (LinearLayout) findViewById(R.id.contents_holder_load_state_container);

        mContentHolderLayout = (LinearLayout) findViewById(R.id.content_holder_layout);
        mContentHolderTitleLayout = (LinearLayout) findViewById(R.id.content_holder_title_layout);

        mProgressBar = (ProgressBar) findViewById(R.id.contents_holder_progressbar);
    }
    /**
     * Resets to the loading state, then applies the settings. A resource id of 0 or less hides the
     * view-more button, the empty sub-text or the empty image, and an empty emptyMessage leaves
     * the previous empty title in place.
     */
    public void setup(String title, @StringRes int viewAllButtonText, View.OnClickListener gotoViewAll, String emptyMessage, @StringRes int emptySub, @DrawableRes int emptyImage, View.OnClickListener empty, int backgroungColor, float cardElevation) {

        showLoading();

        mViewMoreClickListener = gotoViewAll;
        mTitle.setText(title);

        if (viewAllButtonText > 0) {
            mViewMore.setVisibility(VISIBLE);
            mViewMore.setText(viewAllButtonText);
            mViewMore.setOnClickListener(mViewMoreClickListener);
        } else {
            mViewMore.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(emptyMessage)) {
            mEmptyTitle.setText(emptyMessage);
        }

        if (emptySub > 0) {
            mEmptySub.setVisibility(VISIBLE);
            mEmptySub.setText(emptySub);
        } else {
            mEmptySub.setVisibility(GONE);
        }

        if (emptyImage > 0) {
            mEmptyImage.setImageResource(emptyImage);

            mEmptyImage.setVisibility(View.VISIBLE);
        } else {
            mEmptyImage.setVisibility(GONE);
        }

        mEmptyContainer.setOnClickListener(empty);

        setBackgroundColor(AndroidUtils.getColor(backgroungColor));
        setCardElevation(cardElevation);
    }

    public void setViewMoreText(String text) {
        mViewMore.setText(text);
    }

    /**
     * Replaces the content only when the container is empty or already holds this same view. If a
     * different view is present the call does nothing, so switching to another view needs
     * clearContainer first.
     */
    public void setContainer(ViewGroup container) {

        int count = mContentContainer.getChildCount();

        if (count == 0 || mContentContainer.indexOfChild(container) != -1) {
            clearContainer();
            mContentContainer.addView(container);
        }
    }

    /**
     * Compares how many items exist with how many are shown: with a limit of 5, a length of 0
     * gives the empty state, 5 gives the full state without view-more, and 6 gives the view-more
     * button.
     */
    public void setState(int contentLength, int limit) {
        if (contentLength <= 0) {
            showEmpty();
        } else if (contentLength <= limit) {
            showFullyLoaded();
        } else {
            showPartialLoaded();
        }
    }

    public void clearContainer() {
        mContentContainer.removeAllViews();
        // View-more stays hidden until a later setState or show call reaches the partly loaded
        // state.
        mViewMore.setVisibility(INVISIBLE);
    }

    public void showLoading() {
        mTitle.setVisibility(VISIBLE);

        // Hide empty container
        mEmptyContainer.setVisibility(View.GONE);

        mProgressBar.setVisibility(VISIBLE);
        mLoadStateContainer.setVisibility(VISIBLE);
        mViewMore.setVisibility(INVISIBLE);
        mContentContainer.setVisibility(GONE);
    }

    public void showEmpty() {

        // Show empty container
        mEmptyContainer.setVisibility(View.VISIBLE);

        // The title is dropped while an empty image is showing, so the image takes its place;
        // setup decides that image's visibility.
        mTitle.setVisibility(mEmptyImage.getVisibility() == VISIBLE ? GONE : VISIBLE);
        mProgressBar.setVisibility(GONE);
        mViewMore.setVisibility(INVISIBLE);
        mContentContainer.setVisibility(GONE);
        mLoadStateContainer.setVisibility(VISIBLE);
    }

    public void showFullyLoaded() {
        mTitle.setVisibility(VISIBLE);

        // Hide empty container
        mEmptyContainer.setVisibility(View.GONE);

        mProgressBar.setVisibility(GONE);
        mLoadStateContainer.setVisibility(GONE);
        mViewMore.setVisibility(INVISIBLE);
        mContentContainer.setVisibility(VISIBLE);
    }

    public void showPartialLoaded() {
        mTitle.setVisibility(VISIBLE);

        // Hide empty container
        mEmptyContainer.setVisibility(View.GONE);

        mProgressBar.setVisibility(GONE);
        mLoadStateContainer.setVisibility(GONE);
        // Only this state makes view-more visible, because more items exist than the card shows.
        mViewMore.setVisibility(VISIBLE);
        mContentContainer.setVisibility(VISIBLE);

    }

    /**
     * Reuses the empty state for errors. The error text replaces the empty title, and the click
     * listener replaces the one from setup, until setup sets them again.
     */
    public void showError(RestError restError, View.OnClickListener onClickListener) {
        mEmptyTitle.setText(AndroidUtils.getErrorMessage(restError));
        mEmptyContainer.setOnClickListener(onClickListener);
        showEmpty();
    }

    public void hideTitle() {
        // Hides the title row layout, which the show methods never touch, so it stays hidden
        // through later state changes.
        mContentHolderTitleLayout.setVisibility(GONE);
    }
}
