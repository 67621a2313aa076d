package com.cytaza.android.daily.testing;

import com.cytaza.android.common.AndroidUtils;
import com.cytaza.android.common.ComponentBase;
import com.cytaza.android.common.context.AppApplication;
import com.cytaza.android.common.context.AppContext;
import com.cytaza.android.common.context.BuildType;
import com.cytaza.android.daily.common.DailyContext;
import com.cytaza.android.daily.common.R;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;

import de.greenrobot.event.EventBus;

/**
 * Starts the app's own context, {@link DailyContext}, the way the app's application class does:
 * the common module, event bus, identity handler, API handler, Gson and data handlers are the
 * app's real ones. It registers no components (screens and their event handlers), which the
 * tests using it do not need, and passes no notification icon.
 */
public class DailyTestApplication extends AppApplication {

    /**
     * The default event bus outlives an application in Robolectric's sandbox, and with it the
     * subscribers of earlier tests: each application starts with a new one, as a new process
     * would.
     */
    @Override
    public void onCreate() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }

    @Override
    protected AppContext getContext(BuildType buildType) {
        return new DailyContext(buildType, AndroidUtils.getString(R.string.app_account_type), 0);
    }

    @Override
    protected Collection<ComponentBase> getComponents() {
        return Collections.emptyList();
    }
}
