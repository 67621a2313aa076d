/*
 * Concrete data binding for the empty-state layout, which has no variables and no expressions. The
 * public constructor collects three views from the inflated tree with mapBindings. The private
 * constructor casts and stores them, then marks the binding dirty. executeBindings only resets the
 * dirty flags, because nothing is bound.
 */
package com.cytaza.android.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.common.R;

public class ContentLoadableEmptyBindingImpl extends ContentLoadableEmptyBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views take slots 1 and 2 of the mapped array, and the root takes slot 0, so
        // mapBindings is asked for three slots.
        sViewsWithIds.put(R.id.contentLoadable_empty_imageView, 1);
        sViewsWithIds.put(R.id.contentLoadable_empty_textView, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ContentLoadableEmptyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentLoadableEmptyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One dirty bit is enough because the layout has no expressions.
                // hasPendingBindings reports true until executeBindings resets the flags to zero,
                // and requestRebind schedules that run.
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
        // The flags are read and cleared under the same lock that invalidateAll uses, so a
        // concurrent invalidation is not lost.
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
