/*
 * Declares the typed binding for the see-all layout, exposing its single Button and the
 * ActivityAskQuestionBindingModel that subclasses bind to it. The static inflate overloads create
 * the binding from the activity_ask_question_see_all layout. The shorter overload fills in
 * DataBindingUtil's default binding component.
 */
package com.cytaza.android.daily.databinding;

import android.view.View;

public abstract class ActivityAskQuestionSeeAllBinding extends android.databinding.ViewDataBinding {
    // variables
    protected com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel mModel;
    // views
    public final android.widget.Button askQuestionSeeAll;

    protected ActivityAskQuestionSeeAllBinding(android.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button askQuestionSeeAll) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass supplies the button from its mapped views, so the field is final and set
        // once construction ends.
        this.askQuestionSeeAll = askQuestionSeeAll;
    }
    public abstract void setModel(com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel Model);
    public static ActivityAskQuestionSeeAllBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAskQuestionSeeAllBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityAskQuestionSeeAllBinding>inflate(inflater, com.cytaza.android.daily.R.layout.activity_ask_question_see_all, root, attachToRoot, bindingComponent);
    }
}
