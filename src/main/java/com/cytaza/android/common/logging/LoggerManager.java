/*
 * Hands out loggers tagged by class name and holds the static build type that LogWrapper checks;
 * Init keeps the first context it receives and ignores later ones.
 */
package com.cytaza.android.common.logging;

import android.content.Context;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.context.BuildType;

public final class LoggerManager {
    private static Context mContext;
    public static BuildType mBuildType;

    public static void Init(Context context) {
        ArgChecker.notNull(context, "context");

        if (mContext == null) {
            mContext = context;
        }
    }

    public static Logger getLogger(Class<?> clazz) {
        return new LogWrapper("#" + clazz.getSimpleName());
    }

}
