/*
 * Runs a sign-in screen as a stack of modes. setScreenState configures the shared views for one
 * mode, and saveState records that mode on loginModesStack. A tap or the keyboard's Done goes
 * through onLoginClick, which calls the handler for the mode on top. Each handler checks its
 * fields, swaps in the spinner with showLoading, and posts a request on the event bus. It keeps
 * the UUID that postEvent returns in mUuid, and the onEventMainThread handlers drop any result
 * whose id differs. Failures go through showError. A successful sign-in ends in openAfterLogin,
 * which leaves the screen. The views must be bound in onCreateSafe before any mode is set.
 */
package com.cytaza.android.common.login;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.Security.HipaaSecurityDialog;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.entities.LoginParams;
import com.cytaza.android.common.entities.LoginTypeResponse;
import com.cytaza.android.common.events.ChangePasswordEvent;
import com.cytaza.android.common.events.ChangePasswordResultEvent;
import com.cytaza.android.common.events.LoginForgotPasswordEvent;
import com.cytaza.android.common.events.LoginForgotPasswordResultEvent;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.LoginVerifyEmailEvent;
import com.cytaza.android.common.events.LoginVerifyEmailResultEvent;
import com.cytaza.android.common.events.LogoutReason;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.events.OpenUserLoginEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.common.widget.WebViewActivity;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit.client.Response;

/**
 * The sign-in screen. One layout shows a stack of {@link LoginMode}s: each mode sets the titles,
 * the input fields, the action button and the links under it, and back returns to the mode below.
 * With the classic flow the user enters an email, the server's login type picks the way on
 * (password, emailed code, web sign-in, community URL), and LoginUserEvent signs in. Results come
 * back as bus events matched by the UUID of the pending request in mUuid. Subclasses change the
 * flow through the protected hooks.
 * <p>
 * Extras: EXT_INITIAL_LOGIN_MODE (a LoginMode to start in), EXT_REQUEST_ID (UUID of a login
 * already posted, whose result the loading modes wait for), EXT_LOGOUT_REASON (ordinal of the
 * LogoutReason, which is explained in a HipaaSecurityDialog) and email (prefilled).
 */
