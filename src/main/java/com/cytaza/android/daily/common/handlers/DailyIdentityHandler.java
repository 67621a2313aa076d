/*
 * Adds Daily-specific behaviour to IdentityHandler. After authentication it fetches the user with
 * login info and builds a DailyIdentity that copies the current identity's app and token fields
 * and adds the user's id, email, name and organization. A 409 response instead marks the user as
 * not set and opens profile creation. Logout unregisters the push token before the base logout
 * runs, and clears preferences but keeps the token and the last base URL. saveTokenData works out
 * the data export mode from the token, the build type and managed restrictions, stores and applies
 * it, and copies token metadata onto the identity.
 */
package com.cytaza.android.daily.common.handlers;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.diagnostics.AnalyticsService;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.OpenCreateProfileEvent;
import com.cytaza.android.common.identity.IdentityHandler;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.identity.TokenMetaData;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback3;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.DailyIdentity;
import com.cytaza.android.daily.common.R;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.LoginInfo;
import com.cytaza.android.daily.common.services.entities.jiveW.User;

import retrofit.client.Response;

public final class DailyIdentityHandler extends IdentityHandler<DailyIdentity>
{
    private static final Logger log = LoggerManager.getLogger(DailyIdentityHandler.class);

    public DailyIdentityHandler(final String identityFileName)
    {
        super(identityFileName);
    }

    @Override
    protected void getUserIdentityAfterAuthentication(final Callback3<DailyIdentity, Object, RestError> callback)
    {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().getMeWithLoginInfo(new RestCallback<LoginInfo>()
        {
            @Override
            public void success(final LoginInfo instance, final Response response)
            {
                // The "user.not.set" flag is cleared on success and set on a 409, so it reflects
                // the last lookup.
                AndroidUtils.setSharedPreferencesBooleanValue("user.not.set", false);
                storeLoginInfo(instance);
                final User user = instance.getUser();

                // Apart from user id, email, name and organization, every argument is copied from
                // the current identity, in the constructor's parameter order, so the tokens
                // survive the swap.
                DailyIdentity newIdentity = new DailyIdentity(getIdentity().getAppId(),
                    getIdentity().getAppSecret(),
                    getIdentity().getIdentityBaseUrl(),
                    getIdentity().getAppBaseUrl(),
                    getIdentity().isSupportHtmlTile(),
                    getIdentity().getRefreshToken(),
                    getIdentity().getAccessToken(),
                    getIdentity().getBasicAccesToken(),
                    getIdentity().getAccessTokenExpire(),
                    user.getId(), user.getEmail(), user.getName(), instance.getOrganizationName(), getIdentity().isVideoUploadEnabled());

                callback.callback(newIdentity, user, null);
            }

            @Override
            public void failure(final RestError error)
            {
                // On 409 the callback is not invoked at all; the flow continues through
                // OpenCreateProfileEvent instead.
                if (error.getCode() == 409)
                {
                    AndroidUtils.setSharedPreferencesBooleanValue("user.not.set", true);
                    AppContext.getContext().postEvent(new OpenCreateProfileEvent());
                }
                else
                {
                    callback.callback(null, null, error);
                }
            }
        });
    }

    /**
     * Blank or whitespace values are skipped, so a previously stored organization name or URL
     * stays in place rather than being overwritten with an empty value.
     */
    private void storeLoginInfo(LoginInfo instance)
    {
        log.debug("storeLoginInfo info: " + instance);
        String organizationName = instance.getOrganizationName();
        String contactSupportUrl = instance.getContactSupportUrl();
        String privacyPolicyUrl = instance.getPrivacyPolicyUrl();
        if (!StringUtils.isEmptyOrWhitespace(organizationName))
        {
            AndroidUtils.setSharedPreferencesStringValue("organization_name", organizationName);
        }
        if (!StringUtils.isEmptyOrWhitespace(contactSupportUrl))
        {
            AndroidUtils.setSharedPreferencesStringValue("contact.support.url", contactSupportUrl);
        }
        if (!StringUtils.isEmptyOrWhitespace(privacyPolicyUrl))
        {
            AndroidUtils.setSharedPreferencesStringValue("privacy.policy.url", privacyPolicyUrl);
        }
    }

    @Override
    public void onEventMainThread(final LogoutUserEvent event)
    {
        // The token has to be read before the preference clear below, or it would be lost.
        String fcmToken = AndroidUtils.getSharedPreferencesStringValue("fcm_token");
        //the super logout handling runs once the device is unregistered
        DailyContext.getContext()
            .getNotificationsHandler()
            .unregisterDevice(fcmToken, (result) -> {
                // The base logout runs only when unregisterDevice calls back. The clear and
                // restore below run as soon as the call returns, not after that callback.
                super.onEventMainThread(event);
            });

        // This wipes every preference, including the user-not-set flag, the organization name, the
        // support URLs and the data export mode.
        AndroidUtils.clearSharedPreferences();

        //keep the fcm token across the preference clear
        AndroidUtils.setSharedPreferencesStringValue("fcm_token", fcmToken);

        //remember the base url of the identity being logged out
        AndroidUtils.setSharedPreferencesStringValue("SHARED_PREF_LAST_BASE_URL_KEY", event.getCurrentIdentity().getAppBaseUrl());
    }

