/*
 * Declares the binding for the ask-question screen. It exposes the search box, the root layout,
 * the create-new button and the results list as final view fields, and holds the bound model. The
 * concrete subclass implements setModel and pushes the model's values into these views.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cytaza.android.daily.app.components.news.models.ActivityAskQuestionBindingModel;

public abstract class ActivityAskQuestionBinding extends android.databinding.ViewDataBinding {
  /**
   * Set only through setModel, which also schedules a rebind; it is null until then.
   */
  protected ActivityAskQuestionBindingModel mModel;
  public final SearchView actionAskQuestionSearch;
  public final LinearLayout activityAskQuestion;
  public final Button askQuestionCreateNew;
  public final RecyclerView askQuestionSearchResults;
  protected ActivityAskQuestionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SearchView actionAskQuestionSearch, LinearLayout activityAskQuestion,
      Button askQuestionCreateNew, RecyclerView askQuestionSearchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionAskQuestionSearch = actionAskQuestionSearch;
    this.activityAskQuestion = activityAskQuestion;
    this.askQuestionCreateNew = askQuestionCreateNew;
    this.askQuestionSearchResults = askQuestionSearchResults;
  }
  public abstract void setModel(ActivityAskQuestionBindingModel model);
}
