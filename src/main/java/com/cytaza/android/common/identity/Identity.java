package com.cytaza.android.common.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.text.TextUtils;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

/**
 * App identity is used to keep track of all the needed info that is bound to the
 * identity of the service that this app represents.
 */
public abstract class Identity {

    private static final Logger log = LoggerManager.getLogger(Identity.class);

    private final String mUserId;
    private final String mEmail;
    private final String mDisplayName;
    private final String mOrganizationName;

    /**
     * These names are read by the account-manager constructor and written by saveIdentity.
     * Changing one leaves values saved under the old name unread.
     */
    private static final String REFRESH_TOKEN_KEY = "refreshToken";
    private static final String ACCESS_TOKEN_KEY = "accessToken";
    private static final String BASIC_ACCES_TOKEN = "basicToken";
    private static final String ACCESS_TOKEN_EXPIRE_KEY = "accessTokenExpire";
    private static final String ORGANIZATION_NAME_KEY = "organizationName";
    private static final String USER_NAME_KEY = "userName";
    private static final String USER_ID_KEY = "userId";

    /**
     * Token fields are not final, so a refreshed token can be set. The setters change only this
     * object until saveIdentity is called.
     */
    private String mRefreshToken;
    private String mAccessToken;
    private String mBasicAccessToken;
    private long mAccessTokenExpire;

    /**
     * Construct the identity using the info stored in the account manager.
     *
     * @param accountManager Account Manger that holds the identity.
     * @param account        Account that holds our identity.
     */
    public Identity(AccountManager accountManager, Account account) {
        // The email is the account name itself, not user data, so saveIdentity never writes it.
        mEmail = account.name;
        // A key missing from the account yields null for that field.
        mRefreshToken = accountManager.getUserData(account, REFRESH_TOKEN_KEY);
        mAccessToken = accountManager.getUserData(account, ACCESS_TOKEN_KEY);
        mBasicAccessToken = accountManager.getUserData(account, BASIC_ACCES_TOKEN);
        // Long.parseLong throws NumberFormatException if the stored expiry is missing or not a
        // decimal number, so the account must hold it.
        mAccessTokenExpire = Long.parseLong(accountManager.getUserData(account, ACCESS_TOKEN_EXPIRE_KEY));
        mUserId = accountManager.getUserData(account, USER_ID_KEY);
        mDisplayName = accountManager.getUserData(account, USER_NAME_KEY);
        // The stored organization name is used as is. The "JIVE" default applies only in the other
        // constructor.
        mOrganizationName = accountManager.getUserData(account, ORGANIZATION_NAME_KEY);
    }

    /**
     * Construct the identity object.
     *
     * @param refreshToken      OAuth refresh token for the logged in user.
     * @param accessToken       OAuth access token for the logged in user.
     * @param basicAccessToken  Basic auth version of token for the logged in user.
     * @param accessTokenExpire Expiration of the access token.
     * @param userId            User ID of the logged in user.
     * @param email             Email of the logged in user.
     * @param displayName       Display name of the logged in user.
     * @param organizationName  Organization name; "JIVE" if empty.
     */
    public Identity(String refreshToken, String accessToken, String basicAccessToken, long accessTokenExpire, String userId, String email, String displayName, String organizationName) {
        mRefreshToken = refreshToken;
        mAccessToken = accessToken;
        mBasicAccessToken = basicAccessToken;
        mAccessTokenExpire = accessTokenExpire;
        mUserId = userId;
        mEmail = email;
        mDisplayName = displayName;
        // TextUtils.isEmpty covers both null and "", so an identity built here never has a null or
        // empty organization name.
        mOrganizationName = TextUtils.isEmpty(organizationName) ? "JIVE" : organizationName;
    }

    /**
     * Save the identity to the account manager.
     *
     * @param accountManager Account Manger that holds the identity.
     * @param account        Account that holds our identity.
     */
    public void saveIdentity(AccountManager accountManager, Account account) {
        accountManager.setUserData(account, REFRESH_TOKEN_KEY, this.getRefreshToken()); // save the refresh token
        accountManager.setUserData(account, ACCESS_TOKEN_KEY, this.getAccessToken()); // save the access token
        accountManager.setUserData(account, BASIC_ACCES_TOKEN, mBasicAccessToken); // save the basic access token
        // The expiry is stored as its decimal string, for example 3600000 becomes "3600000", which
        // is the form Long.parseLong reads back in the constructor.
        accountManager.setUserData(account, ACCESS_TOKEN_EXPIRE_KEY, String.valueOf(this.getAccessTokenExpire())); // save the access token expiration
        accountManager.setUserData(account, USER_ID_KEY, this.getUserId()); // save the user id
        accountManager.setUserData(account, USER_NAME_KEY, this.getDisplayName()); // save the user name
        accountManager.setUserData(account, ORGANIZATION_NAME_KEY, this.getOrganizationName()); // save the organizationName
    }

    /**
     * Refresh token used to get access tokens for the target identity server.
     *
     * @return Refresh token used to get access tokens for the target identity server.
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Returns the access token to use for talking to the target identity server.
     *
     * @return Access token to use for talking to the target identity server.
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Returns the basic auth version of the access token.
     *
     * @return Basic auth version of the access token.
     */
    public String getBasicAccesToken() {
        return mBasicAccessToken;
    }

    /**
     * Expected expiration of the access token.
     *
     * @return Expected expiration of the access token.
     */
    public long getAccessTokenExpire() {
        return mAccessTokenExpire;
    }

    /**
     * User ID of the user as known to Jive.
     *
     * @return User ID of the user as known to Jive.
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * User Email for logged in user.
     *
     * @return User Email
     */
    public String getEmail() {
        return mEmail;
    }

    /**
     * Display name of the user as known to Jive.
     * @return Display name of the user as known to Jive.
     */
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Organization Name of the user as known to Jive.
     * @return Organization Name of the user as known to Jive.
     */
    public String getOrganizationName() {
        return mOrganizationName;
    }

    @Override
    public String toString() {
        // Tokens and the expiry are left out of this string.
        return "Identity{" +
                "mUserId='" + mUserId + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", OrganizationName='" + mOrganizationName + '\'' +
                '}';
    }

    /**
     * App consumer application ID used for identifying the app to the server.
     *
     * @return App consumer application ID.
     */
    public abstract String getAppId();

    /**
     * App consumer secret used for authenticating the app to the server.
     *
     * @return App consumer secret.
     */
    public abstract String getAppSecret();

    /**
     * Get the identity base URL for the server connection.
     *
     * @return identity base URL.
     */
    public abstract String getIdentityBaseUrl();

    public abstract String getAppBaseUrl();

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public void setBasicAccesToken(String basicToken) {
        mBasicAccessToken = basicToken;
    }

    public void setAccessTokenExpire(long accessTokenExpire) {
        mAccessTokenExpire = accessTokenExpire;
    }
}
