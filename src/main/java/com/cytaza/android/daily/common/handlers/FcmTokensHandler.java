/*
 * Keeps this device's push token registration with the daily service in step with the signed-in
 * identity. On construction it subscribes to the global event bus. At construction and on each
 * later IdentityChangedEvent it runs FcmTokenJob, but only when the identity is not anonymous.
 * registerDevice and unregister each build a Device from the device id, the given token and the
 * cached locale language, then send it through a Retryer that gets each attempt's result from the
 * REST callback. The two methods share the retryer fields: starting either one cancels the other's
 * pending retryer and any earlier one of its own.
 */
package com.cytaza.android.daily.common.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.Retryer;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.notification.FcmTokenJob;
import com.cytaza.android.daily.common.services.entities.jiveW.Device;

import java.util.Arrays;
import java.util.HashSet;

import retrofit.client.Response;

public class FcmTokensHandler implements AppContextEventSubscriber {
    static final Logger log = LoggerManager.getLogger(FcmTokensHandler.class);
    /**
     * Language code of the configuration locale, read once at construction. Every Device sent
     * later carries this value, so this instance does not pick up a later locale change.
     */
    private final String mLocale;
    /**
     * Pending retry loops, one per direction. Each is replaced on every call of its own operation
     * and set to null when the opposite operation cancels it.
     */
    private Retryer mRegisterRetryer;
    private Retryer mUnregisterRetryer;

    /**
     * Registration on the bus happens before the first sync, so identity changes from then on also
     * reach onEventMainThread.
     */
    public FcmTokensHandler(Context context) {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        mLocale = context.getResources().getConfiguration().locale.getLanguage();
        ensureApiSynchronized();
    }

    @SuppressWarnings ("unused")
    public void onEventMainThread(IdentityChangedEvent event) {
        ensureApiSynchronized();
    }

    public interface NotificationTypeJiveN {
    }

    public void unregister(String userId, String token, Callback1<Exception> callback) {
        // A null or empty user id fails through the callback at once, before any retryer is
        // touched, so a pending registration keeps running.
        if (TextUtils.isEmpty(userId)) {
            callback.callback(new Exception("missing user id"));
            return;
        }
        // A pending registration is cancelled so that register and unregister requests are not
        // retried side by side.
        if (mRegisterRetryer != null) {
            mRegisterRetryer.cancel();
            mRegisterRetryer = null;
        }

        if (mUnregisterRetryer != null) {
            mUnregisterRetryer.cancel();
        }
        mUnregisterRetryer = new Retryer(500);
        final Device device = new Device(AndroidUtils.getDeviceId(), token, mLocale);
        try {
            // Each attempt makes one deleteDevice call and hands callback1 either null on success
            // or the RestError on failure. The caller's callback is passed to the Retryer as the
            // receiver of the final result.
            mUnregisterRetryer.call((callback1, attempt) -> {
                DailyCommonModuleServiceImpl.getInstance().getDailyService().deleteDevice(userId, device,
                        new RestCallback<Response>() {
                            @Override
                            public void success(Response response, Response response2) {
                                callback1.callback(null);
                            }

                            @Override
                            public void failure(RestError restError) {
                                log.error("Unregister device from api fail");
                                callback1.callback(restError);
                            }
                        });
            }, callback);
        } catch (Retryer.RetryerAlreadyInitializedException e) {
            e.printStackTrace();
            callback.callback(new Exception("missing user id"));
        }
    }

    public void registerDevice(String token, Callback1<Exception> callback) {
        final Device device = new Device(AndroidUtils.getDeviceId(), token, mLocale);

        // Outside daily settings the device advertises a fixed set of notification types. In daily
        // settings that set is never assigned on the Device.
        if (!DailyCommonModuleServiceImpl.getInstance().getApiHandler().isDailySettings()) {
            device.setNotificationsSupportedTypes(new HashSet<>(Arrays.asList("comment", "message", "mention",
                    "share", "dm", "blog", "group", "project", "space", "user", "person", "announcement")));
        }

        // Starting a registration cancels any pending unregister, mirroring what unregister does
        // to a pending registration.
        if (mUnregisterRetryer != null) {
            mUnregisterRetryer.cancel();
            mUnregisterRetryer = null;
        }

        if (mRegisterRetryer != null) {
            mRegisterRetryer.cancel();
        }
        mRegisterRetryer = new Retryer(500);
        try {
            mRegisterRetryer.call((callback1, attempt) -> {
                DailyCommonModuleServiceImpl.getInstance().getDailyService().setDevice(device, new RestCallback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        callback1.callback(null);
                    }

                    @Override
                    public void failure(RestError restError) {
                        log.error("Register device to api fail");
                        callback1.callback(restError);
                    }
                });
            }, callback);
        } catch (Retryer.RetryerAlreadyInitializedException e) {
            e.printStackTrace();
        }
    }

    private void ensureApiSynchronized() {
        if (!DailyCommonModuleServiceImpl.getInstance().getIdentity().isAnonymous()) {
            FcmTokenJob.run();
        }
    }

}
