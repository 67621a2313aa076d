/*
 * Declares the typed binding for the ask-question result layout, holding the result model that
 * subclasses bind. The three-argument inflate fills in DataBindingUtil's default binding
 * component. The four-argument form inflates the activity_ask_question_result layout and returns
 * its binding.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

public abstract class ActivityAskQuestionResultBinding extends android.databinding.ViewDataBinding {
    // variables
    protected com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel mModel;

    protected ActivityAskQuestionResultBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    /**
     * Implementations store the model and schedule a rebind of the views.
     */
    public abstract void setModel(com.cytaza.android.daily.app.components.news.models.AskQuestionResultBindingModel Model);
    public static ActivityAskQuestionResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAskQuestionResultBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAskQuestionResultBinding>inflate(inflater, com.cytaza.android.daily.R.layout.activity_ask_question_result, root, attachToRoot, bindingComponent);
    }
}
