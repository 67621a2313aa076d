package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.cytaza.android.daily.app.components.news.models.TrendingPersonBindingModel;

/**
 * Binds one TrendingPersonBindingModel: the avatar follows the model's avatarBitmap, the name is
 * read once per model, and a tap on the row goes to the model's onClick. Dirty bits: 0x1 means the
 * avatar changed, 0x2 the person was replaced, and 0x4 a full invalidate.
 */
public class TrendingPersonViewBindingImpl extends TrendingPersonViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // All three slots come from tagged views: the root 0, the avatar 1 and the name 2.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final com.cytaza.android.common.material.RobotoTextView mboundView2;
    // listeners
    private OnClickListenerImpl mPersonOnClickAndroidViewViewOnClickListener;

    public TrendingPersonViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TrendingPersonViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the avatar bitmap, matching case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.cytaza.android.common.material.RobotoTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is in every mask, so the avatar, the name and the listener are all rebound.
                mDirtyFlags = 0x4L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the person variable id. Other ids return false.
        if (5 == variableId) {
            setPerson((TrendingPersonBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPerson(@Nullable TrendingPersonBindingModel Person) {
        this.mPerson = Person;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePersonAvatarBitmap((ObservableField<Bitmap>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePersonAvatarBitmap(ObservableField<Bitmap> PersonAvatarBitmap, int fieldId) {
        // Only fieldId 0 marks the avatar dirty; other ids request no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        TrendingPersonBindingModel person = mPerson;
        Bitmap personAvatarBitmapGet = null;
        ObservableField<Bitmap> personAvatarBitmap = null;
        java.lang.String personName = null;
        android.view.View.OnClickListener personOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (person != null) {
                    // read person.avatarBitmap
                    personAvatarBitmap = person.avatarBitmap;
                }
                // Registering null when there is no person detaches the previous avatar observer.
                updateRegistration(0, personAvatarBitmap);

                if (personAvatarBitmap != null) {
                    // read person.avatarBitmap.get()
                    personAvatarBitmapGet = personAvatarBitmap.get();
                }
            // 0x6 is person replaced or invalidate: the name and the listener never change
            // otherwise.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (person != null) {
                        // read person.getName()
                        personName = person.getName();
                        // read (person::onClick)::person
                        personOnClickAndroidViewViewOnClickListener = (((mPersonOnClickAndroidViewViewOnClickListener == null) ? (mPersonOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPersonOnClickAndroidViewViewOnClickListener).setValue(person));
                    }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // A null person leaves the listener null, which clears click handling on the row.
            this.mboundView0.setOnClickListener(personOnClickAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, personName);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindImageViewBitmap(this.mboundView1, personAvatarBitmapGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): person.avatarBitmap
        flag 1 (0x2L): person
        flag 2 (0x4L): null
    flag mapping end*/

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private TrendingPersonBindingModel value;
        public OnClickListenerImpl setValue(TrendingPersonBindingModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
