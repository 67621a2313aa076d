/*
 * Implements IdentityService by passing every call to the IdentityService given at construction,
 * with the arguments in the same order and the same callback. Token, password, login-type, version
 * and session-grant results therefore come straight from that delegate. The protected field lets a
 * subclass override single calls and still reach the delegate. The Retrofit annotations on the
 * parameters do not change how this class runs, since its calls are plain Java delegation.
 */
package com.cytaza.android.daily.common.services.api.jiveW;

import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.LoginTypeResponse;
import com.cytaza.android.common.entities.NewPassword;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.identity.IdentityService;
import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.network.RestCallback;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.Header;
import retrofit.http.Path;

public class JiveWIdentntyServiceWrapper implements IdentityService {

    /**
     * The constructor does not check for null, so a null delegate throws NullPointerException on
     * the first call.
     */
    protected final IdentityService identityService;

    public JiveWIdentntyServiceWrapper(final IdentityService identityService) {
        this.identityService = identityService;
    }

        /**
         * Forwards the password grant, with its grant type, username, password and lifetime, and
         * the Token or error reaches callback straight from the delegate.
         */
        @Override
    public void authenticateByPassword(@Header("Authorization") String authorization,
                                       @Field("grant_type") String grant_type,
                                       @Field("username") String username,
                                       @Field("password") String password,
                                       @Field("accessTokenLifetime") String accessTokenLifetime,
                                       RestCallback<Token> callback) {
        identityService.authenticateByPassword(authorization,grant_type,
                                      username,
                                      password,
                                      accessTokenLifetime,callback);
    }

    /**
     * Forwards the email-and-code grant along with the client and device ids, unchanged.
     */
    @Override
    public void authenticateByCode(@Header("Authorization") String authorization,
                                           @Field("grant_type") String grant_type,
                                           @Field("email") String email,
                                           @Field("code") String code,
                                           @Field("client_id") String client_id,
                                           @Field("device_id") String device_id,
                                           RestCallback<Token> callback) {
        identityService.authenticateByCode(authorization,grant_type,
                                       email,
                                       code,
                                       client_id,
                                       device_id,callback);
    }

    /**
     * Same as authenticateByCode but without an email, passing the code with the client and device
     * ids.
     */
    @Override
    public void authenticateByAuthorizationCode(@Header("Authorization") String authorization,
                                       @Field("grant_type") String grant_type,
                                       @Field("code") String code,
                                       @Field("client_id") String client_id,
                                       @Field("device_id") String device_id,
                                       RestCallback<Token> callback){
        identityService.authenticateByAuthorizationCode(authorization,grant_type,
                                       code,
                                       client_id,
                                       device_id,callback);
    }

    /**
     * Both header values, Authorization and Cookie, go to the delegate in that order, ahead of the
     * grant fields.
     */
    @Override
    public void authenticateByCookie(@Header("Authorization") String authorization,
                                         @Header("Cookie") String cookie,
                                         @Field("grant_type") String grant_type,
                                         @Field("accessTokenLifetime") String accessTokenLifetime,
                                         RestCallback<Token> callback) {
        identityService.authenticateByCookie(authorization,
                                     cookie,
                                     grant_type,
                                     accessTokenLifetime,callback);
    }

    /**
     * Forwards the refresh token and the requested lifetime, and the new Token comes back through
     * callback.
     */
    @Override
    public void refresh(@Header("Authorization") String authorization,
                        @Field("grant_type") String grant_type,
                        @Field("refresh_token") String refresh_token,
                        @Field("accessTokenLifetime") String accessTokenLifetime,
                        RestCallback<Token> callback) {
        identityService.refresh(authorization,grant_type,
                        refresh_token,
                        accessTokenLifetime,callback);
    }

    /**
     * The delegate's String result is passed to callback unchanged.
     */
    @Override
    public void revokeTokens(@Header("Authorization") String authorization, @Field("token") String token, RestCallback<String> callback) {
        identityService.revokeTokens(authorization, token, callback);
    }

    /**
     * The NewPassword body and the Authorization header are forwarded, and the reply is a string
     * map.
     */
    @Override
    public void change_password(@Header("Authorization") String authorization, @Body NewPassword newPassword, RestCallback<Map<String, String>> callback) {
        identityService.change_password(authorization, newPassword, callback);
    }

    /**
     * Needs no Authorization value, and only the LoginParams body is forwarded.
     */
    @Override
    public void getLoginType(@Body LoginParams loginParam, RestCallback<LoginTypeResponse> callback) {
        identityService.getLoginType(loginParam, callback);
    }

    /**
     * Forwards only the callback, and the delegate supplies the Version.
     */
    @Override
    public void getVersion(final RestCallback<Version> callback) {
        identityService.getVersion(callback);
    }

    /**
     * The add-on UUID is forwarded, and the result is a map of string keys to integers.
     */
    @Override
    public void getSessionGrant(@Path("addonUUID") String addonUuid, RestCallback<Map<String, Integer>> callback){
        identityService.getSessionGrant(addonUuid, callback);
    }

}
