/*
 * Logs the user out when an organisation's HIPAA flag is on and the device is rooted or not
 * encrypted. initialize registers this object on the global event bus and installs a
 * SecurityLifeCycleDetector. As a result, each activity resume posts a
 * SecurityCheckActivityOnResumeEvent that comes back here and runs handleSecurity. A static flag,
 * shared by all instances, records that a violation was already reported, so repeated resumes post
 * one LogoutUserEvent rather than one per resume. No check happens until initialize has run.
 */
package com.cytaza.android.common.Security;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;

import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.events.LogoutReason;
import com.cytaza.android.common.events.LogoutUserEvent;
import com.cytaza.android.common.events.NetworkStateChangedEvent;
import com.cytaza.android.common.events.SecurityCheckActivityOnResumeEvent;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.widget.RootUtil;

public class SecurityComponent implements ComponentBase, AppContextEventSubscriber {

    private static final Logger log = LoggerManager.getLogger(SecurityComponent.class);
    /**
     * Set to true once a logout has been posted for a violation. It is cleared only when a check
     * passes or the policy is off.
     */
    private static boolean sIsHippaViolation = false;

    @Override
    public void initialize(final Context context) {
        CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        // The cast throws ClassCastException unless the application object itself is passed in.
        final AppApplication app = (AppApplication) context;
        app.registerActivityLifecycleCallbacks(new SecurityLifeCycleDetector());
    }

    /**
     * Is disk based storage on the device encrypted? On API levels above 28
     * this checks whether the device is secured instead.
     *
     * @param context any {@link Context}
     *
     * @return <code>true</code> if encryption is enabled
     */
    @SuppressLint("NewApi")
    private static boolean isDeviceEncrypted(Context context) {
        int status;
        // Above API 28, a secured lock screen counts as encrypted, and this returns before the
        // status codes are examined.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceSecure();
        } else {
            DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Without a DevicePolicyManager the status stays UNSUPPORTED, which falls through to
            // false below.
            status = DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
            if (dpm != null) {
                status = dpm.getStorageEncryptionStatus();
            }
        }
        if (status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, per-user encryption and encryption with the default key also count as
            // encrypted. On older versions only ACTIVE passes.
            return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY;
        } else {
            return false;
        }
    }


    /**
     * Only logs; network changes do not trigger a security check.
     */
    public void onEventMainThread(final NetworkStateChangedEvent networkStateChangedEvent) {
        log.debug("NetworkStateChangedEvent");
    }

    public void onEventMainThread(SecurityCheckActivityOnResumeEvent securityCheckActivityOnResumeEvent) {
        log.debug("SecurityCheckActivityOnResumeEvent#current_activity {} and org hipaa flag is {}",
                  securityCheckActivityOnResumeEvent.getCurrentActivityClassName(),
                  CommonModuleImpl.getInstance().getIdentity().isHipaaEncryptionEnabled());
        handleSecurity();
    }

    private void handleSecurity() {
        if (!CommonModuleImpl.getInstance().getIdentity().isHipaaEncryptionEnabled()) {
            // shortcut if encryption not enabled
            sIsHippaViolation = false;
        } else {
            // Root is checked first, so a device that is both rooted and unencrypted reports
            // HIPAA_ROOTED_DEVICE.
            if (RootUtil.isDeviceRooted()) {
                // Example: on the first resume a rooted device sets the flag and posts a logout.
                // On the next resume the flag is already true, so nothing is posted.
                if (!sIsHippaViolation) {
                    sIsHippaViolation = true;
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new LogoutUserEvent(LogoutReason.HIPAA_ROOTED_DEVICE));
                }
            } else if (!isDeviceEncrypted(AppApplication.application())) {
                if (!sIsHippaViolation) {
                    sIsHippaViolation = true;
                    CommonModuleImpl.getInstance().getEventBus().postEvent(new LogoutUserEvent(LogoutReason.HIPAA_DEVICE_NOT_ENCRYPTED));
                }
            } else {
                // A passing device resets the flag, so a later violation posts a logout again.
                sIsHippaViolation = false;
            }
        }
    }
}
