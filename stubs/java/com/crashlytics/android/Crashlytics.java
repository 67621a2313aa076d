// Stand-in for com.crashlytics.android.Crashlytics (not served for this build). Nothing is sent:
// log lines and exceptions go to logcat under the tag "Crashlytics", and the user identifier and
// keys are kept in memory and logged with them.
package com.crashlytics.android;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    private static volatile String sUserIdentifier;
    private static final Map<String, String> sKeys = new ConcurrentHashMap<>();

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception, user " + sUserIdentifier + ", keys " + sKeys, throwable);
    }

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }

    public static void setString(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            sKeys.remove(key);
        } else {
            sKeys.put(key, value);
        }
    }
}
