package com.cytaza.android.common.injection;

import android.content.SharedPreferences;

import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.diagnostics.AnalyticsService;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.image.ImageHandler;
import com.cytaza.android.common.network.BaseRequestInterceptor;
import com.cytaza.android.common.network.NetworkService;
import com.squareup.okhttp.OkHttpClient;

/**
 * The services the common module shares with the whole app: event bus, preferences, analytics,
 * network state, HTTP client, identity, identity request interceptor and image loading.
 */
public interface CommonModuleService {

    /**
     * Creates the services that need only the application. Call once, before anything else.
     */
    void init(AppApplication baseApplication, boolean isTest);

    /**
     * Rebuilds the analytics service for the current identity and starts it.
     */
    void initAndStartAnalyticsService();

    /**
     * Starts the services that need the identity and the API to be set up.
     */
    void initApi();

    SharedPreferences getSharedPreferences();

    BusManager getEventBus();

    AnalyticsService getAnalyticsService();

    ImageHandler getImageHandler();

    void setImageHandler(ImageHandler imageHandler);

    NetworkService getNetworkService();

    OkHttpClient getOkHttpService();

    IdentityHandlerService getIdentity();

    void setIdentity(IdentityHandlerService identity);

    BaseRequestInterceptor getIdentityRequestInterceptor();

    void setIdentityRequestInterceptor(BaseRequestInterceptor requestHandler);
}
