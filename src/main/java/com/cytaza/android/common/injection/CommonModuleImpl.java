package com.cytaza.android.common.injection;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytaza.android.common.bus.BusManager;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.diagnostics.AnalyticsHandler;
import com.cytaza.android.common.diagnostics.AnalyticsService;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.image.ImageHandler;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.BaseRequestInterceptor;
import com.cytaza.android.common.network.NetworkHandler;
import com.cytaza.android.common.network.NetworkService;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Singleton holding the common module services. {@link #init(AppApplication, boolean)} creates the
 * event bus, preferences, network state and HTTP client; the identity, its request interceptor and
 * the image handler are set later by the app. The analytics service reads the identity, so it is
 * built once an identity is set and rebuilt by {@link #initAndStartAnalyticsService()}.
 */
public class CommonModuleImpl implements CommonModuleService {

    private static final Logger log = LoggerManager.getLogger(CommonModuleImpl.class);

    private static volatile CommonModuleImpl sInstance;

    private AppApplication mApplication;
    private BusManager mEventBus;
    private SharedPreferences mSharedPreferences;
    private AnalyticsService mAnalyticsService;
    private ImageHandler mImageHandler;
    private NetworkService mNetworkService;
    private OkHttpClient mOkHttpClient;
    private IdentityHandlerService mIdentity;
    private BaseRequestInterceptor mIdentityRequestInterceptor;

    protected CommonModuleImpl() {
    }

    public static CommonModuleImpl getInstance() {
        if (null == sInstance) {
            synchronized (CommonModuleImpl.class) {
                if (null == sInstance) {
                    sInstance = new CommonModuleImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void init(AppApplication baseApplication, boolean isTest) {
        log.debug("init");
        mApplication = baseApplication;
        mEventBus = new BusManager(baseApplication);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseApplication);
        mNetworkService = new NetworkHandler(baseApplication);
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        // Nothing set up for an earlier application is carried over.
        mIdentity = null;
        mIdentityRequestInterceptor = null;
        mImageHandler = null;
        mAnalyticsService = null;
    }

    @Override
    public void initAndStartAnalyticsService() {
        mAnalyticsService = createAnalyticsService();
        mAnalyticsService.initApi();
    }

    @Override
    public void initApi() {
        log.debug("init API");
        if (mAnalyticsService != null) {
            mAnalyticsService.initApi();
        }
    }

    private AnalyticsService createAnalyticsService() {
        // The app names no Mixpanel token, so analytics go to the log only.
        return new AnalyticsHandler(mApplication, null);
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    @Override
    public BusManager getEventBus() {
        return mEventBus;
    }

    /**
     * Null until an identity has been set.
     */
    @Override
    public AnalyticsService getAnalyticsService() {
        return mAnalyticsService;
    }

    @Override
    public ImageHandler getImageHandler() {
        return mImageHandler;
    }

    @Override
    public void setImageHandler(ImageHandler imageHandler) {
        mImageHandler = imageHandler;
    }

    @Override
    public NetworkService getNetworkService() {
        return mNetworkService;
    }

    @Override
    public OkHttpClient getOkHttpService() {
        return mOkHttpClient;
    }

    /**
     * Null until the app sets one.
     */
    @Override
    public IdentityHandlerService getIdentity() {
        return mIdentity;
    }

    @Override
    public void setIdentity(IdentityHandlerService identity) {
        mIdentity = identity;
        // The analytics handler reads the identity when built, so it can exist only from here on.
        if (identity != null && mAnalyticsService == null) {
            mAnalyticsService = createAnalyticsService();
        }
    }

    @Override
    public BaseRequestInterceptor getIdentityRequestInterceptor() {
        return mIdentityRequestInterceptor;
    }

    @Override
    public void setIdentityRequestInterceptor(BaseRequestInterceptor requestHandler) {
        mIdentityRequestInterceptor = requestHandler;
    }
}
