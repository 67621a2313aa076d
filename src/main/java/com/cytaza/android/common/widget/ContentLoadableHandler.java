/*
 * Overlays loading, empty, search-empty, error and "new items" state views on a ViewGroup and
 * drives them from the ContentLoadable callbacks of a registered adapter. Each state view is
 * inflated lazily on first use and added to the group once. After that it is only switched between
 * VISIBLE and GONE. showLoading, showEmpty and showError call clear() first, so one state shows at
 * a time. Positions are set only by runLayout, which reads the group's measured size, so it must
 * run after the group is measured; InnerHandler is the shared listener for clicks, hierarchy
 * changes and the delayed error hide.
 */
package com.cytaza.android.common.widget;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.LayoutUtils;
import com.cytaza.android.common.R;

/**
 * ContentLoadable view state handling for a ViewGroup that uses a ContentLoadable.Adapter.
 */
public class ContentLoadableHandler implements ContentLoadable {

    /**
     * One instance is the click listener for the retry views, the footer and the new-items banner,
     * the group's hierarchy listener, and the Runnable that hides the inline error view.
     */
    private final InnerHandler mInnerHandler = new InnerHandler();
    private final ViewGroup    mHandledViewGroup;
    /**
     * Null until setAdapter. It is kept after detachedAdapter unregisters, so attachedAdapter can
     * register the same adapter again.
     */
    private ContentLoadable.Adapter mAdapter;
    /**
     * When false, showNewItemsView does nothing and an existing banner is hidden.
     */
    private boolean            mShouldShowNewItemsView = true;
    /**
     * These layout ids are read only when the view is first inflated; setEmptyView drops the
     * inflated empty view so a new id takes effect, setSearchEmptyView does not.
     */
    private int                mEmptySearchViewResId   = R.layout.content_loadable_empty_search;
    private int                mEmptyViewResId         = R.layout.content_loadable_empty;
    private View.OnClickListener mEmptyViewClickListener;
    private String               mEmptySearchViewText;
    private String               mEmptyViewText;
    private String               mNewItemsViewText;
    // --- views ---------------------------------------
    private View                        mErrorView;
    private View                        mEmptyErrorView;
    private View                        mEmptySearchView;
    private ContentLoadableFooterView   mFooterProgressView;
    private View                        mFullProgressView;
    private View                        mEmptyView;
    private View                        mNewItemsView;
    /**
     * Created together with the inline error view, so it stays null until the first error that is
     * neither empty-screen nor footer; clear() checks for that.
     */
    private Handler                     mHandler;
    private Interpolator                mInterpolator;
    /**
     * Whether the banner sits at its resting place or is translated out of sight, so repeated
     * scroll requests in the same direction do nothing.
     */
    private boolean                     mNewItemsViewShown;

    public ContentLoadableHandler(ViewGroup group) {
        mHandledViewGroup = group;
        // A ViewGroup holds a single hierarchy listener, so this replaces any set earlier; if
        // another is set later, added children no longer push the state views back on top.
        mHandledViewGroup.setOnHierarchyChangeListener(mInnerHandler);
    }
    public void setSearchEmptyView(int searchEmptyView){
        // Affects only the first inflation in showEmpty; an already inflated search-empty view
        // keeps its layout.
        mEmptySearchViewResId = searchEmptyView;
    }

    public void setEmptyView(int emptyView, View.OnClickListener buttonClickListener) {
        mEmptyViewResId = emptyView;
        mEmptyViewClickListener = buttonClickListener;
        if (mEmptyView != null) {
            // Removing the old view makes the next showEmpty inflate the new layout and attach the
            // new click listener.
            mHandledViewGroup.removeView(mEmptyView);
            mEmptyView = null;
        }
    }

    public void setEmptyViewText(String text) {
        mEmptyViewText = text;
        if (mEmptyView != null) {
            // Only updates a view that already exists; otherwise showEmpty applies the stored text
            // when it inflates the view.
            final TextView textView = (TextView) mEmptyView.findViewById(R.id.contentLoadable_empty_textView);
            textView.setText(mEmptyViewText);
        }
    }

    public void setEmptySearchViewText(String text) {
        mEmptySearchViewText = text;
        if (mEmptySearchView != null) {
            final TextView textView = (TextView) mEmptySearchView.findViewById(R.id.contentLoadable_empty_textView);
            textView.setText(mEmptySearchViewText);
        }
    }

    public void setNewItemsViewText(String text) {
        mNewItemsViewText = text;
        if (mNewItemsView != null) {
            final TextView textView = (TextView) mNewItemsView.findViewById(R.id.contentLoadable_empty_textView);
            textView.setText(mNewItemsViewText);
        }
    }

