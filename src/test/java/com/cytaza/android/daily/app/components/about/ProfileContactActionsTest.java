/*
 * Opens person 1002's profile as the signed-in user and waits for the title that the server's
 * answer sets. Each tap's intent is then read from the application's queue of started activities.
 */
package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Taps the e-mail and the work number on a colleague's profile: the first offers the mail apps a
 * message to the person's address, the second opens the dialer with the person's number.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileContactActionsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void emailAndWorkNumberOpenMailAndDialer() throws Exception {
        SignedInSession.signIn(server);
        UserAboutActivity profile = Robolectric.buildActivity(UserAboutActivity.class,
                UserAboutActivity.createIntent("1002", GlobalSource.GENERAL_PROFILE)).setup().get();
        View email = profile.findViewById(R.id.email);
        View work = profile.findViewById(R.id.office_number);
        // the data file gives Tomas Berg an address and a work number, no mobile number
        SignedInSession.awaitTrue("Tomas Berg's profile", () -> "Tomas Berg".equals(profile.getTitle().toString()));
        // isShown is true only if the view and all its ancestors are visible.
        assertTrue(email.isShown() && work.isShown());
        assertEquals(View.GONE, profile.findViewById(R.id.mobile_number).getVisibility());
        // Clears earlier starts, so the next read returns the intent the e-mail tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertTrue(email.performClick());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // EXTRA_EMAIL holds a String array of recipients, hence the array comparison.
        assertArrayEquals(new String[]{"tomas.berg@northwind.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        assertTrue(work.performClick());
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Uri.fromParts encodes the number in the same way on both sides, spaces and plus sign
        // included.
        assertEquals(Uri.fromParts("tel", "+47 555 0200", null), dial.getData());
    }
}
