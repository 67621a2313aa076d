/*
 * Exposes the licenses screen's RecyclerView, named dependencies, to code that inflates this
 * layout through data binding.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class LicensesActivityBinding extends ViewDataBinding {
  public final RecyclerView dependencies;

  protected LicensesActivityBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, RecyclerView dependencies) {
    super(bindingComponent, root_, localFieldCount);
    this.dependencies = dependencies;
  }
}
