/*
 * Sends each log call to two places under one tag: CrashHandlerComponent gets the unformatted
 * message with up to four arguments and an optional throwable, and Android's logcat gets the
 * message after StringUtils.format. Both gates read the static LoggerManager.mBuildType. With a
 * PRODUCTION build type the debug overloads do nothing and no level writes to logcat, but info,
 * warn, error and critical still reach the crash handler. An instance holds only its tag, and
 * LoggerManager creates a new one on each getLogger call.
 */
package com.cytaza.android.common.logging;

import com.cytaza.android.common.StringUtils;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.common.diagnostics.CrashHandlerComponent;

public final class LogWrapper implements Logger {
    /**
     * Tag used for both outputs. LoggerManager builds it as "#" plus the class's simple name, so
     * LoginCodeActivity logs under "#LoginCodeActivity".
     */
    private final String mName;

    public LogWrapper(String name) {
        mName = name;
    }

    /**
     * True when no build type has been set or when it is anything but PRODUCTION, so a null
     * mBuildType counts as a debug build.
     */
    @Override
    public boolean isDebugEnabled() {
        return LoggerManager.mBuildType == null || LoggerManager.mBuildType != BuildType.PRODUCTION;
    }

    /**
     * Uses the same test as isDebugEnabled, so inside a debug overload this inner check passes
     * whenever the outer one did. At the other levels it is the only gate, and it covers only the
     * logcat copy.
     */
    public boolean isLogCatEnabled() {
        return LoggerManager.mBuildType == null || LoggerManager.mBuildType != BuildType.PRODUCTION;
    }

