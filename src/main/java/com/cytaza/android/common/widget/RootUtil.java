/*
 * Reports a rooted device when either of two checks matches: the build's tag string, or any of a
 * fixed list of file paths. Nothing is cached, so each call reads the file system again.
 */
package com.cytaza.android.common.widget;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted: a test-keys build, an installed su binary or superuser
 * app.
 */
public final class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    private RootUtil() {
    }

    public static boolean isDeviceRooted() {
        // The tag check runs first because it only reads a string field. The file probes run only
        // when it finds nothing.
        return isTestKeysBuild() || hasSuFile();
    }

    private static boolean isTestKeysBuild() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuFile() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
