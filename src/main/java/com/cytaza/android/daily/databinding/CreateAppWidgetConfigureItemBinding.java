/*
 * Exposes the icon, name and selection check box of one content-type card in the widget
 * configuration list, and stores its CreateAppWidgetItemConfig. It inflates the card layout with
 * either the default binding component or one the caller supplies.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.widgets.CreateAppWidgetItemConfig;

public abstract class CreateAppWidgetConfigureItemBinding extends ViewDataBinding {
  public final ImageView createAppWidgetIcon;

  public final TextView createAppWidgetName;

  public final CheckBox createAppWidgetSelected;

  /**
   * Set through setWidgetItemConfig and returned by getWidgetItemConfig; it stays null until a
   * config is set.
   */
  protected CreateAppWidgetItemConfig mWidgetItemConfig;

  protected CreateAppWidgetConfigureItemBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, ImageView createAppWidgetIcon, TextView createAppWidgetName,
      CheckBox createAppWidgetSelected) {
    super(bindingComponent, root_, localFieldCount);
    this.createAppWidgetIcon = createAppWidgetIcon;
    this.createAppWidgetName = createAppWidgetName;
    this.createAppWidgetSelected = createAppWidgetSelected;
  }

  public abstract void setWidgetItemConfig(CreateAppWidgetItemConfig widgetItemConfig);

  public CreateAppWidgetItemConfig getWidgetItemConfig() {
    return mWidgetItemConfig;
  }

  public static CreateAppWidgetConfigureItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component, so both
    // paths inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static CreateAppWidgetConfigureItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
    // The library result is cast to this type, which relies on
    // R.layout.create_app_widget_configure_item being bound to this class.
    return (CreateAppWidgetConfigureItemBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.create_app_widget_configure_item, root, attachToRoot, component);
  }
}
