/*
 * Supplies an Authorization header in the JIVEID scheme, built from the current identity's access
 * token, which is read from CommonModuleImpl on every call. The base interceptor's three intercept
 * entry points call these interceptRequest overrides, so every OkHttp, Retrofit and URLConnection
 * request gets the header with no URL check. getRequestHeaders, by contrast, still adds it only
 * for Jive URIs.
 */
package com.cytaza.android.common.network;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Interceptor with handling of {@code Authorization} header.
 */
public abstract class JiveWRequestInterceptor extends AuthorizationRequestInterceptor implements AppContextEventSubscriber {
    private final String AUTHORIZATION_HEADER_FORMAT = "JIVEID {}";

    @Override
    protected void interceptRequest(RequestFacade requestFacade) {
        requestFacade.addHeader("Authorization", getAuthorizationHeader());
    }

    @Override
    protected void interceptRequest(Request.Builder requestBuilder) {
        requestBuilder.addHeader("Authorization", getAuthorizationHeader());
    }

    @Override
    protected void interceptRequest(URLConnection urlConnection) {
        urlConnection.setRequestProperty("Authorization", getAuthorizationHeader());
    }

    @Override
    public String getAuthorizationHeader() {
        // Nothing is cached, so a refreshed access token is used from the next request on.
        return StringUtils.format(AUTHORIZATION_HEADER_FORMAT, CommonModuleImpl.getInstance().getIdentity().getIdentity().getAccessToken());
    }

    @Override
    public String getAuthHeaderToRevokeTokens() {

        return CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppSecret();
    }

    @Override
    protected Response interceptResponse(Response response, Chain chain) throws IOException {
        // Responses pass through unchanged, with no status handling at this layer.
        return response;
    }
}
