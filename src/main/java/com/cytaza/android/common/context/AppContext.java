package com.cytaza.android.common.context;

import android.app.Activity;
import android.os.Bundle;

import com.cytaza.android.common.ActivityLifeCycleCallbacksAdapter;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.diagnostics.events.GeneralAppExitAnalyticsEvent;
import com.cytaza.android.common.diagnostics.events.GeneralAppStartAnalyticsEvent;
import com.cytaza.android.common.events.AppForegroundChangedEvent;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.AuthorizationRequestInterceptor;
import com.cytaza.android.common.network.RestHandler;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.UUID;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Represents an application level context of {@link AppApplication} objects that extend it.
 */
@SuppressWarnings("ConstantConditions")
public abstract class AppContext implements AppContextEventSubscriber {
    protected static final Logger log = LoggerManager.getLogger(AppContext.class);

    /**
     * Once set, stays true for the life of the process and is never reset.
     */
    private static boolean sLibrariesInitialized = false;

    private final BuildType mBuildType;
    private Activity mCurrentActivity;
    private Collection<ComponentBase> mComponents;
    /**
     * False until the first AppForegroundChangedEvent arrives.
     */
    private boolean mIsInForground;

    /**
     * Creates a new AppContext.
     *
     * @param buildType The build type.
     */
    protected AppContext(BuildType buildType) {
        mBuildType = buildType;
    }

    /**
     * Gets the build type of the application.
     *
     * @return The build type.
     */
    public BuildType getBuildType() {
        return mBuildType;
    }

    /**
     * Gets the application context.
     *
     * @return The AppContext object.
     */
    public static AppContext getContext() {
        return AppApplication.appContext();
    }

    /**
     * Gets the current activity of the application.
     *
     * @return The activity of the application that's currently active.
     */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    /**
     * Initializes the app context.
     *
     * @param application The application.
     */
    public void initialize(AppApplication application) {
        ArgChecker.notNull(application, "application");
        // The first call always proceeds. Later calls return early only on a VM whose name starts
        // with "Java". On any other VM every call runs again, and the second run reaches
        // initComponents, which throws because mComponents is already set.
        if (!sLibrariesInitialized || !System.getProperty("java.vm.name").startsWith("Java")) {
            sLibrariesInitialized = true;
        } else {
            return;
        }
        long start = System.currentTimeMillis();
        // Logging is set up first so the following steps can log. The elapsed time covers logger
        // and AndroidUtils setup.
        LoggerManager.Init(application);
        AndroidUtils.init(application.getResources());
        log.info("Log initialized, init event bus... [{}]", System.currentTimeMillis() - start);
        // This registration must come before the lifecycle callbacks, which post
        // AppForegroundChangedEvent, so onEventMainThread sees the first one.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        application.registerActivityLifecycleCallbacks(new CurrentActivityDetector());
        log.debug("Init components...");
        // Components come last so they can rely on logging, resources and the event bus being
        // ready.
        mComponents = initComponents(application);
    }

    /**
     * @deprecated Introduced an event bus that handles posting events. Use their methods to register and post events.
     */
    @Deprecated
    public final UUID postEvent(AppContextEvent event) {
        return CommonModuleImpl.getInstance().getEventBus().postEvent(event);
    }

    /**
     * @deprecated Introduced an event bus that handles posting events. Use their methods to register and post events.
     */
    @Deprecated
    public final void rePostEvent(UUID uuid, Class<? extends AppContextEvent> eventClass) {
        CommonModuleImpl.getInstance().getEventBus().rePostEvent(uuid, eventClass);
    }

