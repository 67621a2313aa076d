/*
 * Concrete binding for the news post list item, created from an array of root views. All five
 * views are found through binding tags, so no id table is needed. The remaining methods track one
 * dirty bit, and executeBindings clears it without changing any view.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

public class NewsPostListItemViewBindingImpl extends NewsPostListItemViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  public NewsPostListItemViewBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    // The array has five slots, one per tagged view.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
  }
  private NewsPostListItemViewBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Slots follow the layout's tag order: header 0, header divider 1, body 2, reply divider 3,
    // reply 4. This is why bindings[2] feeds the first parameter.
    super(bindingComponent, roots[0], 0
        , (com.cytaza.android.daily.app.components.PostsListItemViewBody) bindings[2]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[0]
        , (android.view.View) bindings[1]
        , (com.cytaza.android.daily.app.components.news.widget.NewsPostReply) bindings[4]
        , (android.view.View) bindings[3]
        );
    // All five views came from binding tags, so all five tags are cleared before setRootTag links
    // the roots to this binding.
    this.newsPostListItemActivity.setTag(null);
    this.newsPostListItemHeader.setTag(null);
    this.newsPostListItemHeaderDivider.setTag(null);
    this.newsPostListItemReply.setTag(null);
    this.newsPostListItemReplyDivider.setTag(null);
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
