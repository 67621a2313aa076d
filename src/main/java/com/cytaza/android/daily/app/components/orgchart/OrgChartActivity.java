/*
 * Hosts the organisation chart screen in an activity with an up button. Callers build its launch
 * intent with the static factory, which stores the user id under the extra "user.id". onCreateSafe
 * inflates the layout and keeps the screen view, which getMainScreen then returns.
 */
package com.cytaza.android.daily.app.components.orgchart;

import android.content.Intent;
import android.os.Bundle;

import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.daily.R;

public class OrgChartActivity extends ActivityBase {

  // -- Statics

  public static Intent createIntentWithParams(String userId) {
    Intent intent = ActivityUtils.createIntent(OrgChartActivity.class);
    intent.putExtra("user.id", userId);
    return intent;
  }

  // -- Members
  private OrganizationChartScreen mOrgChartScreen;

  public OrgChartActivity() {
    super(null);

  }

  @Override protected void onCreateSafe(Bundle savedInstanceState) {
    // Set default activity content view
    setContentView(R.layout.activity_org_chart);
    setDisplayHomeAsUpEnabled(true);
    // Must follow setContentView; before onCreateSafe runs, getMainScreen returns null.
    mOrgChartScreen = (OrganizationChartScreen) findViewById(R.id.org_chart_screen);
  }

  @Override public ViewScreen getMainScreen() {
    return mOrgChartScreen;
  }

}
