package com.cytaza.android.daily.app.components.about.channel.channelN;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveN.MembershipType;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;
import com.squareup.okhttp.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Opens a place from the intent that OpenChannelProfileEvent starts, and checks that the loading
 * view gives way to the place's header and tabs screen, and that the tabs show the place's pages
 * and their tiles; a private group shows a non-member the request to join instead.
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
        ChannelNActivity activity = SignedInSession.openPlace("2001");

        View strip = activity.findViewById(R.id.pagerTabs);
        View pager = activity.findViewById(R.id.pager);
        // the data file's page Home of places/2001, then the place's own tabs
        SignedInSession.awaitTrue("the place's tabs", () -> SignedInSession.shownTexts(strip).equals(Arrays.asList("Home", "Activity", "Content", "People")));
        // a tile of place links and a tile of links
        SignedInSession.awaitTrue("the Home page's tiles", () -> SignedInSession.shownTexts(pager).containsAll(
                Arrays.asList("Places to start", "Design Guild", "Helpful links", "Employee handbook")));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivateGroupTakesANonMembersRequestToJoinAndShowsAMemberItsTabs() throws Exception {
        SignedInSession.signIn(server);
        // the button shows before the user's membership is known: the tap waits for that answer
        CountDownLatch membershipKnown = new CountDownLatch(1);
        CommonModuleImpl.getInstance().getOkHttpService().interceptors().add(chain -> {
            Response answer = chain.proceed(chain.request());
            if (chain.request().urlString().contains("/members/places/2008")) {
                membershipKnown.countDown();
            }
            return answer;
        });
        // the data file's Secret Lab, whose members don't include the user
        ChannelNActivity lab = SignedInSession.openPlace("2008");
        View join = lab.findViewById(R.id.about_channel_n_private_layout_join_group_button);
        View waiting = lab.findViewById(R.id.about_channel_n_private_layout_waiting_approval_text);
        SignedInSession.awaitTrue("the join button", () -> join.isShown() && membershipKnown.getCount() == 0);
        SignedInSession.settle();
        assertTrue(join.isShown());
        assertEquals(View.GONE, lab.findViewById(R.id.about_channel_n_main).getVisibility());

        assertTrue(join.performClick());
        SignedInSession.awaitTrue("the waiting text", () -> waiting.isShown() && !join.isShown());
        assertEquals(MembershipType.PENDING, SignedInSession.<MembershipType>fromServer(callback -> DailyCommonModuleServiceImpl.getInstance()
                .getDailyService().getMembershipInGroup("2008", "1001", callback)));
        View again = SignedInSession.openPlace("2008").findViewById(R.id.about_channel_n_private_layout_waiting_approval_text);
        SignedInSession.awaitTrue("the waiting text again", again::isShown);

        // the Launch Team, private too, of which the user is a member
        View strip = SignedInSession.openPlace("2004").findViewById(R.id.pagerTabs);
        SignedInSession.awaitTrue("the group's tabs", () -> SignedInSession.shownTexts(strip).containsAll(Arrays.asList("Content", "People")));
    }
}
