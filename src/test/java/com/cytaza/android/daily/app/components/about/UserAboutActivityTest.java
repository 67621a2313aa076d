/*
 * Signs in against the server rule, then builds the profile activity from the intent for user 1002
 * and runs it through setup. It then polls until the screen's title arrives before checking the
 * name view and the activity title, because the profile fills in only after setup has returned.
 */
package com.cytaza.android.daily.app.components.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.CenteredTextWithFollowBtn;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens a colleague's profile from the intent that OpenUserProfileEvent starts, and checks that
 * the profile screen shows the person the server has.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAboutActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void profileOpensFromItsIntentAndShowsTheUser() throws Exception {
        // Signs in first, so the activity built below starts with a session.
        SignedInSession.signIn(server);

        Intent intent = UserAboutActivity.createIntent("1002", GlobalSource.GENERAL_PROFILE);
        UserAboutActivity activity = Robolectric.buildActivity(UserAboutActivity.class, intent).setup().get();

        UserAboutScreen screen = (UserAboutScreen) activity.findViewById(R.id.mainScreen);
        // The view found by id and the activity's main screen must be the same object.
        assertSame(screen, activity.getMainScreen());
        // the person of the data file's people/1002
        SignedInSession.awaitTrue("the profile of 1002", () -> "Tomas Berg".equals(screen.getTitle()));
        // Read only after the wait above, once the profile has arrived.
        CenteredTextWithFollowBtn name = (CenteredTextWithFollowBtn) activity.findViewById(R.id.about_user_details_user_name);
        assertEquals("Tomas Berg", name.getText().toString());
        assertEquals("Tomas Berg", activity.getTitle().toString());
    }
}
