/*
 * Process-wide singleton that forwards the common module calls to CommonModuleImpl and holds its
 * own API handler and app service. Calls must follow an order: setApiHandler has to run before
 * initApi, because initApi reads the handler's request interceptor and image spec adapter. initApi
 * then fetches the app service from DailyContext, installs a Glide image handler, initializes
 * ImageSpecs and only then runs the common initApi.
 */
package com.cytaza.android.daily.common.injection;

import android.content.SharedPreferences;

import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.diagnostics.AnalyticsService;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.image.GlideImageHandler;
import com.cytaza.android.common.image.ImageHandler;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.BaseRequestInterceptor;
import com.cytaza.android.common.network.NetworkService;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.image.ImageSpecs;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;
import com.squareup.okhttp.OkHttpClient;

public class DailyCommonModuleServiceImpl implements DailyCommonModuleService {

    private static final Logger log = LoggerManager.getLogger(DailyCommonModuleServiceImpl.class);
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DailyCommonModuleServiceImpl sInstance;
    /**
     * Static and assigned only inside getInstance, so every forwarding method needs getInstance to
     * have run first.
     */
    private static CommonModuleService mCommonModuleService;
    private BaseApiHandler mRequestHandler;
    private AppService mAppService;

    protected DailyCommonModuleServiceImpl() {
    }

    public static DailyCommonModuleServiceImpl getInstance() {
        if (null == sInstance) {
            // The lock is the CommonModuleImpl class object, so it is shared with any other code
            // synchronizing on that class.
            synchronized (CommonModuleImpl.class) {
                if (null == sInstance) {
                    sInstance = new DailyCommonModuleServiceImpl();
                    mCommonModuleService = CommonModuleImpl.getInstance();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(AppApplication baseApplication, boolean isTest) {
        log.debug("init");
        mCommonModuleService.init(baseApplication, isTest);
    }

    @Override
    public void initAndStartAnalyticsService() {

    }

    @Override
    public void initApi() {
        log.debug("init API");
        mAppService = DailyContext.getContext().getDailyService();

        // Goes through the forwarding setter, so the Glide handler is stored in the common module,
        // not here.
        getInstance().setImageHandler(new GlideImageHandler(AppApplication.application(),
                                                            mRequestHandler.getRequestInterceptor()));
        ImageSpecs.initialize(mRequestHandler.getSupportedImageSpecAdapter());
        // The common initApi runs last, after the image handler and image specs are in place.
        mCommonModuleService.initApi();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return mCommonModuleService.getSharedPreferences();
    }

    @Override
    public BusManager getEventBus() {
        return mCommonModuleService.getEventBus();
    }

    @Override
    public AnalyticsService getAnalyticsService() {
        return mCommonModuleService.getAnalyticsService();
    }

    @Override
    public ImageHandler getImageHandler() {
        return mCommonModuleService.getImageHandler();
    }

    @Override
    public void setImageHandler(ImageHandler imageHandler) {
        mCommonModuleService.setImageHandler(imageHandler);
    }

    @Override
    public NetworkService getNetworkService() {
        return mCommonModuleService.getNetworkService();
    }

    @Override
    public OkHttpClient getOkHttpService() {
        return mCommonModuleService.getOkHttpService();
    }

    @Override
    public IdentityHandlerService getIdentity() {
        return mCommonModuleService.getIdentity();
    }

    @Override
    public void setIdentity(IdentityHandlerService identity) {
        mCommonModuleService.setIdentity(identity);
    }

    @Override
    public BaseRequestInterceptor getIdentityRequestInterceptor() {
        return mCommonModuleService.getIdentityRequestInterceptor();
    }

    @Override
    public void setIdentityRequestInterceptor(BaseRequestInterceptor requestHandler) {
        mCommonModuleService.setIdentityRequestInterceptor(requestHandler);
    }

    @Override
    public BaseApiHandler getApiHandler() {
        // Null until setApiHandler is called.
        return mRequestHandler;
    }

    public void setApiHandler(BaseApiHandler requestHandler) {
        mRequestHandler = requestHandler;
    }

    @Override
    public AppService getDailyService() {
        // Null until initApi has run.
        return mAppService;
    }
}