public class LoginActivity extends ActivityBase implements AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(LoginActivity.class);

    /**
     * Tags the web sign-in started by loginFromUrl, so onActivityResultSafe can pick its result
     * out of any others this activity receives.
     */
    protected static final int SAML_WEBVIEW_REQUEST_CODE = 4001;

    /**
     * The screens of the sign-in flow.
     */
    public enum LoginMode {
        /** Email entry of the classic flow. */
        GET_STARTED,
        /** Email and password. */
        SIGN_IN,
        /** Community URL entry. */
        ENTER_URL,
        /** Community URL entry after the email was not known. */
        ENTER_URL_UNKNOWN_EMAIL,
        /** Username and password on the community. */
        JIVE_N_USERNAME_PASSWORD_LOGIN,
        /** A sign-in link was mailed. */
        CREATE_ACCOUNT_CHECK_YOUR_EMAIL,
        /** Waits for the login of a create-profile link. */
        CREATE_ACCOUNT_LOADING,
        /** Waits for the login of a forgot-password link. */
        FORGOT_PASSWORD_LOADING,
        /** New password after a forgot-password link signed the user in. */
        RESET_PASSWORD
    }

    /**
     * Holds an email, a community URL or a username, depending on the mode. Its input type marks
     * which of these it holds: ENTER_URL and JIVE_N_USERNAME_PASSWORD_LOGIN compare it to decide
     * whether the leftover text must be cleared.
     */
    protected EditText mInputFieldTop;
    /**
     * Holds the password in SIGN_IN and JIVE_N_USERNAME_PASSWORD_LOGIN, and the new password in
     * RESET_PASSWORD. It is emptied whenever one of those modes is shown.
     */
    protected EditText mInputFieldBottom;
    protected TextInputLayout mInputFieldTopLayout;
    protected TextInputLayout mInputFieldBottomLayout;
    /**
     * Only RESET_PASSWORD gives this layout a hint. Every other input mode passes null to setHint,
     * which hides it, and that in turn changes which field isLastVisibleField treats as the one
     * that submits.
     */
    protected TextInputLayout mInputFieldConfirmLayout;
    protected ViewGroup mInputFieldsLayout;
    /**
     * Kept as a field so the loading modes can detach it and showInputScreen can put the same
     * object back.
     */
    protected LayoutTransition mInputFieldsLayoutTransition;
    protected ImageView mLoginLogo;
    protected TextView mLoginTitle;
    protected TextView mLoginSubTitle;
    protected TextView mLoginInputTitle;
    protected TextView mLoginTerms;
    /**
     * These three link rows are hidden whenever a mode passes them no text, because setText hides
     * a view with empty text.
     */
    protected TextView mLoginActionSubLeft;
    protected TextView mLoginActionSubCenter;
    protected TextView mLoginActionSubRight;
    protected Button mLoginActionButton;
    /**
     * The text under the spinner while loading.
     */
    protected TextView mProgressBar;
    /**
     * UUID of the pending request whose result event this screen waits for, or null.
     */
    protected UUID mUuid;
    /**
     * The modes shown so far; the top one is on screen.
     */
    protected final Deque<LoginMode> loginModesStack = new ArrayDeque<>();

    private EditText mInputFieldConfirm;
    /**
     * Besides showing the spinner, its visibility tells onBackPressedSafe whether a request is
     * being waited for.
     */
    private View mProgressBarLayout;
    private View mContent;
    /**
     * Set by onClickResetPassword and cleared by the change-password result or by back. It
     * replaces the UUID match for that result.
     */
    private boolean mChangingPassword;
    /**
     * Kept from the click so the confirmation dialog names the address the link was sent to, even
     * if the field is edited while waiting.
     */
    private String mForgotPasswordEmail;

    public LoginActivity() {
        super(null, true);
    }

    /**
     * The order matters here: views are bound first, then listeners and spans, then the intent
     * extras are read, and only then is a mode shown, because setScreenState touches every bound
     * view.
     */
    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.login_activity);
        mLoginLogo = (ImageView) findViewById(R.id.login_logo);
        mLoginTitle = (TextView) findViewById(R.id.login_title);
        mLoginSubTitle = (TextView) findViewById(R.id.login_sub_title);
        mProgressBarLayout = findViewById(R.id.login_progress_bar_layout);
        mProgressBar = (TextView) findViewById(R.id.login_progress_text);
        mContent = findViewById(R.id.login_content);
        mLoginInputTitle = (TextView) findViewById(R.id.login_input_title);
        mInputFieldsLayout = (ViewGroup) findViewById(R.id.login_input_fields);
        mInputFieldTopLayout = (TextInputLayout) findViewById(R.id.login_input_top_layout);
        mInputFieldTop = (EditText) findViewById(R.id.login_input_top);
        mInputFieldBottomLayout = (TextInputLayout) findViewById(R.id.login_input_bottom_layout);
        mInputFieldBottom = (EditText) findViewById(R.id.login_input_bottom);
        mInputFieldConfirmLayout = (TextInputLayout) findViewById(R.id.login_input_confirm_layout);
        mInputFieldConfirm = (EditText) findViewById(R.id.login_input_confirm);
        mLoginActionButton = (Button) findViewById(R.id.login_action_button);
        mLoginActionSubLeft = (TextView) findViewById(R.id.login_action_sub_left);
        mLoginActionSubCenter = (TextView) findViewById(R.id.login_action_sub_center);
        mLoginActionSubRight = (TextView) findViewById(R.id.login_action_sub_right);
        mLoginTerms = (TextView) findViewById(R.id.login_terms);

        // One transition object animates fields appearing and disappearing when the mode changes.
        mInputFieldsLayoutTransition = new LayoutTransition();
        mInputFieldsLayout.setLayoutTransition(mInputFieldsLayoutTransition);
        mLoginLogo.setImageResource(R.drawable.login_screen_image);
        // The links are clickable spans, which need the link movement method.
        for (TextView linkView : new TextView[]{mLoginActionSubLeft, mLoginActionSubCenter, mLoginActionSubRight, mLoginTerms}) {
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight keeps a tapped link from leaving a coloured background
            // behind.
            linkView.setHighlightColor(Color.TRANSPARENT);
        }

        // The button always acts on the mode on top of the stack. peek returns null on an empty
        // stack, and onLoginClick ignores null.
        mLoginActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginClick(loginModesStack.peek());
            }
        });
        // One listener is shared by all three fields. Returning false leaves the key to the
        // default editor handling.
        TextView.OnEditorActionListener submitOnDone = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The last visible field submits; an earlier one moves the focus on.
                if (isLastVisibleField(textView)) {
                    onLoginClick(loginModesStack.peek());
                    return true;
                }
                return false;
            }
        };
        mInputFieldTop.setOnEditorActionListener(submitOnDone);
        mInputFieldBottom.setOnEditorActionListener(submitOnDone);
        mInputFieldConfirm.setOnEditorActionListener(submitOnDone);

        Intent intent = getIntent();
        String email = intent.getStringExtra("email");
        if (!TextUtils.isEmpty(email)) {
            mInputFieldTop.setText(email);
        }
        // The instanceof check skips a missing extra (null) and an extra of another type, so mUuid
        // stays null in those cases.
        Serializable requestId = intent.getSerializableExtra("EXT_REQUEST_ID");
        if (requestId instanceof UUID) {
            mUuid = (UUID) requestId;
        }
        LoginMode initialLoginMode = getInitialLoginMode();
        Serializable requestedLoginMode = intent.getSerializableExtra("EXT_INITIAL_LOGIN_MODE");
        // Example: the intent asks for FORGOT_PASSWORD_LOADING. GET_STARTED is pushed first, then
        // the loading mode goes on top, giving the stack FORGOT_PASSWORD_LOADING over GET_STARTED.
        // If the requested mode equals the usual first mode, nothing is pushed here, so no
        // duplicate appears.
        if (requestedLoginMode instanceof LoginMode && requestedLoginMode != initialLoginMode) {
            // The usual first screen stays below, so back and failures lead to it.
            saveState(initialLoginMode);
            initialLoginMode = (LoginMode) requestedLoginMode;
        }
        // Without an id no result could ever match, so the screen falls back to the mode pushed
        // below instead of spinning forever.
        if (isLoadingMode(initialLoginMode) && mUuid == null) {
            // No login to wait for.
            initialLoginMode = loginModesStack.isEmpty() ? getInitialLoginMode() : loginModesStack.peek();
        }
        // If this mode is already on the stack, saveState returns to it instead of pushing a
        // second copy.
        setScreenState(initialLoginMode);

        int logoutReason = intent.getIntExtra("EXT_LOGOUT_REASON", -1);
        // The default of -1 means no reason was given. Ordinals outside the enum are ignored
        // rather than indexing past the array.
        if (logoutReason >= 0 && logoutReason < LogoutReason.values().length) {
            new HipaaSecurityDialog(this, LogoutReason.values()[logoutReason]).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A result posted while this screen was not registered (for example the login a deep link
        // started before this screen opened) is delivered again.
        AppContext.getContext().rePostEvent(mUuid, LoginUserResultEvent.class);
        // One re-post per result type that the handlers match by UUID, so a re-posted result still
        // reaches only the handler whose id matches mUuid.
        AppContext.getContext().rePostEvent(mUuid, LoginVerifyEmailResultEvent.class);
        // ChangePasswordResultEvent is not re-posted here; its handler relies on mChangingPassword
        // instead of an id.
        AppContext.getContext().rePostEvent(mUuid, LoginForgotPasswordResultEvent.class);
    }

    /**
     * The body of the login type request for the given email.
     */
    protected LoginParams getLoginParams(String username) {
        // The app id is read from the identity service on every call, so the identity must already
        // be set, or this call chain fails. Subclasses override this method to change the request
        // body.
        return new LoginParams(username, CommonModuleImpl.getInstance().getIdentity().getIdentity().getAppId(),
                               "password", Boolean.FALSE.toString(), null, null);
    }

    /**
     * The first screen when the intent asks for none.
     */
    protected LoginMode getInitialLoginMode() {
        // Also used as the mode placed under a mode requested by the intent, and as a fallback
        // when a loading mode has nothing to wait for.
        return LoginMode.GET_STARTED;
    }

    /**
     * Shows the given mode and puts it on the stack.
     */
    protected void setScreenState(LoginMode loginMode) {
        // Each case calls saveState first, then either showInputScreen, which turns loading off,
        // or showLoading(true). Each input mode sets all three field hints, which shows or hides
        // the fields and clears their old errors.
        log.debug("setScreenState {}", loginMode);
        switch (loginMode) {
            case GET_STARTED:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_get_started_title));
                setText(mLoginSubTitle, getString(R.string.login_activity_get_started_sub_title));
                setText(mLoginInputTitle, null);
                // Setting the input type here is what lets ENTER_URL later recognise the text as
                // an email and clear it.
                mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.login_email_address));
                setHint(mInputFieldBottomLayout, null);
                setHint(mInputFieldConfirmLayout, null);
                setText(mLoginActionButton, getString(R.string.login_button_get_started));
                setText(mLoginActionSubLeft, null);
                setText(mLoginActionSubCenter, null);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                break;
            case SIGN_IN:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_sign_in_title));
                setText(mLoginSubTitle, null);
                setText(mLoginInputTitle, null);
                mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.login_email_address));
                // The password is emptied every time this mode is shown, including on returning to
                // it with back.
                mInputFieldBottom.setText("");
                setHint(mInputFieldBottomLayout, getString(R.string.login_password));
                setHint(mInputFieldConfirmLayout, null);
                setText(mLoginActionButton, getString(R.string.login_button_sing_in));
                // The forgot-password link reads the email from the top field at tap time, not the
                // one entered earlier.
                setText(mLoginActionSubLeft, getActionSpan(getString(R.string.login_activity_forgot_password), false,
                                                           new Runnable() {
                                                               @Override
                                                               public void run() {
                                                                   onClickForgotPassword();
                                                               }
                                                           }), TextView.BufferType.SPANNABLE);
                setText(mLoginActionSubCenter, null);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                // Focus goes to the password because the email is normally already filled in from
                // GET_STARTED.
                mInputFieldBottom.requestFocus();
                break;
            case ENTER_URL:
            case ENTER_URL_UNKNOWN_EMAIL:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_enter_url_title));
                setText(mLoginSubTitle, loginMode == LoginMode.ENTER_URL_UNKNOWN_EMAIL
                        ? getString(R.string.login_activity_unknown_email, LoginEmailActivity.getLastLoginEmail())
                        : null);
                setText(mLoginInputTitle, null);
                if (mInputFieldTop.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
                    // An email left from another screen is no URL.
                    mInputFieldTop.setText("");
                }
                mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.login_community_url_input_hint));
                setHint(mInputFieldBottomLayout, null);
                setHint(mInputFieldConfirmLayout, null);
                setText(mLoginActionButton, getString(R.string.login_button_get_started));
                setText(mLoginActionSubLeft, null);
                // GET_STARTED is normally already on the stack below, so following this link pops
                // back to it rather than pushing a copy.
                setText(mLoginActionSubCenter, loginMode == LoginMode.ENTER_URL_UNKNOWN_EMAIL
                        ? getSimpleNavigationSpan(R.string.login_activity_use_another_email, LoginMode.GET_STARTED, false)
                        : null, TextView.BufferType.SPANNABLE);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                break;
            case JIVE_N_USERNAME_PASSWORD_LOGIN:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_sign_in_title));
                setText(mLoginSubTitle, null);
                setText(mLoginInputTitle, null);
                // This mirrors the ENTER_URL check. Only text typed as a URI is dropped, so an
                // email carried over from GET_STARTED stays as the username.
                if (mInputFieldTop.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
                    // The URL of the previous screen is no username.
                    mInputFieldTop.setText("");
                }
                mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.enter_email_or_username));
                mInputFieldBottom.setText("");
                setHint(mInputFieldBottomLayout, getString(R.string.login_password));
                setHint(mInputFieldConfirmLayout, null);
                setText(mLoginActionButton, getString(R.string.login_button_sing_in));
                setText(mLoginActionSubLeft, null);
                setText(mLoginActionSubCenter, null);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, getTermsOfServiceSpan(), TextView.BufferType.SPANNABLE);
                break;
            // The top field keeps the email, so the resend button can use an address the user
            // corrected here.
            case CREATE_ACCOUNT_CHECK_YOUR_EMAIL:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_check_email_title));
                setText(mLoginSubTitle, getString(R.string.login_activity_check_email_sub_title));
                setText(mLoginInputTitle, null);
                mInputFieldTop.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.login_email_address));
                setHint(mInputFieldBottomLayout, null);
                setHint(mInputFieldConfirmLayout, null);
                setText(mLoginActionButton, getString(R.string.login_activity_resend_email));
                setText(mLoginActionSubLeft, null);
                setText(mLoginActionSubCenter,
                        getSimpleNavigationSpan(R.string.login_activity_use_another_email, LoginMode.GET_STARTED, false),
                        TextView.BufferType.SPANNABLE);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, null);
                break;
            // The top field keeps the input type of the previous mode and shows the email that the
            // result handler filled in. Both password fields start empty.
            case RESET_PASSWORD:
                saveState(loginMode);
                showInputScreen();
                setText(mLoginTitle, getString(R.string.login_activity_reset_password_title));
                setText(mLoginSubTitle, null);
                setText(mLoginInputTitle, null);
                mInputFieldTop.setHint(null);
                setHint(mInputFieldTopLayout, getString(R.string.login_email_address));
                mInputFieldBottom.setText("");
                mInputFieldConfirm.setText("");
                setHint(mInputFieldBottomLayout, getString(R.string.login_activity_new_password));
                setHint(mInputFieldConfirmLayout, getString(R.string.login_activity_confirm_password));
                setText(mLoginActionButton, getString(R.string.login_activity_save_password));
                setText(mLoginActionSubLeft, null);
                setText(mLoginActionSubCenter, null);
                setText(mLoginActionSubRight, null);
                setText(mLoginTerms, null);
                mInputFieldBottom.requestFocus();
                break;
            case CREATE_ACCOUNT_LOADING:
            case FORGOT_PASSWORD_LOADING:
                saveState(loginMode);
                // Nothing to animate behind the spinner.
                mInputFieldsLayout.setLayoutTransition(null);
                setText(mLoginTitle, getString(R.string.login_activity_loading_title));
                setText(mLoginSubTitle, null);
                // The specific text is set after showLoading, because showLoading(true) overwrites
                // the text with the generic loading string.
                showLoading(true);
                mProgressBar.setText(getString(R.string.login_signing_in));
                break;
        }
    }

    /**
     * Puts the mode on the stack. A mode already on it is returned to, dropping the modes above
     * it; a loading mode on top is replaced, since its wait is over.
     */
    protected void saveState(LoginMode loginMode) {
        // Example: with SIGN_IN over GET_STARTED, saveState(GET_STARTED) pops SIGN_IN and returns.
        // The loop always ends, because the mode was found on the stack.
        if (loginModesStack.contains(loginMode)) {
            while (loginModesStack.peek() != loginMode) {
                loginModesStack.pop();
            }
            return;
        }
        // Example: with FORGOT_PASSWORD_LOADING over GET_STARTED, saveState(RESET_PASSWORD) pops
        // the loading mode and pushes RESET_PASSWORD, giving RESET_PASSWORD over GET_STARTED.
        if (!loginModesStack.isEmpty() && isLoadingMode(loginModesStack.peek())) {
            loginModesStack.pop();
        }
        loginModesStack.push(loginMode);
    }

    /**
     * The action button of the given mode.
     */
    protected void onLoginClick(LoginMode loginMode) {
        // peek gives null on an empty stack, for example after the stack was cleared.
        if (loginMode == null) {
            return;
        }
        switch (loginMode) {
            case GET_STARTED:
                onClickGetStarted();
                break;
            case SIGN_IN:
                onClickSignIn();
                break;
            case ENTER_URL:
            case ENTER_URL_UNKNOWN_EMAIL:
                onClickEnterUrl();
                break;
            case JIVE_N_USERNAME_PASSWORD_LOGIN:
                onClickUsernamePasswordLogin();
                break;
            case CREATE_ACCOUNT_CHECK_YOUR_EMAIL:
                onClickResendEmail();
                break;
            case RESET_PASSWORD:
                onClickResetPassword();
                break;
            default:
                // The loading modes have no action.
                break;
        }
    }

    /**
     * Asks the server how the entered email signs in, and goes on that way.
     */
    protected void onClickGetStarted() {
        // The text is trimmed, and isEmail rejects an empty string, so a blank field shows the
        // invalid-email error.
        final String email = mInputFieldTop.getText().toString().trim();
        if (!isEmail(email)) {
            mInputFieldTopLayout.setError(getString(R.string.login_activity_email_invalid));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        // Stored where other screens read it, such as the code screen and the unknown-email
        // subtitle.
        LoginEmailActivity.setLastLoginEmail(email);
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_activity_checking_email));
        // The login type is a direct REST call, not a bus event, so this locally made id only
        // serves as a token. Back sets mUuid to null, and a newer click replaces it; either way
        // the callback's comparison then fails and the answer is dropped.
        final UUID requestId = UUID.randomUUID();
        mUuid = requestId;
        CommonModuleImpl.getInstance().getIdentity().getLoginType(getLoginParams(email), new RestCallback<LoginTypeResponse>() {
            @Override
            public void success(LoginTypeResponse loginTypeResponse, Response response) {
                // The answer is dropped when the user has left the email screen or stopped waiting meanwhile.
                if (isFinishing() || !requestId.equals(mUuid) || loginModesStack.peek() != LoginMode.GET_STARTED) {
                    return;
                }
                // Cleared before dispatching. Any path that sends a new request stores its own id.
                mUuid = null;
                log.debug("getLoginType {}", loginTypeResponse);
                onLoginType(email, loginTypeResponse);
            }

            @Override
            public void failure(RestError error) {
                if (isFinishing() || !requestId.equals(mUuid) || loginModesStack.peek() != LoginMode.GET_STARTED) {
                    return;
                }
                mUuid = null;
                log.info("getLoginType failed: {}", error);
                // The GET_STARTED mode has no password field, so the message lands on the email
                // field.
                showError(AndroidUtils.getErrorMessage(error), LoginMode.GET_STARTED);
            }
        });
    }

    private void onLoginType(String email, LoginTypeResponse loginTypeResponse) {
        switch (loginTypeResponse.getLoginType()) {
            // setScreenState also turns loading off through showInputScreen.
            case PASSWORD:
                showLoading(false);
                setScreenState(LoginMode.SIGN_IN);
                break;
            case VERIFICATION_CODE:
                // The answer carries no code: the server mailed it to the user.
                loginFromVerificationCode(null);
                break;
            case URL:
                // The page address comes from the server's answer, not from the user.
                loginFromUrl(loginTypeResponse.getUrl());
                break;
            case JIVE_URL:
                loginFromJiveUrl(loginTypeResponse.getUrl());
                break;
            case UNKNOWN_EMAIL:
                handleUnknownEmail(email);
                break;
            // Any login type not handled above is treated as unsupported.
            case UNSUPPORTED_EMAIL:
            default:
                handleUnsupportedEmail(email);
                break;
        }
    }

    /**
     * Signs in with the email in the top field and the given password.
     */
    protected void loginFromPassword(String password) {
        // The email is read again from the top field, so an edit made on the SIGN_IN screen is the
        // one that is used.
        String email = mInputFieldTop.getText().toString().trim();
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_signing_in));
        // The id returned by postEvent is what the LoginUserResultEvent handler compares against.
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginUserEvent(email, password, null));
    }

    /**
     * Sign-in with an emailed code. A known code opens the code screen filled with it, which signs
     * in at once; without one the code screen waits for the code the user got by mail.
     */
    protected void loginFromVerificationCode(String verificationCode) {
        // Loading is turned off first, because both branches hand the user to another screen.
        showLoading(false);
        if (!TextUtils.isEmpty(verificationCode)) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserLoginEvent(verificationCode));
        } else {
            Intent intent = new Intent(this, LoginCodeActivity.class);
            intent.putExtra("email", LoginEmailActivity.getLastLoginEmail());
            startActivity(intent);
        }
    }

    /**
     * Web sign-in at the given page. The session cookie it returns is used for a cookie login in
     * onActivityResultSafe.
     */
    protected void loginFromUrl(String url) {
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_signing_in));
        // The web view's answer arrives in onActivityResultSafe under this request code.
        startActivityForResult(new Intent(this, SAMLWebViewLoginActivity.class).putExtra("login_url", url),
                               SAML_WEBVIEW_REQUEST_CODE);
    }

    /**
     * Sign-in on the community at the given URL. This class has no identity per community, so it
     * goes on to the username and password screen; a subclass points the identity at the URL.
     */
    protected void loginFromJiveUrl(String url) {
        // The url is unused in this version; subclasses receive it.
        showLoading(false);
        setScreenState(LoginMode.JIVE_N_USERNAME_PASSWORD_LOGIN);
    }

    /**
     * The email belongs to no known community: its URL is asked for instead.
     */
    protected void handleUnknownEmail(String email) {
        // The email is passed for subclasses; this version only changes the mode.
        showLoading(false);
        setScreenState(LoginMode.ENTER_URL_UNKNOWN_EMAIL);
    }

    /**
     * The email can't sign in from the app.
     */
    protected void handleUnsupportedEmail(String email) {
        // showError also turns loading off, moves back to GET_STARTED if needed, and puts the
        // message on the email field.
        showError(getString(R.string.login_activity_unsupported_email), LoginMode.GET_STARTED);
    }

    /**
     * The email is checked before the password. Each field's error is cleared once its own check
     * passes, so at most one field shows an error.
     */
    private void onClickSignIn() {
        String email = mInputFieldTop.getText().toString().trim();
        String password = mInputFieldBottom.getText().toString();
        if (!isEmail(email)) {
            mInputFieldTopLayout.setError(getString(R.string.login_activity_email_invalid));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        if (TextUtils.isEmpty(password)) {
            mInputFieldBottomLayout.setError(getString(R.string.login_activity_password_empty));
            mInputFieldBottom.requestFocus();
            return;
        }
        mInputFieldBottomLayout.setError(null);
        loginFromPassword(password);
    }

    /**
     * Only emptiness is checked. The base loginFromJiveUrl turns the spinner off again at once, so
     * this loading text shows only while a subclass keeps it.
     */
    private void onClickEnterUrl() {
        String url = mInputFieldTop.getText().toString().trim();
        if (url.isEmpty()) {
            mInputFieldTopLayout.setError(getString(R.string.login_login_activity_url_empty));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_url_connecting));
        loginFromJiveUrl(url);
    }

    /**
     * Any non-empty username is accepted, with no email check, and it is posted as the same
     * LoginUserEvent that the password flow uses.
     */
    private void onClickUsernamePasswordLogin() {
        String username = mInputFieldTop.getText().toString().trim();
        String password = mInputFieldBottom.getText().toString();
        if (username.isEmpty()) {
            mInputFieldTopLayout.setError(getString(R.string.login_activity_username_empty));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        if (TextUtils.isEmpty(password)) {
            mInputFieldBottomLayout.setError(getString(R.string.login_activity_password_empty));
            mInputFieldBottom.requestFocus();
            return;
        }
        mInputFieldBottomLayout.setError(null);
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_signing_in));
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginUserEvent(username, password, null));
    }

    /**
     * On success, the LoginVerifyEmailResultEvent handler shows a toast and keeps or sets the
     * CREATE_ACCOUNT_CHECK_YOUR_EMAIL mode.
     */
    private void onClickResendEmail() {
        String email = mInputFieldTop.getText().toString().trim();
        if (!isEmail(email)) {
            mInputFieldTopLayout.setError(getString(R.string.login_activity_email_invalid));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        // Stored again because the address may have been changed on this screen.
        LoginEmailActivity.setLastLoginEmail(email);
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_activity_sending_email));
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginVerifyEmailEvent(email));
    }

    private void onClickForgotPassword() {
        String email = mInputFieldTop.getText().toString().trim();
        if (!isEmail(email)) {
            mInputFieldTopLayout.setError(getString(R.string.login_activity_email_invalid));
            mInputFieldTop.requestFocus();
            return;
        }
        mInputFieldTopLayout.setError(null);
        mForgotPasswordEmail = email;
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_activity_sending_email));
        mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginForgotPasswordEvent(email));
    }

    /**
     * Passwords are not trimmed and are compared exactly. For example, "abc " and "abc" do not
     * match.
     */
    private void onClickResetPassword() {
        String password = mInputFieldBottom.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mInputFieldBottomLayout.setError(getString(R.string.login_activity_password_empty));
            mInputFieldBottom.requestFocus();
            return;
        }
        mInputFieldBottomLayout.setError(null);
        if (!password.equals(mInputFieldConfirm.getText().toString())) {
            mInputFieldConfirmLayout.setError(getString(R.string.login_activity_password_no_match));
            mInputFieldConfirm.requestFocus();
            return;
        }
        mInputFieldConfirmLayout.setError(null);
        showLoading(true);
        mProgressBar.setText(getString(R.string.login_activity_saving_password));
        // The result event carries no request id, so a flag marks that this screen asked.
        mChangingPassword = true;
        // The returned id is not kept; the mChangingPassword flag set above stands in for it.
        CommonModuleImpl.getInstance().getEventBus().postEvent(new ChangePasswordEvent(password));
    }

    @Override
    protected void onActivityResultSafe(int requestCode, int resultCode, Intent data) {
        super.onActivityResultSafe(requestCode, resultCode, data);
        // Results for other request codes are left to the base class only.
        if (requestCode != SAML_WEBVIEW_REQUEST_CODE) {
            return;
        }
        // The data intent can be null, for example when the web view is left without a result.
        String cookie = data != null ? data.getStringExtra("extra_data") : null;
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(cookie)) {
            showLoading(true);
            mProgressBar.setText(getString(R.string.login_signing_in));
            // The cookie becomes a cookie-based LoginUserEvent, matched by id like a password
            // login.
            mUuid = CommonModuleImpl.getInstance().getEventBus().postEvent(LoginUserEvent.cookieLogin(cookie));
        } else {
            // The web sign-in was left.
            showLoading(false);
        }
    }

    @Override
    protected boolean onBackPressedSafe() {
        LoginMode loginMode = loginModesStack.peek();
        // In a loading mode the spinner is the mode itself, so back falls through and leaves that
        // mode instead.
        if (mProgressBarLayout.getVisibility() == View.VISIBLE && !isLoadingMode(loginMode)) {
            // Back stops waiting; an answer that comes later is ignored.
            mUuid = null;
            mChangingPassword = false;
            showLoading(false);
            return true;
        }
        // The bottom mode is never popped. With one mode left, false reports that back was not
        // handled here.
        if (loginModesStack.size() > 1) {
            loginModesStack.pop();
            setScreenState(loginModesStack.peek());
            return true;
        }
        return false;
    }

    /**
     * Shows the error on the screen of the given mode, switching to it first if needed: on the
     * password field where the mode has one, on the top field otherwise.
     */
    protected void showError(String message, LoginMode loginMode) {
        // The mode is switched first because setScreenState clears field errors through setHint,
        // which would wipe a message set earlier. showLoading(false) follows, since switching to a
        // loading mode turns the spinner on.
        if (loginModesStack.peek() != loginMode) {
            setScreenState(loginMode);
        }
        showLoading(false);
        switch (loginMode) {
            case SIGN_IN:
            case JIVE_N_USERNAME_PASSWORD_LOGIN:
            case RESET_PASSWORD:
                // A refused password is cleared so the user types it again.
                mInputFieldBottom.setText("");
                mInputFieldBottomLayout.setError(message);
                mInputFieldBottom.requestFocus();
                break;
            case CREATE_ACCOUNT_LOADING:
            case FORGOT_PASSWORD_LOADING:
                // No field to show it on.
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
                break;
            // Covers GET_STARTED, both ENTER_URL modes and CREATE_ACCOUNT_CHECK_YOUR_EMAIL, whose
            // only field is the top one.
            default:
                mInputFieldTopLayout.setError(message);
                mInputFieldTop.requestFocus();
                break;
        }
    }

    /**
     * Swaps the inputs for the spinner and its text, or back.
     */
    protected void showLoading(boolean show) {
        if (show) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is closed through the top field's window token before the fields are
            // hidden.
            inputMethodManager.hideSoftInputFromWindow(mInputFieldTop.getWindowToken(), 0);
            // Callers that want a specific text must set it after this call.
            mProgressBar.setText(AndroidUtils.loadingString);
        }
        mProgressBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mContent.setVisibility(show ? View.GONE : View.VISIBLE);
        // Disabling the button while waiting keeps a second tap from posting a second request.
        mLoginActionButton.setEnabled(!show);
    }

    /**
     * Sets the text and shows the view, or hides it for an empty text.
     */
    protected void setText(TextView textView, CharSequence text) {
        setText(textView, text, TextView.BufferType.NORMAL);
    }

    protected void setText(TextView textView, CharSequence text, TextView.BufferType bufferType) {
        // Both null and "" hide the view, so a mode removes a title or link simply by passing
        // null.
        if (TextUtils.isEmpty(text)) {
            textView.setText(null);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text, bufferType);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the field's hint and shows it, or hides the field for a null hint.
     */
    protected void setHint(TextInputLayout inputLayout, CharSequence hint) {
        // Every call clears the field's error, so switching modes drops stale messages. Only a
        // null hint hides the field; an empty hint still shows it.
        inputLayout.setError(null);
        inputLayout.setHint(hint);
        inputLayout.setVisibility(hint == null ? View.GONE : View.VISIBLE);
    }

    /**
     * A link text that moves the screen to the given mode.
     */
    protected SpannableString getSimpleNavigationSpan(int textId, final LoginMode loginMode, boolean underline) {
        return getActionSpan(getString(textId), underline, new Runnable() {
            @Override
            public void run() {
                setScreenState(loginMode);
            }
        });
    }

    /**
     * "By signing in you agree to the Terms of Service and the Privacy Policy", each name opening
     * its page.
     */
    protected SpannableString getTermsOfServiceSpan() {
        // If a translation does not contain a name, indexOf or lastIndexOf returns -1, and
        // setPageLink then leaves that name unlinked.
        String termsName = getString(R.string.login_activity_terms_of_service);
        String privacyName = getString(R.string.login_activity_privacy_policy);
        String text = getString(R.string.login_activity_terms, termsName, privacyName);
        SpannableString span = new SpannableString(text);
        setPageLink(span, text.indexOf(termsName), termsName.length(),
                    getString(R.string.TermsOfServiceUrl), getString(R.string.about_activity_action_terms));
        setPageLink(span, text.lastIndexOf(privacyName), privacyName.length(),
                    getString(R.string.PrivacyPolicyUrl), getString(R.string.about_activity_action_privacy));
        return span;
    }

    /**
     * The link covers the characters from start up to, but not including, start plus length.
     */
    private void setPageLink(SpannableString span, int start, int length, final String url, final String title) {
        if (start < 0) {
            return;
        }
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.createIntentWithParams(url, title));
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The click area spans the whole text. updateDrawState keeps the default link styling and
     * changes only the underline.
     */
    private SpannableString getActionSpan(String text, final boolean underline, final Runnable action) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(underline);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public void onEventMainThread(LoginUserResultEvent event) {
        // Results of other requests, and results after back cleared mUuid, are dropped here.
        if (!event.getUuid().equals(mUuid)) {
            return;
        }
        mUuid = null;
        if (event.getError() != null) {
            log.info("onEventMainThread#LoginUserResultEvent failed: {}", event.getError());
            LoginMode loginMode = loginModesStack.peek();
            // A failure while waiting in a loading mode comes from a link, so the error goes to
            // GET_STARTED, which sits below it on the stack. The link's email is written after the
            // switch so the user can retry with it.
            boolean fromLink = isLoadingMode(loginMode);
            showError(getLoginErrorMessage(event), fromLink ? LoginMode.GET_STARTED : loginMode);
            if (fromLink && !TextUtils.isEmpty(event.getMail())) {
                mInputFieldTop.setText(event.getMail());
            }
            return;
        }
        if (event.isForgetPassword()) {
            // Signed in by the forgot-password link: a new password is chosen next.
            showLoading(false);
            if (!TextUtils.isEmpty(event.getMail())) {
                mInputFieldTop.setText(event.getMail());
            }
            // The user is signed in now, so there is no sign-in screen to go back to.
            loginModesStack.clear();
            setScreenState(LoginMode.RESET_PASSWORD);
            return;
        }
        // Any successful login not from a forgot-password link ends the sign-in.
        openAfterLogin();
    }

    public void onEventMainThread(LoginVerifyEmailResultEvent event) {
        if (!event.getUuid().equals(mUuid)) {
            return;
        }
        mUuid = null;
        if (event.getError() != null) {
            // The error goes to the mode on top. In CREATE_ACCOUNT_LOADING that is a dialog; in
            // CREATE_ACCOUNT_CHECK_YOUR_EMAIL it is the email field.
            showError(AndroidUtils.getErrorMessage(event.getError()), loginModesStack.peek());
            return;
        }
        showLoading(false);
        // Coming from a loading mode, saveState replaces that mode with
        // CREATE_ACCOUNT_CHECK_YOUR_EMAIL.
        if (loginModesStack.peek() != LoginMode.CREATE_ACCOUNT_CHECK_YOUR_EMAIL) {
            setScreenState(LoginMode.CREATE_ACCOUNT_CHECK_YOUR_EMAIL);
        }
        Toast.makeText(this, getString(R.string.login_activity_email_sent, event.getMail()), Toast.LENGTH_LONG).show();
    }

    public void onEventMainThread(LoginForgotPasswordResultEvent event) {
        if (!event.getUuid().equals(mUuid)) {
            return;
        }
        mUuid = null;
        if (event.getError() != null) {
            // The error goes to SIGN_IN, the mode that holds the forgot-password link.
            showError(AndroidUtils.getErrorMessage(event.getError()), LoginMode.SIGN_IN);
            return;
        }
        showLoading(false);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.login_activity_reset_password_sent, mForgotPasswordEmail))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void onEventMainThread(ChangePasswordResultEvent event) {
        // Without the flag, the result belongs to a request this screen did not make, or to one
        // abandoned with back.
        if (!mChangingPassword) {
            return;
        }
        mChangingPassword = false;
        if (event.getError() != null) {
            showError(AndroidUtils.getErrorMessage(event.getError()), LoginMode.RESET_PASSWORD);
            return;
        }
        openAfterLogin();
    }

    /**
     * Opens what the user wanted before being sent to sign in, or the main screen, and closes the
     * login screens.
     */
    private void openAfterLogin() {
        if (LoginComponentBase.mLoginRedirectIntent != null) {
            // The stored intent is copied before flags are added, so the saved one is left
            // unchanged. NEW_TASK together with CLEAR_TASK starts a fresh task without the login
            // screens.
            Intent intent = new Intent(LoginComponentBase.mLoginRedirectIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenMainEvent(true));
        }
        // The screen finishes on both branches.
        finish();
    }

    private String getLoginErrorMessage(LoginUserResultEvent event) {
        // 400 and 401 from the token request mean the credentials were refused.
        String refused = getString(event.getPassword() != null
                                   ? R.string.login_activity_wrong_password
                                   : R.string.login_activity_sign_in_failed);
        Map<Integer, String> messages = new HashMap<>();
        messages.put(400, refused);
        messages.put(401, refused);
        return AndroidUtils.getErrorMessage(event.getError(), messages);
    }

    private void showInputScreen() {
        // Puts back the transition that the loading modes detach.
        mInputFieldsLayout.setLayoutTransition(mInputFieldsLayoutTransition);
        showLoading(false);
    }

    private boolean isLastVisibleField(TextView field) {
        // Example: in SIGN_IN the confirm field is hidden and the bottom one is shown, so Done on
        // the email moves on and Done on the password submits. In GET_STARTED only the top field
        // submits.
        if (mInputFieldConfirmLayout.getVisibility() == View.VISIBLE) {
            return field == mInputFieldConfirm;
        }
        if (mInputFieldBottomLayout.getVisibility() == View.VISIBLE) {
            return field == mInputFieldBottom;
        }
        return field == mInputFieldTop;
    }

    private static boolean isLoadingMode(LoginMode loginMode) {
        return loginMode == LoginMode.CREATE_ACCOUNT_LOADING || loginMode == LoginMode.FORGOT_PASSWORD_LOADING;
    }

    private static boolean isEmail(String text) {
        // Null and empty text fail before the pattern runs. Callers pass already-trimmed text.
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
