package com.cytaza.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytaza.android.common.widget.WebViewActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.main.MainActivity;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About, opened from the main screen's drawer: its FAQ row opens the community's help pages in the
 * app's web view, under the title FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void faqOpensTheHelpPagesInTheWebView() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_navigation_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, SignedInSession.nextStarted(AboutActivity.class)).setup().get();

        view(about.findViewById(android.R.id.content), about.getString(R.string.about_activity_action_faq)).performClick();

        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, SignedInSession.nextStarted(WebViewActivity.class)).setup().get();
        assertEquals(about.getString(R.string.about_activity_action_faq), String.valueOf(faq.getTitle()));
        // the JiveN community's help pages
        assertEquals("https://docs.example/help/", shadowOf((WebView) faq.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /** The shown view with this text. */
    private static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = view(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
