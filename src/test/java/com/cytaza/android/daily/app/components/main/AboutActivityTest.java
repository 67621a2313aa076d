package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cytaza.android.common.activity.AboutActivity;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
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

/**
 * Opens About as the drawer's About does: it names the app's version, which the settings' version
 * row shows too.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void settingsAndAboutShowTheAppVersion() throws Exception {
        SignedInSession.signIn(server);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_fragment);
        assertEquals("version 1.0", prefs.findPreference("version").getSummary().toString());

        AboutActivity about = openAbout();
        assertEquals("Daily version 1.0 (1)",
                ((TextView) about.findViewById(R.id.activity_about_app_version)).getText().toString());
    }

    private static AboutActivity openAbout() throws Exception {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenAboutEvent());
        return Robolectric.buildActivity(AboutActivity.class, SignedInSession.nextStarted(AboutActivity.class)).setup().get();
    }
}
