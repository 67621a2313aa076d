/*
 * Declares the binding for the ask-question create-new layout. It exposes that layout's button and
 * holds the same ActivityAskQuestionBindingModel type that the main screen binding uses. The
 * static inflate methods inflate R.layout.activity_ask_question_create_new through DataBindingUtil
 * and cast the result to this type, and setModel is left to the concrete subclass.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel;

public abstract class ActivityAskQuestionCreateNewBinding extends android.databinding.ViewDataBinding {
  /**
   * Set through setModel; it stays null until a model is bound.
   */
  protected ActivityAskQuestionBindingModel mModel;
  public final Button askQuestionCreateNew;
  protected ActivityAskQuestionCreateNewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button askQuestionCreateNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.askQuestionCreateNew = askQuestionCreateNew;
  }
  /**
   * The subclass stores the model here and schedules the rebind that fills in the button.
   */
  public abstract void setModel(ActivityAskQuestionBindingModel model);
  public static ActivityAskQuestionCreateNewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the app's default binding component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  public static ActivityAskQuestionCreateNewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot,
      DataBindingComponent bindingComponent) {
    // The cast holds because DataBindingUtil creates the binding class that is mapped to this
    // layout.
    return (ActivityAskQuestionCreateNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_ask_question_create_new, root, attachToRoot, bindingComponent);
  }
}
