package com.cytaza.android.common.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cytaza.android.common.R;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

public final class VersionUpdateActivity extends ActivityBase implements Screen {

    private static final Logger log = LoggerManager.getLogger(VersionUpdateActivity.class);

    private String mUpdateUrl;
    private boolean mIsMandatory;

    public VersionUpdateActivity() {
        super(null, true);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The URL may be absent; the install handler falls back to the store page.
        mUpdateUrl = intent.getStringExtra("param.url.key");
        mIsMandatory = intent.getBooleanExtra("param.is.mandatory.key", false);

        setContentView(R.layout.main_version_update_activity);

        // Without the Later button, the only way on is to install, or to press Back, which closes
        // every activity.
        if (mIsMandatory) {
            // Hide the 'Later' button
            findViewById(R.id.main_versionUpdate_installLaterButton).setVisibility(View.GONE);
        }
    }

    /**
     * Specifies what to do when the user clicks on the 'Install Update' button.
     * @param view Unused
     */
    public void onInstallUpdateClicked(View view) {
        try {
            log.info("Open google play store to download update");


            // A blank URL opens the store details page for this app's own package.
            if (StringUtils.isEmptyOrWhitespace(mUpdateUrl)) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName())));
            }
            else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(mUpdateUrl)));
            }
        } catch (ActivityNotFoundException e) {
            // If play store not found, use the web url to open 
            log.warn("Failed market URL, open in browser...", e);
            // Retries with mUpdateUrl when one is given. A second ActivityNotFoundException is logged.
            if (!StringUtils.isEmptyOrWhitespace(mUpdateUrl)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mUpdateUrl)));
                } catch (ActivityNotFoundException e2) {
                    log.warn("No activity found to open update URL", e2);
                }
            }
        }
    }

    /**
     * Defines what to do when the user clicks on the 'Later' button.
     *
     * @param view Unused
     */
    public void onInstallLaterClicked(View view) {
        // For a mandatory update, declining closes every activity instead of only this screen.
        if (mIsMandatory) {
            ActivityUtils.finishAllActivities(this);
        } else {
            finish();
        }
    }

    @Override
    protected boolean onBackPressedSafe() {
        // define back is just "install later"
        onInstallLaterClicked(null);
        // Returning true consumes Back so the default finish does not also run.
        return true;
    }

    @Override
    public String getName() {
        // This is the name this screen reports through Screen.getName.
        return "View Version Update";
    }

}
