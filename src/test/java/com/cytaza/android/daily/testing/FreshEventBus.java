package com.cytaza.android.daily.testing;

import android.support.v4.content.FileProvider;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * JUnit rule that drops the default event bus after each test. The bus outlives an application
 * in Robolectric's sandbox, and with it the subscribers of the test's application; the next
 * test's application, created before its rules run, so starts with a new bus, as a new process
 * would. So does the file provider's cache of roots, which holds the files directory of the
 * application that first asked it.
 */
public class FreshEventBus extends ExternalResource {

    @Override
    protected void after() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
