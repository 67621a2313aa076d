/*
 * Binds a carousel layout made of a view pager, a page indicator and an empty-state text view
 * inside a frame layout, with no variables or observables. The constructor maps the view tree into
 * a four-slot array, hands the three id-bearing views to the base class and schedules a first
 * rebind. executeBindings then only clears the dirty flags, since nothing is bound.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.cytaza.android.daily.R;

public class CarouselViewBindingImpl extends CarouselViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is kept for the
     * root frame layout, so these indices start at 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.carouselViewPager, 1);
        sViewsWithIds.put(R.id.circlePageIndicator, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public CarouselViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CarouselViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v4.view.ViewPager) bindings[1]
            , (com.cytaza.android.daily.app.components.news.InfiniteCirclePageIndicator) bindings[2]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x1, so hasPendingBindings reports true until the first executeBindings run
        // clears it.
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
        // The switch is empty and the local field count is 0, so no observable is ever registered
        // and every change notice is reported as unhandled.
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
