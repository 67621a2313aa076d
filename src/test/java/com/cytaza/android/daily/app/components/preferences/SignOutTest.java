/*
 * Checks sign-out end to end against the community server. The test signs in, confirms one account
 * of the app's type exists and that the access token works against the profile endpoint, then
 * opens the settings, clicks the log-out row and confirms the dialog. It then waits for the server
 * to answer 401 to that same token and drains started activities until the login one appears. Last
 * it checks that the identity is anonymous and the account gone, and builds the login screen from
 * that intent to see its input and action button.
 */
package com.cytaza.android.daily.app.components.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.injection.CommonModuleImpl;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Signs out from the settings' "Log out" row: once the user confirms, the app revokes its tokens
 * at the server, which then refuses the old access token, removes the Android account that signing
 * in added, and the login screen shows again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void logOutRevokesTheTokensAndShowsTheLoginScreen() throws Exception {
        SignedInSession.signIn(server);
        // signing in keeps the session in an Android account of the app's type
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        String accountType = RuntimeEnvironment.getApplication().getString(R.string.app_account_type);
        // Waits instead of asserting at once, as the account may appear after signIn returns;
        // exactly one is required so the name check below reads the only account.
        SignedInSession.awaitTrue("the account", () -> accounts.getAccountsByType(accountType).length == 1);
        assertEquals(server.userName() + "@northwind.example", accounts.getAccountsByType(accountType)[0].name);
        // Kept as a string before logging out, because afterwards the identity is anonymous and no
        // longer supplies this token.
        String accessToken = CommonModuleImpl.getInstance().getIdentity().getIdentity().getAccessToken();
        // A 200 here shows the token worked, so the later 401 comes from the sign-out and not from
        // a token that never worked.
        assertEquals(200, statusOfMyProfileWith(accessToken));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                ActivityUtils.createIntent(SettingsActivity.class)).setup().get();
        SettingsActivity.PrefsFragment prefs = (SettingsActivity.PrefsFragment) settings.getFragmentManager().findFragmentById(R.id.settings_fragment);
        Preference logout = prefs.findPreference("account.logout");
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // Finds the adapter position holding the log-out preference, so the row is clicked through
        // the list as a user would.
        int position = 0;
        while (list.getAdapter().getItem(position) != logout) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // The latest alert dialog is the confirmation the log-out row opened; its positive button
        // is what starts the sign-out.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polled, since the revocation may reach the server after the click has returned.
        SignedInSession.awaitTrue("the server to refuse the revoked token", () -> statusOfMyProfileWith(accessToken) == 401);
        Intent[] next = new Intent[1];
        // Started intents are taken in order and any not aimed at the login activity are skipped;
        // if the queue runs out first, the lambda returns false and is polled again.
        SignedInSession.awaitTrue("the login screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && !DailyLoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // A lambda cannot assign a local variable, so the found intent leaves it through the
            // one-element array.
            return (next[0] = intent) != null;
        });
        assertTrue(CommonModuleImpl.getInstance().getIdentity().isAnonymous());
        assertEquals(0, accounts.getAccountsByType(accountType).length);
        // Building the activity from the app's own intent shows that this intent really opens the
        // login screen.
        ActivityController<DailyLoginActivity> login = Robolectric.buildActivity(DailyLoginActivity.class, next[0]).setup();
        assertTrue(login.get().findViewById(R.id.login_input_top).isShown());
        assertTrue(login.get().findViewById(R.id.login_action_button).isShown());
    }

    /** The HTTP status the server answers a request for the signed-in user's profile with this token. */
    private int statusOfMyProfileWith(String accessToken) {
        // Any I/O error becomes an AssertionError, so callers, the waiting lambda among them, need
        // not handle checked exceptions.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/core/v3/people/@me").openConnection();
            // Only the response code is used as the result; the body is never read.
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            try {
                return connection.getResponseCode();
            } finally {
                // Disconnecting in finally releases the connection whether or not reading the code
                // threw.
                connection.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
