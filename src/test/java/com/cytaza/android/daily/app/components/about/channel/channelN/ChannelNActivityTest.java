package com.cytaza.android.daily.app.components.about.channel.channelN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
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
 * Opens a place from the intent that OpenChannelProfileEvent starts, and checks that the loading
 * view gives way to the place's header and tabs screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelNActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void placeOpensFromItsIntentAndShowsThePlace() throws Exception {
        SignedInSession.signIn(server);

        Intent intent = ChannelNActivity.createIntentWithParams(RuntimeEnvironment.getApplication(), "2003", null,
                GlobalSource.GENERAL_BROWSE);
        ChannelNActivity activity = Robolectric.buildActivity(ChannelNActivity.class, intent).setup().get();

        ChannelNScreen screen = (ChannelNScreen) activity.findViewById(R.id.mainScreen);
        assertSame(screen, activity.getMainScreen());
        // the data file's places/2003
        SignedInSession.awaitTrue("the place 2003", () -> "Design Guild".equals(screen.getTitle()));
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about_channel_n_loading_layout).getVisibility());
        assertEquals("Design Guild", ((TextView) activity.findViewById(R.id.about_channel_n_title)).getText().toString());
    }
}
