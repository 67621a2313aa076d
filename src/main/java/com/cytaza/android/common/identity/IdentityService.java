/*
 * Retrofit interface for the identity server: version lookup, the login-type challenge, an add-on
 * session-grant check, four ways to obtain an OAuth 2.0 token, password change, token refresh and
 * revocation. Every method is void and reports its result asynchronously through a RestCallback.
 * Each method carries a Retry count of 2 or 3, with the higher count on the calls made once a
 * token is held.
 */
package com.cytaza.android.common.identity;

import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.LoginTypeResponse;
import com.cytaza.android.common.entities.NewPassword;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.Retry;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;

public interface IdentityService {

  // Static Identity
  @Retry(2)
  @GET("/api/version")
  void getVersion(RestCallback<Version> cb);

  // Identity Challenge & Login Type
  @Retry(2)
  @POST("/auth/login")
  void getLoginType(@Body LoginParams loginParams, RestCallback<LoginTypeResponse> cb);

  /**
   * The addon UUID is substituted into the request path, and the reply body is decoded as a
   * string-to-integer map.
   */
  @Retry(2)
  @GET("/api/addons/{addonUUID}/session-grant-allowed")
  void getSessionGrant(@Path("addonUUID") String mAddon, RestCallback<Map<String, Integer>> cb);

  // Typical UserName*Password-Based Identity
  @Retry(2)
  @FormUrlEncoded
  @POST("/oauth2/token")
  void authenticateByPassword(@Header("Authorization") String basicAuth,
      @Field("grant_type") String grantType,
      @Field("username") String username, @Field("password") String password,
      @Field("accessTokenLifetime") String accessTokenLifetime,
      RestCallback<Token> cb);

  /**
   * Shares the /oauth2/token endpoint with the other token methods, and the form-encoded
   * grant_type field tells the server which credentials accompany it. Here the credentials are an
   * email and a code, plus client and device ids.
   */
  @Retry(2)
  @FormUrlEncoded
  @POST("/oauth2/token")
  void authenticateByCode(@Header("Authorization") String basicAuth,
      @Field("grant_type") String grantType, @Field("email") String email,
      @Field("code") String code, @Field("client_id") String clientId,
      @Field("device_id") String deviceId, RestCallback<Token> cb);

  /**
   * Sends an existing session in the Cookie header instead of sending user credentials in the form
   * body.
   */
  @Retry(2)
  @FormUrlEncoded
  @POST("/oauth2/token")
  void authenticateByCookie(@Header("Authorization") String basicAuth,
      @Header("Cookie") String accessToken, @Field("grant_type") String grantType,
      @Field("accessTokenLifetime") String accessTokenLifetime,
      RestCallback<Token> cb);

  /**
   * Exchanges an authorization code, together with client and device ids, for a Token.
   */
  @Retry(2)
  @FormUrlEncoded
  @POST("/oauth2/token")
  void authenticateByAuthorizationCode(@Header("Authorization") String basicAuth,
                                       @Field("grant_type") String grantType, @Field("code") String authCode,
                                       @Field("client_id") String clientId, @Field("device_id") String deviceId, RestCallback<Token> cb);

  // Identity that needs Access Token
  @Retry(3)
  @POST("/auth/change_password")
  void change_password(@Header("Authorization") String bearerAuth,
      @Body NewPassword newPassword, RestCallback<Map<String, String>> cb);

  /**
   * Trades a refresh token for a new Token, passing the same basicAuth header and optional
   * accessTokenLifetime field as the password grant.
   */
  @Retry(3)
  @FormUrlEncoded
  @POST("/oauth2/token")
  void refresh(@Header("Authorization") String basicAuth, @Field("grant_type") String grantType,
      @Field("refresh_token") String refreshToken,
      @Field("accessTokenLifetime") String accessTokenLifetime,
      RestCallback<Token> cb);

  /**
   * Revokes the given token, and the response body is read as a plain string.
   */
  @Retry(3)
  @FormUrlEncoded
  @POST("/oauth2/revoke")
  void revokeTokens(@Header("Authorization") String basicAuth, @Field("token") String token,
      RestCallback<String> cb);
}
