/*
 * Listens on the event bus for the settings screen: an OpenSettingsEvent starts SettingsActivity,
 * and each SetPushSettingsEvent is logged to analytics and turned into a daily-service request.
 * Sync events call syncPushNotificationsPreferences; the others call setPushNotification with the
 * key, the checked state and the update flag. Either way the outcome returns as a
 * SetPushSettingsResultEvent carrying the original event, with a null error on success or the
 * RestError on failure.
 */
package com.cytaza.android.daily.app.components.preferences;

import android.content.Context;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.OpenSettingsEvent;
import com.cytaza.android.common.events.SetPushSettingsEvent;
import com.cytaza.android.common.events.SetPushSettingsResultEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.diagnostics.events.PushSettingsChangedAnalyticsEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.preferences.PushType;

import retrofit.client.Response;

public final class SettingsComponent implements ComponentBase, AppContextEventSubscriber {

    @Override
    public void initialize(Context applicationContext) {
        // Registration must happen before any OpenSettingsEvent or SetPushSettingsEvent is posted,
        // or the handlers here never run.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
    }

    public void onEventMainThread(OpenSettingsEvent openSettingsEvent) {
        ActivityUtils.startActivity(SettingsActivity.class);
    }

    public void onEventMainThread(final SetPushSettingsEvent settingsEvent) {
        // Analytics goes out before the request, so every event, including the sync events from
        // reset, is logged even if the request then fails.
        DailyCommonModuleServiceImpl.getInstance().getAnalyticsService().sendBusinessEvent(new PushSettingsChangedAnalyticsEvent(PushType.parse(settingsEvent.getType()), settingsEvent.isChecked()));
        // A sync request sends no key or value of its own; the event still travels in the result
        // so that the activity can find the checkbox.
        if (settingsEvent.isSync()) {
            DailyCommonModuleServiceImpl.getInstance().getDailyService().syncPushNotificationsPreferences(new RestCallback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new SetPushSettingsResultEvent(settingsEvent, null));
                }

                @Override
                public void failure(RestError restError) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new SetPushSettingsResultEvent(settingsEvent, restError));
                }
            });
        } else {
            // Sends the single key and checked state, passing the update flag through; the one
            // event with update set comes from the end of reset.
            DailyCommonModuleServiceImpl.getInstance().getDailyService().setPushNotification(settingsEvent.getType(), settingsEvent.isChecked(), settingsEvent.isUpdate(), new RestCallback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new SetPushSettingsResultEvent(settingsEvent, null));
                }

                @Override
                public void failure(RestError restError) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new SetPushSettingsResultEvent(settingsEvent, restError));
                }
            });
        }
    }

}
