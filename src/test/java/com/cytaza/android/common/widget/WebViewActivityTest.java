/*
 * Opens WebViewActivity the way the login screen's terms link does, by clicking the ClickableSpan
 * over the terms text and building the activity from the intent that click started. It checks that
 * the terms URL is loaded first. It then asks the web view client about a link on the test server
 * and expects a false answer, the link as last loaded URL, and no further activity intent.
 */
package com.cytaza.android.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.login.DailyLoginActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's web view, as the login screen's Terms of Service link opens it: a link tapped in the
 * page loads in the same web view, and no other app is asked to open it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void linkInThePageLoadsInsideTheWebView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DailyLoginActivity login = SignedInSession.loginScreen();
        TextView terms = login.findViewById(R.id.login_terms);
        Spanned text = (Spanned) terms.getText();
        // The span is taken at the first character of the terms label inside the text, so the
        // click reaches that link rather than any other span in the same text.
        int at = text.toString().indexOf(login.getString(R.string.login_activity_terms_of_service));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(terms);

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, SignedInSession.nextStarted(WebViewActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.webView1);
        assertEquals(login.getString(R.string.TermsOfServiceUrl), shadowOf(web).getLastLoadedUrl());

        String link = server.baseUrl() + "/terms.html";
        // False tells the WebView the client did not take the URL over; the next line expects the
        // shadow's last loaded URL to be this link.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
