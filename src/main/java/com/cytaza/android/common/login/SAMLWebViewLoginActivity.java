package com.cytaza.android.common.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.BaseRequestInterceptor;

import java.util.Locale;

/**
 * Web sign-in for communities that use SSO or a second factor. It opens the "login_url" extra in a
 * WebView and lets the server's web login run there. Once the browser is let through to that page
 * (same host and path), the session cookie the server set for it is returned with RESULT_OK in the
 * "extra_data" extra, for a cookie login. Back leaves with RESULT_CANCELED.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class SAMLWebViewLoginActivity extends ActivityBase {
    private static final Logger log = LoggerManager.getLogger(SAMLWebViewLoginActivity.class);

    private WebView mWebView;
    private View mProgressBar;
    private Uri mLoginUri;
    private boolean mCookieReturned;

    public SAMLWebViewLoginActivity() {
        super(null, true);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.login_saml_web_view_activity);
        final String loginUrl = getIntent().getStringExtra("login_url");
        log.debug("onCreateSafe with URL: {}", loginUrl);
        if (TextUtils.isEmpty(loginUrl)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mLoginUri = Uri.parse(loginUrl);
        mProgressBar = findViewById(R.id.saml_progress_bar);
        mWebView = (WebView) findViewById(R.id.saml_web_view);

        WebSettings settings = mWebView.getSettings();
        // Sign-in pages of identity providers need scripts and DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        BaseRequestInterceptor interceptor = CommonModuleImpl.getInstance().getIdentityRequestInterceptor();
        if (interceptor != null) {
            interceptor.setUserAgent(settings);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Redirects of the sign-in flow stay in this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                returnCookieIfSignedIn(url);
            }
        });

        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // A session cookie left by an earlier sign-in must not be handed back for this one, so the
        // cookies are cleared before the page is loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean removed) {
                    mWebView.loadUrl(loginUrl);
                }
            });
        } else {
            cookieManager.removeAllCookie();
            mWebView.loadUrl(loginUrl);
        }
    }

    /**
     * The server shows the login URL only to a signed-in browser; before that it redirects to its
     * sign-in pages. So reaching that page with a cookie means the web login set the session.
     */
    private void returnCookieIfSignedIn(String url) {
        if (mCookieReturned || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (!TextUtils.equals(normalizeHost(uri), normalizeHost(mLoginUri))
                || !TextUtils.equals(normalizePath(uri), normalizePath(mLoginUri))) {
            return;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            log.warn("returnCookieIfSignedIn login page reached without a cookie");
            return;
        }
        mCookieReturned = true;
        setResult(RESULT_OK, new Intent().putExtra("extra_data", cookie));
        finish();
    }

    private static String normalizeHost(Uri uri) {
        return uri.getHost() != null ? uri.getHost().toLowerCase(Locale.US) : null;
    }

    private static String normalizePath(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    @Override
    protected boolean onBackPressedSafe() {
        // Back walks back through the sign-in pages first; on the first page it leaves with
        // RESULT_CANCELED.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }
}
