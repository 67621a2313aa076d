package com.cytaza.android.daily.app.components.about.channel.channelN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Opens a place from the intent that OpenChannelProfileEvent starts, and checks that the loading
 * view gives way to the place's header and tabs screen, and that the tabs show the place's pages
 * and their tiles.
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

    @Test
    public void placeShowsItsPagesTabsAndTiles() throws Exception {
        SignedInSession.signIn(server);
        ChannelNActivity activity = Robolectric.buildActivity(ChannelNActivity.class, ChannelNActivity.createIntentWithParams(
                RuntimeEnvironment.getApplication(), "2001", null, GlobalSource.GENERAL_BROWSE)).setup().get();

        View strip = activity.findViewById(R.id.pagerTabs);
        View pager = activity.findViewById(R.id.pager);
        // the data file's page Home of places/2001, then the place's own tabs
        SignedInSession.awaitTrue("the place's tabs", () -> SignedInSession.shownTexts(strip).equals(Arrays.asList("Home", "Activity", "Content", "People")));
        // a tile of place links and a tile of links
        SignedInSession.awaitTrue("the Home page's tiles", () -> SignedInSession.shownTexts(pager).containsAll(
                Arrays.asList("Places to start", "Design Guild", "Helpful links", "Employee handbook")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

}
