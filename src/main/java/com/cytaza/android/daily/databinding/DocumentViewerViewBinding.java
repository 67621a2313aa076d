/*
 * Both inflate overloads end in DataBindingUtil.inflate on document_viewer_view and cast the
 * result to this type. The shorter one fills in the default binding component. Callers then hand a
 * DocumentViewerBindingModel to setModel, which the subclass keeps in mModel.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.models.DocumentViewerBindingModel;

/**
 * Base binding for R.layout.document_viewer_view. It exposes no views, only the bindable model,
 * and the subclass supplies setModel.
 */
public abstract class DocumentViewerViewBinding extends ViewDataBinding {
    /**
     * Null until setModel is called.
     */
    @Bindable
    protected DocumentViewerBindingModel mModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields this binding can
     * register.
     */
    protected DocumentViewerViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setModel(@Nullable DocumentViewerBindingModel Model);

    @NonNull
    public static DocumentViewerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing the default component applies whatever component was set through
        // DataBindingUtil.setDefaultComponent, or none if it was never set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DocumentViewerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast depends on document_viewer_view being bound to this class.
        return (DocumentViewerViewBinding) DataBindingUtil.inflate(inflater, R.layout.document_viewer_view, root, attachToRoot, bindingComponent);
    }
}
