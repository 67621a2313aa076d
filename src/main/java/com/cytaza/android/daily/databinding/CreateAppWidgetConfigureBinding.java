/*
 * Exposes the views of the widget configuration screen: a done text view, a select-all check box,
 * a toolbar and a list of content types. It also holds the CreateAppWidgetConfig variable that the
 * subclass binds to the check box.
 */
package com.cytaza.android.daily.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytaza.android.daily.app.components.widgets.CreateAppWidgetConfig;

public abstract class CreateAppWidgetConfigureBinding extends ViewDataBinding {
  public final TextView createAppWidgetDone;

  public final CheckBox createAppWidgetSelectAll;

  public final Toolbar toolbar;

  public final RecyclerView widgetContentTypes;

  /**
   * Read by the subclass at bind time and by its check box listener. It is set through
   * setWidgetConfig, which also schedules a rebind.
   */
  protected CreateAppWidgetConfig mWidgetConfig;

  protected CreateAppWidgetConfigureBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, TextView createAppWidgetDone, CheckBox createAppWidgetSelectAll,
      Toolbar toolbar, RecyclerView widgetContentTypes) {
    super(bindingComponent, root_, localFieldCount);
    this.createAppWidgetDone = createAppWidgetDone;
    this.createAppWidgetSelectAll = createAppWidgetSelectAll;
    this.toolbar = toolbar;
    this.widgetContentTypes = widgetContentTypes;
  }

  public abstract void setWidgetConfig(CreateAppWidgetConfig widgetConfig);
}
