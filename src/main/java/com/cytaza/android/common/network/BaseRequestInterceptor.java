package com.cytaza.android.common.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebSettings;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.RequestInterceptor;

/**
 * Adds one User-Agent value to OkHttp requests, Retrofit request facades, URLConnections and
 * WebViews, and gives subclasses a hook per transport for their own headers.
 */
public abstract class BaseRequestInterceptor implements Interceptor, RequestInterceptor {
    private final String USER_AGENT_KEY = "User-Agent";
    private String userAgentValue;

    public BaseRequestInterceptor() {
        // Computed once at construction, so a later change to the restriction or the app version
        // is not seen by this instance.
        generateAppAgent();
    }

    private void generateAppAgent() {
        // A non-empty daily_user_agent restriction replaces the whole value; a value is built from
        // product name and version only when that is empty.
        userAgentValue = RestrictionsUtils.getStringRestriction("daily_user_agent", AndroidUtils.getString(R.string.UserAgentToken));
        if (TextUtils.isEmpty(userAgentValue)) {
            String userAgentAppend = getProductName();

            try {
                final Context context = AppApplication.application();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Example: product name "App" and versionName "3.2" give "App/3.2 android"; if the
                // package lookup throws, the version part is dropped, giving "App android".
                userAgentAppend = userAgentAppend + "/" + packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                // should never happen
            }

            userAgentAppend = userAgentAppend + " android";
            userAgentValue = userAgentAppend;
        }
    }

    /**
     * Intercept Java library specific requests and add needed headers.
     *
     * @param chain interceptor chain
     * @return response
     * @throws IOException
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        interceptRequest(requestBuilder);

        // Added after the subclass hook runs; OkHttp's addHeader appends rather than replaces, so
        // a User-Agent already on the request stays as well.
        requestBuilder.addHeader(USER_AGENT_KEY, userAgentValue);

        Request request = requestBuilder.build();
        Response response = chain.proceed(request);

        return interceptResponse(response, chain);
    }

    /**
     * Intercept library specific requests and add needed headers.
     *
     * @param requestFacade Request Facade
     */
    @Override
    public final void intercept(RequestFacade requestFacade) {
        // On this path and the URLConnection path User-Agent is set before the hook, the reverse
        // of the OkHttp path.
        requestFacade.addHeader(USER_AGENT_KEY, userAgentValue);

        interceptRequest(requestFacade);
    }

    public final void intercept(URLConnection urlConnection) {
        // setRequestProperty replaces, so a hook that sets User-Agent would override this value.
        urlConnection.setRequestProperty(USER_AGENT_KEY, userAgentValue);

        interceptRequest(urlConnection);
    }

    /**
     * Set user agent for WebView.
     *
     * @param settings web view, ready to be setup
     */
    public void setUserAgent(WebSettings settings) {
        String systemUA = settings.getUserAgentString();
        String jiveUA = userAgentValue;
        // The app agent is put in front of the WebView's own, e.g. "App/3.2 android" followed by a
        // space and the system string.
        settings.setUserAgentString(jiveUA + " " + systemUA);
    }

    protected abstract String getProductName();

    /**
     * Interceptor for Java only supported requests.
     *
     * @param requestBuilder request builder
     */
    protected abstract void interceptRequest(Request.Builder requestBuilder);

    /**
     * Interceptor for Java only supported urlConnection.
     *
     * @param urlConnection request connection
     */
    protected abstract void interceptRequest(URLConnection urlConnection);

    /**
     * Interceptor for Java library supported requests.
     *
     * @param requestFacade request facade
     */
    protected abstract void interceptRequest(RequestFacade requestFacade);

    /**
     * Interceptor for Java library specific responses.
     *
     * @param response response to be checked
     * @param chain    interceptor chain
     * @return checked response
     */
    protected abstract Response interceptResponse(Response response, Chain chain) throws IOException;

    /**
     * For callers that send requests themselves; a new list is built on each call, so subclasses
     * can append to it.
     */
    public List<Pair<String, String>> getRequestHeaders(String url) {
        List<Pair<String, String>> headers = new ArrayList<>();

        headers.add(new Pair<>(USER_AGENT_KEY, userAgentValue));
        return headers;
    }
}
