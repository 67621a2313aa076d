/*
 * Turns system notices that the app's restrictions changed into a RestrictionsUpdatedEvent posted
 * on the shared event bus. initialize registers the single receiver kept in a field for
 * ACTION_APPLICATION_RESTRICTIONS_CHANGED, but only on API 21 and later. Below that nothing is
 * registered, so this class posts no events.
 */
package com.cytaza.android.common.restrictions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.events.RestrictionsUpdatedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public class RestrictionsComponent implements ComponentBase {

    private static final Logger log = LoggerManager.getLogger(RestrictionsComponent.class);

    private final RestrictionsBroadcastReceiver receiver = new RestrictionsBroadcastReceiver();

    @Override
    public void initialize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only register a broadcast receiver on Lollipop and higher
            AppApplication app = (AppApplication) context;
            IntentFilter filter = new IntentFilter(Intent.ACTION_APPLICATION_RESTRICTIONS_CHANGED);
            // Registered on the application context, so it stays active for as long as the
            // application runs.
            app.registerReceiver(receiver, filter);
            log.debug("Listening for restriction changes");
        }
    }

    /**
     * BroadcastReceiver that will be alerted when the application restrictions for this app have changed.
     * Will generate a {@link RestrictionsUpdatedEvent}.
     */
    private static class RestrictionsBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            log.debug("Received a restrictions update intent");
            // onReceive runs on the main thread, so the event is posted from there.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new RestrictionsUpdatedEvent());
        }
    }
}
