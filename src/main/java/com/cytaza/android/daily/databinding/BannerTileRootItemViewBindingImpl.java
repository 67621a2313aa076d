/*
 * Binds a banner tile model to three views: the title ObservableField to a text view, the
 * sourceUrl ObservableField to a cached image view through CustomAttributeBinding, and a container
 * click that calls the model's onViewDetails. mDirtyFlags holds 0x1 for a title change, 0x2 for a
 * sourceUrl change, 0x4 for a new model and 0x8 for a full rebind. Setters and field callbacks set
 * bits and request a rebind. executeBindings takes and clears the mask under the lock and updates
 * each view only when its own mask (0xd title, 0xe image, 0xc listener) overlaps the bits taken.
 */
package com.cytaza.android.daily.databinding;

import android.support.annotation.Nullable;
import android.view.View;

public class BannerTileRootItemViewBindingImpl extends BannerTileRootItemViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private OnClickListenerImpl mBannerTileOnViewDetailsAndroidViewViewOnClickListener;

    private long mDirtyFlags = -1L;

    public BannerTileRootItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Three slots: the container at 0, the image at 1 and the title at 2, matching the casts
        // in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BannerTileRootItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: the title is registered as 0 and sourceUrl as 1.
        super(bindingComponent, root, 2
            , (com.cytaza.android.daily.app.image.CacheImageView) bindings[1]
            , (com.cytaza.android.common.material.RobotoTextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.bannerImage.setTag(null);
        this.bannerTitle.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks, so a full rebind refreshes the image, the title and
                // the listener.
                mDirtyFlags = 0x8L;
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

    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // 7 is the only variable id accepted here; any other id returns false.
        if (7 == variableId) {
            setBannerTile((com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBannerTile(@android.support.annotation.Nullable com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel BannerTile) {
        this.mBannerTile = BannerTile;
        synchronized(this) {
            // 0x4 is in all three masks, so a new model rereads both fields and rebuilds the
            // listener.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids follow the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeBannerTileTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeBannerTileSourceUrl((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBannerTileTitle(android.databinding.ObservableField<java.lang.String> BannerTileTitle, int fieldId) {
        // Only fieldId 0 marks the title dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBannerTileSourceUrl(android.databinding.ObservableField<java.lang.String> BannerTileSourceUrl, int fieldId) {
        // Only fieldId 0 marks the source URL dirty; other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so changes made during this pass
            // schedule another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel bannerTile = mBannerTile;
        android.view.View.OnClickListener bannerTileOnViewDetailsAndroidViewViewOnClickListener = null;
        java.lang.String bannerTileSourceUrlGet = null;
        java.lang.String bannerTileTitleGet = null;
        android.databinding.ObservableField<java.lang.String> bannerTileSourceUrl = null;
        android.databinding.ObservableField<java.lang.String> bannerTileTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is the title bit 0x1 plus 0x4 and 0x8. A sourceUrl change alone gives 0x2, which
            // skips this block, so the title text is left as it was.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (bannerTile != null) {
                        // read bannerTile.title
                        bannerTileTitle = bannerTile.title;
                    }
                    // Re-registering slot 0 keeps the observer on the current model's title, or on
                    // none when the model is null.
                    updateRegistration(0, bannerTileTitle);


                    if (bannerTileTitle != null) {
                        // read bannerTile.title.get()
                        bannerTileTitleGet = bannerTileTitle.get();
                    }
            }
            // 0xe is the sourceUrl bit 0x2 plus 0x4 and 0x8.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (bannerTile != null) {
                        // read bannerTile.sourceUrl
                        bannerTileSourceUrl = bannerTile.sourceUrl;
                    }
                    // Slot 1 follows the current model's sourceUrl in the same way.
                    updateRegistration(1, bannerTileSourceUrl);


                    if (bannerTileSourceUrl != null) {
                        // read bannerTile.sourceUrl.get()
                        bannerTileSourceUrlGet = bannerTileSourceUrl.get();
                    }
            }
            // 0xc holds only the new-model and full-rebind bits, so a title or URL change never
            // rebuilds the listener.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (bannerTile != null) {
                        // read (bannerTile::onViewDetails)::bannerTile
                        bannerTileOnViewDetailsAndroidViewViewOnClickListener = (((mBannerTileOnViewDetailsAndroidViewViewOnClickListener == null) ? (mBannerTileOnViewDetailsAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mBannerTileOnViewDetailsAndroidViewViewOnClickListener).setValue(bannerTile));
                    }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The image adapter receives a null URL when the model or its sourceUrl field is null.
            com.cytaza.android.daily.app.databinding.CustomAttributeBinding.bindCachedImageViewSourceUrl(this.bannerImage, bannerTileSourceUrlGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The title text view gets null under the same null rule.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bannerTitle, bannerTileTitleGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // With a null model the listener is null, which removes the container's click handler.
            this.container.setOnClickListener(bannerTileOnViewDetailsAndroidViewViewOnClickListener);
        }
    }
    /**
     * Holds the current tile model and forwards each click to its onViewDetails.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel value;
        public OnClickListenerImpl setValue(com.cytaza.android.daily.app.components.news.models.RootBannerTileItemBindingModel value) {
            this.value = value;
            // A null return for a null model keeps a handler that would dereference null from
            // being installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewDetails(arg0); 
        }
    }
}
