/*
 * Holds the two text views of the floating indicator layout as typed fields. The static inflate
 * helpers pass the layout resource to DataBindingUtil, which builds the concrete binding
 * registered for that layout and returns it as this type. The shorter overload fills in the
 * app-wide default binding component, and the longer one takes a component chosen by the caller.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;

public abstract class FloatingIndicatorViewBinding extends ViewDataBinding {
  public final RobotoTextView actionTextView;

  public final RobotoTextView titleTextView;

  protected FloatingIndicatorViewBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, RobotoTextView actionTextView, RobotoTextView titleTextView) {
    super(bindingComponent, root_, localFieldCount);
    this.actionTextView = actionTextView;
    this.titleTextView = titleTextView;
  }

  public static FloatingIndicatorViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast works because DataBindingUtil builds the binding registered for
   * R.layout.floating_indicator_view. When attachToRoot is true, the inflated view is also added
   * to root.
   */
  public static FloatingIndicatorViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
    return (FloatingIndicatorViewBinding)DataBindingUtil.<FloatingIndicatorViewBinding>inflate(inflater, R.layout.floating_indicator_view, root, attachToRoot, bindingComponent);
  }
}
