package com.cytaza.android.common.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.LoginVerifyEmailEvent;
import com.cytaza.android.common.events.LoginVerifyEmailResultEvent;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.io.Serializable;
import java.util.UUID;

/**
 * First screen of the code login: the user enters an email, LoginVerifyEmailEvent asks the server
 * to mail a code, and a successful result opens LoginCodeActivity for that email. The email is kept
 * as the last login email, which the code screen is opened with. Started with
 * EXT_INITIAL_LOGIN_MODE "login.from.deep.link" and EXT_REQUEST_ID, it instead waits for the
 * LoginUserResultEvent of the login that a deep link already posted.
 */
public final class LoginEmailActivity extends ActivityBase implements AppContextEventSubscriber {
    private static final Logger log = LoggerManager.getLogger(LoginEmailActivity.class);

    private static final String LAST_LOGIN_EMAIL_KEY = "last_login_email";
    private static final String LOGIN_FROM_DEEP_LINK = "login.from.deep.link";

    private EditText mEmailField;
    private TextInputLayout mEmailFieldLayout;
    private View mProgressLayout;
    private TextView mProgressText;
    private View mContent;
    private UUID mUuid;

    public LoginEmailActivity() {
        super(null, true);
    }

    /**
     * The email last submitted on a login screen, or null when none was.
     */
    public static String getLastLoginEmail() {
        return AndroidUtils.getSharedPreferencesStringValue(LAST_LOGIN_EMAIL_KEY, null);
    }

    static void setLastLoginEmail(String email) {
        AndroidUtils.setSharedPreferencesStringValue(LAST_LOGIN_EMAIL_KEY, email);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.login_email_activity);
        mEmailField = (EditText) findViewById(R.id.login_input_top);
        mEmailFieldLayout = (TextInputLayout) findViewById(R.id.login_input_top_layout);
        mProgressLayout = findViewById(R.id.login_progress_bar_layout);
        mProgressText = (TextView) findViewById(R.id.login_progress_text);
        mContent = findViewById(R.id.login_content);

        String lastLoginEmail = getLastLoginEmail();
        if (!TextUtils.isEmpty(lastLoginEmail)) {
            mEmailField.setText(lastLoginEmail);
        }
        mEmailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                sendCode();
                return true;
            }
        });
        findViewById(R.id.login_action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });

        // A deep link has already posted the login; its UUID ties this screen to the result.
        Serializable requestId = getIntent().getSerializableExtra("EXT_REQUEST_ID");
        if (LOGIN_FROM_DEEP_LINK.equals(getIntent().getStringExtra("EXT_INITIAL_LOGIN_MODE"))
                && requestId instanceof UUID) {
            mUuid = (UUID) requestId;
            showLoading(getString(R.string.login_email_activity_signing_in));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A result posted while this screen was not registered is delivered again.
        AppContext.getContext().rePostEvent(mUuid, LoginUserResultEvent.class);
        AppContext.getContext().rePostEvent(mUuid, LoginVerifyEmailResultEvent.class);
    }

    private void sendCode() {
        String email = mEmailField.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailFieldLayout.setError(getString(R.string.login_email_activity_email_invalid));
            mEmailField.requestFocus();
            return;
        }
        mEmailFieldLayout.setError(null);
        setLastLoginEmail(email);
        AndroidUtils.hideSoftKeyboard(mEmailField);
        showLoading(getString(R.string.login_email_activity_sending_code));
        mUuid = AppContext.getContext().postEvent(new LoginVerifyEmailEvent(email));
    }

    private void showLoading(String text) {
        mProgressText.setText(text);
        mProgressLayout.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
    }

    private void hideLoading() {
        mProgressLayout.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);
    }

    public void onEventMainThread(LoginVerifyEmailResultEvent event) {
        if (!event.getUuid().equals(mUuid)) {
            return;
        }
        mUuid = null;
        hideLoading();
        if (event.getError() == null) {
            // The code was mailed; the code screen takes it from here.
            Intent intent = new Intent(this, LoginCodeActivity.class);
            intent.putExtra("email", event.getMail());
            startActivity(intent);
        } else {
            log.info("onEventMainThread#LoginVerifyEmailResultEvent failed: {}", event.getError());
            mEmailFieldLayout.setError(AndroidUtils.getErrorMessage(event.getError()));
            mEmailField.requestFocus();
        }
    }

    public void onEventMainThread(LoginUserResultEvent event) {
        if (!event.getUuid().equals(mUuid)) {
            return;
        }
        mUuid = null;
        if (event.getError() == null) {
            if (LoginComponentBase.mLoginRedirectIntent != null) {
                Intent intent = new Intent(LoginComponentBase.mLoginRedirectIntent);
                // The login screens are dropped from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                AppContext.getContext().postEvent(new OpenMainEvent(true));
            }
            finish();
        } else {
            // The deep link login failed, so the email form is offered instead.
            hideLoading();
            if (!TextUtils.isEmpty(event.getMail())) {
                mEmailField.setText(event.getMail());
            }
            mEmailFieldLayout.setError(AndroidUtils.getErrorMessage(event.getError()));
        }
    }
}
