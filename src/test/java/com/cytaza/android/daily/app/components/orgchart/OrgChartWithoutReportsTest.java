/*
 * Checks the org chart of a person with no reports by counting the chart's load-success and
 * load-fail events on the global event bus while the activity loads. The test signs in, loads the
 * person, registers itself as a listener, then opens the activity and waits until at least three
 * successes have arrived and the middle row holds the person. Only then does it check the failure
 * count, the bottom row and the texts on screen.
 */
package com.cytaza.android.daily.app.components.orgchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartLoadFail;
import com.cytaza.android.daily.app.components.orgchart.event.OnOrgChartLoadSuccess;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the org chart of a person nobody reports to: the reports row loads an empty list, and the
 * chart shows no load error.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgChartWithoutReportsTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    /**
     * Written by the event callbacks and read by the waiting lambda; volatile so the lambda's
     * reads see writes made on whichever thread delivers the events.
     */
    private volatile int mLoads;
    private volatile int mFailures;

    public void onEvent(OnOrgChartLoadSuccess event) {
        mLoads++;
    }

    public void onEvent(OnOrgChartLoadFail event) {
        mFailures++;
    }

    @Test
    public void chartOfAPersonWithoutReportsLoadsWithNoError() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1004");
        // Registration comes before the activity is built so no load event fired during setup is
        // missed; a success sent earlier would leave mLoads below three and the wait would time
        // out.
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);

        // in the data file nobody reports to Dev Ramesh (1004)
        OrgChartActivity activity = Robolectric.buildActivity(OrgChartActivity.class,
                OrgChartActivity.createIntentWithParams("1004")).setup().get();
        OrganizationChartRow middle = (OrganizationChartRow) activity.findViewById(R.id.row_middle);
        OrganizationChartRow bottom = (OrganizationChartRow) activity.findViewById(R.id.row_bottom);
        // the manager, colleagues and reports rows have each had their answer
        SignedInSession.awaitTrue("the three rows", () -> mLoads >= 3 && middle.isUserExist("1004"));

        // Checked only after three successes have been counted, so the failure count covers all
        // three row loads.
        assertEquals(0, mFailures);
        assertEquals(0, bottom.getRowUsers().size());
        String error = activity.getString(R.string.org_chart_failed_to_load_error_message);
        // The error text is looked up from resources and searched among every text shown under the
        // window's decor view.
        assertFalse(SignedInSession.shownTexts(activity.getWindow().getDecorView()).contains(error));
    }
}
