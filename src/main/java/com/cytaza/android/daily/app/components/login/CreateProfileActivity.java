/*
 * Collects a new user's profile, validates it, and runs a chain of event-bus requests. Save posts
 * CreateMeEvent with a Me built from the form. Success on CreateMeResultEvent posts
 * GetIdentifyEvent, and success on LoginUserResultEvent posts ChangePasswordEvent with the typed
 * password. Success on ChangePasswordResultEvent opens the main screen and finishes this activity.
 * An error at any of these steps brings the form back and shows a toast. A shared text watcher
 * keeps the save button's enabled state and style in step with the required fields.
 */
package com.cytaza.android.daily.app.components.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.activity.ActivityBase;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.ChangePasswordEvent;
import com.cytaza.android.common.events.ChangePasswordResultEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.material.RobotoButton;
import com.cytaza.android.common.material.RobotoEditText;
import com.cytaza.android.common.material.RobotoTextView;
import com.cytaza.android.daily.R;
import com.cytaza.android.daily.common.events.CreateMeEvent;
import com.cytaza.android.daily.common.events.CreateMeResultEvent;
import com.cytaza.android.daily.common.events.GetIdentifyEvent;
import com.cytaza.android.daily.common.services.entities.jiveW.Me;

public class CreateProfileActivity extends ActivityBase implements AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(CreateProfileActivity.class);
    /**
     * Minimum accepted password length in characters: 7 characters is rejected and 8 is accepted.
     */
    private static int MIN_PASSWORD_LENGTH = 8;

    @Bind(R.id.login_title)
    RobotoTextView mCreateProfileTitle;

    @Bind(R.id.login_progress_bar_layout)
    View mProgressBar;

    @Bind(R.id.login_content)
    View mContent;

    @Bind(R.id.et_first_name)
    RobotoEditText mFirstName;

    @Bind(R.id.et_last_name)
    RobotoEditText mLastName;

    @Bind(R.id.et_job_title)
    RobotoEditText mJobTitle;

    @Bind(R.id.et_office_number)
    RobotoEditText mOfficeNumber;

    @Bind(R.id.et_mobile_number)
    RobotoEditText mMobileNumber;

    @Bind(R.id.et_create_password)
    RobotoEditText mPassword;

    @Bind(R.id.et_confirm_password)
    RobotoEditText mConfirmPassword;

    @Bind(R.id.btn_save)
    RobotoButton mSaveBtn;

    public CreateProfileActivity() {
        super(null, true);
    }

    @Override
    protected void onCreateSafe(Bundle savedInstanceState) {
        setContentView(R.layout.create_profile_activity);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout. initializeComponents then relies on the fields being non-null.
        ButterKnife.bind(this);
        initializeComponents();
    }

    private void initializeComponents() {
        // Only these four fields drive the save button's state, so the office number, mobile
        // number and confirmation never disable it.
        mFirstName.addTextChangedListener(textWatcher);
        mLastName.addTextChangedListener(textWatcher);
        mJobTitle.addTextChangedListener(textWatcher);
        mPassword.addTextChangedListener(textWatcher);
    }

    @OnClick(R.id.btn_save)
    public void onSaveClick(RobotoButton v) {
        // validateFields marks only the first failing field and returns, so the user sees one
        // error at a time.
        if (!validateFields()) {
            return;
        }

        // Hiding the content also hides the save button while the request chain is pending.
        setLoading(true);

        final String first = mFirstName.getText().toString();
        final String last = mLastName.getText().toString();
        final String jobTitle = mJobTitle.getText().toString();
        final String officeNum = mOfficeNumber.getText().toString();
        final String mobileNum = mMobileNumber.getText().toString();
        log.debug("uploadMe first: {}, last: {}, title: {}", first, last, jobTitle);
        // The password is not part of Me. It is read from the field again later and sent in
        // ChangePasswordEvent.
        final Me me = new Me(first, last, jobTitle, officeNum, mobileNum);

        CommonModuleImpl.getInstance().getEventBus().postEvent(new CreateMeEvent(me));
    }

    private boolean validateFields() {
        if (isEditTextEmpty(mFirstName)) {
            mFirstName.setError(getString(R.string.create_profile_no_first_name));
            return false;
        }
        if (isEditTextEmpty(mLastName)) {
            mLastName.setError(getString(R.string.create_profile_no_last_name));
            return false;
        }
        if (isEditTextEmpty(mJobTitle)) {
            mJobTitle.setError(getString(R.string.create_profile_no_title));
            return false;
        }
        // The length counts raw characters, including spaces, so "abc 1234" passes. A
        // whitespace-only entry has already failed the empty check.
        if (isEditTextEmpty(mPassword) || mPassword.getText().length() < MIN_PASSWORD_LENGTH) {
            mPassword.setError(getString(R.string.create_profile_illegal_password));
            return false;
        }
        // The comparison is exact, so case or trailing spaces make the passwords differ.
        if (!mPassword.getText().toString().equals(mConfirmPassword.getText().toString())) {
            mConfirmPassword.setError(getString(R.string.create_profile_password_no_match));
            return false;
        }
        return true;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs on every edit of a watched field. It enables the button once all four watched
            // fields hold non-blank text, but the length and match rules are still checked only on
            // click.
            if (shouldEnableSendButton()) {
                setSendButtonState(true, R.drawable.selector_button_full, R.color.white);
            } else {
                setSendButtonState(false, R.drawable.selector_button_hollow, R.color.theme_primary);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        private boolean shouldEnableSendButton() {
            return !isEditTextEmpty(mFirstName) && !isEditTextEmpty(mLastName)
                    && !isEditTextEmpty(mJobTitle) && !isEditTextEmpty(mPassword);
        }
    };

    private boolean isEditTextEmpty(EditText editText) {
        // Whitespace-only text counts as empty here, e.g. "   " is treated the same as "".
        return StringUtils.isEmptyOrWhitespace(editText.getText().toString());
    }

    private void setSendButtonState(boolean isEnabled, int drawableId, int colorId) {
        mSaveBtn.setEnabled(isEnabled);
        mSaveBtn.setBackgroundResource(drawableId);
        // colorId is a color resource id, so it is resolved to an actual color before being
        // applied.
        mSaveBtn.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Toggles the progress layout and the form as opposites and switches the title text, so the
     * form and the spinner are never visible together.
     */
    private void setLoading(boolean isLoading) {
        mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mContent.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        mCreateProfileTitle.setText(isLoading ? R.string.create_profile_activity_title_loading : R.string.create_profile_activity_title);
    }

    public void onEventMainThread(CreateMeResultEvent event) {
        log.debug("onEventMainThread(CreateMeResultEvent {}", event);
        // On success the loading state stays on and the chain continues with GetIdentifyEvent;
        // only an error restores the form.
        if (event.getError() == null) {
            CommonModuleImpl.getInstance().getEventBus().postEvent(new GetIdentifyEvent());
        } else {
            setLoading(false);
            Toast.makeText(this, AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(LoginUserResultEvent event) {
        log.debug("onEventMainThread(LoginUserResultEvent {}", event);
        if (event.getError() == null) {
            // The password is read from the field at this point, and that field has stayed hidden
            // and unchanged since save was pressed.
            CommonModuleImpl.getInstance().getEventBus().postEvent(new ChangePasswordEvent(mPassword.getText().toString()));
        } else {
            setLoading(false);
            Toast.makeText(this, AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
        }
    }

    public void onEventMainThread(ChangePasswordResultEvent event) {
        if (event.getError() == null) {
            // Only a successful password change ends the flow; an error leaves the user on the
            // form to try again.
            onCreateProfileCompleted();
        } else {
            setLoading(false);
            Toast.makeText(this, AndroidUtils.getErrorMessage(event.getError()), Toast.LENGTH_LONG).show();
        }
    }

    private void onCreateProfileCompleted() {
        // open main activity
        AppContext.getContext().postEvent(new OpenMainEvent(true));
        // finish removes this screen, so back navigation from the main screen does not return to
        // profile creation.
        finish();
    }
}
