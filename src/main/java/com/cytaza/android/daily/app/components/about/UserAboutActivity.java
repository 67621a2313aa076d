/*
 * Shows a user profile screen taken from the layout, under a toolbar whose subtitle carries a
 * branding name. Callers build the launch intent with createIntent, which stores the user id that
 * the options menu later reads back. Menu selections other than home, and successful activity
 * results, are passed on to the screen. The subtitle is recomputed on create, on every resume and
 * on every restrictions update.
 */
package com.cytaza.android.daily.app.components.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ViewScreen;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.RestrictionsUpdatedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;

public final class UserAboutActivity extends ActivityBase implements AppContextEventSubscriber {
    private UserAboutScreen mUserAboutScreen;
    private Toolbar mToolbar;

    /**
     * The source is stored as its ordinal, so a reader must map it back by position in
     * GlobalSource; a null source leaves the extra out entirely.
     */
    public static Intent createIntent(final String profileId, final GlobalSource globalSource) {
        final Intent intent = new Intent(AppApplication.application(), UserAboutActivity.class);
        intent.putExtra("userId", profileId);
        if (globalSource != null) {
            intent.putExtra("globalSource", globalSource.ordinal());
        }
        return  intent;
    }

    public UserAboutActivity() {
        super(null);
    }

    @Override
    public ViewScreen getMainScreen() {
        return mUserAboutScreen;
    }

    @Override
    protected void onCreateSafe(final Bundle savedInstanceState) {
        setContentView(R.layout.about_user_about_activity);
        mUserAboutScreen = (UserAboutScreen) findViewById(R.id.mainScreen);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setDisplayHomeAsUpEnabled(true);
        updateToolbar();
    }

    private void updateToolbar() {
        // Subtitle priority is a non-empty branding restriction, then the stored root space name,
        // then an empty string; for example, branding "" and root "Sales" gives "Sales".
        String rootSubspaceName = AndroidUtils.getSharedPreferencesStringValue("ROOT_SPACE_NAME", null);
        String daily_branding_name = RestrictionsUtils.getStringRestriction("daily_branding_name", "");
        if (!TextUtils.isEmpty(daily_branding_name)) {
            mToolbar.setSubtitle(daily_branding_name);
        } else if (!TextUtils.isEmpty(rootSubspaceName)) {
            mToolbar.setSubtitle(rootSubspaceName);
        } else {
            mToolbar.setSubtitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The edit menu is inflated only when the profile belongs to the signed-in user and the
        // API reports that profile editing is supported.
        if (CommonModuleImpl.getInstance().getIdentity().isMe(getIntent().getStringExtra("userId"))
                && DailyCommonModuleServiceImpl.getInstance().getApiHandler().supportEditProfile()) {
            getMenuInflater().inflate(R.menu.user_details_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation just finishes this activity rather than starting a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return mUserAboutScreen.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results are dropped here, so the screen only ever receives RESULT_OK
        // results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        mUserAboutScreen.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on resume because the branding restriction or the stored space name may have
        // changed while the activity was paused.
        updateToolbar();
    }

    public void onEventMainThread(RestrictionsUpdatedEvent event) {
        updateToolbar();
    }
}
