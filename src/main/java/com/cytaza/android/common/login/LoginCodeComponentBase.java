/*
 * Opens login screens in response to bus events and runs email verification through a request that
 * a subclass supplies. A verification response that carries a code takes a shortcut: it posts
 * OpenUserLoginEvent, which the handler here turns into a LoginCodeActivity launch prefilled with
 * that code. All four handlers run on the main thread.
 */
package com.cytaza.android.common.login;

import android.content.Intent;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LoginVerifyEmailEvent;
import com.cytaza.android.common.events.LoginVerifyEmailResultEvent;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.OpenCreateProfileLoading;
import com.cytaza.android.common.events.OpenUserLoginEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;

import java.util.Map;

import retrofit.client.Response;

/**
 * Routes login-related events to activities. mLoginRedirectIntent is static; the login screens
 * read LoginComponentBase's, which the app's registered login component sets.
 */
public abstract class LoginCodeComponentBase implements ComponentBase, AppContextEventSubscriber {
  /**
   * Written by the OpenUserLoginEvent and LogoutUserEvent handlers below.
   */
  public static  Intent mLoginRedirectIntent;

  /**
   * Subclasses send the request; a result or login event is posted only when they call success or
   * failure.
   */
  protected  abstract void verifyEmail(String email, final RestCallback<Map<String, String>> callback);

  protected Class getLoginActivityClass() {
    return LoginActivity.class;
  }

  public void onEventMainThread(OpenUserLoginEvent event) {
    mLoginRedirectIntent = event.getIntent();

    // With a code, LoginCodeActivity gets the last login email and the code, which it submits at
    // once when it is six characters long. Without a code, the login activity opens instead.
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

  public void onEventMainThread(LogoutUserEvent event) {
    // Logout opens the login screen only while the app is in the foreground. The reason is passed
    // as its enum ordinal, or null when there is none.
    if (AppContext.getContext().isAppInForground()) {
      AppContext.getContext().getCurrentActivity();
      mLoginRedirectIntent = null;

      Intent intent = ActivityUtils.createIntent(getLoginActivityClass(), true);
      intent.putExtra("email", event.getEmail());
      intent.putExtra("EXT_LOGOUT_REASON", event.getReason() != null ? event.getReason().ordinal() : null);
      ActivityUtils.startActivity(intent);
    }
  }

  public void onEventMainThread(final LoginVerifyEmailEvent event) {
    verifyEmail(event.getMail(), new RestCallback<Map<String, String>>() {
      @Override public void success(Map<String, String> data, Response response) {
        String verificationCode = null;
        // A null map or a missing "verificationCode" key leads to the plain result event. A
        // present code posts OpenUserLoginEvent instead, so no result event is sent in that case.
        if (data != null) {
          verificationCode = data.get("verificationCode");
        }
        if (verificationCode != null) {
          CommonModuleImpl.getInstance().getEventBus().postEvent(new OpenUserLoginEvent(verificationCode));
        } else {
          CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginVerifyEmailResultEvent(event));
        }
      }

      @Override public void failure(RestError error) {
        CommonModuleImpl.getInstance().getEventBus().postEvent(new LoginVerifyEmailResultEvent(event, error));
      }
    });
  }

  public void onEventMainThread(OpenCreateProfileLoading event) {
    Intent intent = ActivityUtils.createIntent(LoginEmailActivity.class, true);
    // Opens LoginEmailActivity, not getLoginActivityClass(), with a string mode and the event's
    // UUID as the request id.
    intent.putExtra("EXT_INITIAL_LOGIN_MODE", "login.from.deep.link");
    intent.putExtra("EXT_REQUEST_ID", event.getUuid());
    ActivityUtils.startActivity(intent);
  }
}
