/*
 * Declares the binding for the trending_person_view layout: it holds the person model, has no view
 * fields and leaves setPerson to a subclass. Both inflate overloads resolve the layout through
 * DataBindingUtil, and the short one supplies the default binding component.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.app.components.news.models.TrendingPersonBindingModel;

public abstract class TrendingPersonViewBinding extends ViewDataBinding {
  protected TrendingPersonBindingModel mPerson;

  /**
   * The subclass supplies the observer slot count, which is passed on unchanged.
   */
  protected TrendingPersonViewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setPerson(@Nullable TrendingPersonBindingModel person);

  @NonNull
  public static TrendingPersonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TrendingPersonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<TrendingPersonViewBinding>inflate(inflater, com.cytaza.android.daily.R.layout.trending_person_view, root, attachToRoot, bindingComponent);
  }
}
