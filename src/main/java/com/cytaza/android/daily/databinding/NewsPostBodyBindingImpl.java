/*
 * Concrete binding for the news post body, built from an array of root views. The constructor
 * locates fourteen views, passes twelve to the parent as typed fields and keeps the two
 * LinearLayouts privately. There are no variables, and executeBindings only clears the single
 * dirty bit, so this binding never writes to the views itself.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.R;

public class NewsPostBodyBindingImpl extends NewsPostBodyBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Views that carry only an id get slots 6 to 13 here. Tagged views fill slots 0 to 5, which is
   * why mapBindings is asked for 14 entries.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.news_post_body_author_avatar, 6);
    sViewsWithIds.put(R.id.news_post_body_author_name, 7);
    sViewsWithIds.put(R.id.news_post_body_author_deactivated, 8);
    sViewsWithIds.put(R.id.news_post_body_updated, 9);
    sViewsWithIds.put(R.id.news_post_body_source, 10);
    sViewsWithIds.put(R.id.news_post_body_stream_name, 11);
    sViewsWithIds.put(R.id.news_post_body_likes, 12);
    sViewsWithIds.put(R.id.news_post_body_comments, 13);
  }
  private final android.widget.LinearLayout mboundView0;
  private final android.widget.LinearLayout mboundView5;

  public NewsPostBodyBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 14, sIncludes, sViewsWithIds));
  }
  private NewsPostBodyBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // Each argument comes from its view's slot: for example, bindings[3] is the cover, bindings[4]
    // the mention view, bindings[1] the subject and bindings[2] the summary. The layout's tag
    // numbering and these indexes must agree.
    super(bindingComponent, roots[0], 0
        , (com.cytaza.android.daily.app.image.SmartImageView) bindings[3]
        , (com.cytaza.android.daily.app.image.DailyAvatarImageView) bindings[6]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[8]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[7]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[13]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[12]
        , (com.cytaza.android.daily.app.components.create.widget.MentionContentView) bindings[4]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[10]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[11]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[1]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[2]
        , (com.cytaza.android.common.material.RobotoTextView) bindings[9]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Tags are cleared only on slots 0 to 5, the views mapBindings found by binding tag.
    this.mboundView0.setTag(null);
    this.mboundView5 = (android.widget.LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.newPostBodyCover.setTag(null);
    this.newsPostBodyMention.setTag(null);
    this.newsPostBodySubject.setTag(null);
    this.newsPostBodySummary.setTag(null);
    // The array overload marks every root view with this binding, not just the first.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This single bit only signals a pending rebind. executeBindings clears it without
        // touching any view.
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
