/*
 * Follows a create widget from placement to the screen a cell tap starts. After sign-in it places
 * a widget, presses Done on its configure screen with the selection as opened, then asks the
 * widget's RemoteViewsService for a factory and inflates each cell to collect the titles. It
 * rebuilds the tap by fetching the provider's existing broadcast PendingIntent, fills in the
 * selected type and hands it straight to a new provider. The started intent for the create
 * activity must carry the question type's ordinal.
 */
package com.cytaza.android.daily.app.components.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.create.CreateContentJiveNActivity;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The create widget, placed and configured with every content type: a tap on its Question cell
 * starts the create screen for a question.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateAppWidgetProviderTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void cellStartsTheCreateScreenWithItsType() throws Exception {
        SignedInSession.signIn(server);
        Application app = RuntimeEnvironment.getApplication();
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(CreateAppWidgetProvider.class, R.layout.create_app_widget);
        CreateAppWidgetConfigureActivity configure = Robolectric.buildActivity(CreateAppWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)).setup().get();
        // Done is pressed without changing anything, so the widget keeps every type and the
        // Question cell must be among the titles.
        configure.findViewById(R.id.create_app_widget_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());

        // the widget's cells as its service gives them to the home screen
        RemoteViewsService.RemoteViewsFactory cells = Robolectric.setupService(CreateAppWidgetService.class)
                .onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget));
        // onCreate runs before getCount and getViewAt, the order in which a host uses a factory.
        cells.onCreate();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cells.getCount(); i++) {
            // Applying each cell's RemoteViews into a throwaway FrameLayout inflates it as a real
            // view, so its title text can be read.
            titles.add(String.valueOf(((TextView) cells.getViewAt(i).apply(app, new FrameLayout(app))
                    .findViewById(R.id.create_app_widget_name)).getText()));
        }
        assertTrue(titles.toString(), titles.contains(app.getString(R.string.create_app_widget_question_title)));

        // A tap on the Question cell sends the widget's template intent, filled in by the cell.
        Intent tap = shadowOf(PendingIntent.getBroadcast(app, 0, new Intent(app, CreateAppWidgetProvider.class)
                .setAction(CreateAppWidgetProvider.CREATE_ACTION), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)).getSavedIntent();
        // fillIn with flags 0 merges the extra without replacing the template's action or
        // component, as the cell's fill-in intent does on a tap.
        tap.fillIn(new Intent().putExtra("selected_type", "question"), 0);
        // Calling onReceive directly delivers the intent without a broadcast round trip.
        new CreateAppWidgetProvider().onReceive(app, tap);

        Intent create = SignedInSession.nextStarted(CreateContentJiveNActivity.class);
        // The type travels as the enum ordinal under "CreateContentType"; the default of -1 fails
        // the check if the extra is missing.
        assertEquals(EntityType.N_POST_DISCUSSION_QUESTION.ordinal(), create.getIntExtra("CreateContentType", -1));
        // Building the activity from that intent shows it is enough for the create screen to
        // start.
        Robolectric.buildActivity(CreateContentJiveNActivity.class, create).setup();
    }
}
