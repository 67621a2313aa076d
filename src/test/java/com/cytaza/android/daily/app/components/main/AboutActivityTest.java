/*
 * Signs in against a CommunityServerRule, then opens About either by posting OpenAboutEvent on the
 * common event bus or through the main screen's drawer item. Each next screen (Licenses, a project
 * page, the FAQ web view) is built from the intent the previous one started, as returned by
 * SignedInSession.nextStarted or by the application shadow. The checks cover the version text in
 * Settings and About, the licence list's size and first row, and the FAQ web view's title and
 * loaded page.
 */
package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytaza.android.common.activity.AboutActivity;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.widget.WebViewActivity;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.preferences.SettingsActivity;
import com.cytaza.android.daily.common.events.OpenAboutEvent;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens About as the drawer's About does: it names the app's version, which the settings' version
 * row shows too; and its Licenses list the libraries the app is built with, each row opening its
 * project's page; its FAQ row, reached from the drawer, opens the community's help pages in the
 * app's web view, under the title FAQ.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void settingsAndAboutShowTheAppVersion() throws Exception {
        // Each test signs in before opening any screen.
        SignedInSession.signIn(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        // The preferences fragment is found by the settings_fragment id, and its version row by
        // the key "version".
        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        assertEquals("version 1.0", prefs.findPreference("version").getSummary().toString());

        AboutActivity about = openAbout();
        // Both screens show version 1.0; About adds the app name and a (1) after it.
        assertEquals("Daily version 1.0 (1)",
                ((TextView) about.findViewById(R.id.activity_about_app_version)).getText().toString());
    }

    @Test
    public void licensesListTheAppsLibrariesAndOpenTheirPages() throws Exception {
        SignedInSession.signIn(server);
        AboutActivity about = openAbout();
        // shown finds the view with that text; performClick returns true only when a click
        // listener ran, so this also checks that the row responds to a tap.
        assertTrue(SignedInSession.shown(about.findViewById(android.R.id.content), "Licenses").performClick());
        LicensesActivity licenses = Robolectric.buildActivity(LicensesActivity.class,
                SignedInSession.nextStarted(LicensesActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) licenses.findViewById(R.id.dependencies);
        // Waits for at least one row to be laid out, since getChildAt(0) below needs a row.
        SignedInSession.awaitTrue("the libraries", () -> list.getChildCount() > 0);
        // The adapter count covers every library, not just the rows laid out on screen.
        assertEquals(31, list.getAdapter().getItemCount());

        // the first row: the support library's AppCompat, under the Apache licence
        View appCompat = list.getChildAt(0);
        assertTrue(SignedInSession.shown(appCompat, "Android AppCompat Library v7 28.0.0") != null);
        assertTrue(SignedInSession.shown(appCompat, "THE APACHE SOFTWARE LICENSE, VERSION 2.0") != null);
        assertTrue(appCompat.performClick());
        // The row's tap starts an ACTION_VIEW intent whose data is the library's project page.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://developer.android.com/topic/libraries/support-library", page.getDataString());
    }

    @Test
    public void faqOpensTheHelpPagesInTheWebView() throws Exception {
        SignedInSession.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer's About item, as a user would reach it.
        main.findViewById(R.id.main_navigation_about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, SignedInSession.nextStarted(AboutActivity.class)).setup().get();

        assertTrue(SignedInSession.shown(about.findViewById(android.R.id.content), about.getString(R.string.about_activity_action_faq)).performClick());

        WebViewActivity faq = Robolectric.buildActivity(WebViewActivity.class, SignedInSession.nextStarted(WebViewActivity.class)).setup().get();
        // The web view activity takes the FAQ label as its title.
        assertEquals(about.getString(R.string.about_activity_action_faq), String.valueOf(faq.getTitle()));
        // the JiveN community's help pages
        assertEquals("https://docs.example/help/", shadowOf((WebView) faq.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /**
     * Posts the same event the drawer's About posts and builds About from the intent that follows;
     * callers sign in first.
     */
    private static AboutActivity openAbout() throws Exception {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenAboutEvent());
        return Robolectric.buildActivity(AboutActivity.class, SignedInSession.nextStarted(AboutActivity.class)).setup().get();
    }
}
