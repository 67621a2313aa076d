/*
 * Keeps a document viewer's views in step with a DocumentViewerBindingModel: title, subject,
 * author lines, like and comment counts, body content, section visibility, enabled state and click
 * handlers. Each of the model's twelve observables owns one bit in mDirtyFlags, which its change
 * callback sets; setModel sets 0x1000 and invalidateAll sets 0x2000, and every section of
 * executeBindings also tests those two bits. executeBindings takes a snapshot of the flags and
 * clears them under the lock. It then reads only the model fields whose bits are set, re-registers
 * those observables and pushes their values into the views. Clicks go through six listener holders
 * kept per binding, each forwarding to one model method.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.app.components.news.models.DocumentViewerBindingModel;
import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;
import com.cytaza.android.daily.app.databinding.CustomAttributeBinding;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

/**
 * Extends DocumentViewerViewBinding, which supplies mModel; this class adds the captured views,
 * the listener holders and the dirty-flag bookkeeping.
 */
public class DocumentViewerViewBindingImpl extends DocumentViewerViewBinding  {

    /**
     * With no included layouts and no extra id lookups, mapBindings collects only the fifteen
     * bound views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Each field holds the view at the same index of the bindings array: index 0 is the root
     * layout and index 8 is the content web view.
     */
    private final RobotoTextView mboundView1;
    private final RobotoTextView mboundView10;
    private final LinearLayout mboundView11;
    private final RobotoTextView mboundView12;
    private final LinearLayout mboundView13;
    private final RobotoTextView mboundView14;
    private final RobotoTextView mboundView2;
    private final LinearLayout mboundView3;
    private final LinearLayout mboundView4;
    private final RobotoTextView mboundView5;
    private final RobotoTextView mboundView6;
    private final RobotoTextView mboundView7;
    private final JiveContentWebView mboundView8;
    private final LinearLayout mboundView9;
    // variables
    private OnClickListenerImpl4 mModelOnContentClickAndroidViewViewOnClickListener;
    /**
     * Each holder is created on its first use in executeBindings and then reused; later passes
     * only swap its model reference. Impl4 forwards content clicks, Impl3 created-by, Impl5
     * modified-by, Impl2 comments, the unnumbered Impl likes and Impl1 shares.
     */
    private OnClickListenerImpl3 mModelOnCreatedByClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mModelOnModifiedByClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mModelOnCommentClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl mModelOnLikeClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mModelOnShareClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the inflated root and returns an array of 15 views, one per binding index,
     * which the private constructor unpacks.
     */
    public DocumentViewerViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DocumentViewerViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 12 passed up is the number of observable slots, matching local field ids 0 to 11
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 12
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tag drops the marker mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (RobotoTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (RobotoTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (RobotoTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (RobotoTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView2 = (RobotoTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RobotoTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (RobotoTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (RobotoTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (JiveContentWebView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        // Ties this binding to its root view before the first pass is scheduled.
        setRootTag(root);
        // The first pass has every section marked, so each view gets an initial value; with no
        // model yet, that means null text, visibility 0 and disabled click targets.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2000 replaces any pending bits, which is enough because every
                // section of executeBindings tests 0x2000 through its 0x3000 mask.
                mDirtyFlags = 0x2000L;
        }
        // Called outside the lock; it schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one a change callback set after the last pass, means a bind
            // is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(DocumentViewerBindingModel Model) {
        // The field is written before the flag, so a pass triggered by this call reads the new
        // model.
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1000 stands for the model itself and sends every section through a re-read, so
            // the old model's observables are swapped for the new ones.
            mDirtyFlags |= 0x1000L;
        }
        // Id 6 is the same variable id setVariable accepts, so observers of this binding learn the
        // model changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the slot given to
     * updateRegistration: slot 5, for example, routes to the content handler, which sets bit 0x20.
     * Ids outside 0..11 return false and mark nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelLikable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelShareable((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelFooterVisibility((ObservableInt) object, fieldId);
            case 3 :
                return onChangeModelHeaderVisibility((ObservableInt) object, fieldId);
            case 4 :
                return onChangeModelCreatedBy((ObservableField<Spanned>) object, fieldId);
            case 5 :
                return onChangeModelContent((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeModelCommentsAllowed((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelTitle((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeModelSubject((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeModelCommentCount((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeModelLikeCount((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeModelModifiedBy((ObservableField<Spanned>) object, fieldId);
        }
        return false;
    }
    /**
     * Every handler below keeps one rule. Only fieldId 0, a change of the observable's whole
     * value, sets that slot's bit (slot n sets 1 << n, so slot 9 sets 0x200) and returns true. Any
     * other field id returns false and leaves the flags alone.
     */
    private boolean onChangeModelLikable(ObservableBoolean ModelLikable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelShareable(ObservableBoolean ModelShareable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelFooterVisibility(ObservableInt ModelFooterVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelHeaderVisibility(ObservableInt ModelHeaderVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * createdBy and modifiedBy carry Spanned values, so styled author lines reach setText with
     * their spans.
     */
    private boolean onChangeModelCreatedBy(ObservableField<Spanned> ModelCreatedBy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelContent(ObservableField<String> ModelContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCommentsAllowed(ObservableBoolean ModelCommentsAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelTitle(ObservableField<String> ModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelSubject(ObservableField<String> ModelSubject, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCommentCount(ObservableField<String> ModelCommentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLikeCount(ObservableField<String> ModelLikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelModifiedBy(ObservableField<Spanned> ModelModifiedBy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The snapshot is taken and cleared under the lock, so a change reported while views are
        // being updated sets a fresh bit and is bound on a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals start at null, false and 0. A view update below runs only when its section
        // ran, so these defaults reach a view only when the model, the observable or its value is
        // null.
        int modelFooterVisibilityGet = 0;
        String modelSubjectGet = null;
        boolean ModelCommentsAllowed = false;
        Spanned ModelCreatedByGet = null;
        Spanned ModelModifiedByGet = null;
        String modelTitleGet = null;
        int modelHeaderVisibilityGet = 0;
        boolean ModelLikable = false;
        OnClickListenerImpl modelOnLikeClickAndroidViewViewOnClickListener = null;
        String modelCommentCountGet = null;
        String modelContentGet = null;
        boolean ModelShareable = false;
        String modelLikeCountGet = null;
        OnClickListenerImpl1 modelOnShareClickAndroidViewViewOnClickListener = null;
        GlobalSource mBindingComponentGetGlobalSource = null;
        OnClickListenerImpl3 modelOnCreatedByClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelOnCommentClickAndroidViewViewOnClickListener = null;
        int androidViewViewGONEModelContentAndroidViewViewVISIBLE = 0;
        OnClickListenerImpl5 modelOnModifiedByClickAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 modelOnContentClickAndroidViewViewOnClickListener = null;
        int modelContentAndroidViewViewGONEModelContentGet = 0;

        // Reading the model once means a whole pass works against one model, even if setModel runs
        // during the pass.
        DocumentViewerBindingModel model = mModel;
        ObservableBoolean modelLikable = null;
        ObservableBoolean modelShareable = null;
        ObservableInt modelFooterVisibility = null;
        ObservableInt modelHeaderVisibility = null;
        ObservableField<Spanned> modelCreatedBy = null;
        ObservableField<String> modelContent = null;
        ObservableBoolean modelCommentsAllowed = null;
        ObservableField<String> modelTitle = null;
        ObservableField<String> modelSubject = null;
        ObservableField<String> modelCommentCount = null;
        ObservableField<String> modelLikeCount = null;
        ObservableField<Spanned> modelModifiedBy = null;

        // 0x3fff covers the twelve field bits plus 0x1000 and 0x2000; if none is set, nothing is
        // read from the model.
        if ((dirtyFlags & 0x3fffL) != 0) {


            // Like section: it runs for bit 0x1 or for the model and full-refresh bits. For
            // example, a lone likable change leaves flags at 0x1, so only this section and the
            // like view update run.
            if ((dirtyFlags & 0x3001L) != 0) {

                        // With no model, the observable and the listener stay null and
                        // ModelLikable stays false, so the like view ends up disabled with no
                        // handler.
                        if (model != null) {
                            // read ModelLikable
                            modelLikable = model.likable;
                            // read Model::onLikeClick(View)
                            modelOnLikeClickAndroidViewViewOnClickListener = (((mModelOnLikeClickAndroidViewViewOnClickListener == null) ? (mModelOnLikeClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnLikeClickAndroidViewViewOnClickListener).setValue(model));
                        }


                        // Registering slot 0 with the current observable moves the change callback
                        // to it, and a null argument drops the old registration, so a replaced
                        // model's observable stops reporting here.
                        updateRegistration(0, modelLikable);


                        if (modelLikable != null) {
                            // read ModelLikable.get()
                            ModelLikable = modelLikable.get();
                        }
            }
            // Share section, slot 1 and bit 0x2: reads shareable and prepares the share listener.
            if ((dirtyFlags & 0x3002L) != 0) {

                        if (model != null) {
                            // read ModelShareable
                            modelShareable = model.shareable;
                            // read Model::onShareClick(View)
                            modelOnShareClickAndroidViewViewOnClickListener = (((mModelOnShareClickAndroidViewViewOnClickListener == null) ? (mModelOnShareClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnShareClickAndroidViewViewOnClickListener).setValue(model));
                        }


                        updateRegistration(1, modelShareable);


                        if (modelShareable != null) {
                            // read ModelShareable.get()
                            ModelShareable = modelShareable.get();
                        }
            }
            // Footer section, slot 2 and bit 0x4: the int is used later, unchanged, as a
            // visibility.
            if ((dirtyFlags & 0x3004L) != 0) {

                        if (model != null) {
                            // read ModelFooterVisibility
                            modelFooterVisibility = model.footerVisibility;
                        }


                        updateRegistration(2, modelFooterVisibility);


                        if (modelFooterVisibility != null) {
                            // read ModelFooterVisibility.get()
                            modelFooterVisibilityGet = modelFooterVisibility.get();
                        }
            }
            // Header section, slot 3 and bit 0x8.
            if ((dirtyFlags & 0x3008L) != 0) {

                        if (model != null) {
                            // read ModelHeaderVisibility
                            modelHeaderVisibility = model.headerVisibility;
                        }


                        updateRegistration(3, modelHeaderVisibility);


                        if (modelHeaderVisibility != null) {
                            // read ModelHeaderVisibility.get()
                            modelHeaderVisibilityGet = modelHeaderVisibility.get();
                        }
            }
            // Comment section, slot 6 and bit 0x40: commentsAllowed controls whether the comment
            // view is enabled and clickable.
            if ((dirtyFlags & 0x3040L) != 0) {

                        if (model != null) {
                            // read Model::onCommentClick(View)
                            modelOnCommentClickAndroidViewViewOnClickListener = (((mModelOnCommentClickAndroidViewViewOnClickListener == null) ? (mModelOnCommentClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnCommentClickAndroidViewViewOnClickListener).setValue(model));
                            // read ModelCommentsAllowed
                            modelCommentsAllowed = model.commentsAllowed;
                        }


                        updateRegistration(6, modelCommentsAllowed);


                        if (modelCommentsAllowed != null) {
                            // read ModelCommentsAllowed.get()
                            ModelCommentsAllowed = modelCommentsAllowed.get();
                        }
            }
            // Created-by section, slot 4 and bit 0x10.
            if ((dirtyFlags & 0x3010L) != 0) {

                        if (model != null) {
                            // read ModelCreatedBy
                            modelCreatedBy = model.createdBy;
                        }


                        updateRegistration(4, modelCreatedBy);


                        if (modelCreatedBy != null) {
                            // read ModelCreatedBy.get()
                            ModelCreatedByGet = modelCreatedBy.get();
                        }
            }
            // Content section, slot 5 and bit 0x20. getGlobalSource() is read along with the
            // content, but only when a model is set, and both go to bindJiveContent.
            if ((dirtyFlags & 0x3020L) != 0) {

                        if (model != null) {
                            // read ModelContent
                            modelContent = model.content;
                            // read Model.getGlobalSource()
                            mBindingComponentGetGlobalSource = model.getGlobalSource();
                        }


                        updateRegistration(5, modelContent);


                        // A missing model, a missing observable and a null value all leave
                        // modelContentGet null, and null counts as no content for the visibility
                        // choice below.
                        if (modelContent != null) {
                            // read ModelContent.get()
                            modelContentGet = modelContent.get();
                        }


                        // read ModelContent.get() == null
                        boolean modelContentGetEqNull = (modelContentGet) == (null);
                        // read !(ModelContent.get() == null)
                        boolean modelContentGetEqNullNot = !modelContentGetEqNull;
                if((dirtyFlags & 0x3020L) != 0) {
                    if(modelContentGetEqNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if((dirtyFlags & 0x3020L) != 0) {
                    if(modelContentGetEqNullNot) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                        // read ModelContent.get() == null ? View.VISIBLE : View.GONE
                        modelContentAndroidViewViewGONEModelContentGet = ((modelContentGetEqNull) ? (View.VISIBLE) : (View.GONE));
                        // read !(ModelContent.get() == null) ? View.VISIBLE : View.GONE
                        androidViewViewGONEModelContentAndroidViewViewVISIBLE = ((modelContentGetEqNullNot) ? (View.VISIBLE) : (View.GONE));
            }
            // Title section, slot 7 and bit 0x80.
            if ((dirtyFlags & 0x3080L) != 0) {

                        if (model != null) {
                            // read ModelTitle
                            modelTitle = model.title;
                        }


                        updateRegistration(7, modelTitle);


                        if (modelTitle != null) {
                            // read ModelTitle.get()
                            modelTitleGet = modelTitle.get();
                        }
            }
            // Subject section, slot 8 and bit 0x100.
            if ((dirtyFlags & 0x3100L) != 0) {

                        if (model != null) {
                            // read ModelSubject
                            modelSubject = model.subject;
                        }


                        updateRegistration(8, modelSubject);


                        if (modelSubject != null) {
                            // read ModelSubject.get()
                            modelSubjectGet = modelSubject.get();
                        }
            }
            // These three listeners depend only on the model, not on any observable, so they are
            // refreshed on bit 0x1000 or 0x2000 alone and nothing is registered.
            if ((dirtyFlags & 0x3000L) != 0) {

                // setValue returns the holder here because model is non-null; with no model, these
                // locals stay null and the views below lose their handlers.
                if (model != null) {
                    // read Model::onCreatedByClick(View)
                    modelOnCreatedByClickAndroidViewViewOnClickListener = (((mModelOnCreatedByClickAndroidViewViewOnClickListener == null) ? (mModelOnCreatedByClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mModelOnCreatedByClickAndroidViewViewOnClickListener).setValue(model));
                    // read Model::onContentClick(View)
                    modelOnContentClickAndroidViewViewOnClickListener = (((mModelOnContentClickAndroidViewViewOnClickListener == null) ? (mModelOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mModelOnContentClickAndroidViewViewOnClickListener).setValue(model));
                    // read Model::onModifiedByClick(View)
                    modelOnModifiedByClickAndroidViewViewOnClickListener = (((mModelOnModifiedByClickAndroidViewViewOnClickListener == null) ? (mModelOnModifiedByClickAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mModelOnModifiedByClickAndroidViewViewOnClickListener).setValue(model));
                }
            }
            // Comment count section, slot 9 and bit 0x200.
            if ((dirtyFlags & 0x3200L) != 0) {

                        if (model != null) {
                            // read ModelCommentCount
                            modelCommentCount = model.commentCount;
                        }


                        updateRegistration(9, modelCommentCount);


                        if (modelCommentCount != null) {
                            // read ModelCommentCount.get()
                            modelCommentCountGet = modelCommentCount.get();
                        }
            }
            // Like count section, slot 10 and bit 0x400.
            if ((dirtyFlags & 0x3400L) != 0) {

                        if (model != null) {
                            // read ModelLikeCount
                            modelLikeCount = model.likeCount;
                        }


                        updateRegistration(10, modelLikeCount);


                        if (modelLikeCount != null) {
                            // read ModelLikeCount.get()
                            modelLikeCountGet = modelLikeCount.get();
                        }
            }
            // Modified-by section, slot 11 and bit 0x800.
            if ((dirtyFlags & 0x3800L) != 0) {

                        if (model != null) {
                            // read ModelModifiedBy
                            modelModifiedBy = model.modifiedBy;
                        }


                        updateRegistration(11, modelModifiedBy);


                        if (modelModifiedBy != null) {
                            // read ModelModifiedBy.get()
                            ModelModifiedByGet = modelModifiedBy.get();
                        }
            }
        }
        if ((dirtyFlags & 0x3000L) != 0) {

            // Both the title view and the header layout forward to onContentClick through the same
            // holder.
            this.mboundView1.setOnClickListener(modelOnContentClickAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(modelOnContentClickAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(modelOnCreatedByClickAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(modelOnModifiedByClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, modelTitleGet);
        }
        // Both the enabled state and the clickable flag come from shareable, so a document that
        // cannot be shared shows a disabled share view that takes no clicks.
        if ((dirtyFlags & 0x3002L) != 0) {

            this.mboundView10.setEnabled(ModelShareable);
            // ViewBindingAdapter.setOnClick installs the listener and sets clickable from the
            // boolean in one call.
            ViewBindingAdapter.setOnClick(this.mboundView10, modelOnShareClickAndroidViewViewOnClickListener, ModelShareable);
        }
        // Like layout: enabled and clickable follow likable, the same way the share view follows
        // shareable.
        if ((dirtyFlags & 0x3001L) != 0) {

            this.mboundView11.setEnabled(ModelLikable);
            ViewBindingAdapter.setOnClick(this.mboundView11, modelOnLikeClickAndroidViewViewOnClickListener, ModelLikable);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, modelLikeCountGet);
        }
        // Comment layout: enabled and clickable follow commentsAllowed, so it is inert when
        // comments are not allowed.
        if ((dirtyFlags & 0x3040L) != 0) {

            this.mboundView13.setEnabled(ModelCommentsAllowed);
            ViewBindingAdapter.setOnClick(this.mboundView13, modelOnCommentClickAndroidViewViewOnClickListener, ModelCommentsAllowed);
        }
        if ((dirtyFlags & 0x3200L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView14, modelCommentCountGet);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            // The two views get opposite visibilities. With null content, view 2 is VISIBLE and
            // layout 3 is GONE; with any non-null string, even an empty one, view 2 is GONE and
            // layout 3 is VISIBLE.
            this.mboundView2.setVisibility(modelContentAndroidViewViewGONEModelContentGet);
            this.mboundView3.setVisibility(androidViewViewGONEModelContentAndroidViewViewVISIBLE);
            // The web view gets the raw, possibly null, string and the model's global source on
            // every content, model or full pass.
            CustomAttributeBinding.bindJiveContent(this.mboundView8, modelContentGet, mBindingComponentGetGlobalSource);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // The header int is passed unchanged to setVisibility, so it is read as View.VISIBLE,
            // INVISIBLE or GONE; with no model it is 0, which is VISIBLE.
            this.mboundView4.setVisibility(modelHeaderVisibilityGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, modelSubjectGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView6, ModelCreatedByGet);
        }
        if ((dirtyFlags & 0x3800L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, ModelModifiedByGet);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // The footer int is passed unchanged in the same way, defaulting to 0 (VISIBLE) when
            // no model is set.
            this.mboundView9.setVisibility(modelFooterVisibilityGet);
        }
    }
    // callback impls
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        /**
         * Returns null for a null model, so the caller assigns a null listener and the view gets
         * no handler; otherwise it returns this same reused holder.
         */
        public OnClickListenerImpl4 setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // value is non-null whenever this holder is the installed listener, since setValue
            // hands out the holder only for a non-null model.
            this.value.onContentClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the created-by text view to the model's onCreatedByClick.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        public OnClickListenerImpl3 setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCreatedByClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the comment layout, installed only through setOnClick, to onCommentClick.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        public OnClickListenerImpl2 setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onCommentClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the share view to onShareClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        public OnClickListenerImpl1 setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onShareClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the modified-by text view to onModifiedByClick.
     */
    public static class OnClickListenerImpl5 implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        public OnClickListenerImpl5 setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onModifiedByClick(arg0); 
        }
    }
    /**
     * Forwards clicks on the like layout to onLikeClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener{
        private DocumentViewerBindingModel value;
        public OnClickListenerImpl setValue(DocumentViewerBindingModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onLikeClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 6 is taken, and it is cast to DocumentViewerBindingModel, so a value of
        // another type throws ClassCastException. Any other id returns false, which tells the
        // caller the variable is not part of this layout.
        if (6 == variableId) {
            setModel((DocumentViewerBindingModel) variable);
            return true;
        }
        return false;
    }
}
