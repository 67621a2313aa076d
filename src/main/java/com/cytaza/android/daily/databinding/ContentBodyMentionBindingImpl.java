/*
 * Binds a content mention layout that may have several root views, wiring its title, icon and
 * summary views with no variables or observables. mapBindings walks every root into a four-slot
 * array, and the constructor casts each slot to its view type and passes them to the base in icon,
 * summary, title order. The only work left for executeBindings is clearing the dirty flags.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.daily.R;

public class ContentBodyMentionBindingImpl extends ContentBodyMentionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow title 1, icon 2, summary 3, with slot 0 kept for the root linear layout. The
     * constructor casts by these same numbers, so changing one means changing both.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content_body_mention_title, 1);
        sViewsWithIds.put(R.id.content_body_mention_icon, 2);
        sViewsWithIds.put(R.id.content_body_mention_summary, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ContentBodyMentionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private ContentBodyMentionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only the first root goes to the base class as its root view, while setRootTag below tags
        // every root in the array.
        super(bindingComponent, roots[0], 0
            , (com.cytaza.android.daily.app.image.IconImageView) bindings[2]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[3]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