    @Override
    public void debug(String message) {
        // Nothing is built unless debug is enabled, so under PRODUCTION neither output sees the
        // call and the arguments are never formatted.
        if (isDebugEnabled()) {
            CrashHandlerComponent.log(mName, message, null, null, null, null, null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, message);
            }
        }
    }

    @Override
    public void debug(String message, Object param1) {
        if (isDebugEnabled()) {
            CrashHandlerComponent.log(mName, message, param1, null, null, null, null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, StringUtils.format(message, param1));
            }
        }
    }

    @Override
    public void debug(String message, Object param1, Object param2) {
        if (isDebugEnabled()) {
            CrashHandlerComponent.log(mName, message, param1, param2, null, null, null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, StringUtils.format(message, param1, param2));
            }
        }
    }

    @Override
    public void debug(String message, Object param1, Object param2, Object param3) {
        if (isDebugEnabled()) {
            CrashHandlerComponent.log(mName, message, param1, param2, param3, null, null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, StringUtils.format(message, param1, param2, param3));
            }
        }
    }

    @Override
    public void debug(String message, Object param1, Object param2, Object param3, Object param4) {
        if (isDebugEnabled()) {
            CrashHandlerComponent.log(mName, message, param1, param2, param3, param4, null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, StringUtils.format(message, param1, param2, param3, param4));
            }
        }
    }

    @Override
    public void debug(String message, Object... params) {
        if (isDebugEnabled()) {
            // Only the first four arguments fill the crash handler's slots. With five params the
            // fifth appears only in the logcat text; with an empty array all four slots are null.
            CrashHandlerComponent.log(mName, message,
                    params.length > 0 ? params[0] : null,
                    params.length > 1 ? params[1] : null,
                    params.length > 2 ? params[2] : null,
                    params.length > 3 ? params[3] : null,
                    null);
            if (isLogCatEnabled()) {
                android.util.Log.d(mName, StringUtils.format(message, params));
            }
        }
    }

    /**
     * Unlike debug, info reaches the crash handler whatever the build type; only the logcat copy
     * depends on it.
     */
    @Override
    public void info(String message) {
        CrashHandlerComponent.log(mName, message, null, null, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.i(mName, message);
        }
    }

    @Override
    public void info(String message, Object param1) {
        CrashHandlerComponent.log(mName, message, param1, null, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.i(mName, StringUtils.format(message, param1));
        }
    }

    @Override
    public void info(String message, Object param1, Object param2) {
        CrashHandlerComponent.log(mName, message, param1, param2, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.i(mName, StringUtils.format(message, param1, param2));
        }
    }

    @Override
    public void info(String message, Object param1, Object param2, Object param3) {
        CrashHandlerComponent.log(mName, message, param1, param2, param3, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.i(mName, StringUtils.format(message, param1, param2, param3));
        }
    }

    @Override
    public void warn(String message) {
        CrashHandlerComponent.log(mName, message, null, null, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.w(mName, message);
        }
    }

    @Override
    public void warn(String message, Object param1) {
        CrashHandlerComponent.log(mName, message, param1, null, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.w(mName, StringUtils.format(message, param1));
        }
    }

    @Override
    public void warn(String message, Object... params) {
        CrashHandlerComponent.log(mName, message,
                params.length > 0 ? params[0] : null,
                params.length > 1 ? params[1] : null,
                params.length > 2 ? params[2] : null,
                params.length > 3 ? params[3] : null,
                null);
        if (isLogCatEnabled()) {
            android.util.Log.w(mName, StringUtils.format(message, params));
        }
    }

    /**
     * The throwable goes in the crash handler's last slot and as logcat's third argument, so both
     * outputs keep its stack trace.
     */
    @Override
    public void warn(String message, Throwable throwable, Object param1) {
        CrashHandlerComponent.log(mName, message, param1, null, null, null, throwable);
        if (isLogCatEnabled()) {
            android.util.Log.w(mName, StringUtils.format(message, param1), throwable);
        }
    }

    /**
     * The same four-slot truncation as the other varargs overloads applies.
     */
    @Override
    public void warn(String message, Throwable throwable, Object... params) {
        CrashHandlerComponent.log(mName, message,
                params.length > 0 ? params[0] : null,
                params.length > 1 ? params[1] : null,
                params.length > 2 ? params[2] : null,
                params.length > 3 ? params[3] : null,
                throwable);
        if (isLogCatEnabled()) {
            android.util.Log.w(mName, StringUtils.format(message, params), throwable);
        }
    }

    @Override
    public void error(String message) {
        CrashHandlerComponent.log(mName, message, null, null, null, null, null);
        if (isLogCatEnabled()) {
            android.util.Log.e(mName, message);
        }
    }

    @Override
    public void error(String message, Object... params) {
        CrashHandlerComponent.log(mName, message,
                params.length > 0 ? params[0] : null,
                params.length > 1 ? params[1] : null,
                params.length > 2 ? params[2] : null,
                params.length > 3 ? params[3] : null,
                null);
        if (isLogCatEnabled()) {
            android.util.Log.e(mName, StringUtils.format(message, params));
        }
    }

    @Override
    public void error(String message, Throwable throwable, Object... params) {
        CrashHandlerComponent.log(mName, message,
                params.length > 0 ? params[0] : null,
                params.length > 1 ? params[1] : null,
                params.length > 2 ? params[2] : null,
                params.length > 3 ? params[3] : null,
                throwable);
        if (isLogCatEnabled()) {
            android.util.Log.e(mName, StringUtils.format(message, params), throwable);
        }
    }

    /**
     * Formats the message once and wraps that text in a new Exception, so a stack trace exists
     * even without a caught throwable. logCritical gets the formatted string with every argument
     * slot null, whereas the other levels pass the raw message and its arguments.
     */
    @Override
    public void critical(String message, Object... params) {
        String formatted = StringUtils.format(message, params);
        Exception e = new Exception(formatted);

        CrashHandlerComponent.logCritical(mName, formatted, null, null, null, null, e);
        if (isLogCatEnabled()) {
            android.util.Log.e(mName, StringUtils.format(message, params), e);
        }
    }

    /**
     * Works like the overload above, but the caller's throwable, passed as given, takes the place
     * of the created Exception.
     */
    @Override
    public void critical(String message, Throwable throwable, Object... params) {
        String formatted = StringUtils.format(message, params);
        CrashHandlerComponent.logCritical(mName, formatted, null, null, null, null, throwable);
        if (isLogCatEnabled()) {
            android.util.Log.e(mName, StringUtils.format(message, params), throwable);
        }
    }
}