    public void onEventMainThread(final IdentityChangedEvent event)
    {
        // Re-initializes the app API only when the identity has become anonymous; other identity
        // changes are ignored here.
        if (CommonModuleImpl.getInstance().getIdentity().isAnonymous())
        {
            DailyContext.getContext().initAppApi();
        }
    }

    @Override
    protected DailyIdentity createIdentity(final AccountManager accountManager, final Account account)
    {
        return new DailyIdentity(accountManager, account);
    }

    @Override
    public String getAuthHeaderToRevokeTokens()
    {
        return DailyCommonModuleServiceImpl.getInstance().getApiHandler().getRequestInterceptor().getAuthHeaderToRevokeTokens();
    }

    @Override
    public DailyIdentity createDefaultIdentity()
    {
        // The default identity takes the app id, secret and both base URLs from resources. All
        // token and user fields are null and the expiry is 0L.
        String appId = AndroidUtils.getString(R.string.app_identity_id);
        String appSecret = AndroidUtils.getString(R.string.app_identity_secret);
        String identityBaseUrl = AndroidUtils.getString(R.string.app_identity_base_url);
        String appBaseUrl = AndroidUtils.getString(R.string.app_daily_base_url);
        return new DailyIdentity(appId, appSecret, identityBaseUrl, appBaseUrl, null,
            null, null, null, 0L, null, null, null, null, null);
    }

    /**
     * Uses the same app id as the default identity but a different secret, and uses the given URL
     * as both the identity and the app base URL.
     */
    public DailyIdentity createJiveNIdentity(String baseUrl)
    {
        String appId = AndroidUtils.getString(R.string.app_identity_id);
        String appSecret = AndroidUtils.getString(R.string.app_jiven_identity_secret);

        return new DailyIdentity(appId, appSecret, baseUrl, baseUrl, null,
            null, null, null, 0L, null, null, null, null, null);
    }

    @Override
    protected void saveTokenData(Token token)
    {
        // The base save always runs first; a null token stops after it, so the export mode and
        // metadata are left untouched.
        super.saveTokenData(token);
        if (token == null)
        {
            return;
        }
        Token.DataExportMode tokenDataExportMode = token.getDataExportFlag();

        // Internal production builds force ANONYMOUS, whatever the token says, before the mode is
        // stored or combined.
        boolean isProdInternal = DailyContext.getContext().getBuildType().equals(BuildType.PROD_INTERNAL);
        if (isProdInternal)
        {
            tokenDataExportMode = Token.DataExportMode.ANONYMOUS;
        }

        // The managed restriction is read with a default from resources, so a device without
        // restrictions still gets a value.
        final Token.DataExportMode dataExportModeRestrictions
            = Token.DataExportMode.fromString(RestrictionsUtils.getStringRestriction("daily_data_export_mode",
            AndroidUtils.getString(R.string.value_data_export_mode_default)));
        // Only the token-derived mode is stored, and only when it is non-null; the restriction
        // value is never saved here.
        if (tokenDataExportMode != null)
        {
            AndroidUtils.setSharedPreferencesStringValue("data_export_mode_key", tokenDataExportMode.toString());
        }

        // The effective mode is whichever stricterOf picks from the token mode and the
        // restriction. It reaches analytics only when that result and the service are both
        // non-null.
        final Token.DataExportMode dataExportMode = Token.DataExportMode.stricterOf(tokenDataExportMode, dataExportModeRestrictions);

        final AnalyticsService analyticsService = CommonModuleImpl.getInstance().getAnalyticsService();
        if (dataExportMode != null && analyticsService != null)
        {
            analyticsService.setDataExportMode(dataExportMode);
        }

        // Token metadata updates the identity that is current at this point, along with the
        // file-download preference.
        TokenMetaData metaData = token.getMetadata();
        // Apply Daily specific meta data settings
        if (metaData != null)
        {
            DailyIdentity identity = getIdentity();
            identity.setDailyTileHtmlSupport(metaData.isSupportingTileHtml());
            identity.setVideoUploadEnabled(metaData.getVideoUploadEnabled());
            AndroidUtils.setSharedPreferencesBooleanValue("ALLOW_DOWNLOAD_FILES", metaData.isDownloadFilesEnabled());
        }
    }
}
