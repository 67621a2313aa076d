/*
 * Keeps the signed-in user's identity for an Android app: it loads it from the first system
 * account of the given type, holds it in memory, and writes it back to the account manager on a
 * background pool. Login, logout, token revoke, password change and network events arrive through
 * the event bus, and each drives REST calls on the injected identity service, whose results go
 * back out as events. A login first gets a token, stores its token fields and feature flags in
 * shared preferences, then asks the subclass to fetch the full identity. Access tokens are checked
 * when the network returns and by a self-posted delayed check, and are refreshed when close to
 * expiry. setIdentityService and initialize must run before any handler that uses the service or
 * the identity.
 */
package com.cytaza.android.common.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.diagnostics.ODC;
import com.cytaza.android.common.diagnostics.events.LoginAppAnalyticsEvent;
import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.LoginTypeResponse;
import com.cytaza.android.common.entities.NewPassword;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.events.AccessTokenRefreshEvent;
import com.cytaza.android.common.events.ChangePasswordEvent;
import com.cytaza.android.common.events.ChangePasswordResultEvent;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.NetworkStateChangedEvent;
import com.cytaza.android.common.events.RevokeTokenEvent;
import com.cytaza.android.common.events.RevokeTokenResponseEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;
import com.cytaza.android.common.other.Callback3;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

/**
 * Subclasses supply the concrete identity type: a default one, one read back from a stored
 * account, and the remote fetch after login. It is a Runnable so the handler can post it as the
 * delayed token check.
 */
