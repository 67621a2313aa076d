/*
 * Sends analytics to Mixpanel and, in DEV and TEST builds, to the log, under a data export mode.
 * The constructor creates a Mixpanel instance only when a token is given, the
 * DisableAnalyticsReport setting is off and the identity allows third-party analytics, and only
 * then subscribes to the global event bus. initApi and the restrictions event take the stricter of
 * the stored and the restricted export modes and store it with setDataExportMode, which also
 * recomputes the write flag. They then call handleDataExportMode, which aliases a signed-in user
 * and registers super properties, or resets an anonymous identity. sendBusinessEvent checks the
 * flag and the identity on every call.
 */
package com.cytaza.android.common.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.events.AccessTokenRefreshEvent;
import com.cytaza.android.common.events.IdentityChangedEvent;
import com.cytaza.android.common.events.RestrictionsUpdatedEvent;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.HttpMethod;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsHandler implements AppContextEventSubscriber, AnalyticsService {
    private static final Logger log = LoggerManager.getLogger(AnalyticsHandler.class);

    private final MixpanelAPI mMixpanel;
    /**
     * This starts from the token and setting checks. Every later setDataExportMode replaces it
     * with whether the mode is not OFF and Mixpanel exists.
     */
    private boolean mWriteEventsToMixpanel;
    private Token.DataExportMode mDataExportMode = Token.DataExportMode.ANONYMOUS;
    /**
     * Holds the mode that was current before the latest setDataExportMode, and is null until the
     * first call. initApi and the restrictions handler treat null as a reason to apply a mode even
     * if it equals the current one.
     */
    private Token.DataExportMode mLastDataExportMode;
    private boolean mWriteEventsToLog;
    private final ScreenTracker mScreenTracker;
    /**
     * The fallback for the daily_data_export_mode restriction, read once from resources.
     */
    private final String mDataExportModeDefault;

    public AnalyticsHandler(Context context, String mixPanelToken) {
        mWriteEventsToMixpanel = !TextUtils.isEmpty(mixPanelToken)
                && !AndroidUtils.getBoolean("DisableAnalyticsReport", false);
        mWriteEventsToLog = AppContext.getContext().getBuildType() == BuildType.DEV
                || AppContext.getContext().getBuildType() == BuildType.TEST;
        mDataExportModeDefault = context.getString(R.string.value_data_export_mode_default);

        // When this is false, mMixpanel stays null and every Mixpanel call below is skipped by its
        // null check. The handler also never subscribes to identity, token or restriction events.
        if (mWriteEventsToMixpanel && CommonModuleImpl.getInstance().getIdentity().isThirdPartyAnalytics()) {
            mMixpanel = MixpanelAPI.getInstance(context, mixPanelToken);
            SharedPreferences prefs = CommonModuleImpl.getInstance().getSharedPreferences();

            // The flag is stored before identify runs, so only the first construction with
            // Mixpanel enabled on this install sets the distinct id from the advertising id.
            if (!prefs.getBoolean("analytics.isFirstTimeLoaded", false)) {
                prefs.edit().putBoolean("analytics.isFirstTimeLoaded", true).apply();
                mMixpanel.identify(getAdvertisingId(context));
            }
            CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        } else {
            mMixpanel = null;
        }
        mScreenTracker = new ScreenTracker(this);
    }

    @Override
    public void initApi() {
        if (mMixpanel != null) {
            // A missing preference falls back to the app's default mode, converted with toString
            // so that fromString can parse it.
            String exportModeSP = CommonModuleImpl.getInstance().getSharedPreferences()
                    .getString("data_export_mode_key", AppContext.getContext()
                            .getDefaultAnalyticsExportMode().toString());
            String exportModeRestrictions = RestrictionsUtils
                    .getStringRestriction("daily_data_export_mode", mDataExportModeDefault);
            // A null result from stricterOf leaves the mode and the Mixpanel state as they are.
            Token.DataExportMode stricter = Token.DataExportMode.stricterOf(
                    Token.DataExportMode.fromString(exportModeSP),
                    Token.DataExportMode.fromString(exportModeRestrictions));

            // Example: on the first call the mode is ANONYMOUS and the last mode is null, so a
            // computed ANONYMOUS is still applied once. On a later call that computes ANONYMOUS
            // again, the last mode is no longer null and nothing happens.
            if (stricter != null && (stricter != mDataExportMode || mLastDataExportMode == null)) {
                setDataExportMode(stricter);
                handleDataExportMode();
            }
        }
    }

    @Override
    public boolean isApiInitialized() {
        // This only tells whether Mixpanel was created; an OFF export mode or an anonymous
        // identity does not change it.
        return mMixpanel != null;
    }

    private boolean isWriteEventsToMixpanel() {
        IdentityHandlerService identity = CommonModuleImpl.getInstance().getIdentity();
        // Identity state is read on each call, so events stop while the identity is anonymous or
        // disallows third-party analytics, even after Mixpanel was set up.
        return mMixpanel != null && mWriteEventsToMixpanel && identity.isThirdPartyAnalytics() && !identity.isAnonymous();
    }

    private String getAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (RuntimeException | IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            return UUID.randomUUID().toString();
        }
    }

    @Override
    public ScreenTracker getScreenTracker() {
        return mScreenTracker;
    }

    @Override
    public void sendBusinessEvent(BaseAnalyticsEvent event) {
        // Invalid events are dropped completely: they are neither tracked nor logged.
        if (event.isValid()) {
            if (isWriteEventsToMixpanel()) {
                mMixpanel.track(event.getName(), event.getProps());
                // Each tracked event also adds one to a people property named after the event.
                incrementUserProperty(event.getName());
            }
            if (mWriteEventsToLog) {
                log.info(String.format("Event: %s", event.toString()));
            }
        }
    }

    @Override
    public void sendHttpTransaction(HttpMethod method, String url, int statusCode, long time, long length) {
        try {
            JSONObject metric = new JSONObject();
            try {
                metric
                        .put("Endpoint", method + ":" + url).put("Successful", true)
                        .put("Time", time).put("Code", statusCode)
                        .put("Bytes", length);
            } catch (JSONException je) {
                // no op
            }

            url.startsWith("Image/");
        } catch (RuntimeException rte) {
            // Runtime failures while building the record are caught and logged as critical with
            // the method and the URL, so they never reach the caller.
            log.critical("Failed send http transaction [{}] [{}]",  rte, method, url);
        }
    }

    @Override
    public void sendHttpTransaction(HttpMethod method, String url, int statusCode, long time, Throwable error) {
        try {
            JSONObject metric = new JSONObject();
            try {
                // A null error makes getMessage throw, and the outer catch turns that into a
                // critical log entry.
                metric
                        .put("Endpoint", method + ":" + url).put("Successful", false)
                        .put("Time", time).put("Code", statusCode)
                        .put("Error", error.getMessage());
            } catch (JSONException je) {
                //no op
            }
        } catch (RuntimeException rte) {
            log.critical("Failed send http transaction error [{}] [{}]", rte, method, url);
        }
    }

    /**
     * An identity change reapplies the current mode to Mixpanel without rereading preferences or
     * restrictions.
     */
    public void onEvent(IdentityChangedEvent identityChangedEvent) {
        handleDataExportMode();
    }

    public void onEvent(AccessTokenRefreshEvent accessTokenRefreshEvent) {
        // This runs only after a successful refresh, and only when the latest setDataExportMode
        // changed the mode, for example from ANONYMOUS to OFF. Setting the same mode twice makes
        // the two fields equal, and the handler is skipped.
        if (accessTokenRefreshEvent.getError() == null && mDataExportMode != mLastDataExportMode) {
            handleDataExportMode();
        }
    }

    public void onEvent(RestrictionsUpdatedEvent restrictionsUpdatedEvent) {
        // Unlike initApi, the preference is read through AndroidUtils, and no default is passed
        // here.
        String exportModeSP = AndroidUtils.getSharedPreferencesStringValue("data_export_mode_key");
        String exportModeRestrictions = RestrictionsUtils
                .getStringRestriction("daily_data_export_mode", mDataExportModeDefault);
        Token.DataExportMode stricter = Token.DataExportMode.stricterOf(
                Token.DataExportMode.fromString(exportModeSP),
                Token.DataExportMode.fromString(exportModeRestrictions));

        // Same apply rule as initApi: the mode must have changed, or this must be the first mode
        // ever set.
        if (stricter != null && (stricter != mDataExportMode || mLastDataExportMode == null)) {
            setDataExportMode(stricter);
            handleDataExportMode();
        }
    }

    private void handleDataExportMode() {
        IdentityHandlerService mIdentity = CommonModuleImpl.getInstance().getIdentity();
        Identity identity = mIdentity.getIdentity();

        // Nothing is done while writes are off, or without a user id unless the identity is anonymous.
        if (mMixpanel != null && mWriteEventsToMixpanel && mIdentity.isThirdPartyAnalytics()
                && (mIdentity.isAnonymous() || identity.getUserId() != null)) {
            // For a signed-in user, the user id is aliased before the OFF check, so aliasing
            // happens even when export is OFF; only the properties below are skipped.
            if (!mIdentity.isAnonymous()) {
                mMixpanel.alias(identity.getUserId(), null);

                // setDataExportMode is public and can store null; in that case the app default
                // takes its place here.
                if (mDataExportMode == null) {
                    mDataExportMode = AppContext.getContext().getDefaultAnalyticsExportMode();
                }
                if (mDataExportMode == Token.DataExportMode.OFF) {
                    return;
                }
                // Old super properties are cleared first, so values from a previous user do not
                // stay on later events.
                clearMixpanelPeopleData();

                JSONObject props = new JSONObject();
                try {
                    props.put("Tenant Name", identity.getOrganizationName());
                    props.put("User Id", identity.getUserId());
                    if (!CommonModuleImpl.getInstance().getIdentity().isAnonymous()) {
                        props.put("Instance Type", "Jive-n");
                    }
                } catch (JSONException je) {
                    //no op
                }
                // Mixpanel attaches registered super properties to every event tracked afterwards.
                mMixpanel.registerSuperProperties(props);
            } else {
                // An anonymous identity loses all super properties and gets a fresh random
                // distinct id each time this runs, so its events are not linked to earlier ones.
                mMixpanel.clearSuperProperties();
                mMixpanel.identify(UUID.randomUUID().toString());
            }
        }
    }

    private void incrementUserProperty(String eventName) {
        if (isWriteEventsToMixpanel()) {
            mMixpanel.getPeople().increment(eventName, 1L);
        }
    }

    private void setWriteFlag(Token.DataExportMode mode) {
        // Example: OFF gives false. ANONYMOUS, any other mode or null gives true, but only if
        // Mixpanel exists.
        mWriteEventsToMixpanel = !Token.DataExportMode.OFF.equals(mode)
                && mMixpanel != null;
    }

    @Override
    public void setDataExportMode(Token.DataExportMode mode) {
        // Saving the old mode first provides the previous value that initApi and the event
        // handlers compare against.
        mLastDataExportMode = mDataExportMode;
        mDataExportMode = mode;
        setWriteFlag(mode);
    }

    private void clearMixpanelPeopleData() {
        // Only super properties are removed; the people profile and the distinct id stay.
        mMixpanel.clearSuperProperties();
    }

}
