/*
 * Lets the user type the six-character code sent to their email and submits it as a
 * LoginUserEvent. The pending request's UUID in mUuid drives the screen. While it is non-null the
 * progress bar shows and the input is hidden, it survives recreation through the saved state, and
 * only a LoginUserResultEvent with a matching UUID is acted on. On success the user goes to
 * LoginComponentBase's redirect intent or the main screen. On failure the input returns along with
 * an error dialog that closes itself.
 */
package com.cytaza.android.common.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.R;
import com.cytaza.android.common.activity.ActivityBaseGrayedStatusbar;
import com.cytaza.android.common.activity.Screen;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LoginUserEvent;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.OpenMainEvent;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.util.UUID;

public final class LoginCodeActivity extends ActivityBaseGrayedStatusbar implements Screen, AppContextEventSubscriber {
  private static final Logger log = LoggerManager.getLogger(LoginCodeActivity.class);
  private EditText mUserCodeTextView;
  private ProgressBar mProgressBar;
  /**
   * Id of the login request in flight, or null when there is none. It also blocks the automatic
   * submit from text changes.
   */
  private UUID mUuid;
  private String mEmail;

  public LoginCodeActivity() {
    super(null, true);
  }

  @Override
  protected void onCreateSafe(Bundle savedInstanceState) {
    log.debug("onCreateSafe");

    setContentView(R.layout.login_login_code_activity);

    mUserCodeTextView = (EditText) findViewById(R.id.login_loginCodeActivity_userCodeTextView);
    mProgressBar = (ProgressBar) findViewById(R.id.login_progress_bar);

    // Restored before the visibility check below, so a recreated screen stays in its waiting
    // state.
    if (savedInstanceState != null) {
      mUuid = (UUID) savedInstanceState.getSerializable("uuid");
    }
    if (mUuid != null) {
      mProgressBar.setVisibility(View.VISIBLE);
      mUserCodeTextView.setVisibility(View.GONE);
    }

    Intent intent = this.getIntent();
    mEmail = intent.getStringExtra("email");

    TextView subTitleTv = (TextView) findViewById(R.id.login_loginCodeActivity_subTitleTextView);
    subTitleTv.setText(AndroidUtils.getString(R.string.login_code_code_sent, mEmail));
    setFonts();

    mUserCodeTextView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {}

      @Override
      public void afterTextChanged(Editable editable) {
        // Submits automatically once six characters are typed and no request is pending. This
        // counts untrimmed text; handleLogin trims and checks again.
        if (editable.length() == 6 && mUuid == null) {
          handleLogin();
        }
      }
    });

    // Any editor action submits; handleLogin rejects codes of the wrong length with a toast.
    mUserCodeTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        handleLogin();
        return true;
      }
    });

    String suggestedVerificationCode = getIntent().getStringExtra("code");
    // Prefills only on first creation. Setting six characters fires afterTextChanged, which
    // submits at once: a suggested "123456" posts the login with no tap. Skipping this on
    // recreation avoids sending the code again.
    if (suggestedVerificationCode != null && savedInstanceState == null) {
      mUserCodeTextView.setText(suggestedVerificationCode);
    }

    setNoEmailText();
    listenToKeyboard();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keeps the pending id across recreation; onCreateSafe reads it back under the same key.
    outState.putSerializable("uuid", mUuid);
  }

  @Override
  protected void onStart() {
    super.onStart();
    log.debug("onStart");
    // On each start, passes the pending id (null when idle) to rePostEvent with the result type.
    // After recreation this is the id restored in onCreateSafe.
    AppContext.getContext().rePostEvent(mUuid, LoginUserResultEvent.class);
  }

  /**
   * The clickable range runs from the last occurrence of the try-again text to the end of the
   * message, and tapping it finishes this activity.
   */
  private void setNoEmailText() {
    SpannableString spannableString = new SpannableString(getString(R.string.login_code_msg));
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
      }

      @Override
      public void onClick(View view) {
        finish();
      }
    }, spannableString.toString().lastIndexOf(getString(R.string.login_code_try_again_msg)), spannableString.toString().length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    TextView noEmailTv = (TextView) findViewById(R.id.login_code_no_email);
    noEmailTv.setText(spannableString);
    noEmailTv.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight colour hides the tap highlight on the span.
    noEmailTv.setHighlightColor(Color.TRANSPARENT);
  }

  public void listenToKeyboard() {
    final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            // A gap of more than 100 pixels between the root view and the content view is treated
            // as the keyboard taking space. The scroll view then jumps to its bottom so the input
            // stays visible. This check runs on every layout pass.
            int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
            if (heightDiff > 100) {
              ScrollView scroll = (ScrollView) findViewById(R.id.login_activity_view_scroll);
              scroll.fullScroll(View.FOCUS_DOWN);
            }
          }
        });
  }

  private void setFonts() {
    TextView tv = (TextView) findViewById(R.id.tv_check_your_mail);
    tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf"));

    tv = (TextView) findViewById(R.id.login_loginCodeActivity_subTitleTextView);
    tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
  }

  private void handleLogin() {
    // Trims before counting. " 123456 " submits as "123456", while "12345" gets the toast and
    // focus returns to the field.
    String code = mUserCodeTextView.getText().toString().trim();
    if (code.length() == 6) {
      mProgressBar.setVisibility(View.VISIBLE);
      mUserCodeTextView.setVisibility(View.GONE);
      // Keeps the returned UUID to match the result. The event carries the email from the intent
      // and the code, with its other fields null.
      mUuid = AppContext.getContext().postEvent(new LoginUserEvent(mEmail, null, code, null));
    } else {
      Toast.makeText(this, R.string.login_login_activity_password_empty, Toast.LENGTH_SHORT).show();
      mUserCodeTextView.requestFocus();
    }
  }

  public void onGoBackClick(View view) {
    navigateUp();
  }

  @Override
  public String getName() {
    return "View Login/Code";
  }

  public void onEventMainThread(LoginUserResultEvent event) {
    // Results for other requests are ignored, and a null mUuid never matches. Clearing it first
    // lets the next attempt submit automatically again.
    if (event.getUuid().equals(mUuid)) {
      mUuid = null;

      if (event.getError() == null) {
        if (LoginComponentBase.mLoginRedirectIntent != null) {
          // Copies the shared redirect intent and starts it with NEW_TASK and CLEAR_TASK, so the
          // existing task, login screens included, is cleared.
          Intent intent = new Intent(LoginComponentBase.mLoginRedirectIntent);
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
        } else {
          AppContext.getContext().postEvent(new OpenMainEvent(true));
        }
      } else {
        mProgressBar.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged with length zero, which does not submit.
        mUserCodeTextView.setText("");
        mUserCodeTextView.setVisibility(View.VISIBLE);
        String errorMsg = "";
        // With no network the network message is shown; any other error, code 400 or not, shows
        // the wrong-code message.
        if (!event.getError().isNetworkAvailable()) {
          errorMsg = AndroidUtils.getString(R.string.general_error_network);
        } else {
          if (event.getError().getCode() == 400) {
            errorMsg = AndroidUtils.getString(R.string.login_code_wrong_code);
          } else {
            errorMsg = AndroidUtils.getString(R.string.login_code_wrong_code);
          }
        }
        mUserCodeTextView.requestFocus();
        final Dialog dialog = displayDialog(this, errorMsg);
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable dismissDialog = new Runnable() {
          @Override
          public void run() {
            if (dialog.isShowing()) {
              dialog.dismiss();
            }
          }
        };
        // Closes the dialog after 2.8 seconds unless the user has already closed it with the
        // button.
        handler.postDelayed(dismissDialog, 2800);
      }
    }
  }

  public Dialog displayDialog(Context context, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage(message);
    builder.setPositiveButton("DISMISS", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
      }
    });
    final AlertDialog dialog = builder.create();
    // The button colour is set in onShow because the dialog's buttons exist only once it is shown.
    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
      @Override
      public void onShow(DialogInterface arg0) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AndroidUtils.getColor(R.color.theme_primary));
      }
    });
    return dialog;
  }

}
