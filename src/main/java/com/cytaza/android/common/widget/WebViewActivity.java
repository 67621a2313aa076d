/*
 * Shows the page at a URL passed in the launch intent in a WebView with JavaScript enabled, with
 * an optional title. createIntentWithParams writes the same extra keys that onCreateSafe reads.
 */
package com.cytaza.android.common.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

@SuppressLint("SetJavaScriptEnabled")
public final class WebViewActivity extends ActivityBase {
	private static final Logger log = LoggerManager.getLogger(WebViewActivity.class);


	public static Intent createIntentWithParams(final String url) {
		return createIntentWithParams(url, null);
	}

    public static Intent createIntentWithParams(final String url, final String title) {
        Intent intent = ActivityUtils.createIntent(WebViewActivity.class);
        intent.putExtra("param.title", title);
        intent.putExtra("param.url", url);
        return intent;
    }
	
	private WebView mWebView;
	
	public WebViewActivity() {
		super(null, true);
	}

	@Override
	protected void onCreateSafe(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
		setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		String url = intent.getStringExtra("param.url");
		String title = intent.getStringExtra("param.title");
        // A null or empty title leaves the activity's default title.
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }
		log.debug("onCreateSafe with URL: {}", url);
		mWebView = (WebView) findViewById(R.id.webView1);
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    // Links followed in the page load in this same WebView rather than being handed to another
	    // app.
	    mWebView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	            view.loadUrl(url);
	            return false;
	      }
		});
	    mWebView.loadUrl(url);
	}
}
