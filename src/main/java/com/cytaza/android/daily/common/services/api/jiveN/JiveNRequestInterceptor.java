/*
 * Attaches an Authorization header to outgoing calls on three transports: OkHttp request builders,
 * Retrofit request facades and URLConnections. The builder and connection paths add it only for
 * URLs that UriUtils reports as Jive URIs. The header value comes from the current Identity. On a
 * 401 response the API handler is asked to rewrite the URL as an image URL, and a non-null rewrite
 * is retried through the same chain. The CommonModuleService is looked up lazily and kept in a
 * field.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import android.net.Uri;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.UriUtils;
import com.cytaza.android.common.identity.Identity;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.injection.CommonModuleService;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.api.DailyRequestInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLConnection;

import retrofit.RequestInterceptor;

public class JiveNRequestInterceptor extends DailyRequestInterceptor {
    /**
     * Both templates hold a {} placeholder that StringUtils.format fills with the token. The
     * bearer scheme is written in lower case.
     */
    private static final String BASIC_AUTH_HEADER_FORMAT = "Basic {}";
    private static final String AUTHORIZATION_HEADER_FORMAT = "bearer {}";
    private CommonModuleService commonModuleService;

    @Override
    protected void interceptRequest(Request.Builder builder) {
        // build() creates a Request only to read its URL. The builder itself is left as it was and
        // still receives the header below.
        if (UriUtils.isJiveUri(builder.build().url().toString())) {
            // addHeader appends, so any Authorization header already on the builder stays next to
            // this one.
            builder.addHeader("Authorization", getAuthorizationHeader());
        }
    }

    @Override
    protected Response interceptResponse(Response response, Interceptor.Chain chain) throws IOException {
        if (response.code() == 401) {
            // response.request() is the request that got the 401. A null rewrite skips the retry,
            // and the 401 response is returned unchanged.
            String modifiedUrl = DailyCommonModuleServiceImpl.getInstance().getApiHandler().manipulateImageUrl(Uri.parse(response.request().urlString()));
            if (modifiedUrl != null) {
                // retry the request against the rewritten image URL with the original headers
                response.body().close();
                return chain.proceed(chain.request().newBuilder().url(modifiedUrl).headers(response.request().headers()).build());
            }
        }
        return response;
    }

    @Override
    protected void interceptRequest(RequestInterceptor.RequestFacade facade) {
        // Unlike the other two overloads, this one adds the header with no Jive URI check.
        facade.addHeader("Authorization", getAuthorizationHeader());
    }

    @Override
    protected void interceptRequest(URLConnection urlConnection) {
        // This calls the instance method isJiveUri rather than UriUtils directly, so a subclass
        // can change which connections get the header.
        if (isJiveUri(urlConnection.getURL().toString())) {
            urlConnection.setRequestProperty("Authorization", getAuthorizationHeader());
        }
    }

    /**
     * @return a bearer header when an access token exists, otherwise a basic auth header
     */
    @Override
    public String getAuthorizationHeader() {
        // The Identity is fetched again for each token read. Example: access token "abc" yields
        // "bearer abc". A null access token falls through to the basic token, formatted as "Basic
        // " followed by it.
        String token = getIdentity().getAccessToken();
        if (token != null) {
            return StringUtils.format(AUTHORIZATION_HEADER_FORMAT, token);
        } else {
            String basic = getIdentity().getBasicAccesToken();
            return StringUtils.format(BASIC_AUTH_HEADER_FORMAT, basic);
        }
    }

    @Override
    public String getAuthHeaderToRevokeTokens() {
        return getAuthorizationHeader();
    }

    private CommonModuleService getCommonModuleService() {
        // Fetched on first use and reused after that.
        if (commonModuleService == null) {
            commonModuleService = CommonModuleImpl.getInstance();
        }
        return commonModuleService;
    }

    public Identity getIdentity() {
        return getCommonModuleService().getIdentity().getIdentity();
    }

    public boolean isJiveUri(String uri) {
        return UriUtils.isJiveUri(uri);
    }
}
