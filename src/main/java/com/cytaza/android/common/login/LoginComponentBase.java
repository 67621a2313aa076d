/*
 * Base for the app's login component. Once initialize registers it on the event bus, its handlers
 * open the login screens for login, logout, forgot-password and create-profile events. They also
 * run email verification and password reset through abstract requests that subclasses supply. The
 * handlers that open screens run on the main thread; the two request handlers run on a background
 * thread and answer with result events posted through AppContext. LoginCodeActivity opens the
 * static redirect intent set here after a successful code login.
 */
package com.cytaza.android.common.login;

import android.content.Context;
import android.content.Intent;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LoginForgotPasswordEvent;
import com.cytaza.android.common.events.LoginForgotPasswordResultEvent;
import com.cytaza.android.common.events.LoginVerifyEmailEvent;
import com.cytaza.android.common.events.LoginVerifyEmailResultEvent;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.OpenCreateProfileLoading;
import com.cytaza.android.common.events.OpenForgotPasswordLoading;
import com.cytaza.android.common.events.OpenUserLoginEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;

import java.util.Map;

import retrofit.client.Response;

public abstract class LoginComponentBase implements ComponentBase, AppContextEventSubscriber {

  /**
   * The intent to open after login, which the login screens read.
   */
  public static  Intent mLoginRedirectIntent;

  @Override
  public void initialize(Context context) {
    // Registers this instance globally so its onEvent methods can receive events; this has to
    // happen before any login event is expected.
    CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
  }

  /**
   * Subclasses perform the request and call the callback; the matching result event is posted only
   * from the callback.
   */
  protected  abstract void verifyEmail(String email, final RestCallback<Map<String, String>> callback);

  protected  abstract void resetPassword(String email, final RestCallback<Map<String, String>> callback);

  protected Class getLoginActivityClass() {
    return LoginActivity.class;
  }

  public void onEventMainThread(OpenUserLoginEvent event) {
    // Overwritten on every login request and cleared on logout.
    mLoginRedirectIntent = event.getIntent();
    if (event.getVerifyCode() != null) {
      String lastLoginEmail = LoginEmailActivity.getLastLoginEmail();
      Intent intent = ActivityUtils.createIntent(LoginCodeActivity.class, true);
      intent.putExtra("email", lastLoginEmail);
      intent.putExtra("code", event.getVerifyCode());
      ActivityUtils.startActivity(intent);
    } else {
      ActivityUtils.startActivity(getLoginActivityClass(), null, null, true);
    }
  }

  public void onEventMainThread(OpenForgotPasswordLoading event) {
    Intent intent = ActivityUtils.createIntent(getLoginActivityClass(), true);
    // The mode goes as a LoginActivity.LoginMode value, here FORGOT_PASSWORD_LOADING, with the
    // event's UUID as the request id.
    intent.putExtra("EXT_INITIAL_LOGIN_MODE", LoginActivity.LoginMode.FORGOT_PASSWORD_LOADING);
    intent.putExtra("EXT_REQUEST_ID", event.getUuid());
    ActivityUtils.startActivity(intent);
  }

  public void onEventMainThread(OpenCreateProfileLoading event) {
    Intent intent = ActivityUtils.createIntent(getLoginActivityClass(), true);
    intent.putExtra("EXT_INITIAL_LOGIN_MODE", LoginActivity.LoginMode.CREATE_ACCOUNT_LOADING);
    intent.putExtra("EXT_REQUEST_ID", event.getUuid());
    ActivityUtils.startActivity(intent);
  }

  /**
   * Unlike LoginCodeComponentBase, this opens the login screen whether or not the app is in the
   * foreground. The reason goes as its enum ordinal, so the first constant is 0, or null when
   * there is none.
   */
  public void onEventMainThread(LogoutUserEvent event) {
    AppContext.getContext().getCurrentActivity();
    mLoginRedirectIntent = null;
    Intent intent = ActivityUtils.createIntent(getLoginActivityClass(), true);
    intent.putExtra("EXT_LOGOUT_REASON", event.getReason() != null ? event.getReason().ordinal() : null);
    intent.putExtra("email", event.getEmail());
    ActivityUtils.startActivity(intent);
  }

  public void onEventBackgroundThread(final LoginVerifyEmailEvent event) {
    verifyEmail(event.getMail(), new RestCallback<Map<String, String>>() {
      // The response data is ignored: success posts the result event with no error, and failure
      // posts it with the RestError.
      @Override public void success(Map<String, String> data, Response response) {
        AppContext.getContext().postEvent(new LoginVerifyEmailResultEvent(event));
      }

      @Override public void failure(RestError error) {
        AppContext.getContext().postEvent(new LoginVerifyEmailResultEvent(event, error));
      }
    });
  }


  /**
   * Mirrors verification: the reset outcome becomes a LoginForgotPasswordResultEvent, carrying the
   * error on failure.
   */
  public void onEventBackgroundThread(final LoginForgotPasswordEvent event) {
    resetPassword(event.getMail(), new RestCallback<Map<String, String>>() {
      @Override public void success(Map<String, String> data, Response response) {
        AppContext.getContext().postEvent(new LoginForgotPasswordResultEvent(event));
      }

      @Override public void failure(RestError error) {
        AppContext.getContext().postEvent(new LoginForgotPasswordResultEvent(event, error));
      }
    });
  }

}
