/*
 * A ViewScreen that owns a single ContentLoadableHandler and forwards every state call, view query
 * and scroll event to it. Each constructor builds the handler with this screen, so the handler can
 * call back into onItemsLoaded, onRefresh and getHeaderView. setAdapter links the adapter. The
 * view lifecycle then drives the handler: layout reruns its layout, and window attach and detach
 * are passed on as adapter attach and detach.
 */
package com.cytaza.android.common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cytaza.android.common.ContentLoadable;
import com.cytaza.android.common.widget.ContentLoadableHandler;

/**
 * A {@link ViewScreen} that shows the loading, empty, error and new-items states of a
 * {@link ContentLoadable.Adapter} over its content. The states are kept by a
 * {@link ContentLoadableHandler}; load callbacks (onItemsLoaded, onRefresh) and the header come
 * back to this screen.
 */
public abstract class ContentLoadableViewScreen extends ViewScreen implements ContentLoadable {

    /**
     * Assigned only after the superclass constructor returns, so it is still null during anything
     * that constructor runs.
     */
    private final ContentLoadableHandler mContentLoadableHandler;

    public ContentLoadableViewScreen(Context context) {
        super(context);
        mContentLoadableHandler = new ContentLoadableHandler(this);
    }

    public ContentLoadableViewScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentLoadableHandler = new ContentLoadableHandler(this);
    }

    public ContentLoadableViewScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContentLoadableHandler = new ContentLoadableHandler(this);
    }

    /**
     * Registers the state handling with the adapter, which then reports its loads to it.
     */
    public void setAdapter(ContentLoadable.Adapter adapter) {
        mContentLoadableHandler.setAdapter(adapter);
    }

    public void setEmptyView(int emptyViewLayout, OnClickListener buttonClickListener) {
        mContentLoadableHandler.setEmptyView(emptyViewLayout, buttonClickListener);
    }

    public void setSearchEmptyView(int searchEmptyViewLayout) {
        mContentLoadableHandler.setSearchEmptyView(searchEmptyViewLayout);
    }

    public void setEmptyViewText(String text) {
        mContentLoadableHandler.setEmptyViewText(text);
    }

    public void setNewItemsViewText(String text) {
        mContentLoadableHandler.setNewItemsViewText(text);
    }

    public void shouldShowNewItemsView(boolean should) {
        mContentLoadableHandler.shouldShowNewItemsView(should);
    }

    @Override
    public void clear() {
        mContentLoadableHandler.clear();
    }

    /**
     * Left empty so that a subclass only needs to override the callbacks it cares about.
     */
    @Override
    public void onItemsLoaded(Adapter adapter, boolean hasMoreData) {
    }

    @Override
    public void onRefresh(Adapter adapter) {
    }

    @Override
    public void showMoreDataFooter() {
        mContentLoadableHandler.showMoreDataFooter();
    }

    @Override
    public void showEmpty() {
        mContentLoadableHandler.showEmpty();
    }

    @Override
    public void showError(boolean emptyScreen, boolean moreDataLoad, Exception error) {
        mContentLoadableHandler.showError(emptyScreen, moreDataLoad, error);
    }

    @Override
    public void showLoading(boolean fullScreen) {
        mContentLoadableHandler.showLoading(fullScreen);
    }

    @Override
    public void showNewItemsView() {
        mContentLoadableHandler.showNewItemsView();
    }

    /**
     * No header by default. The handler places the state views below the header a subclass returns.
     */
    @Override
    public View getHeaderView() {
        // Null tells the handler there is no header to place its state views under.
        return null;
    }

    @Override
    public View getFooterView() {
        // The footer comes from the handler, which shows more-data and error footers through it.
        return mContentLoadableHandler.getFooterView();
    }

    /**
     * Scroll position and delta go straight to the handler, which may show or hide the new-items
     * view while the content scrolls.
     */
    @Override
    public void onVerticalScroll(View view, int scrollY, int delta) {
        mContentLoadableHandler.onVerticalScroll(view, scrollY, delta);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the superclass has placed the children, so the handler lays out its state
        // views over content that already has its final position.
        mContentLoadableHandler.runLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Called on every attach and matched by detachedAdapter on every detach, so a screen that
        // is attached again connects the adapter again.
        mContentLoadableHandler.attachedAdapter();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContentLoadableHandler.detachedAdapter();
    }
}
