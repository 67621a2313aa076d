/*
 * Declares the binding for the bottom filler layout, which has no variables or named views. The
 * static inflate methods inflate R.layout.activity_ask_question_bottom_filler through
 * DataBindingUtil and cast the result to this type.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.R;

public abstract class ActivityAskQuestionBottomFillerBinding extends android.databinding.ViewDataBinding {
  protected ActivityAskQuestionBottomFillerBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  public static ActivityAskQuestionBottomFillerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Falls back to the app's default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityAskQuestionBottomFillerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      DataBindingComponent bindingComponent) {
    // The cast holds because DataBindingUtil creates the binding class that is mapped to this
    // layout.
    return (ActivityAskQuestionBottomFillerBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_ask_question_bottom_filler, root, attachToRoot, bindingComponent);
  }
}
