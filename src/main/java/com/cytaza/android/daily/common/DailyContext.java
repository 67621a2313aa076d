/*
 * Sets up the application-wide context. It picks a backend API flavour, builds the REST services
 * and identity plumbing for that flavour, and creates the data and notification handlers.
 * initialize runs the daily module setup, then the base context setup, then initAppApi and then
 * initHandlers, so handlers are built only after the API and identity service exist. initAppApi
 * takes the JiveW path when the identity's app base URL equals the configured daily base URL, and
 * the JiveN path otherwise. Both paths share the single lazily built Gson from getGson, and other
 * code reaches the instance through the static getContext.
 */
package com.cytaza.android.daily.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.DateTime;
import com.cytaza.android.common.TimeTypeAdapter;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.events.LoginVerifyEmailEvent;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.identity.IdentityService;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.daily.common.handlers.CommentsDataHandler;
import com.cytaza.android.daily.common.handlers.DailyIdentityHandler;
import com.cytaza.android.daily.common.handlers.FcmTokensHandler;
import com.cytaza.android.daily.common.handlers.NotificationsHandler;
import com.cytaza.android.daily.common.handlers.PostsDataHandler;
import com.cytaza.android.daily.common.handlers.RelatedDataHandler;
import com.cytaza.android.daily.common.handlers.SharesDataHandler;
import com.cytaza.android.daily.common.handlers.TilesDataHandler;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.AppService;
import com.cytaza.android.daily.common.services.api.BaseApiHandler;
import com.cytaza.android.daily.common.services.api.IdentityRequestInterceptor;
import com.cytaza.android.daily.common.services.api.embedly.EmbedlyService;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNIdentntyServiceWrapper;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNInstanceSettings;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNRequestHandler;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNService;
import com.cytaza.android.daily.common.services.api.jiveN.JiveNServiceWrapper;
import com.cytaza.android.daily.common.services.api.jiveW.DailyService;
import com.cytaza.android.daily.common.services.api.jiveW.DailyServiceWrapper;
import com.cytaza.android.daily.common.services.api.jiveW.JiveWIdentntyServiceWrapper;
import com.cytaza.android.daily.common.services.api.jiveW.JiveWRequestHandler;
import com.cytaza.android.daily.common.services.entities.JiveNGsonConverter;
import com.cytaza.android.daily.common.services.entities.jiveN.JiveNTimeTypeAdapter;
import com.cytaza.android.daily.common.services.entities.jiveN.JiveNTimeTypeSerializer;
import com.cytaza.android.daily.common.services.entities.jiveN.TimeType;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BaseBatchResponse;
import com.cytaza.android.daily.common.services.entities.jiveN.batch.BatchTypeAdapter;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.TileModelDeserializer;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.TileModel;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityTypeAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.Followable;
import com.cytaza.android.daily.common.services.entities.jiveW.FollowableTypeAdapter;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;
import com.cytaza.android.daily.common.services.entities.jiveW.PaginationTypeAdapter;

import retrofit.converter.GsonConverter;

/**
 * Application context
 */
public final class DailyContext extends AppContext {

    private static final Logger log = LoggerManager.getLogger(DailyContext.class);

    /**
     * Wrapper for whichever backend initAppApi chose; it stays null until that method has run.
     */
    private AppService mAppService;
    /**
     * This and the other data handler fields stay null until initialize has called initHandlers.
     */
    private PostsDataHandler mPostsDataHandler;
    private TilesDataHandler mTilesDataHandler;
    private SharesDataHandler mSharesDataHandler;
    private CommentsDataHandler mCommentsDataHandler;
    private RelatedDataHandler mRelatedDataHandler;
    private NotificationsHandler mNotificationsHandler;

    /**
     * Built on the first getGson call and reused after that; it is guarded by that method's lock.
     */
    private Gson gson;
    /**
     * Account type handed to DailyIdentityHandler when no identity handler is registered yet.
     */
    private final String mAccountType;
    /**
     * Resource id passed on to NotificationsHandler when the handlers are created.
     */
    private final int mNotificationResId;

    public DailyContext(BuildType bt, String accountType, int mNotificationResId) {
        super(bt);
        mAccountType = accountType;
        this.mNotificationResId = mNotificationResId;
    }

    public static DailyContext getContext() {
        // Casts the shared base context, so it throws ClassCastException if that context is not a
        // DailyContext.
        return (DailyContext) AppContext.getContext();
    }

