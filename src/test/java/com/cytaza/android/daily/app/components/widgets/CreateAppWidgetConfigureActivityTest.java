/*
 * Checks the create widget's configure screen with Robolectric's app-widget shadow. configure
 * places a widget, starts the configure activity with the host's configure action and the widget
 * id, idles the main looper so the grid binds, and checks the eight types and the "8 selected"
 * label. The test calls it twice, so each widget gets its own id and screen, then deselects the
 * first cell on the second, presses Done and reads the saved types back by that widget's id.
 */
package com.cytaza.android.daily.app.components.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Places two create widgets: each opens the configure screen as the widget host does, with the
 * eight content types all selected, and the second saves what its user picked.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAppWidgetConfigureActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Test
    public void eachPlacedWidgetConfiguresTheEightContentTypes() throws Exception {
        configure();
        CreateAppWidgetConfigureActivity second = configure();
        // The id from the activity's intent is the key the selection is saved under, and the key
        // used to load it below.
        int secondId = second.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

        // the user leaves out status updates (the first cell) and presses Done
        RecyclerView grid = (RecyclerView) second.findViewById(R.id.widget_content_types);
        grid.getChildAt(0).performClick();
        // Idling runs the work the click posted before the label is read: eight types less the one
        // deselected gives "7 selected".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7 selected", selectAll(second).getText().toString());
        second.findViewById(R.id.create_app_widget_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The seven remaining types, comma-joined in grid order without the first cell's type.
        assertEquals("document,video,message,discussion,question,post,image",
                CreateAppWidgetConfigureActivity.loadSelectedTypesPref(RuntimeEnvironment.getApplication(), secondId));
    }

    /** Places a widget and opens its configure screen as the host does, and checks what it offers. */
    private static CreateAppWidgetConfigureActivity configure() {
        int appWidgetId = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(CreateAppWidgetProvider.class, R.layout.create_app_widget);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), CreateAppWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        CreateAppWidgetConfigureActivity activity = Robolectric.buildActivity(CreateAppWidgetConfigureActivity.class, intent)
                .setup().get();
        // Lets the posted layout and binding run so the adapter count and label hold their first
        // values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.widget_content_types)).getAdapter().getItemCount());
        assertEquals("8 selected", selectAll(activity).getText().toString());
        return activity;
    }

    /**
     * The select-all checkbox is found by position, as the second child of the layout's root view,
     * so a change in the layout's child order breaks this lookup.
     */
    private static CheckBox selectAll(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (CheckBox) root.getChildAt(1);
    }
}
