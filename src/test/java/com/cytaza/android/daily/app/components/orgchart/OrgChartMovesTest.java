package com.cytaza.android.daily.app.components.orgchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaza.android.daily.R;
import com.cytaza.android.daily.app.components.about.SignedInSession;
import com.cytaza.android.daily.testing.CommunityServerRule;
import com.cytaza.android.daily.testing.FreshEventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Taps a report in the org chart's bottom row, which moves the chart down to that person, then the
 * manager in the top row, which moves it back up.
 */
@RunWith(RobolectricTestRunner.class)
public class OrgChartMovesTest {

    @Rule
    public final FreshEventBus bus = new FreshEventBus();

    @Rule
    public final CommunityServerRule server = new CommunityServerRule();

    @Test
    public void tappingAReportMovesDownAndTappingTheManagerMovesUp() throws Exception {
        SignedInSession session = SignedInSession.signIn(server);
        session.loadUser("1002");
        OrgChartActivity activity = Robolectric.buildActivity(OrgChartActivity.class,
                OrgChartActivity.createIntentWithParams("1002")).setup().get();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.container);
        TextView company = (TextView) activity.findViewById(R.id.row_top).findViewById(R.id.tv_company_name);
        // in the data file Tomas Berg (1002) has no manager, and Mara Quill (1001) and Lina Okafor (1003) report to him
        awaitChart("Tomas Berg's chart", () -> company.isShown() && has(rows, 1, "1002") && has(rows, 2, "1001", "1003"));
        assertEquals("Northwind Labs", company.getText().toString());

        assertTrue(person(row(rows, 2), "Mara Quill").performClick());
        awaitChart("Mara Quill's chart", () -> has(rows, 0, "1002") && has(rows, 1, "1001", "1003"));
        assertFalse(company.isShown());
        assertFalse(row(rows, 2).isUserExist("1002"));

        assertTrue(person(row(rows, 0), "Tomas Berg").performClick());
        awaitChart("Tomas Berg's chart again", () -> has(rows, 1, "1002") && has(rows, 2, "1001", "1003"));
        awaitChart("the company name above him", () -> shown(rows).get(0).findViewById(R.id.tv_company_name).isShown());
    }

    /** The chart's rows on screen, top to bottom; the row that helps the move is hidden once it ends. */
    private static List<OrganizationChartRow> shown(ViewGroup rows) {
        List<OrganizationChartRow> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof OrganizationChartRow && rows.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add((OrganizationChartRow) rows.getChildAt(i));
            }
        }
        return shown;
    }

    private static OrganizationChartRow row(ViewGroup rows, int index) {
        return shown(rows).get(index);
    }

    /** Whether the chart shows its three rows, the one at the index with these people. */
    private static boolean has(ViewGroup rows, int index, String... userIds) {
        List<OrganizationChartRow> shown = shown(rows);
        for (String userId : userIds) {
            if (shown.size() != 3 || !shown.get(index).isUserExist(userId)) {
                return false;
            }
        }
        return true;
    }

    /** The person's card in the row. */
    private static View person(OrganizationChartRow row, String name) {
        ViewGroup list = (ViewGroup) row.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView card = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
            if (name.contentEquals(card.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not in the row");
    }

    /** The chart animates its moves and re-posts a frame callback: the clock goes on in small steps. */
    private static void awaitChart(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