    @Deprecated
    public AppService getDailyService() {
        // Returns the JiveW or JiveN service wrapper chosen by initAppApi, or null before
        // initAppApi runs.
        return mAppService;
    }

    public PostsDataHandler getPostsDataHandler() {
        return mPostsDataHandler;
    }

    public TilesDataHandler getTilesDataHandler() {
        return mTilesDataHandler;
    }

    public SharesDataHandler getSharesDataHandler() {
        return mSharesDataHandler;
    }

    public CommentsDataHandler getCommentsDataHandler() {
        return mCommentsDataHandler;
    }

    public RelatedDataHandler getRelatedDataHandler() {
        return mRelatedDataHandler;
    }

    public NotificationsHandler getNotificationsHandler() {
        return mNotificationsHandler;
    }

    @Override
    public void initialize(AppApplication app) {
        // The daily module is initialized before the base context, ahead of the API setup that
        // later gives it an API handler and calls its initApi.
        DailyCommonModuleServiceImpl.getInstance().init(app, false);
        super.initialize(app);
        initAppApi();
        // Handlers come last, so they are created after mAppService and the identity service are
        // in place.
        initHandlers();
    }

    private void initHandlers() {
        log.debug("Init data handlers...");

        mPostsDataHandler = new PostsDataHandler();
        mTilesDataHandler = new TilesDataHandler();
        mSharesDataHandler = new SharesDataHandler();
        mCommentsDataHandler = new CommentsDataHandler();
        // Of these handlers, only this one takes the common module instance as a dependency.
        mRelatedDataHandler = new RelatedDataHandler(CommonModuleImpl.getInstance());

        // handlers
        log.debug("Init notification handlers...");

        // The FCM token handler is built from the application object and handed to the
        // notifications handler.
        FcmTokensHandler fcmTokensHandler = new FcmTokensHandler(AppApplication.application());
        mNotificationsHandler = new NotificationsHandler(fcmTokensHandler, mNotificationResId);
    }

    public void initAppApi() {
        log.debug("Init identity handler...");
        // An identity handler that is already registered is reused. Only when none exists is a new
        // one created with this account type, registered, and then initialized.
        IdentityHandlerService handlerService = CommonModuleImpl.getInstance().getIdentity();
        if (handlerService == null) {
            handlerService = new DailyIdentityHandler(mAccountType);
            CommonModuleImpl.getInstance().setIdentity(handlerService);
            handlerService.initialize();
        }
        // A fresh identity interceptor is set on every call, and both branches below read it back
        // for the identity and instance-settings services.
        CommonModuleImpl.getInstance().setIdentityRequestInterceptor(new IdentityRequestInterceptor());

        log.debug("Init daily service...");

        // Both URLs are read from the handler's identity, so this throws NullPointerException if
        // that identity is null.
        String identityApiBaseUrl = handlerService.getIdentity().getIdentityBaseUrl();
        Gson gson = getGson();
        String appBaseUrl = handlerService.getIdentity().getAppBaseUrl();

        BaseApiHandler apiHandler;
        AppService appService;
        IdentityService identityService;

        // Only an exact string match against the daily base URL resource selects JiveW; any other
        // URL selects JiveN, and a null URL throws here.
        if (appBaseUrl.equals(AndroidUtils.getString(R.string.app_daily_base_url))) {
            log.info("initializing JiveW...");

            GsonConverter converter = new GsonConverter(gson);
            // apiHandler is assigned inside the argument list, and its request interceptor is
            // applied to the app service. The identity service below uses the identity interceptor
            // instead.
            DailyService dailyService = initService(DailyService.class, appBaseUrl, converter, (apiHandler = new JiveWRequestHandler()).getRequestInterceptor());
            appService = new DailyServiceWrapper(dailyService);

            IdentityService dailyIdentityService = initService(IdentityService.class, identityApiBaseUrl, converter, CommonModuleImpl.getInstance().getIdentityRequestInterceptor());
            identityService = new JiveWIdentntyServiceWrapper(dailyIdentityService);
        } else {
            log.info("initializing JiveN...");

            // JiveN requests go through the JiveN-specific converter, which wraps the same Gson.
            JiveNGsonConverter converter = new JiveNGsonConverter(gson);
            JiveNService jiveNService = initService(JiveNService.class, appBaseUrl, converter, (apiHandler = new JiveNRequestHandler()).getRequestInterceptor());
            JiveNInstanceSettings instanceSettings = initService(JiveNInstanceSettings.class, appBaseUrl, converter, CommonModuleImpl.getInstance().getIdentityRequestInterceptor());
            // Embedly is built on its own base URL, with no converter or interceptor passed.
            EmbedlyService embedlyService = initService(EmbedlyService.class, AndroidUtils.getString(R.string.embedly_base_url), null, null);
            appService = new JiveNServiceWrapper(jiveNService, embedlyService);

            IdentityService dailyIdentityService = initService(IdentityService.class, identityApiBaseUrl, converter, CommonModuleImpl.getInstance().getIdentityRequestInterceptor());
            // Unlike the JiveW wrapper, the JiveN identity wrapper also receives the instance
            // settings service.
            identityService = new JiveNIdentntyServiceWrapper(dailyIdentityService, instanceSettings);
        }

        mAppService = appService;

        // The new identity service is set before the access token is checked, so the check runs
        // with this backend's service in place.
        handlerService.setIdentityService(identityService);
        handlerService.checkAccessToken();

        // The API handler from the chosen branch is given to the daily module before its initApi
        // runs.
        DailyCommonModuleServiceImpl.getInstance().setApiHandler(apiHandler);
        DailyCommonModuleServiceImpl.getInstance().initApi();
    }