    /**
     * Initializes the REST service for this application.
     *
     * @param serviceClass The service class.
     * @param baseUrl The base URL of the service, i.e. http://localhost:8123.
     * @param converter (optional) The custom REST converter for the service.
     * @param interceptor (optional) The custom request interceptor for the service.
     * @param <T> The type of the service.
     * @return The instantiated service class.
     */
    protected <T> T initService(Class<T> serviceClass, String baseUrl, GsonConverter converter, RequestInterceptor interceptor) {
        ArgChecker.notNull(serviceClass, "serviceClass");
        ArgChecker.notNullOrEmpty(baseUrl, "baseUrl");

        RestAdapter.LogLevel logLevel;
        switch (getBuildType()) {
            case DEV:
            case TEST:
            case MDM:
            default:
                logLevel = RestAdapter.LogLevel.NONE;
                break;
        }

        OkClient client = new OkClient(CommonModuleImpl.getInstance().getOkHttpService());
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
                .setEndpoint(baseUrl)
                .setLogLevel(logLevel)
                .setClient(client);
        if (converter != null) {
            restAdapterBuilder.setConverter(converter);
        }
        // Stays false when no interceptor is given. It is true only for an
        // AuthorizationRequestInterceptor.
        boolean addAuthHeader = false;
        if (interceptor != null) {
            restAdapterBuilder.setRequestInterceptor(interceptor);
            addAuthHeader = interceptor instanceof AuthorizationRequestInterceptor;
        }

        T impl = restAdapterBuilder.build().create(serviceClass);
        // Every call on the returned object goes through RestHandler, which wraps the Retrofit
        // implementation together with the current identity. The proxy implements only
        // serviceClass.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(),
                new Class[]{serviceClass},
                new RestHandler(impl,
                        CommonModuleImpl.getInstance().getIdentity(),
                        addAuthHeader));
    }

    /**
     * Initializes the components.
     *
     * @param application The application.
     *
     * @return The list of initialized components.
     */
    private Collection<ComponentBase> initComponents(AppApplication application) {
        // Components are initialized at most once per context.
        if (mComponents != null) {
            throw new IllegalStateException("Application components have already been initialized");
        }

        // getComponents must not return null, or the loop throws. Components are initialized in
        // the collection's iteration order.
        Collection<ComponentBase> components = application.getComponents();
        for (ComponentBase component : components) {
            component.initialize(application);
        }
        return components;
    }

    /**
     * A helper object that detects any changes in the current activity of the {@link AppContext}.
     *
     * This keeps the {@link AppContext#getCurrentActivity()} value up to date.
     */
    private final class CurrentActivityDetector extends ActivityLifeCycleCallbacksAdapter {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setCurrentActivity(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            clearActivity(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            clearActivity(activity);
        }

        /**
         * Sets the current activity and posts an {@link AppForegroundChangedEvent} if it transitioned
         * from the background to the foreground.
         *
         * Only call this method in response to Activity lifecycle events.
         *
         * @param activity The Activity just started or resumed.
         */
        private void setCurrentActivity(Activity activity) {
            // The created, started and resumed callbacks all land here, but only a transition from
            // no current activity counts as entering the foreground. Switching from one activity
            // to another posts nothing.
            Activity previousActivity = mCurrentActivity;
            mCurrentActivity = activity;

            if (previousActivity == null) {
                getContext().postEvent(new AppForegroundChangedEvent(true));

                // Start and exit analytics are sent only for non-anonymous identities.
                if (!CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
                    CommonModuleImpl.getInstance()
                            .getAnalyticsService().sendBusinessEvent(new GeneralAppStartAnalyticsEvent());
                }
            }
        }

        /**
         * Clears the current activity and posts an {@link AppForegroundChangedEvent} if it transitioned
         * from the foreground to the background.
         *
         * Only call this method in response to Activity lifecycle events.
         *
         * @param activity The Activity just stopped/destroyed.
         */
        private void clearActivity(Activity activity) {
            // Only the current activity clears the state. Example: A opens B, so B becomes
            // current; when A then stops, A != B, so nothing changes and no background event is
            // posted.
            if (mCurrentActivity == activity) {
                mCurrentActivity = null;
                getContext().postEvent(new AppForegroundChangedEvent(false));

                if (!CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
                    CommonModuleImpl.getInstance()
                            .getAnalyticsService().sendBusinessEvent(new GeneralAppExitAnalyticsEvent());
                }
            }
        }
    }

    /**
     * Tracks whether the application is in the foreground, so components posting important messages
     * can tell if there is anyone to actually receive them.
     */
    public void onEventMainThread(AppForegroundChangedEvent event) {
        // Mirrors the most recently posted foreground event.
        mIsInForground = event.isInForeground();
    }

    /**
     * Returns true if the application is currently in the foreground.
     */
    public boolean isAppInForground() {
        return mIsInForground;
    }

    public abstract Token.DataExportMode getDefaultAnalyticsExportMode();
}
