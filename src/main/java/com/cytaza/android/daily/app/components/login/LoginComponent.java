/*
 * Connects the app's own services and screens to the shared login component. Email verification
 * and password reset go to the daily service, and DailyLoginActivity is returned as the login
 * screen class. It listens on the event bus for requests to open login, open profile creation and
 * run identify. After each successful login result, it sets a user property on the server and only
 * logs whether that call worked, without retrying.
 */
package com.cytaza.android.daily.app.components.login;

import com.cytaza.android.common.activity.ActivityUtils;
import com.cytaza.android.common.entities.Email;
import com.cytaza.android.common.events.LoginUserResultEvent;
import com.cytaza.android.common.events.OpenCreateProfileEvent;
import com.cytaza.android.common.events.OpenUserLoginEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.login.LoginActivity;
import com.cytaza.android.common.login.LoginComponentBase;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;
import com.cytaza.android.daily.common.events.GetIdentifyEvent;
import com.cytaza.android.daily.common.injection.DailyCommonModuleServiceImpl;
import com.cytaza.android.daily.common.services.entities.jiveW.UserProperty;

import java.util.Map;

import retrofit.client.Response;

public final class LoginComponent extends LoginComponentBase {
    /**
     * Tagged with the base LoginActivity class, so these lines appear under that class's name.
     */
    Logger log = LoggerManager.getLogger(LoginActivity.class);

    @Override
    protected void verifyEmail(String username, RestCallback<Map<String, String>> callback) {
        DailyCommonModuleServiceImpl.getInstance().getDailyService().verifyEmail(username, callback);
    }

    @Override
    protected void resetPassword(String email, RestCallback<Map<String, String>> callback) {
        // Wraps the address in an Email entity before sending the reset request.
        DailyCommonModuleServiceImpl.getInstance().getDailyService().resetPassword(new Email(email), callback);
    }

    @Override
    public void onEventMainThread(OpenUserLoginEvent event) {
        super.onEventMainThread(event);
        // Keeps the intent carried by the event after the base handler has run.
        mLoginRedirectIntent = event.getIntent();
    }

    @SuppressWarnings("unused") /* EventBus */
    public void onEventMainThread(OpenCreateProfileEvent event) {
        ActivityUtils.startActivity(ActivityUtils.createIntent(CreateProfileActivity.class, true));
    }

    @SuppressWarnings("unused") /* EventBus */
    public void onEventMainThread(GetIdentifyEvent event) {
        // The value returned by getIdentifyImpl is not used; only the call's side effects matter
        // here.
        CommonModuleImpl.getInstance().getIdentity().getIdentifyImpl();
    }

    @SuppressWarnings("unused") /* EventBus */
    public void onEventBackgroundThread(LoginUserResultEvent event) {
        if (event.getError() == null) {
            UserProperty userProperty = new UserProperty("webOnboardingViewStateGetTheApp",
                    Boolean.toString(true));
            DailyCommonModuleServiceImpl.getInstance().getDailyService().setProperty(
                    userProperty, new RestCallback<Map<String, String>>() {
                        @Override public void success(Map<String, String> stringStringMap, Response response) {
                            log.info("user property set successfully: ",
                                    "webOnboardingViewStateGetTheApp");
                        }

                        @Override public void failure(RestError error) {
                            log.info("user property set failed: ",
                                    "webOnboardingViewStateGetTheApp");
                        }
                    });
        }
    }

    @Override
    protected Class getLoginActivityClass() {
        return DailyLoginActivity.class;
    }
}
