/*
 * Base type for the ask-question layout binding, holding the AskQuestionBindingModel that the
 * implementation renders. The static inflate methods pass the layout resource to DataBindingUtil,
 * using the default component when none is given. The caller then supplies the model with
 * setModel.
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
import com.cytaza.android.daily.app.components.news.models.AskQuestionBindingModel;

public abstract class AskQuestionViewBinding extends ViewDataBinding {
    /**
     * Assigned only through setModel and read once per binding pass.
     */
    @Bindable
    protected AskQuestionBindingModel mModel;

    protected AskQuestionViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setModel(@Nullable AskQuestionBindingModel Model);

    @NonNull
    public static AskQuestionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when none is passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AskQuestionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast is valid because this layout resource maps to this binding type.
        return (AskQuestionViewBinding)DataBindingUtil.inflate(inflater, R.layout.ask_question_view, root, attachToRoot, bindingComponent);
    }
}
