/*
 * Holds an Event marker annotation that is kept only in source, so it cannot be seen at run time.
 */
package com.cytaza.android.common.diagnostics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Analytics {

  @Retention(RetentionPolicy.SOURCE)
  public @interface Event {
  }
}
