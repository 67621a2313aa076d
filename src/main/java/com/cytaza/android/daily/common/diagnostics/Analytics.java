/*
 * Declares an Event marker annotation whose source retention keeps it out of compiled classes.
 */
package com.cytaza.android.daily.common.diagnostics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Analytics {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
    }
}
