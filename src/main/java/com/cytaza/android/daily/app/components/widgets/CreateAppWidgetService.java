/*
 * Supplies the rows of a home-screen app widget's collection view. The service hands each request
 * to a factory. In onCreate the factory reads the widget's comma-separated list of content types
 * from the configure activity's saved preferences. It then builds one row per type, with a title,
 * an icon and a tinted title color. Each row carries its type as a "selected_type" extra in a
 * fill-in intent, so a tap can be told apart by type. The list is read only once per factory,
 * since onDataSetChanged does nothing.
 */
package com.cytaza.android.daily.app.components.widgets;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.daily.R;

public class CreateAppWidgetService extends RemoteViewsService {
  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    // The intent's widget id selects which saved type list the new factory shows.
    return new CreateAppWidgetRemoteViewsFactory(getApplicationContext(), intent);
  }

  static class CreateAppWidgetRemoteViewsFactory implements RemoteViewsFactory {
    private final Context context;
    private final int appWidgetId;
    /**
     * Filled in onCreate; getCount and getViewAt index into it, so both need onCreate to have run
     * first.
     */
    private String[] selectedTypes;
    /**
     * Hold the resource ids chosen by setResValues during a getViewAt call and are read later in
     * that same call.
     */
    int name;
    int icon;
    int color = -1;

    CreateAppWidgetRemoteViewsFactory(Context context, Intent intent) {
      this.context = context;
      // Falls back to INVALID_APPWIDGET_ID when the intent carries no id, and the preference
      // lookup in onCreate then uses that value.
      this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
          AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public void onCreate() {
      // load selected types from shared prefs
      String selectedTypesStr = CreateAppWidgetConfigureActivity.loadSelectedTypesPref(context, appWidgetId);
      // A saved value such as "video,image" gives two rows, in that order.
      selectedTypes = selectedTypesStr.split(",");
    }

    public void onDestroy() {
      // no-op
    }

    public int getCount() {
      return selectedTypes.length;
    }

    public RemoteViews getViewAt(int position) {
      RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.create_app_widget_item);
      // Each known type string maps to a title string, an icon drawable and a color resource.
      switch (selectedTypes[position]) {
        case "update": setResValues(R.string.create_app_widget_update_title, R.drawable.ic_status_big, R.color.content_color_update); break;
        case "document": setResValues(R.string.create_app_widget_document_title, R.drawable.ic_doc_big, R.color.content_color_document); break;
        case "video": setResValues(R.string.create_app_widget_video_title, R.drawable.ic_video_big, R.color.content_color_video); break;
        case "message": setResValues(R.string.create_app_widget_message_title, R.drawable.ic_message_big, R.color.content_color_dm); break;
        case "discussion": setResValues(R.string.create_app_widget_discussion_title, R.drawable.ic_discussion_big, R.color.content_color_discussion); break;
        case "question": setResValues(R.string.create_app_widget_question_title, R.drawable.ic_question_big, R.color.content_color_question); break;
        case "post": setResValues(R.string.create_app_widget_post_title, R.drawable.ic_blog_big, R.color.content_color_blog); break;
        case "image": setResValues(R.string.create_app_widget_image_title, R.drawable.ic_img_big, R.color.content_color_photo); break;
      }
      if (icon != -1) rv.setImageViewResource(R.id.create_app_widget_icon, icon);
      if (name != -1) rv.setTextViewText(R.id.create_app_widget_name, context.getString(name));
      if (color != -1) rv.setTextColor(R.id.create_app_widget_name, AndroidUtils.getColor(color, context));
      // Only the extra is set here; when the row is tapped, the system merges this fill-in intent
      // into the collection's pending-intent template.
      Intent clickIntent = new Intent();
      clickIntent.putExtra("selected_type", selectedTypes[position]);
      rv.setOnClickFillInIntent(R.id.create_app_widget_cell, clickIntent);
      return rv;
    }

    void setResValues(int name, int icon, int color) {
      this.name = name;
      this.icon = icon;
      this.color = color;
    }

    public RemoteViews getLoadingView() {
      return null;
    }

    public int getViewTypeCount() {
      return 1;
    }

    /**
     * Positions serve as ids, and hasStableIds reports them as stable while the type array stays
     * unchanged.
     */
    public long getItemId(int position) {
      return position;
    }

    public boolean hasStableIds() {
      return true;
    }

    public void onDataSetChanged() {
      // no-op
    }
  }
}
