package com.cytaza.android.common.material;

import android.os.Build;

/**
 * APIUtils
 *
 * Provides convenience functions for labeled API check
 *
 */
public class APIUtils {
    /**
     * True from API level 12, the level AnimationUtils requires before animating alpha.
     */
    public static boolean hasHoneycombMR1(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