    public void shouldShowNewItemsView(boolean should) {
        mShouldShowNewItemsView = should;
        if (mNewItemsView != null) {
            // Applies at once to an existing banner, and a false value also makes later
            // showNewItemsView calls return without effect.
            mNewItemsView.setVisibility(should ? View.VISIBLE : View.GONE);
        }
    }

    public void setAdapter(ContentLoadable.Adapter adapter) {
        ArgChecker.notNull(adapter, "loadableAdapter");
        // Passing the same adapter again skips the unregister but still calls registerLoadable.
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.unregisterLoadable(this);
        }
        mAdapter = adapter;
        mAdapter.registerLoadable(this);
    }

    @Override
    public View getFooterView() {
        // The footer is created here on demand and is never added to the handled group by this
        // class; this getter hands it to whoever places it.
        if (mFooterProgressView != null) {
            return mFooterProgressView;
        }
        else {
            return getFooter();
        }
    }

    /**
     * Hides every state view that exists without removing any, so they are re-shown later without
     * inflating again; banner translation and mNewItemsViewShown are left as they are.
     */
    @Override
    public void clear() {
        // cancel the pending auto-hide of the error view.
        if (mHandler != null) {
            mHandler.removeCallbacks(mInnerHandler);
        }
        if (mFullProgressView != null) {
            mFullProgressView.setVisibility(View.GONE);
        }
        if (mFooterProgressView != null) {
            mFooterProgressView.setVisibility(View.GONE);
        }
        if (mNewItemsView != null) {
            mNewItemsView.setVisibility(View.GONE);
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mEmptySearchView != null) {
            mEmptySearchView.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mEmptyErrorView != null) {
            mEmptyErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNewItemsView() {

        if (mShouldShowNewItemsView) {
            if (mNewItemsView == null) {
                mInterpolator = new AccelerateDecelerateInterpolator();
                // The interpolator is created together with the banner because
                // toggleNewItemsViewShown needs both.
                mNewItemsView = AndroidUtils.inflate(R.layout.content_loadable_new_items, mHandledViewGroup);
                if (mNewItemsViewText != null) {
                    ((TextView) mNewItemsView).setText(mNewItemsViewText);
                }
                mNewItemsView.setOnClickListener(mInnerHandler);
                // addView fires onChildViewAdded, which restacks the state views with the banner
                // last; the bringToFront after it keeps the banner topmost as well.
                mHandledViewGroup.addView(mNewItemsView);
                mNewItemsView.bringToFront();
            }

            mNewItemsView.setVisibility(View.VISIBLE);
            // Jumps the banner to its hidden offset without animation, then animates it back to
            // zero. force skips the state check, so every call replays the 200 ms slide-in, even
            // when the banner is already showing.
            toggleNewItemsViewShown(false, false, true);
            toggleNewItemsViewShown(true, true, true);
        }
    }

    @Override
    public void showMoreDataFooter() {
        // Unlike showLoading(false), this does not call clear(), so a visible empty or error view
        // stays up under the footer's loading state.
        final ContentLoadableFooterView footerView = getFooter();
        footerView.showLoading();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading(boolean fullScreen) {
        if (fullScreen) {
            // If the full progress view is already visible nothing happens, so repeated calls
            // don't run clear() again. On first use getFullProgressView inflates it as GONE, so
            // the first call always gets past this check.
            if (getFullProgressView().getVisibility() != View.VISIBLE) {
                clear();
                getFullProgressView().setVisibility(View.VISIBLE);
            }
        }
        else {
            clear();
            final ContentLoadableFooterView footerView = getFooter();
            footerView.showLoading();
            footerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty() {
        clear();
        // The search-empty variant is used only when an adapter is set and reports a search token;
        // with no adapter the plain empty view is shown.
        if (mAdapter != null && mAdapter.isSearchTokenSet()) {
            if (mEmptySearchView == null) {
                mEmptySearchView = AndroidUtils.inflate(mEmptySearchViewResId, mHandledViewGroup);
                if (mEmptySearchViewText != null) {
                    View textView = mEmptySearchView.findViewById(R.id.contentLoadable_empty_textView);
                    // The null checks let a custom layout leave out the text view or the button;
                    // the stored text or listener is then simply not applied.
                    if (textView != null) {
                        ((TextView) textView).setText(mEmptySearchViewText);
                    }
                }
                mHandledViewGroup.addView(mEmptySearchView);
            }
            mEmptySearchView.setVisibility(View.VISIBLE);
        }
        else {
            if (mEmptyView == null) {
                mEmptyView = AndroidUtils.inflate(mEmptyViewResId, mHandledViewGroup);
                if (mEmptyViewText != null) {
                    View textView = mEmptyView.findViewById(R.id.contentLoadable_empty_textView);
                    if (textView != null) {
                        ((TextView) textView).setText(mEmptyViewText);
                    }
                }
                if (mEmptyViewClickListener != null) {
                    View button = mEmptyView.findViewById(R.id.contentLoadable_empty_buttonView);
                    if (button != null) {
                        // The listener is attached only at inflation; setEmptyView removes the
                        // view so a new listener reaches the next one.
                        button.setOnClickListener(mEmptyViewClickListener);
                    }
                }
                mHandledViewGroup.addView(mEmptyView);
            }
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(boolean emptyScreen, boolean moreDataLoad, Exception e) {
        clear();

        // emptyScreen takes precedence over moreDataLoad; for example showError(true, true, e)
        // shows the full empty-error view, not the footer error. Only the last branch is
        // transient.
        if (emptyScreen) {
            if (mEmptyErrorView == null) {
                mEmptyErrorView = AndroidUtils.inflate(R.layout.content_loadable_error_empty, mHandledViewGroup);
                // A retry click reaches InnerHandler.onClick, which asks the adapter to refresh.
                mEmptyErrorView.findViewById(R.id.contentLoadable_error_retryView).setOnClickListener(mInnerHandler);
                mHandledViewGroup.addView(mEmptyErrorView);
            }

            ((TextView) mEmptyErrorView.findViewById(R.id.contentLoadable_error_textView)).setText(AndroidUtils.getErrorMessage(e));
            mEmptyErrorView.setVisibility(View.VISIBLE);
        }
        else if (moreDataLoad) {
            final ContentLoadableFooterView footerView = getFooter();
            footerView.showError(e);
            footerView.setVisibility(View.VISIBLE);
        }
        else {
            if (mErrorView == null) {
                // A Handler built with no Looper argument binds to the calling thread's Looper, so
                // the first inline error must be shown on a thread that has one.
                mHandler = new Handler();
                mErrorView = AndroidUtils.inflate(R.layout.content_loadable_error, mHandledViewGroup);
                mErrorView.findViewById(R.id.contentLoadable_error_retryView).setOnClickListener(mInnerHandler);
                mHandledViewGroup.addView(mErrorView);
            }
            ((TextView) mErrorView.findViewById(R.id.contentLoadable_error_textView)).setText(AndroidUtils.getErrorMessage(e));
            // Each call posts a new hide, but clear() at the top already removed the earlier one,
            // so only the latest 8-second timer is pending.
            mErrorView.setVisibility(View.VISIBLE);

            // automatically hide the error view after 8 seconds.
            mHandler.postDelayed(mInnerHandler, 8 * 1000);
        }
    }

    @Override
    public View getHeaderView() {
        // Header, refresh and items-loaded calls are forwarded only when the handled group itself
        // implements ContentLoadable; otherwise there is no header and the callbacks are dropped.
        if (mHandledViewGroup instanceof ContentLoadable) {
            final ContentLoadable loadable = (ContentLoadable) mHandledViewGroup;
            return loadable.getHeaderView();
        }
        else {
            return null;
        }
    }

    @Override
    public void onRefresh(final ContentLoadable.Adapter adapter) {
        if (mHandledViewGroup instanceof ContentLoadable) {
            final ContentLoadable loadable = (ContentLoadable) mHandledViewGroup;
            loadable.onRefresh(adapter);
        }
    }

    @Override
    public void onItemsLoaded(final ContentLoadable.Adapter adapter, boolean appended) {
        if (mHandledViewGroup instanceof ContentLoadable) {
            final ContentLoadable loadable = (ContentLoadable) mHandledViewGroup;
            loadable.onItemsLoaded(adapter, appended);
        }
    }

    public void runLayout() {
        final View header = getHeaderView();
        // Full-size state views span the width, start below the header and reach at least the
        // group's bottom. footerHeight keeps the height of the last visible one in the order
        // progress, empty, search-empty, empty-error, so a later one wins.
        final int headerHeight = header != null ? header.getMeasuredHeight() : 0;
        final int width = mHandledViewGroup.getMeasuredWidth();
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int height = mHandledViewGroup.getMeasuredHeight();
        int footerHeight = 0;

        if (mFullProgressView != null && mFullProgressView.getVisibility() == View.VISIBLE) {
            mFullProgressView.measure(widthSpec, height);
            // Example: a group 1000 high with a 200 header and a view measuring 500 lays out from
            // 200 to 1000 (800 high); a view measuring 1200 lays out from 200 to 1400.
            mFullProgressView.layout(0, headerHeight, width, Math.max(height - headerHeight, mFullProgressView.getMeasuredHeight()) + headerHeight);
            footerHeight = mFullProgressView.getHeight();
        }

        if (mNewItemsView != null && mNewItemsView.getVisibility() == View.VISIBLE) {
            // AT_MOST in both dimensions lets the banner wrap its content, capped at the group's
            // width.
            int newItemsSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
            mNewItemsView.measure(newItemsSpec, newItemsSpec);
            // The banner is centred horizontally, marginX2 from the top of the group, and is not
            // moved down by the header.
            LayoutUtils.layout(mNewItemsView, LayoutUtils.getCenterX(mHandledViewGroup, mNewItemsView), AndroidUtils.marginX2);
        }

        if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.measure(widthSpec, height);
            mEmptyView.layout(0, headerHeight, width, Math.max(height - headerHeight, mEmptyView.getMeasuredHeight()) + headerHeight);
            footerHeight = mEmptyView.getHeight();
        }

        if (mEmptySearchView != null && mEmptySearchView.getVisibility() == View.VISIBLE) {
            mEmptySearchView.measure(widthSpec, height);
            mEmptySearchView.layout(0, headerHeight, width, Math.max(height - headerHeight, mEmptySearchView.getMeasuredHeight()) + headerHeight);
            footerHeight = mEmptySearchView.getHeight();
        }

        if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
            // The inline error takes the exact width with at most the group's height and is placed
            // at the top-left over the header; it does not change footerHeight.
            mErrorView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            LayoutUtils.layout(mErrorView, 0, 0, width);
        }

        if (mEmptyErrorView != null && mEmptyErrorView.getVisibility() == View.VISIBLE) {
            mEmptyErrorView.measure(widthSpec, height);
            mEmptyErrorView.layout(0, headerHeight, width, Math.max(height - headerHeight, mEmptyErrorView.getMeasuredHeight()) + headerHeight);
            footerHeight = mEmptyErrorView.getHeight();
        }

        // adjust the header's bottom margin to the visible state view.
        if (header != null) {
            final ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // Only RecyclerView layout params are adjusted; headers with other params keep their
            // margins.
            if (layoutParams instanceof RecyclerView.LayoutParams) {
                // Full-size views are laid out at least as tall as the space below the header, so
                // the margin is non-zero only when a view measured taller. Example from above:
                // 1000 - 200 = 800 < 1200 gives a 1200 margin, while the 500 view laid out 800
                // high gives 800 >= 800 and a zero margin.
                if (footerHeight <= 0 || mHandledViewGroup.getMeasuredHeight() - headerHeight >= footerHeight) {
                    footerHeight = 0;
                }
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
                // setLayoutParams requests another layout, so calling it only on a change keeps
                // each pass from scheduling the next.
                if (params.bottomMargin != footerHeight) {
                    params.setMargins(0, 0, 0, footerHeight);
                    header.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * Pairs with detachedAdapter, which unregisters without clearing mAdapter.
     */
    public void attachedAdapter() {
        if (mAdapter != null) {
            // re-register with mAdapter.
            mAdapter.registerLoadable(this);
        }
    }

    public void detachedAdapter() {
        if (mAdapter != null) {
            // un-register with mAdapter.
            mAdapter.unregisterLoadable(this);
        }
    }

    private View getFullProgressView() {
        if (mFullProgressView == null) {
            // It is added as GONE, so the first showLoading(true) finds it not visible, runs
            // clear() and then shows it.
            mFullProgressView = AndroidUtils.inflate(R.layout.content_loadable_progress_full, mHandledViewGroup);
            mFullProgressView.setVisibility(View.GONE);
            mHandledViewGroup.addView(mFullProgressView);
        }
        return mFullProgressView;
    }

    private ContentLoadableFooterView getFooter() {
        if (mFooterProgressView == null) {
            mFooterProgressView = new ContentLoadableFooterView(mHandledViewGroup.getContext());
            // Built in code rather than inflated; its clicks, such as a retry after a footer
            // error, go to InnerHandler.onClick and trigger a refresh.
            mFooterProgressView.setOnClickListener(mInnerHandler);
            mFooterProgressView.setVisibility(View.GONE);
        }
        return mFooterProgressView;
    }

    @Override
    public void onVerticalScroll(View recyclerView, int dy, int velocity) {
        // animate the new content view, if the view group has vertically scrolled.
        if (mNewItemsView != null && mNewItemsView.getVisibility() == View.VISIBLE) {
            // The hide threshold is the footer's height plus twice marginX4. For example, with no
            // footer and a marginX4 of 16, the banner is hidden while dy is below 32.
            final int dim = mFooterProgressView != null ? mFooterProgressView.getHeight() : 0;
            if (dy < dim + AndroidUtils.marginX4 * 2) {
                // hide the banner near the start of the list.
                mNewItemsView.setVisibility(View.GONE);
            }
            else if (velocity > AndroidUtils.density * 2.0F) {
                // The velocity limit is 2 dp: at density 3 the banner slides in above 6 and out
                // below -6, and between these it stays where it is.
                toggleNewItemsViewShown(true, true, false);
            }
            else if (velocity < -(AndroidUtils.density * 2.0F)) {
                toggleNewItemsViewShown(false, true, false);
            }
        }

        final View header = getHeaderView();
        if (header != null) {
            // keep the state views below the header.
            if (mFullProgressView != null) {
                // The full progress view follows the header even while hidden, the others only
                // while visible. setTop moves only the top edge, so the view grows or shrinks as
                // the header scrolls.
                mFullProgressView.setTop(header.getBottom());
            }
            if (mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE) {
                mEmptyView.setTop(header.getBottom());
            }
            if (mEmptySearchView != null && mEmptySearchView.getVisibility() == View.VISIBLE) {
                mEmptySearchView.setTop(header.getBottom());
            }
            if (mEmptyErrorView != null && mEmptyErrorView.getVisibility() == View.VISIBLE) {
                mEmptyErrorView.setTop(header.getBottom());
            }
        }
    }

    private void toggleNewItemsViewShown(boolean shown, boolean animate, boolean force) {
        // Needs mNewItemsView and mInterpolator, which showNewItemsView creates together; every
        // caller checks the banner exists first.
        if (mNewItemsViewShown != shown || force) {
            mNewItemsViewShown = shown;
            int to = 0;
            if (!mNewItemsViewShown) {
                // Hidden means moved up by the banner's height plus twice marginX2, which clears
                // the marginX2 offset from runLayout with the same gap again; shown is translation
                // 0. Example: height 48 and marginX2 16 give -80.
                to = mNewItemsView.getHeight() + AndroidUtils.marginX2 * 2;
            }
            if (animate) {
                mNewItemsView.animate().setInterpolator(mInterpolator).setDuration(200).translationY(-to);
            }
            else {
                mNewItemsView.setTranslationY(-to);
            }
        }
    }

    /** Keeps the state views above any child newly added to the handled ViewGroup. */
    private void onChildAddedToHandledViewGroup() {
        // Each bringToFront moves a view to the end of the child order, so the last one called
        // ends on top: banner, then inline error, empty-error, search-empty, empty and progress.
        // This also runs when the class adds its own state views.
        if (mFullProgressView != null) {
            mFullProgressView.bringToFront();
        }
        if (mEmptyView != null) {
            mEmptyView.bringToFront();
        }
        if (mEmptySearchView != null) {
            mEmptySearchView.bringToFront();
        }
        if (mEmptyErrorView != null) {
            mEmptyErrorView.bringToFront();
        }
        if (mErrorView != null) {
            mErrorView.bringToFront();
        }
        if (mNewItemsView != null) {
            mNewItemsView.bringToFront();
        }
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    // Inner Handler Implementation
    // ---------------------------------------------------------------------------------------------------------------------------

    private final class InnerHandler implements View.OnClickListener, ViewGroup.OnHierarchyChangeListener, Runnable {

        @Override
        public void onClick(final View v) {
            // With no adapter the click skips both branches but the refresh callback below still
            // runs, passing null.
            if (mAdapter != null) {
                if (v == mNewItemsView) {
                    mAdapter.scrollToPosition(getHeaderView() != null ? 1 : 0);       // skip the header at position 0.
                    return;
                }
                else {
                    // Any other click, from a retry view or the footer, refreshes; a banner click
                    // returns early and skips the onRefresh callback below.
                    mAdapter.refresh(ContentLoadableHandler.this);
                }
            }
            // callback for refresh
            ContentLoadableHandler.this.onRefresh(mAdapter);
        }

        @Override
        public void run() {
            // Runs 8 seconds after an inline error is shown unless clear() removed it first;
            // mErrorView is set because mHandler is only created alongside it.
            mErrorView.setVisibility(View.GONE);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            onChildAddedToHandledViewGroup();
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    }
}