    @Override
    public Token.DataExportMode getDefaultAnalyticsExportMode() {
        // PROD_INTERNAL, PRODUCTION and MDM builds export analytics anonymously; every other build
        // type turns export off.
        switch (getBuildType()) {
            case PROD_INTERNAL:
            case PRODUCTION:
            case MDM:
                return Token.DataExportMode.ANONYMOUS;
            default:
                return Token.DataExportMode.OFF;
        }
    }

    /**
     * synchronized, so that concurrent first calls build only one Gson instance.
     */
    public synchronized Gson getGson() {
        if (gson == null) {
            EntityTypeAdapter entityTypeAdapter = new EntityTypeAdapter();
            TimeTypeAdapter timeTypeAdapter = new TimeTypeAdapter();
            JiveNTimeTypeAdapter jiveNTimeTypeAdapter = new JiveNTimeTypeAdapter();
            JiveNTimeTypeSerializer jiveNTimeTypeSerializer = new JiveNTimeTypeSerializer();

            FollowableTypeAdapter followableTypeAdapter = new FollowableTypeAdapter();
            TileModelDeserializer mTileModelDeserializer = new TileModelDeserializer();
            BatchTypeAdapter batchTypeAdapter = new BatchTypeAdapter();
            // This temporary Gson has every adapter except the Pagination one. It is given to
            // PaginationTypeAdapter, so that adapter works with a Gson that has no Pagination
            // adapter of its own.
            Gson tmpGson = new GsonBuilder()
                    .registerTypeAdapter(EntityBase.class, entityTypeAdapter)
                    .registerTypeAdapter(DateTime.class, timeTypeAdapter)
                    .registerTypeAdapter(TimeType.class, jiveNTimeTypeAdapter)
                    .registerTypeAdapter(Followable.class, followableTypeAdapter)
                    .registerTypeAdapter(TimeType.class, jiveNTimeTypeSerializer)
                    .registerTypeAdapter(TileModel.class, mTileModelDeserializer)
                    .registerTypeAdapter(BaseBatchResponse.class, batchTypeAdapter)
                    .create();

            // The final Gson repeats the same registrations and adds Pagination, so an adapter
            // added here must also be added to the chain above to keep the two in step. TimeType
            // is registered twice in both chains, first with the adapter and then with the
            // serializer.
            gson = new GsonBuilder()
                    .registerTypeAdapter(EntityBase.class, entityTypeAdapter)
                    .registerTypeAdapter(DateTime.class, timeTypeAdapter)
                    .registerTypeAdapter(TimeType.class, jiveNTimeTypeAdapter)
                    .registerTypeAdapter(Pagination.class, new PaginationTypeAdapter(tmpGson))
                    .registerTypeAdapter(Followable.class, followableTypeAdapter)
                    .registerTypeAdapter(TimeType.class, jiveNTimeTypeSerializer)
                    .registerTypeAdapter(TileModel.class, mTileModelDeserializer)
                    .registerTypeAdapter(BaseBatchResponse.class, batchTypeAdapter)
                    .create();
        }

        return gson;
    }


    /**
     * Only logs the event; it changes no state.
     */
    public void onEvent(LoginVerifyEmailEvent event){
        log.debug("onEvent");

    }

}
