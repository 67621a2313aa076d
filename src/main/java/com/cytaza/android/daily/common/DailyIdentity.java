/*
 * Extends the base identity with app credentials, API base URLs and two feature flags, all kept as
 * Android AccountManager user data. The account-based constructor reads each key and falls back to
 * a string resource when the stored value is null or empty. The other constructor takes every
 * value directly. saveIdentity writes the same keys back, so a later load through the first
 * constructor reads them again. Both constructors store the app secret with a "Basic " prefix.
 */
package com.cytaza.android.daily.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.identity.Identity;

public class DailyIdentity extends Identity {

    private final String mAppId;
    public final String mAppSecret;
    private final String mAppBaseUrl;
    private final String mIdentityBaseUrl;
    /**
     * This flag and the one below may hold null, through the second constructor or the setters;
     * the two getters treat null differently.
     */
    private Boolean mTileHtmlSupport;
    private Boolean mVideoUploadEnabled;

    public DailyIdentity(AccountManager manager, Account account) {
        super(manager, account);

        mAppId = getFirst(manager.getUserData(account, "com.cytaza.jivew.daily.appId"), AndroidUtils.getString(R.string.app_identity_id));
        // A missing stored secret falls back to the resource value before the Basic prefix is
        // added.
        mAppSecret = appSecretFix(getFirst(manager.getUserData(account, "com.cytaza.daily.appSecret"), AndroidUtils.getString(R.string.app_identity_secret)));
        mAppBaseUrl = getFirst(manager.getUserData(account, "com.cytaza.daily.appBaseUrl"), AndroidUtils.getString(R.string.app_daily_base_url));
        mIdentityBaseUrl = getFirst(manager.getUserData(account, "com.cytaza.daily.appIdentityBaseUrl"), AndroidUtils.getString(R.string.app_identity_base_url));
        // parseBoolean gives false for a missing key, so both flags are off when nothing is
        // stored; only a case-insensitive "true" turns them on.
        mTileHtmlSupport = Boolean.parseBoolean(manager.getUserData(account, "jive.mobile.places.tiles.htmlSupport"));
        mVideoUploadEnabled = Boolean.parseBoolean(manager.getUserData(account, "jive.mobile.contentType.videoEnabled"));
    }

    public DailyIdentity(
            String appId,
            String appSecret,
            String identityBaseUrl,
            String mAppBaseUrl,
            Boolean isSupportHtmlTile,
            String accountName,
            String accessToken,
            String refreshToken,
            long expireDate,
            String userId,
            String authorization,
            String userEmail,
            String avatarUrl,
            Boolean videoEnableStatus
    ){
        super(
                accountName,
                accessToken,
                refreshToken,
                expireDate,
                userId,
                authorization,
                userEmail,
                avatarUrl
        );

        mAppId = appId;
        // A null appSecret throws NullPointerException here, because appSecretFix calls startsWith
        // on it.
        mAppSecret = appSecretFix(appSecret);
        mIdentityBaseUrl = identityBaseUrl;
        this.mAppBaseUrl = mAppBaseUrl;
        mTileHtmlSupport = isSupportHtmlTile;
        mVideoUploadEnabled = videoEnableStatus;
    }

    private String appSecretFix(String s) {
        // Example: "abc" becomes "Basic abc", while "Basic abc" is kept as it is, so saving and
        // reloading never doubles the prefix.
        return s.startsWith("Basic ") ? s : ("Basic " + s);
    }

    @Override
    public void saveIdentity(AccountManager manager, Account account) {
        super.saveIdentity(manager, account);

        manager.setUserData(account, "com.cytaza.jivew.daily.appId", mAppId);
        manager.setUserData(account, "com.cytaza.daily.appSecret", mAppSecret);
        manager.setUserData(account, "com.cytaza.daily.appBaseUrl", mAppBaseUrl);
        manager.setUserData(account, "com.cytaza.daily.appIdentityBaseUrl", mIdentityBaseUrl);
        // A null flag is written as "false" for both keys, so the stored text is always "true" or
        // "false".
        manager.setUserData(account, "jive.mobile.places.tiles.htmlSupport", Boolean.toString(isSupportHtmlTile()));
        manager.setUserData(account, "jive.mobile.contentType.videoEnabled", Boolean.toString(Boolean.TRUE.equals(isVideoUploadEnabled())));
    }

    private String getFirst(String value, String defaultValue) {
        // Null and empty strings both count as missing.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppSecret() {
        return mAppSecret;
    }

    @Override
    public String getAppBaseUrl() {
        return mAppBaseUrl;
    }

    @Override
    public String getIdentityBaseUrl() {
        return mIdentityBaseUrl;
    }

    public boolean isSupportHtmlTile() {
        // A null flag reads as false.
        return mTileHtmlSupport != null && mTileHtmlSupport;
    }

    public void setDailyTileHtmlSupport(Boolean tileHtmlSupport) {
        this.mTileHtmlSupport = tileHtmlSupport;
    }

    public void setVideoUploadEnabled(Boolean videoUploadEnabled) {
        this.mVideoUploadEnabled = videoUploadEnabled;
    }

    public Boolean isVideoUploadEnabled() {
        // Unlike isSupportHtmlTile, this can return null.
        return mVideoUploadEnabled;
    }
}
