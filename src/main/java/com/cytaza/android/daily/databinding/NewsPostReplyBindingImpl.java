/*
 * Binds a news-post reply layout whose root LinearLayout holds an avatar view and three Roboto
 * text views. Those four views are found by resource id, and the layout declares no binding
 * variables or expressions. The public constructor maps the view tree into a five-slot array, the
 * private one casts the slots into fields, and invalidateAll then schedules a binding pass.
 * executeBindings only takes and clears the dirty flags, so that pass changes no view.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

public class NewsPostReplyBindingImpl extends NewsPostReplyBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The numbers are slots in the bindings array, with slot 0 the root. The superclass
        // receives slots 1, 4, 2, 3 (avatar, body, subject, updated), so argument order does not
        // follow the numbering.
        sViewsWithIds.put(com.cytaza.android.daily.R.id.news_post_reply_avatar, 1);
        sViewsWithIds.put(com.cytaza.android.daily.R.id.news_post_reply_subject, 2);
        sViewsWithIds.put(com.cytaza.android.daily.R.id.news_post_reply_updated, 3);
        sViewsWithIds.put(com.cytaza.android.daily.R.id.news_post_reply_body, 4);
    }
    private final android.widget.LinearLayout rootLayout;

    public NewsPostReplyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The size 5 covers the root plus the four id-mapped views, and there are no included
        // layouts to resolve.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NewsPostReplyBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.cytaza.android.daily.app.image.DailyAvatarImageView) bindings[1]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[4]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[2]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[3]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag drops the marker that located the root once the reference is stored.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single bit makes hasPendingBindings report true until the next pass
                // zeroes it.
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
