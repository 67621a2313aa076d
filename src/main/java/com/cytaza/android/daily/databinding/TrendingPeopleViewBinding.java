/*
 * Declares the binding for the trending_people_view layout: it exposes the people RecyclerView and
 * the model field and leaves setModel to a subclass. The short inflate overload passes
 * DataBindingUtil's default component to the long one, which has DataBindingUtil inflate the
 * layout and return its binding.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.app.components.news.models.TrendingPeopleBindingModel;

public abstract class TrendingPeopleViewBinding extends ViewDataBinding {
  protected TrendingPeopleBindingModel mModel;

  @NonNull
  public final RecyclerView trendingPeopleList;

  protected TrendingPeopleViewBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, RecyclerView trendingPeopleList) {
    super(bindingComponent, root, localFieldCount);
    // Assigned once, from the view the subclass finds in its binding array.
    this.trendingPeopleList = trendingPeopleList;
  }

  public abstract void setModel(@Nullable TrendingPeopleBindingModel model);

  @NonNull
  public static TrendingPeopleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TrendingPeopleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<TrendingPeopleViewBinding>inflate(inflater, com.cytaza.android.daily.R.layout.trending_people_view, root, attachToRoot, bindingComponent);
  }
}
