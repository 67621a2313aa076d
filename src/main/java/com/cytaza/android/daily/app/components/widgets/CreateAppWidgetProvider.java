/*
 * Draws and handles the create widget. updateAppWidget fills the widget layout with a collection
 * whose items come from CreateAppWidgetService, hides the loading indicator, and installs one
 * broadcast template that sends taps back here with CREATE_ACTION. onReceive turns such a tap's
 * selected_type extra into an EntityType and starts the create activity for it. Other broadcasts
 * go to the base class, which calls onUpdate to redraw each widget and onDeleted to drop each
 * widget's saved types.
 */
package com.cytaza.android.daily.app.components.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

/**
 * The provider of the CreateAppWidget AppWidget, which opens the create screen for the tapped content type.
 */
public class CreateAppWidgetProvider extends AppWidgetProvider {

    static final String CREATE_ACTION = CreateAppWidgetProvider.class.getName() + ".create";
    /**
     * Set by sendCreateContentEvent just before it is read to build the intent.
     */
    private EntityType entityType;

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.create_app_widget);
        setAdapterIntent(context, appWidgetId, views);
        setViewsVisibility(views);
        setClickIntent(context, appWidgetId, views);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    static void setAdapterIntent(Context context, int appWidgetId, RemoteViews views) {
        Intent intent = new Intent(context, CreateAppWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The intent's own URI form is stored as its data so intents for different widget ids are
        // not equal under Intent.filterEquals, which ignores extras; otherwise the system could
        // reuse one adapter for all widgets.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_content_types, intent);
    }

    static void setViewsVisibility(RemoteViews views) {
        views.setViewVisibility(R.id.widget_loading_indicator, View.GONE);
        views.setViewVisibility(R.id.widget_content_types, View.VISIBLE);
    }

    static void setClickIntent(Context context, int appWidgetId, RemoteViews views) {
        Intent intent = new Intent(context, CreateAppWidgetProvider.class);
        intent.setAction(CREATE_ACTION);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Collection items fill in this template when tapped. With request code 0 and
        // FLAG_UPDATE_CURRENT, an existing matching PendingIntent is kept and has its extras
        // replaced.
        views.setPendingIntentTemplate(R.id.widget_content_types,
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override public void onReceive(Context context, Intent intent) {
        if (CREATE_ACTION.equals(intent.getAction())) {
            sendCreateContentEvent(context, intent.getStringExtra("selected_type"));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager,
        int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override public void onEnabled(Context context) {
    }

    @Override public void onDisabled(Context context) {
    }

    @Override public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            CreateAppWidgetConfigureActivity.deleteSelectedTypesPref(context, appWidgetId);
        }
    }

    /**
     * Maps a content type key to the EntityType for the create screen; unknown keys return without
     * starting anything. The enum ordinal is sent, so the receiving side must resolve it against
     * the same enum order.
     */
    private void sendCreateContentEvent(Context context, String eventType) {
        switch (eventType) {
            case "message":
                setEntityType(EntityType.N_COMMENT_DIRECT_MESSAGE);
                break;
            case "discussion":
                setEntityType(EntityType.N_POST_DISCUSSION);
                break;
            case "question":
                setEntityType(EntityType.N_POST_DISCUSSION_QUESTION);
                break;
            case "update":
                setEntityType(EntityType.N_POST_UPDATE);
                break;
            case "video":
                setEntityType(EntityType.N_POST_VIDEO);
                break;
            case "image":
                setEntityType(EntityType.N_POST_IMAGE);
                break;
            case "document":
                setEntityType(EntityType.N_POST_DOCUMENT);
                break;
            case "post":
                setEntityType(EntityType.N_POST_BLOG);
                break;
            default:
                return;
        }
        Intent createIntent = new Intent(context, CreateContentJiveNActivity.class);
        createIntent.putExtra("CreateContentType", entityType.ordinal());
        // NEW_TASK is required to start an activity from a receiver context; together with
        // CLEAR_TASK, any existing task is cleared so the create screen starts fresh.
        createIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(createIntent);
    }

    void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }
}
