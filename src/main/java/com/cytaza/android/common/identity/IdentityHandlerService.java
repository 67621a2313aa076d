/*
 * Declares the identity-handling contract. It covers the access-token lifecycle (initialize,
 * refresh, check, close) and injection of the REST interface used for identity calls. It also
 * covers asynchronous lookups of server version, login type and session-grant permission,
 * delivered through callbacks, and synchronous queries for the current identity and feature
 * switches.
 */
package com.cytaza.android.common.identity;

import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.LoginTypeResponse;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;

public interface IdentityHandlerService {
  void initialize();

  void refreshAccessToken();

  void checkAccessToken();

  void close();

  /**
   * Takes an IdentityService, whose endpoints mirror getInstanceVersion, getLoginType and
   * getSessionGrant below.
   */
  void setIdentityService(IdentityService identityService);

  Identity getIdentity();

  void getInstanceVersion(Callback2<Version, RestError> version);

  void getLoginType(LoginParams loginParams, RestCallback<LoginTypeResponse> callback);

  /**
   * The callback receives a single Integer, while IdentityService.getSessionGrant answers with a
   * map of strings to integers.
   */
  void getSessionGrant(String mAddon, Callback1<Integer> integerCallback1);

  boolean isAnonymous();

  boolean isCustomAvatarsEnabled();

  boolean isHipaaEncryptionEnabled();

  boolean isUserContainerDocumentEnabled();

  boolean isUserContainerThreadEnabled();

  boolean isUserContainerVideoEnabled();

  boolean isIdeaFilterEnabled();

  boolean isThirdPartyAnalytics();

  boolean isThirdPartyFunctionality();

  boolean isOrgChartEnabled();

  boolean isRecommenderEnabled();

  boolean isPhotoAlbumsEnabled();

  boolean isBloggingEnabled();

  boolean isAccessTokenRefreshing();

  boolean isMe(String id);

  void getIdentifyImpl();
}
