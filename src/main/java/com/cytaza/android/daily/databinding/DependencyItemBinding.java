/*
 * Base binding for one dependency row: it has no view fields of its own and holds a Dependency and
 * a DependencyEventHandler as bound variables. It inflates R.layout.dependency_item with either
 * the default binding component or one the caller passes.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.main.licenses.Dependency;
import com.cytaza.android.daily.app.components.main.licenses.DependencyEventHandler;

public abstract class DependencyItemBinding extends ViewDataBinding {
  /**
   * Both variables are set through the abstract setters and stay null until a caller sets them.
   */
  protected Dependency mDependency;

  protected DependencyEventHandler mEventHandler;

  protected DependencyItemBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount) {
    super(bindingComponent, root_, localFieldCount);
  }

  public abstract void setDependency(Dependency dependency);

  public abstract void setEventHandler(DependencyEventHandler eventHandler);

  public static DependencyItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so both overloads inflate the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DependencyItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The result is cast to this type, which relies on R.layout.dependency_item being bound to
    // this class.
    return (DependencyItemBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.dependency_item, root, attachToRoot, component);
  }
}
