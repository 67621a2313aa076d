/*
 * Runs the login screen in two flows, both starting from a community-URL entry screen. The default
 * flow covers password, verification code, unknown email and get-started. The URL flow turns the
 * typed address into an https URL, installs a URL-specific identity, asks for a session grant and
 * then for the instance version. From those answers it shows an error, opens the wrong-instance
 * screen, launches a SAML web view, or shows a username/password form. Each flow first replaces
 * the identity held by the shared identity handler and reinitialises the app API, so those init
 * calls must come before the base class's login call. Sign-in requests go out as LoginUserEvents
 * on the event bus, and the id returned by postEvent is kept in mUuid.
 */
package com.cytaza.android.daily.app.components.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.Version;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.login.LoginActivity;
import com.cytaza.android.common.login.SAMLWebViewLoginActivity;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.other.Callback1;
import com.cytaza.android.common.other.Callback2;
import com.cytaza.android.common.restrictions.RestrictionsUtils;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.handlers.DailyIdentityHandler;

import java.util.Locale;

public class DailyLoginActivity extends LoginActivity {
    /**
     * Used only to record failures while swapping identities in the two init methods.
     */
    private Logger log = LoggerManager.getLogger(DailyLoginActivity.class);

    /**
     * Pairs the username with the app identity id resource and the literal "password"; the fourth
     * argument is the string "false" and the last two are null.
     */
    @Override
    protected LoginParams getLoginParams(String username) {
        return new LoginParams(username, getString(R.string.app_identity_id), "password",
                               Boolean.FALSE.toString(), null, null);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        super.onCreateSafe(savedInstanceState);

        // An enum extra can be compared with ==; a missing extra gives null, so the URL is still
        // prefilled in that case.
        boolean fromUpdateActivity = getIntent()
                .getSerializableExtra("EXT_INITIAL_LOGIN_MODE") == LoginMode.CREATE_ACCOUNT_LOADING;
        if (!fromUpdateActivity) {
            setInputWithDefaultCommunityUrl();
        }
    }

    /**
     * Passes the last base URL saved in shared preferences, or the CommunityUrl resource, as the
     * fallback for the daily_community_preset restriction, then writes the result into the top
     * input field.
     */
    private void setInputWithDefaultCommunityUrl() {
        String defaultUrl = AndroidUtils.getSharedPreferencesStringValue("SHARED_PREF_LAST_BASE_URL_KEY",
                                                                         AndroidUtils.getString(R.string.CommunityUrl));
        String presetUrl = RestrictionsUtils.getStringRestriction("daily_community_preset",
                                                                  defaultUrl);
        mInputFieldTop.setText(presetUrl);
    }

    /**
     * Opens on the URL-entry screen, whose layout setScreenState builds here rather than in the
     * base class.
     */
    @Override
    protected LoginMode getInitialLoginMode() {
        return LoginMode.ENTER_URL;
    }

    @Override
    protected void loginFromPassword(final String password) {
        // Switches to the default identity first, so the base login runs against the default app
        // API.
        initDailyClassicService();
        super.loginFromPassword(password);
    }

    /**
     * The code itself is not used; this only moves the screen to the check-your-email state.
     */
    @Override
    protected void loginFromVerificationCode(String verificationCode) {
        setScreenState(LoginMode.CREATE_ACCOUNT_CHECK_YOUR_EMAIL);
    }

    @Override
    protected void handleUnknownEmail(final String email) {
        // Resets to the default identity and hides the spinner before the dialog offers the
        // URL-entry route.
        initDailyClassicService();
        showLoading(false);
        new UnknownEmailDialog(this, email).show();
    }

    /**
     * The email argument is ignored; the error is shown on the top field, which also takes focus.
     */
    @Override
    protected void handleUnsupportedEmail(String s) {
        showLoading(false);
        mInputFieldTop.setError(getString(R.string.login_no_account));
        mInputFieldTop.requestFocus();
    }

    @Override
    protected void loginFromUrl(final String url) {
        initDailyClassicService();
        super.loginFromUrl(url);
    }

    /**
     * The URL identity must be installed before getSessionGrant runs, because the grant is
     * requested through the identity handler that was just reconfigured. Null or 404 ends in the
     * no-addon error. Every other status, including 403 and 200, goes on to validateJiveInstance,
     * which acts on 403 only when web login is required.
     */
    @Override
    protected void loginFromJiveUrl(final String url) {
        initJiveNServices(url);
        CommonModuleImpl.getInstance().getIdentity().getSessionGrant(getString(R.string.app_jiven_addon_id),
                new Callback1<Integer>() {
                    @Override
                    public void callback(Integer statusCode) {
                        // The null check comes first, so comparing the Integer with 404 never
                        // unboxes null.
                        if (statusCode != null && statusCode != 404) {
                            validateJiveInstance(statusCode, url);
                        } else {
                            // 404 means we don't have the add on installed
                            showNoAddonError();
                        }
                    }
                });
    }

