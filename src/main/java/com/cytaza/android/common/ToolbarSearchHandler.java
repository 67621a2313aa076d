package com.cytaza.android.common;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lapism.searchview.SearchView;

/**
 * A search bar over the top of an activity, opened by the menu item with id toolbar_action_search.
 * A submitted query goes to the OnRunSearchListener; closing the search reports null so the
 * listener can drop a query it ran.
 */
public class ToolbarSearchHandler {

    /**
     * Runs a search for the query, or drops the current search for null.
     */
    public interface OnRunSearchListener {
        void runSearch(String query);
    }

    private static final String SEARCH_VIEW_TAG = "ToolbarSearchHandler.SearchView";

    private final Activity mActivity;
    private final OnRunSearchListener mListener;
    private final SearchView mSearchView;
    private final MenuItem mSearchItem;
    private SearchView.OnOpenCloseListener mOnOpenCloseListener;
    private ImageView mActionIcon;
    private boolean mSearchEnabled = true;
    private String mLastQuery;

    public ToolbarSearchHandler(Menu menu, Activity activity, OnRunSearchListener listener) {
        mActivity = activity;
        mListener = listener;

        mSearchView = new SearchView(activity);
        mSearchView.setTag(SEARCH_VIEW_TAG);
        mSearchView.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AndroidUtils.hideSoftKeyboard(mSearchView);
                runSearch(TextUtils.isEmpty(query) ? null : query.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        mSearchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
            @Override
            public boolean onClose() {
                return mOnOpenCloseListener != null && mOnOpenCloseListener.onClose();
            }

            @Override
            public boolean onOpen() {
                return mOnOpenCloseListener != null && mOnOpenCloseListener.onOpen();
            }
        });

        // One search bar per activity: a bar left by an earlier handler is replaced.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View previous = content.findViewWithTag(SEARCH_VIEW_TAG);
        if (previous != null) {
            ((ViewGroup) previous.getParent()).removeView(previous);
        }
        content.addView(mSearchView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mSearchItem = menu.findItem(R.id.toolbar_action_search);
        if (mSearchItem != null) {
            mSearchItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (mSearchEnabled) {
                        openSearch(getSearchText());
                    }
                    // Not consumed, so the activity still gets the item in onOptionsItemSelected.
                    return false;
                }
            });
        }
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    public boolean isOpen() {
        return mSearchView.isSearchOpen();
    }

    /**
     * Opens the search bar with the text, without running a search for it.
     */
    public void openSearch(String text) {
        mLastQuery = TextUtils.isEmpty(text) ? null : text;
        mSearchView.setQuery(text != null ? text : "", false);
        mSearchView.open(true);
    }

    /**
     * Closes the search bar and clears its text. If a query was run or opened, the listener gets
     * null.
     */
    public void closeSearch() {
        if (mSearchView.isSearchOpen()) {
            AndroidUtils.hideSoftKeyboard(mSearchView);
            mSearchView.close(true);
        }
        mSearchView.setQuery("", false);
        if (mLastQuery != null) {
            runSearch(null);
        }
    }

    /**
     * The text in the search bar.
     */
    public String getSearchText() {
        return mSearchView.getQuery().toString();
    }

    /**
     * A disabled search takes no input, and the menu item does not open it.
     */
    public void enableSearch(boolean enabled) {
        mSearchEnabled = enabled;
        mSearchView.setEnabled(enabled);
    }

    /**
     * Adds an action icon with the id to the search bar, or updates the one added before.
     */
    public void setSearchActionIconResAndOnClickListener(int iconRes, int viewId, View.OnClickListener listener) {
        if (mActionIcon == null) {
            mActionIcon = new ImageView(mActivity);
            mActionIcon.setScaleType(ImageView.ScaleType.CENTER);
            int size = mActivity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
            mSearchView.addView(mActionIcon, new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mActionIcon.setId(viewId);
        mActionIcon.setImageResource(iconRes);
        mActionIcon.setOnClickListener(listener);
    }

    /**
     * Tints the action icon while filters apply to the search.
     */
    public void setSearchFiltered(boolean filtered) {
        if (mActionIcon != null) {
            mActionIcon.setActivated(filtered);
            if (filtered) {
                mActionIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.theme_accent), PorterDuff.Mode.SRC_IN);
            } else {
                mActionIcon.clearColorFilter();
            }
        }
    }

    public void setOnOpenCloseListener(SearchView.OnOpenCloseListener listener) {
        mOnOpenCloseListener = listener;
    }

    /**
     * Takes the search bar off the activity and drops the listeners. The handler is not used
     * after this.
     */
    public void close() {
        mOnOpenCloseListener = null;
        mSearchView.setOnQueryTextListener(null);
        mSearchView.setOnOpenCloseListener(null);
        mSearchView.close(false);
        ViewParent parent = mSearchView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mSearchView);
        }
        if (mSearchItem != null) {
            mSearchItem.setOnMenuItemClickListener(null);
        }
    }

    private void runSearch(String query) {
        mLastQuery = query;
        mListener.runSearch(query);
    }
}
