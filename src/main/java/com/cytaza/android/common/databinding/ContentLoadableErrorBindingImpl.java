/*
 * Concrete data binding for the error-state layout, which has no variables and no expressions.
 * mapBindings gathers the root and two child views into a three-slot array. The private
 * constructor hands them to the superclass and marks the binding dirty. executeBindings only
 * clears the dirty flags.
 */
package com.cytaza.android.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.common.R;

public class ContentLoadableErrorBindingImpl extends ContentLoadableErrorBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Here the text view takes slot 1 and the retry view takes slot 2, which is the reverse of
        // the view parameter order in the superclass constructor.
        sViewsWithIds.put(R.id.contentLoadable_error_textView, 1);
        sViewsWithIds.put(R.id.contentLoadable_error_retryView, 2);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ContentLoadableErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ContentLoadableErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2], the retry view, goes to the first view parameter, and bindings[1], the text
        // view, goes to the second, matching the slot numbers set above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit covers this layout; requestRebind schedules the
                // executeBindings run that clears it.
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // this layout declares no variables
        return false;
    }
}
