/*
 * Binds a StreamPostsScreenModel to a screen built from a root FrameLayout, a SwipeRefreshLayout,
 * a RecyclerView, four more FrameLayouts, a CreateContentScreenWidget and three included layouts.
 * Numbered observer slots watch the model's observable fields. A change sets one bit in
 * mDirtyFlags and requests a rebind, and executeBindings later reads only the properties whose
 * bits are set and writes them into view visibility and refresh state. Setting a new model or
 * calling invalidateAll sets a bit that every property mask contains, so all properties are
 * re-read. The three included bindings are invalidated, checked for pending work and executed
 * together with this one.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.app.components.news.activity.StreamPostsScreenModel;

public class StreamPostsScreenBindingImpl extends StreamPostsScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven binding slots in all: the constructor reads indices 0 to 6 as this layout's own
        // views, 7 to 9 as the included bindings and 10 as the widget found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The error-empty layout is included inside view slot 5 and its binding lands in slot 8;
        // the next two calls place the empty layout inside slot 3 (binding 7) and the error layout
        // inside slot 6 (binding 9).
        sIncludes.setIncludes(5, 
            new String[] {"content_loadable_error_empty"},
            new int[] {8},
            new int[] {com.cytaza.android.daily.R.layout.content_loadable_error_empty});
        sIncludes.setIncludes(3, 
            new String[] {"content_loadable_empty"},
            new int[] {7},
            new int[] {com.cytaza.android.daily.R.layout.content_loadable_empty});
        sIncludes.setIncludes(6, 
            new String[] {"content_loadable_error"},
            new int[] {9},
            new int[] {com.cytaza.android.daily.R.layout.content_loadable_error});
        sViewsWithIds = new SparseIntArray();
        // The view with this id is stored in slot 10, which the constructor casts to
        // CreateContentScreenWidget.
        sViewsWithIds.put(com.cytaza.android.daily.R.id.create_content_widget, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    /**
     * Frames 3, 5 and 6 wrap the included empty, error-empty and error layouts; frame 4 has no
     * include and only takes its visibility from fullProgressVisibility.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    @NonNull
    private final android.widget.FrameLayout mboundView6;

    /**
     * mapBindings walks the inflated tree once and fills an 11-entry array by slot index, which
     * the private constructor unpacks.
     */
    public StreamPostsScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private StreamPostsScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observer slots, matching localFieldId cases 0 to 8 in onFieldChange;
        // the casts fix which array slot feeds each typed field of the parent class.
        super(bindingComponent, root, 9
            , (android.widget.FrameLayout) bindings[0]
            , (com.cytaza.android.common.databinding.ContentLoadableEmptyBinding) bindings[7]
            , (com.cytaza.android.common.databinding.ContentLoadableErrorBinding) bindings[9]
            , (com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding) bindings[8]
            , (com.cytaza.android.daily.app.components.news.widget.CreateContentScreenWidget) bindings[10]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[1]
            );
        // Each bound view's tag is reset to null once it has been taken from the array, and
        // setRootTag then records this binding on the root view.
        this.containerStreamPosts.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.FrameLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.streamPostsRecycler.setTag(null);
        this.streamPostsSwipeRefresh.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty so that the first executeBindings pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is contained in every property mask in executeBindings, so a plain
                // assignment is enough to make the next pass re-read all six model properties.
                mDirtyFlags = 0x400L;
        }
        // Each included binding keeps its own dirty state, so each one is invalidated separately
        // before the rebind is scheduled.
        contentLoadableEmpty.invalidateAll();
        contentLoadableErrorEmpty.invalidateAll();
        contentLoadableError.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentLoadableEmpty.hasPendingBindings()) {
            return true;
        }
        if (contentLoadableErrorEmpty.hasPendingBindings()) {
            return true;
        }
        if (contentLoadableError.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 9 returns false to tell the caller this layout has no such variable;
        // id 9 returns true even for null, and a non-null value of another type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (9 == variableId) {
            setStreamPostsScreenModel((StreamPostsScreenModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStreamPostsScreenModel(@Nullable StreamPostsScreenModel StreamPostsScreenModel) {
        this.mStreamPostsScreenModel = StreamPostsScreenModel;
        synchronized(this) {
            // 0x200 is in every property mask, so the next pass reads all six properties from the
            // new model and moves the observer slots onto its fields; a null model leaves every
            // value at its default.
            mDirtyFlags |= 0x200L;
        }
        // Listeners are told about variable id 9 before the rebind is scheduled.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: slots 0, 2, 3, 4, 6 and 7
        // are the model observables registered in executeBindings, while 1, 5 and 8 map to the
        // included bindings, whose bits 0x2, 0x20 and 0x100 appear in no mask there; an unknown
        // slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStreamPostsScreenModelRecyclerVisibility((ObservableInt) object, fieldId);
            case 1 :
                return onChangeContentLoadableEmpty((com.cytaza.android.common.databinding.ContentLoadableEmptyBinding) object, fieldId);
            case 2 :
                return onChangeStreamPostsScreenModelEmptyVisibility((ObservableInt) object, fieldId);
            case 3 :
                return onChangeStreamPostsScreenModelRefreshInProgress((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeStreamPostsScreenModelErrorVisibility((ObservableInt) object, fieldId);
            case 5 :
                return onChangeContentLoadableError((com.cytaza.android.common.databinding.ContentLoadableErrorBinding) object, fieldId);
            case 6 :
                return onChangeStreamPostsScreenModelFullProgressVisibility((ObservableInt) object, fieldId);
            case 7 :
                return onChangeStreamPostsScreenModelEmptyErrorVisibility((ObservableInt) object, fieldId);
            case 8 :
                return onChangeContentLoadableErrorEmpty((com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStreamPostsScreenModelRecyclerVisibility(ObservableInt StreamPostsScreenModelRecyclerVisibility, int fieldId) {
        // Field id 0 means the whole observable changed, which is how ObservableInt.set reports;
        // any other id returns false, and then no rebind is requested for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentLoadableEmpty(com.cytaza.android.common.databinding.ContentLoadableEmptyBinding ContentLoadableEmpty, int fieldId) {
        // Bit 0x2 only marks this binding as pending; no branch in executeBindings tests it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamPostsScreenModelEmptyVisibility(ObservableInt StreamPostsScreenModelEmptyVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is tested only by the refresh-state mask 0x608.
     */
    private boolean onChangeStreamPostsScreenModelRefreshInProgress(ObservableBoolean StreamPostsScreenModelRefreshInProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamPostsScreenModelErrorVisibility(ObservableInt StreamPostsScreenModelErrorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentLoadableError(com.cytaza.android.common.databinding.ContentLoadableErrorBinding ContentLoadableError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 selects only the read of fullProgressVisibility and the visibility write on frame
     * 4.
     */
    private boolean onChangeStreamPostsScreenModelFullProgressVisibility(ObservableInt StreamPostsScreenModelFullProgressVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStreamPostsScreenModelEmptyErrorVisibility(ObservableInt StreamPostsScreenModelEmptyErrorVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContentLoadableErrorEmpty(com.cytaza.android.common.databinding.ContentLoadableErrorEmptyBinding ContentLoadableErrorEmpty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being written sets fresh bits for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so the whole pass uses one model even if
        // setStreamPostsScreenModel runs meanwhile.
        StreamPostsScreenModel streamPostsScreenModel = mStreamPostsScreenModel;
        // These defaults apply when the model or a field is null: visibility 0 is View.VISIBLE and
        // refresh is false.
        int streamPostsScreenModelRecyclerVisibilityGet = 0;
        boolean streamPostsScreenModelRefreshInProgressGet = false;
        int streamPostsScreenModelErrorVisibilityGet = 0;
        int streamPostsScreenModelFullProgressVisibilityGet = 0;
        int streamPostsScreenModelEmptyErrorVisibilityGet = 0;
        ObservableInt streamPostsScreenModelRecyclerVisibility = null;
        ObservableBoolean streamPostsScreenModelRefreshInProgress = null;
        int streamPostsScreenModelEmptyVisibilityGet = 0;
        ObservableInt streamPostsScreenModelEmptyVisibility = null;
        ObservableInt streamPostsScreenModelErrorVisibility = null;
        ObservableInt streamPostsScreenModelFullProgressVisibility = null;
        ObservableInt streamPostsScreenModelEmptyErrorVisibility = null;

        // 0x6dd is the union of the six property masks below, so when only the included-binding
        // bits 0x2, 0x20 or 0x100 are set, no property is read.
        if ((dirtyFlags & 0x6ddL) != 0) {


            // 0x601 is the recyclerVisibility bit plus the new-model bit 0x200 and the
            // invalidate-all bit 0x400, a pattern the other five masks repeat.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.recyclerVisibility
                        streamPostsScreenModelRecyclerVisibility = streamPostsScreenModel.recyclerVisibility;
                    }
                    // Points observer slot 0 at the current observable and replaces whatever it
                    // watched before; when the model is null it is given null and stops observing.
                    updateRegistration(0, streamPostsScreenModelRecyclerVisibility);


                    if (streamPostsScreenModelRecyclerVisibility != null) {
                        // read streamPostsScreenModel.recyclerVisibility.get()
                        streamPostsScreenModelRecyclerVisibilityGet = streamPostsScreenModelRecyclerVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.emptyVisibility
                        streamPostsScreenModelEmptyVisibility = streamPostsScreenModel.emptyVisibility;
                    }
                    updateRegistration(2, streamPostsScreenModelEmptyVisibility);


                    if (streamPostsScreenModelEmptyVisibility != null) {
                        // read streamPostsScreenModel.emptyVisibility.get()
                        streamPostsScreenModelEmptyVisibilityGet = streamPostsScreenModelEmptyVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.refreshInProgress
                        streamPostsScreenModelRefreshInProgress = streamPostsScreenModel.refreshInProgress;
                    }
                    updateRegistration(3, streamPostsScreenModelRefreshInProgress);


                    if (streamPostsScreenModelRefreshInProgress != null) {
                        // read streamPostsScreenModel.refreshInProgress.get()
                        streamPostsScreenModelRefreshInProgressGet = streamPostsScreenModelRefreshInProgress.get();
                    }
            }
            // Example: errorVisibility.set(...) sets bit 0x10; 0x10 & 0x610 is nonzero while every
            // other mask ANDs to zero, so only errorVisibility is re-read and only frame 6
            // changes.
            if ((dirtyFlags & 0x610L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.errorVisibility
                        streamPostsScreenModelErrorVisibility = streamPostsScreenModel.errorVisibility;
                    }
                    updateRegistration(4, streamPostsScreenModelErrorVisibility);


                    if (streamPostsScreenModelErrorVisibility != null) {
                        // read streamPostsScreenModel.errorVisibility.get()
                        streamPostsScreenModelErrorVisibilityGet = streamPostsScreenModelErrorVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.fullProgressVisibility
                        streamPostsScreenModelFullProgressVisibility = streamPostsScreenModel.fullProgressVisibility;
                    }
                    updateRegistration(6, streamPostsScreenModelFullProgressVisibility);


                    if (streamPostsScreenModelFullProgressVisibility != null) {
                        // read streamPostsScreenModel.fullProgressVisibility.get()
                        streamPostsScreenModelFullProgressVisibilityGet = streamPostsScreenModelFullProgressVisibility.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (streamPostsScreenModel != null) {
                        // read streamPostsScreenModel.emptyErrorVisibility
                        streamPostsScreenModelEmptyErrorVisibility = streamPostsScreenModel.emptyErrorVisibility;
                    }
                    updateRegistration(7, streamPostsScreenModelEmptyErrorVisibility);


                    if (streamPostsScreenModelEmptyErrorVisibility != null) {
                        // read streamPostsScreenModel.emptyErrorVisibility.get()
                        streamPostsScreenModelEmptyErrorVisibilityGet = streamPostsScreenModelEmptyErrorVisibility.get();
                    }
            }
        }
        // The view writes sit outside the null checks, so a null model or field still writes the
        // default value of 0.
        if ((dirtyFlags & 0x604L) != 0) {

            this.mboundView3.setVisibility(streamPostsScreenModelEmptyVisibilityGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView4.setVisibility(streamPostsScreenModelFullProgressVisibilityGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.mboundView5.setVisibility(streamPostsScreenModelEmptyErrorVisibilityGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.mboundView6.setVisibility(streamPostsScreenModelErrorVisibilityGet);
        }
        // The RecyclerView and the SwipeRefreshLayout share recyclerVisibility, so both are shown
        // or hidden together.
        if ((dirtyFlags & 0x601L) != 0) {

            this.streamPostsRecycler.setVisibility(streamPostsScreenModelRecyclerVisibilityGet);
            this.streamPostsSwipeRefresh.setVisibility(streamPostsScreenModelRecyclerVisibilityGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            // The refresh flag passed here is false when the model or its refreshInProgress field
            // is null.
            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindSwipeRefreshing(this.streamPostsSwipeRefresh, streamPostsScreenModelRefreshInProgressGet);
        }
        // The included bindings run after this layout's own views have been written.
        executeBindingsOn(contentLoadableEmpty);
        executeBindingsOn(contentLoadableErrorEmpty);
        executeBindingsOn(contentLoadableError);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): streamPostsScreenModel.recyclerVisibility
        flag 1 (0x2L): contentLoadableEmpty
        flag 2 (0x4L): streamPostsScreenModel.emptyVisibility
        flag 3 (0x8L): streamPostsScreenModel.refreshInProgress
        flag 4 (0x10L): streamPostsScreenModel.errorVisibility
        flag 5 (0x20L): contentLoadableError
        flag 6 (0x40L): streamPostsScreenModel.fullProgressVisibility
        flag 7 (0x80L): streamPostsScreenModel.emptyErrorVisibility
        flag 8 (0x100L): contentLoadableErrorEmpty
        flag 9 (0x200L): streamPostsScreenModel
        flag 10 (0x400L): null
    flag mapping end*/
}
