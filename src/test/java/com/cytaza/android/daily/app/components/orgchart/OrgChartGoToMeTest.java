package com.cytaza.android.daily.app.components.orgchart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the org chart of a person in another team and taps "go to me": the chart moves to the
 * signed-in user, with her manager above and her colleagues beside her, and the item goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgChartGoToMeTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void goToMeMovesTheChartToTheSignedInUser() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1004");

        OrgChartActivity activity = Robolectric.buildActivity(OrgChartActivity.class,
                OrgChartActivity.createIntentWithParams("1004")).setup().get();
        OrganizationChartRow top = (OrganizationChartRow) activity.findViewById(R.id.row_top);
        OrganizationChartRow middle = (OrganizationChartRow) activity.findViewById(R.id.row_middle);
        // in the data file Dev Ramesh (1004) reports to Sofia Lind (1005); Mara Quill (1001) to Tomas Berg (1002)
        SignedInSession.awaitTrue("Dev Ramesh's chart", () -> top.isUserExist("1005") && middle.isUserExist("1004"));
        assertFalse(middle.isUserExist("1001"));
        SignedInSession.awaitTrue("the menu", () -> activity.getMenu() != null);
        MenuItem goToMe = activity.getMenu().findItem(R.id.menu_item_org_chart_go_to_me);
        assertTrue(goToMe.isVisible());

        goToMe.getActionView().performClick();

        SignedInSession.awaitTrue("Mara Quill's chart", () -> top.isUserExist("1002") && middle.isUserExist("1001") && middle.isUserExist("1003"));
        assertFalse(top.isUserExist("1005"));
        assertFalse(goToMe.isVisible());
    }
}
