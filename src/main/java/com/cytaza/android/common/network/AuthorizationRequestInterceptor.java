package com.cytaza.android.common.network;

import android.util.Pair;

import com.cytaza.android.common.UriUtils;

import java.util.List;

/**
 * Interceptor with handling of {@code Authorization} request header.
 */
public abstract class AuthorizationRequestInterceptor extends BaseRequestInterceptor {
    @Override
    public List<Pair<String, String>> getRequestHeaders(String url) {
        // Starts from the base list, so User-Agent always comes before Authorization.
        List<Pair<String, String>> headers = super.getRequestHeaders(url);

        // Authorization is added only when UriUtils.isJiveUri accepts the URL; for any other host
        // the list holds User-Agent alone.
        if (UriUtils.isJiveUri(url)) {
            headers.add(new Pair<>("Authorization", getAuthorizationHeader()));
        }

        return headers;
    }

    /**
     * Generate authorization header value.
     * It should be sent only to hosts placed under jiveUrl.
     *
     * @return value for {@code Authorization} header
     */
    public abstract String getAuthorizationHeader();

    /**
     * Generate authorization header value used to revoke access & refresh tokens in app secret mode.
     * It should be sent only to hosts placed under jiveUrl.
     *
     * @return value for {@code Authorization} header
     */
    public abstract String getAuthHeaderToRevokeTokens();
}