    private void showUnderMaintenanceError() {
        showError(R.string.login_login_activity_daily_under_maintenance);
    }

    private void showNoAddonError() {
        showError(R.string.login_login_activity_daily_not_set_for_org);
    }

    /**
     * Hides the spinner before showing the message, so the screen is usable once the one-button
     * dialog is dismissed.
     */
    private void showError(final int stringId) {
        showLoading(false);
        new AlertDialog.Builder(this).setMessage(stringId)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Checks run in a fixed order. A conversion error means maintenance, and any other error means
     * no addon. A cloud version opens the wrong-instance screen. If SSO or a second factor is
     * required, a 403 grant ends in the no-addon error; otherwise the SAML web view opens.
     * Instances that need neither get the username/password form. The spinner is hidden on every
     * path before any of these branches.
     */
    private void validateJiveInstance(final int sessionGrantRequestStatusCode, final String url) {
        CommonModuleImpl.getInstance().getIdentity()
                .getInstanceVersion(
                        new Callback2<Version, RestError>() {
                            @Override
                            public void callback(Version version, RestError error) {
                                showLoading(false);
                                if (error != null && error.getKind() == RestError.Kind.CONVERSION) {
                                    // a conversion error means daily jive is under maintenance
                                    showUnderMaintenanceError();
                                    return;
                                }
                                // if we have any other errors - doesn't matter what it is
                                // we can't get the instance version, which means daily jive isn't installed
                                // show error to user
                                if (error != null) {
                                    showNoAddonError();
                                    return;
                                }
                                // This is reached only when error is null, and it dereferences
                                // version directly, so the callback must supply a version whenever
                                // there is no error.
                                if (version.isCloudVersion()) {
                                    ActivityUtils.startActivity(VersionUpdateActivityWrongInstance.class);
                                    // Finishing removes the login screen, so going back from the
                                    // wrong-instance screen does not return here.
                                    finish();
                                    return;
                                }
                                final boolean samlRequired = version.isSsoEnabled() || version
                                        .isSecondFactorEnabled();
                                // save if required for later use
                                AndroidUtils.setSharedPreferencesBooleanValue("web_login_required", samlRequired);
                                if (samlRequired) {
                                    if (sessionGrantRequestStatusCode == 403) {
                                        // the session grant was forbidden
                                        showNoAddonError();
                                        return;
                                    }
                                    startActivityForResult(
                                            new Intent(DailyLoginActivity.this, SAMLWebViewLoginActivity.class)
                                                    .putExtra("login_url",
                                                              url + "/mobile/mobile-auth-success.jspa?forceNoRedirect=true"),
                                            SAML_WEBVIEW_REQUEST_CODE);
                                } else {
                                    setScreenState(LoginMode.JIVE_N_USERNAME_PASSWORD_LOGIN);
                                }
                            }
                        });
    }

    @Override
    protected void onActivityResultSafe(int requestCode, int resultCode, Intent data) {
        // Every RESULT_OK result, whatever its request code, is treated as a finished web login,
        // and data must then be non-null.
        if (resultCode != RESULT_OK) {
            super.onActivityResultSafe(requestCode, resultCode, data);
            return;
        }
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_signing_in));
        // Builds a cookie login from the extra_data string returned by the web view and posts it
        // like a password login.
        LoginUserEvent loginUserEvent = LoginUserEvent.cookieLogin(data.getStringExtra("extra_data"));
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(loginUserEvent);
    }

    /**
     * If the identity handler is not a DailyIdentityHandler, the cast throws. That exception, or
     * any failure in the two calls, is logged as critical and swallowed, so the caller carries on
     * with whatever identity was already in place.
     */
    private void initDailyClassicService() {
        try {
            DailyIdentityHandler dailyIdentityProvider = (DailyIdentityHandler)CommonModuleImpl.getInstance().getIdentity();
            dailyIdentityProvider.setIdentity(dailyIdentityProvider.createDefaultIdentity());
            DailyContext.getContext().initAppApi();
        } catch (Exception e) {
            log.critical("fail to init daily classic services", e);
        }
    }

    /**
     * Same pattern as initDailyClassicService, but the identity is built from the chosen URL.
     */
    private void initJiveNServices(String url) {
        try {
            DailyIdentityHandler dailyIdentityProvider = (DailyIdentityHandler)CommonModuleImpl.getInstance().getIdentity();
            dailyIdentityProvider.setIdentity(dailyIdentityProvider.createJiveNIdentity(url));
            DailyContext.getContext().initAppApi();
        } catch (Exception e) {
            log.critical("fail to init jiveN services", e);
        }
    }

    @Override
    protected void setScreenState(LoginMode loginMode) {
        // The three URL-flow modes and GET_STARTED are laid out here, and every other mode goes to
        // the base class. Inside this branch the switch therefore always meets one of its four
        // cases.
        if (isJiveNMode(loginMode) || loginMode == LoginMode.GET_STARTED) {
            switch (loginMode) {
                case GET_STARTED:
                    // Base layout runs first; the lines after it only adjust the title, hints and
                    // the link back to URL entry.
                    super.setScreenState(loginMode);
                    mInputFieldTop.setHint(null); // the original get started screen doesn't need this set
                    setText(mLoginInputTitle, getString(R.string.CommunityUrlTitle));
                    setHint(mInputFieldTopLayout, getString(R.string.login_email_address));
                    // Adds a tappable line under the button that navigates to ENTER_URL.
                    setText(mLoginActionSubCenter, getSimpleNavigationSpan(R.string.login_enter_url,
                                                                           LoginMode.ENTER_URL, false),
                            TextView.BufferType.SPANNABLE);
                    setEmailInputTitle();
                    break;
                case ENTER_URL:
                case ENTER_URL_UNKNOWN_EMAIL:
                    // enter url mode
                    saveState(loginMode);
                    mInputFieldTopLayout.setHint(null);
                    mInputFieldTop.setHint(getString(R.string.login_community_url_input_hint));
                    mInputFieldsLayout.setLayoutTransition(mInputFieldsLayoutTransition);
                    // Gives the field a URI keyboard. The username screen later checks for this
                    // input type to tell that the field still holds a URL.
                    mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    mLoginLogo.setImageResource(R.drawable.login_screen_image);
                    setText(mLoginTitle, null);
                    setText(mLoginSubTitle, getString(R.string.LoginScreenText));
                    showLoading(false);

                    setText(mLoginActionButton, getString(R.string.login_button_get_started));
                    setHint(mInputFieldBottomLayout, null);
                    setHint(mInputFieldConfirmLayout, null);
                    setText(mLoginActionSubLeft, null);
                    setText(mLoginActionSubRight, null);
                    setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                    setText(mLoginActionSubCenter, null);
                    setText(mLoginInputTitle, getString(R.string.CommunityUrlTitle));
                    // Refills the field on every entry to this mode, which replaces anything typed
                    // before.
                    setInputWithDefaultCommunityUrl();
                    break;
                case JIVE_N_USERNAME_PASSWORD_LOGIN:
                    saveState(loginMode);
                    mInputFieldTop.setHint(null);
                    setHint(mInputFieldTopLayout, getString(R.string.enter_email_or_username));
                    setText(mLoginInputTitle, null);
                    mInputFieldsLayout.setLayoutTransition(mInputFieldsLayoutTransition);
                    mLoginLogo.setImageResource(R.drawable.login_screen_image);
                    setText(mLoginTitle, null);
                    setText(mLoginSubTitle, getString(R.string.LoginScreenText));
                    showLoading(false);

                    mLoginActionButton.setEnabled(true);
                    // The field is cleared only when it still holds the URL from the previous
                    // screen, so a username typed earlier survives re-entry into this mode.
                    if (mInputFieldTop.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
                        mInputFieldTop.setText("");
                    }
                    mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    // reset the values that where retained in the screens
                    mInputFieldBottom.setText("");
                    setHint(mInputFieldBottomLayout, getString(R.string.login_password));
                    setText(mLoginActionButton, getString(R.string.login_button_sing_in));
                    setHint(mInputFieldConfirmLayout, null);

                    setText(mLoginActionSubLeft, null);
                    setText(mLoginActionSubCenter, null);
                    setText(mLoginActionSubRight, null);
                    setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(
                            INPUT_METHOD_SERVICE);
                    // toggleSoftInput toggles rather than forces, so the keyboard ends up shown or
                    // hidden depending on its state before this call.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    break;
            }
        } else {
            super.setScreenState(loginMode);
        }
    }

    /**
     * GET_STARTED is left out, so clicks on that screen still go to the base handler even though
     * setScreenState lays it out here.
     */
    private boolean isJiveNMode(LoginMode loginMode) {
        return loginMode == LoginMode.ENTER_URL || loginMode == LoginMode.ENTER_URL_UNKNOWN_EMAIL || loginMode ==
                LoginMode.JIVE_N_USERNAME_PASSWORD_LOGIN;
    }

    @Override
    protected void onLoginClick(LoginMode loginMode) {
        if (!isJiveNMode(loginMode)) {
            super.onLoginClick(loginMode);
            return;
        }
        switch (loginMode) {
            case ENTER_URL:
            case ENTER_URL_UNKNOWN_EMAIL:
                onClickEnterUrl();
                break;
            case JIVE_N_USERNAME_PASSWORD_LOGIN:
                onClickJiveNUsernamePasswordLogin();
                break;
        }
    }

    @Override
    protected void onClickGetStarted() {
        // The get-started path always uses the default identity, which replaces any URL identity
        // installed earlier.
        initDailyClassicService();
        super.onClickGetStarted();
    }

    private void onClickJiveNUsernamePasswordLogin() {
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_signing_in));
        // Sends the typed username and password, untrimmed, with a null third argument; the result
        // arrives later through the event bus under the id stored in mUuid.
        LoginUserEvent loginUserEvent = new LoginUserEvent(mInputFieldTop.getText().toString(),
                                                           mInputFieldBottom.getText().toString(), null);
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(loginUserEvent);
    }

    private void onClickEnterUrl() {
        // Leading and trailing spaces are trimmed first, so input made only of spaces becomes
        // empty, yields null and shows the empty-URL error.
        final String httpsUrl = getHttpsUrl(mInputFieldTop.getText().toString().trim());
        if (httpsUrl == null) {
            mInputFieldTop.setError(getString(R.string.login_login_activity_url_empty));
            mInputFieldTop.requestFocus();
            return;
        }
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_url_connecting));
        loginFromJiveUrl(httpsUrl);
    }

    private String getHttpsUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String lowerCaseUrl = url.toLowerCase(Locale.US);
        String address = url;
        if (lowerCaseUrl.startsWith("https://")) {
            address = url.substring("https://".length());
        } else if (lowerCaseUrl.startsWith("http://")) {
            address = url.substring("http://".length());
        }
        // Only the host is lower-cased, as the server's links give it; the path keeps its case.
        final int pathStart = address.indexOf('/');
        final String host = pathStart < 0 ? address : address.substring(0, pathStart);
        return "https://" + host.toLowerCase(Locale.US) + address.substring(host.length());
    }

    @Override
    protected void showError(String message, LoginMode loginMode) {
        // show the error on the screen currently on top of the stack
        LoginMode currentLoginMode = loginModesStack.peek();
        if (currentLoginMode == LoginMode.ENTER_URL || currentLoginMode == LoginMode.ENTER_URL_UNKNOWN_EMAIL
                || currentLoginMode == LoginMode.GET_STARTED) {
            // On URL-entry and get-started screens the message goes on the input layout, the field
            // is cleared and the spinner is hidden.
            mInputFieldTopLayout.setError(message);
            mInputFieldTop.setText("");
            showLoading(false);
            return;
        }
        if (currentLoginMode == LoginMode.JIVE_N_USERNAME_PASSWORD_LOGIN) {
            super.showError(message, LoginMode.JIVE_N_USERNAME_PASSWORD_LOGIN);
            return;
        }
        // Any mode outside the URL flow and get-started reports its error as a SIGN_IN error.
        super.showError(message, LoginMode.SIGN_IN);
    }

    private void setEmailInputTitle() {
        String small = getString(R.string.login_email_title_comment);
        String title = getString(R.string.login_email_title, small);
        // The title resource must contain the inserted substring; otherwise indexOf gives -1 and
        // setSpan throws. Example: if small is abc and title is Title abc, then start is 6 and end
        // is 9.
        int start = title.indexOf(small);
        int end = small.length() + start;
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                AndroidUtils.getColor(R.color.gray));
        builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mLoginInputTitle.setText(builder);
    }

    /**
     * A non-static inner class, so its button can call the activity's setScreenState. The layout
     * must provide the email and enter_url views, and touches outside the dialog do not close it.
     */
    public class UnknownEmailDialog extends Dialog {

        private final RobotoTextView mEmail;
        private final RobotoButton mUrlButton;

        public UnknownEmailDialog(Context context, String email) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.login_activity_mail_not_found_dialog);

            mEmail = (RobotoTextView) findViewById(R.id.email);
            mUrlButton = (RobotoButton) findViewById(R.id.enter_url);

            mEmail.setText(email);
            mUrlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches to the unknown-email URL mode, which shares the URL-entry layout,
                    // before closing the dialog.
                    setScreenState(LoginMode.ENTER_URL_UNKNOWN_EMAIL);
                    dismiss();
                }
            });
            setCanceledOnTouchOutside(false);
        }
    }
}
