/*
 * Sets up the device first: mounted external storage, a mail activity that accepts SEND of
 * message/rfc822, and the storage read permission. It then signs in and clicks the drawer's
 * feedback row. The started intents are drained until a chooser appears. The SEND intent wrapped
 * inside the chooser is checked for its recipient, its subject and a stream URI from the app's
 * file provider. The report file behind that URI is then read back from the files directory.
 */
package com.cytaza.android.daily.app.components.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The drawer's Feedback row writes a report of the device and hands it to a mail app, addressed to
 * the app's feedback address and signed with the user's name.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void feedbackBuildsTheReportAndTheMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device with storage, a mail app, and the storage permission granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering a component and then a filter for it gives the package manager an activity
        // that the mail intent can resolve to.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        // The filter carries both the MIME type and the default category, because implicit
        // startActivity intents resolve only to filters that include CATEGORY_DEFAULT.
        send.addDataType("message/rfc822");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);
        // The permission is granted before the activity is built, so the feedback path finds it
        // already held.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SignedInSession.signIn(server);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_navigation_feedback).performClick();

        // This one-element array plays the same role as in the deep-link test: the lambda stores
        // the chooser here for use after the wait.
        Intent[] chooser = new Intent[1];
        SignedInSession.awaitTrue("the mail", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // Other activities may start first, so each intent that is not a chooser is dropped
            // until a chooser appears or the queue runs empty. On an empty queue the lambda
            // returns false.
            while (next != null && !Intent.ACTION_CHOOSER.equals(next.getAction())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            return (chooser[0] = next) != null;
        });
        // The chooser carries the real mail intent in EXTRA_INTENT.
        Intent email = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {app.getString(R.string.FeedbackEmail)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is built from the signed-in user's name as the server reports it.
        assertEquals("Feedback from Mara Quill", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri report = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI under the app's own provider authority, not a file path.
        assertEquals(app.getString(R.string.app_file_provider_authority), report.getAuthority());
        // the report in the files directory that the provider hands out
        assertEquals("daily_report.txt", report.getLastPathSegment());
        // Reading the file straight from getFilesDir checks that the URI's last segment names a
        // real file there.
        String text = new String(Files.readAllBytes(new File(app.getFilesDir(), "daily_report.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("AppName: " + app.getString(R.string.AppName)));
        // Only the label is checked, not the version value after it.
        assertTrue(text, text.contains("Android Version: "));
    }
}
