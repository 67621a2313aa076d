package com.cytaza.android.common.restrictions;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.context.AppApplication;

/**
 * Utility class for reading application restrictions.
 */
public class RestrictionsUtils {

    /**
     * Gets the value of a string application restriction. A string resource with the same name
     * as the key takes precedence; otherwise the value is read from the application restrictions.
     * <b>Note:</b> The app restrictions bundle is retrieved in its entirety; for better performance
     * this value should be cached.
     *
     * @param restrictionKey
     *     The key to the restriction.
     * @param defaultValue
     *     Default value to return if the restriction is not set.
     * @return The value of the restriction, or <code>defaultValue</code> if it does not exist.
     */
    public static String getStringRestriction(String restrictionKey, String defaultValue) {
        // A positive id means a string resource with this name exists. It overrides the managed
        // value, and defaultValue is ignored even when the resource is set.
        int id = AndroidUtils.getResourceIdByNameAndType(restrictionKey, "string");
        return id > 0 ? AndroidUtils.getString(id) :
                getRestrictionsBundle().getString(restrictionKey, defaultValue);
    }

    /**
     * Gets the value of a boolean application restriction. A bool resource with the same name
     * as the key takes precedence; otherwise the value is read from the application restrictions.
     * <b>Note:</b> The app restrictions bundle is retrieved in its entirety; for better performance
     * this value should be cached.
     *
     * @param restrictionKey
     *     The key to the restriction.
     * @param defaultValue
     *     Default value to return if the restriction is not set.
     * @return The restriction value, <code>defaultValue</code> if it does not exist.
     */
    public static boolean getBooleanRestriction(String restrictionKey, boolean defaultValue) {
        // Same precedence as getStringRestriction: a bool resource with this name wins over the
        // restrictions bundle.
        int id = AndroidUtils.getResourceIdByNameAndType(restrictionKey, "bool");
        return id > 0 ? AndroidUtils.getBoolean(id) :
                getRestrictionsBundle().getBoolean(restrictionKey, defaultValue);
    }

    /**
     * Gets the restrictions bundle.
     *
     * @return The restrictions bundle, or an empty bundle.
     */
    private static Bundle getRestrictionsBundle() {
        // Default to an empty bundle; it's easier to deal with than a null pointer
        Bundle appRestrictions = Bundle.EMPTY;
        // Uses the application context, so callers do not have to supply one.
        Context context = AppApplication.application();

        // Below Lollipop the result is always empty, so only resources or defaults apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // RestrictionsManager is available from Lollipop on
            RestrictionsManager restrictionsManager =
                    (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
            // A null result is replaced by Bundle.EMPTY, so reads fall back to defaultValue. That
            // instance is shared and must only be read.
            Bundle bundle = restrictionsManager.getApplicationRestrictions();
            if (bundle != null) {
                appRestrictions = bundle;
            }
        }

        return appRestrictions;
    }
}