public abstract class IdentityHandler<IDENTITY extends Identity>
        implements AppContextEventSubscriber, IdentityHandlerService, Runnable {

    /**
     * Compared by checkAccessToken against the value stored under IDENTITY_VERSION_KEY in shared
     * preferences; a failed refresh resets that stored value to 0.
     */
    public static final int IDENTITY_VERSION = 1;  //increase this number if REFRESH TOKEN failed because of incompatible identity or token data.
    public static final String IDENTITY_VERSION_KEY = "IDENTITY_VERSION";
    /**
     * Shared preference keys for feature flags; saveTokenData writes each key from here through
     * IS_BLOGGING_ENABLED from every token, and the matching getters read them back with their own
     * defaults.
     */
    public static final String IS_IDEA_FILTER_ENABLED = "idea_filter_enabled";
    public static final String IS_THIRD_PARTY_ANALYTICS = "third_party_analytics";
    public static final String IS_THIRD_PARTY_FUNCTIONALITY = "third_party_functionality";
    public static final String IS_HIPAA_ENCRYPTION_ENABLED = "HIPPA_encryption_enabled_key";
    public static final String IS_USER_CONTAINER_DOCUMENT = "user_container_document";
    public static final String IS_USER_CONTAINER_THREAD = "user_container_thread";
    public static final String IS_USER_CONTAINER_VIDEO = "user_container_video";
    public static final String IS_PHOTO_ALBUMS_ENABLED = "photo_albums_enabled";
    public static final String IS_CUSTOM_AVATARS = "custom_avatars";
    public static final String IS_ORG_CHART_ENABLED = "is_org_chart_enabled";
    public static final String IS_RECOMMENDER_ENABLED = "is_recommender_enabled";
    public static final String IS_BLOGGING_ENABLED = "bloggging_enabled";
    public static final String WEB_LOGIN_REQUIRED = "web_login_required";

    private static final Logger log = LoggerManager.getLogger(IdentityHandler.class);

    /**
     * Created in the constructor, so it is bound to that thread's looper; the constructor
     * therefore needs a thread with a looper. It runs the delayed token checks.
     */
    private final Handler mHandler;
    private final String mAccountType;
    private IDENTITY mIdentity;
    protected IdentityService mIdentityService;
    /**
     * Number of refresh requests in flight; raised before each refresh call and lowered in either
     * callback. refreshAccessToken starts a new one only when it is zero.
     */
    private int mAccessTokenRefreshing;
    /**
     * Holds the login request from token success until the identity fetch finishes, so
     * saveTokenData can copy its basic auth code and the result event can refer to it; cleared
     * only when the fetch succeeds.
     */
    private LoginUserEvent mLastLoginEvent;
    public static final String AUTHORIZATION_HEADER = "Authorization";

    // Token lifetime sent with token requests on test and dev builds; null on all other builds
    private static String TEST_TOKEN_LIFE_TIME;

    /**
     * Registers on the global event bus so the onEventMainThread and onEventBackgroundThread
     * methods receive events. The token lifetime field is static, so each new instance resets it
     * for all instances.
     */
    public IdentityHandler(final String accountType) {
        mAccountType = accountType;
        mHandler = new Handler();
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        switch (AppContext.getContext().getBuildType()) {
            case DEV:
            case TEST:
                // Five minutes in milliseconds, sent as the string 300000.
                TEST_TOKEN_LIFE_TIME = String.valueOf(TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES));
                break;
            default:
                TEST_TOKEN_LIFE_TIME = null;
        }
    }

    @Override
    public void initialize() {
        // Reads any stored account; afterwards mIdentity holds either the stored identity or a
        // default one.
        loadIdentity();
    }

    @Override
    public boolean isAnonymous() {
        // An identity object without an access token counts as anonymous, not only a missing one.
        return mIdentity == null || TextUtils.isEmpty(mIdentity.getAccessToken());
    }

    @Override
    public void setIdentityService(final IdentityService identityService) {
        mIdentityService = identityService;
    }

    public boolean isAuthenticated(final String userId) {
        // False when either side is null; otherwise the stored user id must equal the given one
        // exactly.
        return null != userId && null != mIdentity && TextUtils.equals(mIdentity.getUserId(), userId);
    }

    @Override
    public IDENTITY getIdentity() {
        return mIdentity;
    }

    @Override
    public boolean isMe(final String uri) {
        // The uri is compared as a user id, so it matches only when it equals the stored user id.
        return isAuthenticated(uri);
    }

    public void setIdentity(final IDENTITY identity) throws Exception {
        // Only an anonymous identity may be replaced; a signed-in one raises
        // IllegalStateException.
        if (!isAnonymous()) {
            throw new IllegalStateException("cant force new identity when user is not anonymous");
        }
        mIdentity = identity;
    }

    @Override
    public boolean isAccessTokenRefreshing() {
        return mAccessTokenRefreshing > 0;
    }

    /**
     * Checks Access Token and refreshes if it expires in 10 min.
     */
    @Override
    public void checkAccessToken() {
        if (!isAnonymous()) {
            // Force a refresh when the stored identity version is outdated
            if (AndroidUtils.getSharedPreferencesIntValue(IDENTITY_VERSION_KEY, 0) != IDENTITY_VERSION) {
                // The version is written before the refresh starts, so later checks skip this
                // branch unless a failed refresh resets the stored value to 0. On first run the
                // default 0 differs from 1, so the first check refreshes.
                AndroidUtils.setSharedPreferencesIntValue(IDENTITY_VERSION_KEY, IDENTITY_VERSION);
                refreshAccessToken();
                return;
            }

            // While a refresh is in flight nothing is scheduled; the refresh outcome decides what
            // happens next.
            if (!isAccessTokenRefreshing()) {
                // Refreshes when fewer than 10 minutes (600000 ms) remain, which includes tokens
                // already expired.
                if (mIdentity.getAccessTokenExpire() < System.currentTimeMillis() + 600000L) {
                    refreshAccessToken();
                } else {
                    // plan a new check
                    mHandler.removeCallbacks(this);
                    // Removing earlier posts keeps a single pending check. It fires 5 minutes
                    // before expiry; e.g. a token expiring in 30 minutes is checked in 25, and run
                    // then refreshes directly without re-checking.
                    mHandler.postDelayed(this, mIdentity.getAccessTokenExpire() - System.currentTimeMillis() - 300000L);
                }
            }
        }
    }

    @Override
    public boolean isHipaaEncryptionEnabled() {
        // These defaults apply until a token has been saved: HIPAA encryption, third-party
        // analytics, org chart, recommender and blogging default to false, the other flags to
        // true.
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_HIPAA_ENCRYPTION_ENABLED, false);
    }

    @Override
    public boolean isUserContainerDocumentEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_USER_CONTAINER_DOCUMENT, true);
    }

    @Override
    public boolean isUserContainerThreadEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_USER_CONTAINER_THREAD, true);
    }

    @Override
    public boolean isUserContainerVideoEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_USER_CONTAINER_VIDEO, true);
    }

    @Override
    public boolean isThirdPartyAnalytics() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_THIRD_PARTY_ANALYTICS, false);
    }

    @Override
    public boolean isThirdPartyFunctionality() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_THIRD_PARTY_FUNCTIONALITY, true);
    }

    @Override
    public boolean isIdeaFilterEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_IDEA_FILTER_ENABLED, true);
    }

    @Override
    public boolean isPhotoAlbumsEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_PHOTO_ALBUMS_ENABLED, true);
    }

    @Override
    public boolean isCustomAvatarsEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_CUSTOM_AVATARS, true);
    }

    @Override
    public boolean isOrgChartEnabled() {
         return AndroidUtils.getSharedPreferencesBooleanValue(IS_ORG_CHART_ENABLED, false);
    }

    @Override
    public boolean isRecommenderEnabled() {
         return AndroidUtils.getSharedPreferencesBooleanValue(IS_RECOMMENDER_ENABLED, false);
    }

    @Override
    public boolean isBloggingEnabled() {
        return AndroidUtils.getSharedPreferencesBooleanValue(IS_BLOGGING_ENABLED, false);
    }

    @Override
    public void refreshAccessToken() {
        // Skips the call while any refresh is pending; refreshAccessTokenImpl itself has no such
        // guard.
        if (!isAccessTokenRefreshing()) {
            refreshAccessTokenImpl();
        }
    }

    /**
     * Revocation is sent without waiting: the refresh token is read before mIdentity is replaced,
     * and the local sign-out happens at once whatever the server replies.
     */
    public void onEventMainThread(final LogoutUserEvent loggoutUserEvent) {
        log.info("onEventMainThread#LogoutUserEvent Revoking tokens...");
        // With no refresh token nothing is revoked, but the local identity is still reset below.
        if (null != mIdentity && !StringUtils.isEmptyOrWhitespace(mIdentity.getRefreshToken())) {
            mIdentityService.revokeTokens(getAuthHeaderToRevokeTokens(), mIdentity.getRefreshToken(), new RestCallback<String>() {
                @Override
                public void success(String result, Response response) {
                    log.info("revokeTokens#success Tokens were revoked");
                }

                @Override
                public void failure(RestError error) {
                    log.info("revokeTokens#failure Tokens were not revoked due to: {}, {}", error.getErrorMessage(), error);
                }
            });
        }

        // Replacing the identity object before any refresh reply arrives makes
        // refreshAccessTokenImpl see a different object and ignore that reply.
        mIdentity = createDefaultIdentity();
        log.info("Remove existing account...");
        // Only the first account of this type is removed.
        removeAccount();
        CommonModuleImpl.getInstance().getEventBus().postEvent(new IdentityChangedEvent(mIdentity));
    }

    /**
     * Public so subclasses may send something other than the app secret; the RevokeTokenEvent path
     * does not call it and sends the app secret directly.
     */
    public String getAuthHeaderToRevokeTokens() {
        return mIdentity.getAppSecret();
    }

    /**
     * Same steps as logout, but the caller also gets a RevokeTokenResponseEvent, with the error on
     * failure; when there is no refresh token no response event is posted.
     */
    public void onEventMainThread(final RevokeTokenEvent revokeTokenEvent) {
        log.info("onEventMainThread#RevokeTokenEvent Revoking tokens...");
        if (null != mIdentity && !StringUtils.isEmptyOrWhitespace(mIdentity.getRefreshToken())) {
            mIdentityService.revokeTokens(mIdentity.getAppSecret(), mIdentity.getRefreshToken(), new RestCallback<String>() {
                @Override
                public void success(String result, Response response) {
                    log.info("revokeTokens#success Tokens were revoked");
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new RevokeTokenResponseEvent());
                }

                @Override
                public void failure(RestError error) {
                    log.info("revokeTokens#failure Tokens were not revoked due to: {}, {}", error.getErrorMessage(), error);
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new RevokeTokenResponseEvent(error));
                }
            });
        }
        mIdentity = createDefaultIdentity();
        log.info("Remove existing account...");
        removeAccount();
        CommonModuleImpl.getInstance().getEventBus().postEvent(new IdentityChangedEvent(mIdentity));
    }

    public void onEventMainThread(final NetworkStateChangedEvent networkStateChangedEvent) {
        // Coming back online re-checks the token, which also reschedules the delayed check.
        if (networkStateChangedEvent.isNetworkAvailable()) {
            checkAccessToken();
        }
    }

    @Override
    public void run() {
        // Posted by checkAccessToken to fire 5 minutes before expiry.
        refreshAccessToken();
    }

    /**
     * Chooses the grant by the first non-null credential in the order password, verification code,
     * cookie, authorization code; if all are null no request is sent and no result event is
     * posted.
     */
    private void loginUser(final LoginUserEvent event) {

        final RestCallback<Token> tokenRestCallback = new RestCallback<Token>() {
            @Override
            public void success(Token token, Response response) {
                // The event is stored before saveTokenData so that method can copy its basic auth
                // code.
                mLastLoginEvent = event;
                saveTokenData(token);
                getIdentifyImpl();
            }

            @Override
            public void failure(RestError error) {
                // A token failure ends the login here; the identity fetch never starts.
                AppContext.getContext().postEvent(new LoginUserResultEvent(event, error));
            }
        };

        if (event.getPassword() != null) {
            // The token lifetime is null outside dev and test builds.
            mIdentityService.authenticateByPassword(mIdentity.getAppSecret(), "password", event.getMail(), event.getPassword(), TEST_TOKEN_LIFE_TIME, tokenRestCallback);
        } else if (event.getVerificationCode() != null) {
            // Model and build id are joined with an underscore and spaces dropped; e.g. model
            // "Model X" with id "AB1" gives "ModelX_AB1".
            final String deviceId = Build.MODEL + "_" + Build.ID;
            mIdentityService.authenticateByCode(mIdentity.getAppSecret(), "verification_code", event.getMail(), event.getVerificationCode(), mIdentity.getAppId(), deviceId.replace(" ", ""), tokenRestCallback);
        } else if (event.getCookie() != null) {
            mIdentityService.authenticateByCookie(mIdentity.getAppSecret(), event.getCookie(), "session", TEST_TOKEN_LIFE_TIME, tokenRestCallback);
        } else if (event.getAuthorizationCode() != null) {
            final String deviceId = Build.MODEL + "_" + Build.ID;
            mIdentityService.authenticateByAuthorizationCode(mIdentity.getAppSecret(), "authorization_code", event.getAuthorizationCode(), mIdentity.getAppId(), deviceId.replace(" ", ""), tokenRestCallback);
        }
    }

    /**
     * Writes into whatever identity is current, not a captured one. Expiry is now plus expiresIn
     * seconds times 1000, e.g. 3600 gives now + 3600000 ms; the 1000L keeps the product in long
     * arithmetic.
     */
    protected void saveTokenData(final Token token) {
        getIdentity().setRefreshToken(token.getRefreshToken());
        getIdentity().setAccessToken(token.getAccessToken());
        getIdentity().setAccessTokenExpire(System.currentTimeMillis() + token.getExpiresIn() * 1000L);
        // Present only during a login; a refresh outside login leaves the basic token unchanged.
        if(mLastLoginEvent != null){
            getIdentity().setBasicAccesToken(mLastLoginEvent.getBasicAuthCode());
        }

        // Each flag is overwritten from the token on both login and refresh, so the server's
        // values replace the getters' defaults.
        AndroidUtils.setSharedPreferencesBooleanValue(IS_HIPAA_ENCRYPTION_ENABLED, token.isHipaaEncryptionEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_USER_CONTAINER_DOCUMENT, token.isUserContainerDocumentEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_USER_CONTAINER_THREAD, token.isUserContainerThreadEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_USER_CONTAINER_VIDEO, token.isUserContainerVideoEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_THIRD_PARTY_ANALYTICS, token.isThirdPartyAnalytics());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_THIRD_PARTY_FUNCTIONALITY, token.isThirdPartyFunctionality());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_IDEA_FILTER_ENABLED, token.isIdeaFilterEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_PHOTO_ALBUMS_ENABLED, token.isPhotoAlbumsEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_CUSTOM_AVATARS, token.isCustomAvatarsEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_BLOGGING_ENABLED, token.isBloggingEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_ORG_CHART_ENABLED, token.isOrgChartEnabled());
        AndroidUtils.setSharedPreferencesBooleanValue(IS_RECOMMENDER_ENABLED, token.isRecommenderEnabled());
    }


    @Override
    public void getIdentifyImpl() {
        // Only logged; the fetch still runs and its result event will carry a null login event.
        if (mLastLoginEvent == null) {
            log.critical("getIdentifyImpl retryGetIdentificationWithPreviousToken but no token");
        }
        getUserIdentityAfterAuthentication(new Callback3<IDENTITY, Object, RestError>() {
            @Override
            public void callback(IDENTITY identity, Object analyticsEvent, RestError error) {
                // On failure mLastLoginEvent stays set, so a later call to getIdentifyImpl reports
                // against the same login.
                if (error != null) {
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginUserResultEvent(mLastLoginEvent, error));
                } else {
                    // The identity is stored and saved before checkAccessToken schedules the next
                    // check and before listeners hear the login succeeded.
                    setIdentity(identity, analyticsEvent);
                    checkAccessToken();
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginUserResultEvent(mLastLoginEvent));
                    mLastLoginEvent = null;
                }
            }
        });
    }

    /**
     * Used when nobody is signed in; loadIdentity and both sign-out handlers install it.
     */
    protected abstract IDENTITY createDefaultIdentity();

    /**
     * Builds an identity from a stored system account; any RuntimeException it throws is caught by
     * loadIdentity, which then falls back to the default.
     */
    protected abstract IDENTITY createIdentity(final AccountManager accountManager, final Account account);

    // Loads the identity of the authenticated user and reports it, or the error, through the callback
    protected abstract void getUserIdentityAfterAuthentication(Callback3<IDENTITY, Object, RestError> identityCallback);

    /**
     * Does nothing without an identity. The identity is captured so a reply arriving after logout
     * or a new login, when mIdentity is another object, changes nothing.
     */
    public void refreshAccessTokenImpl() {
        if (mIdentity != null) {
            mAccessTokenRefreshing++;
            final ODC operation = new ODC("RefreshToken");
            final IDENTITY identity = mIdentity;
            mIdentityService.refresh(identity.getAppSecret(), "refresh_token", identity.getRefreshToken(), TEST_TOKEN_LIFE_TIME, new RestCallback<Token>() {
                @Override
                public void success(Token token, Response response) {
                    // The counter drops before the identity check, so a stale reply still ends the
                    // refresh.
                    mAccessTokenRefreshing--;
                    if (mIdentity == identity) {
                        //only valid for old identity
                        mIdentity.setAccessToken(token.getAccessToken());
                        mIdentity.setAccessTokenExpire(System.currentTimeMillis() + token.getExpiresIn() * 1000L);
                        log.info("refreshAccessTokenImpl Access token refresh successful [{}]", mIdentity);
                        // Also stores the new refresh token and the flags; the access token and
                        // expiry are written again with nearly the same values.
                        saveTokenData(token);

                        // Persists to the stored account in the background, then tells listeners
                        // the refresh worked.
                        updateIdentityData();
                        AppContext.getContext().postEvent(new AccessTokenRefreshEvent(null, false));
                        operation.setSuccessful();
                    } else {
                        log.info("refreshAccessTokenImpl Identity changed during access token refresh, ignore. [{}] [{}]", identity, mIdentity);
                    }
                    operation.close();
                }

                @Override
                public void failure(RestError error) {
                    // Resetting the stored version makes the next checkAccessToken force a
                    // refresh.
                    AndroidUtils.setSharedPreferencesIntValue(IDENTITY_VERSION_KEY, 0);
                    // Only 4xx replies sign the user out; e.g. 401 posts a LogoutUserEvent, while
                    // 503 only reports the failure.
                    final boolean isClientError = (error.getCode() >= 400 && error.getCode() < 500);
                    if (isClientError) {
                        // Reads mIdentity now, which may differ from the identity the refresh was
                        // started for.
                        AppContext.getContext().postEvent(new LogoutUserEvent(mIdentity.getEmail()));
                    }
                    AppContext.getContext().postEvent(new AccessTokenRefreshEvent(error, isClientError));
                    mAccessTokenRefreshing--;
                    operation.close();
                }
            });
        }
    }

    private void loadIdentity() {
        final ODC logOperation = new ODC("loadIdentity", null, 50);
        int loadedAccounts = 0;
        try {
            log.debug("loadIdentity Load android accounts... [{}]", mAccountType);
            final AccountManager accountManager = AccountManager.get(AppApplication.application());
            final Account[] accounts = accountManager.getAccountsByType(mAccountType);
            loadedAccounts = accounts.length;
            // Only the first account of the type is read; saveIdentity removes accounts whose name
            // differs from the saved email.
            if (loadedAccounts > 0) {
                mIdentity = createIdentity(accountManager, accounts[0]);
                updateIdentityData();
                // The first logged value is milliseconds since expiry, negative while the token is
                // still valid.
                log.info("loadIdentity Existing identity found [{}] [{}] [{}]", System.currentTimeMillis() - mIdentity.getAccessTokenExpire(), mIdentity.getUserId(), mIdentity.getDisplayName());
                AppContext.getContext().postEvent(new IdentityChangedEvent(mIdentity));
            } else {
                log.info("loadIdentity No existing identity found");
            }
            logOperation.setSuccessful();
        } catch (final RuntimeException e) {
            //in case we fail we fall back to anonymous identity
            log.critical("loadIdentity Reading identity data failed [{}]", e, new Object[]{loadedAccounts});
        } finally {
            logOperation.close();
            // Runs after success, an empty account list or a caught failure, so mIdentity is
            // filled with the default whenever nothing was loaded.
            if (mIdentity == null) {
                mIdentity = createDefaultIdentity();
            }
        }
    }

    /**
     * Unlike the public setIdentity, this overload skips the anonymous check; the login path uses
     * it.
     */
    private void setIdentity(final IDENTITY identity, final Object validatedAnalyticsEvent) {
        ArgChecker.notNull(identity, "identity");
        mIdentity = identity;

        // Saving runs on a background pool, so listeners of the event below may run before the
        // account is written.
        saveIdentity(mIdentity);

        // The event carries the analytics object from the identity fetch rather than the identity
        // itself.
        AppContext.getContext().postEvent(new IdentityChangedEvent(validatedAnalyticsEvent));

        // start Analytics
        CommonModuleImpl.getInstance().initAndStartAnalyticsService();
        CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new LoginAppAnalyticsEvent());
    }

    private void removeAccount() {
        final AccountManager accountManager = AccountManager.get(AppApplication.application());
        final Account[] accounts = accountManager.getAccountsByType(mAccountType);
        if ((accounts.length > 0)) {
            log.debug("removeAccount existing entry");
            accountManager.removeAccount(accounts[0], null, null);
        }
    }

    /**
     * Runs on a background pool. Keeps the account whose name equals the identity's email, removes
     * every other one, and adds a new account if none matched; e.g. stored accounts a and b with
     * email b removes a and reuses b. The email must be non-null since equals is called on it.
     */
    protected void saveIdentity(final Identity identity) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final AccountManager accountManager = AccountManager.get(AppApplication.application());
                final Account[] accounts = accountManager.getAccountsByType(mAccountType);
                Account account = null;

                if (accounts.length > 0) {
                    for (final Account acc : accounts) {
                        if (identity.getEmail().equals(acc.name)) {
                            account = acc;
                        } else {
                            // atm only one is allowed at the moment, remove all others
                            log.debug("Remove existing identity account...");
                            accountManager.removeAccount(acc, null, null);
                        }
                    }
                }

                if (account == null) {
                    log.debug("add identity account...");
                    account = new Account(identity.getEmail(), mAccountType);
                    accountManager.addAccountExplicitly(account, "noPassword", null);
                }

                log.debug("save identity user data...");
                // Writes the identity's own data into the chosen account.
                identity.saveIdentity(accountManager, account);
            }
        });
    }

    private void updateIdentityData() {
        // Captured on the calling thread so a later change to mIdentity does not redirect the
        // background write.
        final IDENTITY identity = mIdentity;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                log.debug("updateIdentityData Load android accounts... [{}]", mAccountType);
                final AccountManager accountManager = AccountManager.get(AppApplication.application());
                final Account[] accounts = accountManager.getAccountsByType(mAccountType);
                if (accounts != null && accounts.length > 0) {
                    log.debug("updateIdentityData set user data...");
                    // Writes into the first account without checking its name, unlike
                    // saveIdentity.
                    identity.saveIdentity(accountManager, accounts[0]);
                } else {
                    log.critical("updateIdentityData Failed to update android account due toi accounts missing [{}]", identity);
                }
            }
        });
    }

    public void onEventBackgroundThread(final ChangePasswordEvent event) {
        // Runs on a background thread; the bearer header is built from the access token current at
        // that moment.
        final String authorizationtoken = "Bearer " + mIdentity.getAccessToken();
        mIdentityService.change_password(authorizationtoken, new NewPassword(event.getPassword()), new RestCallback<Map<String, String>>() {
            @Override
            public void success(final Map<String, String> result, final Response response) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new ChangePasswordResultEvent());
            }

            @Override
            public void failure(final RestError error) {
                CommonModuleImpl.getInstance().getEventBus().postEvent(new ChangePasswordResultEvent(error));
            }
        });
    }

    public void onEventBackgroundThread(final LoginUserResultEvent event) {
        event.getError();
    }

    public void onEventBackgroundThread(final LoginUserEvent event) {
        loginUser(event);
    }

    @Override
    public void getInstanceVersion(final Callback2<Version, RestError> callback) {
        mIdentityService.getVersion(new RestCallback<Version>() {
            @Override
            public void failure(final RestError error) {
                callback.callback(null, error);
            }

            @Override
            public void success(final Version version, Response response) {
                callback.callback(version, null);
            }

        });
    }

    @Override
    public void getSessionGrant(final String token, final Callback1<Integer> callback) {
        // Reports the reply's status entry on success and the HTTP error code on failure, so
        // callers get one integer either way; a reply without a status entry gives null.
        mIdentityService.getSessionGrant(token, new RestCallback<Map<String, Integer>>() {
            @Override
            public void failure(final RestError error) {
                callback.callback(error.getCode());
            }

            @Override
            public void success(final Map<String, Integer> map, Response response) {
                callback.callback(map.get("status"));
            }
        });
    }

    @Override
    public void getLoginType(final LoginParams loginParams, final RestCallback<LoginTypeResponse> callback) {
        // Passes both outcomes through unchanged.
        mIdentityService.getLoginType(loginParams, new RestCallback<LoginTypeResponse>() {
            @Override
            public void failure(final RestError error) {
                callback.failure(error);
            }

            @Override
            public void success(final LoginTypeResponse loginTypeResponse, Response response) {
                callback.success(loginTypeResponse, response);
            }
        });
    }

    /**
     * Nothing is unregistered from the event bus here.
     */
    @Override
    public void close() {
        //nothing to cleanup
    }
}
