/*
 * Abstract base binding for a banner-tiles view. It exposes a title, an empty-state text, a linear
 * container and a view-all text as public final fields. The constructor only stores views that the
 * subclass has already resolved, and no model variable is declared.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.cytaza.android.common.material.RobotoTextView;

public abstract class RootGroupBannerTilesViewBinding extends ViewDataBinding {
  public final RobotoTextView bannersTitle;

  public final RobotoTextView emptyBannerTextView;

  public final LinearLayout linearContainer;

  public final RobotoTextView viewAllTxt;

  protected RootGroupBannerTilesViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RobotoTextView bannersTitle, RobotoTextView emptyBannerTextView,
      LinearLayout linearContainer, RobotoTextView viewAllTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannersTitle = bannersTitle;
    this.emptyBannerTextView = emptyBannerTextView;
    this.linearContainer = linearContainer;
    this.viewAllTxt = viewAllTxt;
  }
}
