// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served for this build). Only records
// that it was started and with which kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static volatile Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(Kit[] kits) {
        mKits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        synchronized (Fabric.class) {
            if (sInstance == null) {
                sInstance = new Fabric(kits);
            }
        }
        return sInstance;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }
}
