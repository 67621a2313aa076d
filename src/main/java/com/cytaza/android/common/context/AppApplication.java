/*
 * Abstract application base that, on creation, derives a build type from the package name, asks
 * the subclass for a matching AppContext and initializes it. That context sets up logging, the
 * event bus and the components the subclass returns from getComponents. The constructor stores the
 * instance in a static field so that application() and appContext() can reach it from anywhere.
 * Startup, and the more severe memory-trim callbacks, run inside ODC diagnostic scopes. A scope is
 * marked successful only if no exception escapes, and is closed in a finally block. Trim levels
 * are translated to TrimMemoryLevel and posted as a TrimMemoryEvent.
 */
package com.cytaza.android.common.context;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.webkit.WebView;

import com.google.android.gms.security.ProviderInstaller;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.diagnostics.ODC;
import com.cytaza.android.common.events.TrimMemoryEvent;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.util.Collection;
import java.util.Locale;

/**
 * Base class for all implementations of application level classes.
 */
public abstract class AppApplication extends MultiDexApplication {

    private static final Logger log = LoggerManager.getLogger(AppApplication.class);
    /**
     * Set by the constructor, so it holds the most recently constructed instance.
     */
    private static AppApplication mAppApplication;

    private AppContext mAppContext;

    protected AppApplication() {
        mAppApplication = this;
    }

    public static AppApplication application() {
        return mAppApplication;
    }

    public static AppContext appContext() {
        // Returns null until initApp has assigned the context, and throws if no application has
        // been constructed yet.
        return mAppApplication.mAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    protected void initApp() {
        ODC component = new ODC("AppCreate");
        try {
            // The assignment expression stores the detected build type in LoggerManager before the
            // subclass builds and initializes the context.
            mAppContext = getContext(LoggerManager.mBuildType = getBuildType());
            mAppContext.initialize(this);
            log.info("Application created.");
            checkTls();
            // Reached only when context setup has not thrown, so a failed start leaves the ODC
            // scope unmarked before it is closed.
            component.setSuccessful();

            // configure Android WebView
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Uses the manifest's debuggable flag, not BuildType, so a debuggable PRODUCTION
                // package still enables WebView debugging.
                if ((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    log.warn("enabling WebView debugging...");
                    WebView.setWebContentsDebuggingEnabled(true);
                } else {
                    log.info("WebView debugging is disabled.");
                }
            }
        } finally {
            component.close();
        }
    }

    /**
     * On APIs prior to LOLLIPOP, asynchronously installs an updated security provider.
     * <p/>
     * This is a no-op for LOLLIPOP and above.
     */
    private void checkTls() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Runs asynchronously, so startup does not wait for it; success is ignored and a
            // failure is only logged.
            ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
                @Override
                public void onProviderInstalled() {
                }

                @Override
                public void onProviderInstallFailed(int i, Intent intent) {
                    log.warn("Security provider installation failed, network calls are unsafe");
                }
            });
        }
    }

    /**
     * Enum for translation of the Android trim memory flags to this respective Jive specific enum.
     */
    public static enum TrimMemoryLevel {
        /**
         * Maps TRIM_MEMORY_COMPLETE.
         */
        COMPLETE,
        /**
         * Maps TRIM_MEMORY_MODERATE.
         */
        MODERATE,
        /**
         * Maps TRIM_MEMORY_BACKGROUND.
         */
        BACKGROUND,
        /**
         * Maps TRIM_MEMORY_UI_HIDDEN.
         */
        UI_HIDDEN,
        /**
         * Maps TRIM_MEMORY_RUNNING_CRITICAL.
         */
        RUNNING_CRITICAL,
        /**
         * Maps TRIM_MEMORY_RUNNING_LOW.
         */
        RUNNING_LOW,
        /**
         * Maps TRIM_MEMORY_RUNNING_MODERATE.
         */
        RUNNING_MODERATE
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Stays null for unrecognized levels, and a TrimMemoryEvent carrying null is still posted.
        TrimMemoryLevel jiveLevel = null;
        // Only RUNNING_MODERATE, RUNNING_LOW, RUNNING_CRITICAL and COMPLETE open an ODC scope;
        // UI_HIDDEN, BACKGROUND, MODERATE and unknown levels post without tracking.
        boolean shouldTrack = true;
        switch (level) {
            case TRIM_MEMORY_UI_HIDDEN:
                jiveLevel = TrimMemoryLevel.UI_HIDDEN;
                shouldTrack = false;
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                jiveLevel = TrimMemoryLevel.RUNNING_MODERATE;
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                jiveLevel = TrimMemoryLevel.RUNNING_LOW;
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                jiveLevel = TrimMemoryLevel.RUNNING_CRITICAL;
                break;
            case TRIM_MEMORY_BACKGROUND:
                jiveLevel = TrimMemoryLevel.BACKGROUND;
                shouldTrack = false;
                break;
            case TRIM_MEMORY_MODERATE:
                jiveLevel = TrimMemoryLevel.MODERATE;
                shouldTrack = false;
                break;
            case TRIM_MEMORY_COMPLETE:
                jiveLevel = TrimMemoryLevel.COMPLETE;
                break;
            default:
                shouldTrack = false;
                break;
        }

        ODC component = null;
        if (shouldTrack) {
            component = new ODC("TrimMemory", level);
        }

        try {
            // Depends on initApp having set mAppContext before any trim callback arrives.
            mAppContext.postEvent(new TrimMemoryEvent(jiveLevel));
            if (component != null) {
                component.setSuccessful();
            }
        } finally {
            if (component != null) {
                component.close();
            }
        }
    }

    /**
     * Called once during initApp with the build type detected from the package name.
     */
    protected abstract AppContext getContext(BuildType buildType);

    /**
     * AppContext iterates this collection and initializes each component with this application.
     */
    protected abstract Collection<ComponentBase> getComponents();

    /**
     * The package name is lowercased with Locale.US, and the suffixes are tested in order, so the
     * first match wins. For example, "com.x.app.DEV" becomes DEV, and "com.x.apppreprod" is TEST
     * because "preprod" has no leading dot. Anything unmatched is PRODUCTION.
     */
    private BuildType getBuildType() {
        String pkgName = getPackageName().toLowerCase(Locale.US);
        if (pkgName.endsWith(".dev")) {
            return BuildType.DEV;
        }
        if (pkgName.endsWith(".develop")) {
            return BuildType.DEV;
        }
        if (pkgName.endsWith("preprod") || pkgName.endsWith(".test") || pkgName.endsWith(".auto")
                || pkgName.endsWith(".automation") || pkgName.endsWith(".perf")) {
            return BuildType.TEST;
        }
        if (pkgName.endsWith(".prodinternal")) {
            return BuildType.PROD_INTERNAL;
        }
        if (pkgName.endsWith(".mobileiron") || pkgName.endsWith(".airwatch")) {
            return BuildType.MDM;
        }
        return BuildType.PRODUCTION;
    }
}
