/*
 * Shows the About screen with the app name and version, an optional powered-by view, and a logo
 * intro animation. It also handles the FAQ, terms, privacy and licenses actions, which open an
 * in-app web view or post a bus event, each followed by an analytics event. The FAQ URL arrives as
 * an intent extra set by createIntentWithParams and is read in onCreateSafe. Tapping the logo more
 * than ten times within three seconds bounces it with a Rebound spring whose value drives the
 * logo's scale.
 */
package com.cytaza.android.common.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.diagnostics.events.ProfileFAQClickedAnalyticsEvent;
import com.cytaza.android.common.diagnostics.events.ProfileLicensesClickedAnalyticsEvent;
import com.cytaza.android.common.diagnostics.events.ProfilePrivacyPolicyClickedAnalyticsEvent;
import com.cytaza.android.common.diagnostics.events.ProfileTOSClickedAnalyticsEvent;
import com.cytaza.android.common.events.LicensesClickedEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.widget.WebViewActivity;

public final class AboutActivity extends ActivityBase implements Screen {
    private ImageView mLogoImage;
    private View mPoweredBy;

    private String mFaqUrl;
    private boolean animationStarted;
    private Animation introAnimation;
    private Spring logoSpring;
    private SpringSystem mSpringSystem;
    /**
     * Both counters start at 0. mNumOfConsecutiveClicks counts logo taps in the current
     * three-second window; mNumOfAnimations counts bounces played in the current cycle.
     */
    private int mNumOfConsecutiveClicks, mNumOfAnimations = 0;
    private long mFirstClickTime = 0;

    /**
     * Created with no Looper argument, so it binds to the thread constructing the activity and
     * runs the bounce runnables there.
     */
    Handler handler = new Handler();

    public AboutActivity() {
        super(null);
    }

    /**
     * Creates an intent to start about activity
     * @param faqUrl FAQ URL the user can go to
     *
     */
    public static Intent createIntentWithParams(String faqUrl) {
        Intent intent = ActivityUtils.createIntent(AboutActivity.class);
        // The key must match the one read back in onCreateSafe.
        intent.putExtra("FAQ_URL", faqUrl);
        return intent;
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.about_activity);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mLogoImage = (ImageView) findViewById(R.id.login_logo);

        mPoweredBy = findViewById(R.id.poweredBy);

        final boolean disablePoweredBy = AndroidUtils.getBoolean("DisablePoweredBy", false);
        // INVISIBLE hides the view but keeps its space in the layout.
        mPoweredBy.setVisibility(disablePoweredBy ? View.INVISIBLE : View.VISIBLE);

        setSupportActionBar(toolbar);
        setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
        });

        String appName = getString(R.string.AppName);
        // This fallback with "NA" remains if the package lookup below fails.
        String version = String.format(AndroidUtils.getString(R.string.settings_version), "NA");
        try {
            AppApplication app = AppApplication.application();
            PackageInfo pInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            // Example: versionName "2.1" and versionCode 45 give "2.1 (45)", which is then
            // inserted into the settings_version format.
            version = String.format("%s (%d)", pInfo.versionName, pInfo.versionCode);
            version = String.format(AndroidUtils.getString(R.string.settings_version), version);
        } catch (PackageManager.NameNotFoundException e) {
            // this should not happen but just in case show the default
            e.printStackTrace();
        }

        final RobotoTextView textView = (RobotoTextView) findViewById(R.id.activity_about_app_version);
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(version)) {
            final String versionText = String.format("%s %s", appName, version);
            textView.setText(versionText);
        }

        // Null when started without the extra; the FAQ and privacy actions then do nothing.
        mFaqUrl = getIntent().getStringExtra("FAQ_URL");

        introAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_about_logo);

        mLogoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View logoImage) {
                // The first tap of a window records its time. A tap arriving more than 3000 ms
                // after that resets the count to 0, and the next tap opens a new window. The
                // eleventh tap within the window passes the > 10 test, plays a bounce, and resets
                // the count.
                if (mNumOfConsecutiveClicks == 0) {
                    mFirstClickTime = System.currentTimeMillis();
                }
                mNumOfConsecutiveClicks++;
                if ((System.currentTimeMillis() - mFirstClickTime) > 3000) {
                    mNumOfConsecutiveClicks = 0;
                } else {
                    if (mNumOfConsecutiveClicks > 10) {
                        startEaster();
                        mNumOfConsecutiveClicks = 0;
                    }
                }
            }
        });

        // Create a system to run the physics loop for a set of springs.
        mSpringSystem = SpringSystem.create();
        // Add a spring to the system.
        logoSpring = mSpringSystem.createSpring();
        // Configure the spring's tension and friction.
        SpringConfig config = new SpringConfig(90, 4);
        logoSpring.setSpringConfig(config);

        logoSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // You can observe the updates in the spring
                // state by asking its current value in onSpringUpdate.
                float value = (float) spring.getCurrentValue();
                // Spring value 0 gives full size and value 1 gives half size, so the spring's
                // motion shrinks and restores the logo.
                float scale = 1f - (value * 0.5f);
                mLogoImage.setScaleX(scale);
                mLogoImage.setScaleY(scale);
            }
        });
    }

    private void startEaster() {
        // Counts run 1 to 6 with a bounce each time. The seventh trigger finds 6 > 5, resets to 0
        // and plays nothing.
        if (mNumOfAnimations > 5) {
            mNumOfAnimations = 0;
        } else {
            mNumOfAnimations++;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Pulls the logo toward half size, then releases it back to full size 400 ms
                    // later.
                    logoSpring.setEndValue(1);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            logoSpring.setEndValue(0);
                        }
                    }, 400);
                }
            });
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        // The flag makes the intro run only on the first focus gain. Later focus changes, such as
        // returning from the web view, do not replay it.
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            final View logoContainer = findViewById(R.id.activity_about_logo_container);
            logoContainer.postDelayed(new Runnable() {
                @Override public void run() {
                    logoContainer.setVisibility(View.VISIBLE);
                    logoContainer.startAnimation(introAnimation);
                }
            }, getResources().getInteger(R.integer.about_activity_logo_animation_delay));
        }
    }

    public void onFaqClicked(View view) {
        if (!TextUtils.isEmpty(mFaqUrl)) {
            openBrowser(mFaqUrl, getString(R.string.about_activity_action_faq));
            CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfileFAQClickedAnalyticsEvent());
        }
    }

    public void onTermsClicked(View view) {
        openBrowser(getString(R.string.TermsOfServiceUrl), getString(R.string.about_activity_action_terms));
        CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfileTOSClickedAnalyticsEvent());
    }

    public void onPrivacyClicked(View view) {
        // Like the FAQ action, this does nothing unless an FAQ URL was passed in.
        if (!TextUtils.isEmpty(mFaqUrl)) {
            openBrowser(getString(R.string.PrivacyPolicyUrl), getString(R.string.about_activity_action_privacy));
            CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfilePrivacyPolicyClickedAnalyticsEvent());
        }
    }

    public void onLicensesClicked(View view) {
        // The licenses screen is left to whichever subscriber handles LicensesClickedEvent on the
        // bus.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new LicensesClickedEvent());
        CommonModuleImpl.getInstance().getAnalyticsService().sendBusinessEvent(new ProfileLicensesClickedAnalyticsEvent());
    }

    private void openBrowser(String url, String title) {
        startActivity(WebViewActivity.createIntentWithParams(url, title));
    }

    @Override
    public String getName() {
        return "View About";
    }
}
