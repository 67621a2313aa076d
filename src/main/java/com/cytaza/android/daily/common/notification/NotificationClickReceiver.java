/*
 * Passes notification broadcasts to the Daily notifications handler only while the identity is not
 * anonymous. Otherwise the broadcast is dropped, so the handler's no-identity callback is never
 * reached through this receiver.
 */
package com.cytaza.android.daily.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.common.DailyContext;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (!CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
            DailyContext.getContext()
                    .getNotificationsHandler()
                    .handleBroadcastIntent(context, intent);
        }
    }
}
