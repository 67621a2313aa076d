package com.cytaza.android.daily.app.components.orgchart;

import static org.junit.Assert.assertSame;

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
 * Opens the org chart for a person, as the profile's "view in org chart" row does once the profile
 * has loaded the person, and checks that the rows fill with the manager and the colleagues.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgChartActivityTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void orgChartOpensFromItsIntentAndShowsManagerAndColleagues() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1003");

        OrgChartActivity activity = Robolectric.buildActivity(OrgChartActivity.class,
                OrgChartActivity.createIntentWithParams("1003")).setup().get();

        OrganizationChartScreen screen = (OrganizationChartScreen) activity.findViewById(R.id.org_chart_screen);
        assertSame(screen, activity.getMainScreen());
        OrganizationChartRow top = (OrganizationChartRow) activity.findViewById(R.id.row_top);
        OrganizationChartRow middle = (OrganizationChartRow) activity.findViewById(R.id.row_middle);
        // in the data file Lina Okafor (1003) and Mara Quill (1001) report to Tomas Berg (1002)
        SignedInSession.awaitTrue("the manager row", () -> top.isUserExist("1002"));
        SignedInSession.awaitTrue("the colleagues row", () -> middle.isUserExist("1003") && middle.isUserExist("1001"));
    }
}
