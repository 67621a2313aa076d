/*
 * Web view that loads a bundled HTML asset and exposes a JavaScript bridge named "Android".
 * Through the bridge the page reads a url and a message and writes back its rendered HTML.
 * init(url, message) stores the pair and reloads the asset only when either value has changed. The
 * constructor sets wrap-content height and installs the bridge and chrome client before any load
 * happens.
 */
package com.cytaza.android.daily.app.components.explore.find;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.cytaza.android.daily.app.components.news.widget.JiveContentWebView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CustomHtmlWebView extends JiveContentWebView {
    /**
     * Url and message returned to the page through the bridge's getUrl and getMessage.
     */
    private String mUrl;
    private String mMessage;

    public CustomHtmlWebView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        init();
    }


    protected void loadCustomHtml() {
        setWebViewMode();
        // isLoading and setWebViewMode come from JiveContentWebView; the flag is set before the
        // load starts.
        isLoading = true;
        mWebView.loadUrl("file:///android_asset/customHtml/customHtml.html");
    }

    public void init(String url, String message) {
        // TextUtils.equals treats two nulls as equal, so calling this first with a null url and
        // null message loads nothing.
        if (!TextUtils.equals(mUrl, url) || !TextUtils.equals(mMessage, message)) {
            mUrl = url;
            mMessage = message;
            loadCustomHtml();
        }
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // The WebView calls bridge methods on a background thread, not the UI thread;
        // updateContent only stores the HTML in mLastContent.
        mWebView.addJavascriptInterface(new JavascriptInterface() {
            @android.webkit.JavascriptInterface
            @Override
            public void updateContent(String html) {
                mLastContent = html;
            }

            @android.webkit.JavascriptInterface
            @Override
            public String getUrl() {
                return mUrl;
            }

            @android.webkit.JavascriptInterface
            @Override
            public String getMessage() {
                return mMessage;
            }
        }, "Android");

        // Passes console messages on to the default handler unchanged.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                return super.onConsoleMessage(cmsg);
            }
        });
    }

    /**
     * Bridge contract. The annotation on each implementing method is what makes it callable from
     * JavaScript on API 17 and later.
     */
    public abstract class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public abstract void updateContent(String s);
        @android.webkit.JavascriptInterface
        public abstract String getUrl();
        @android.webkit.JavascriptInterface
        public abstract String getMessage();
    }
}
