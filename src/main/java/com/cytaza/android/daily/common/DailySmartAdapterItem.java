/*
 * Gives each adapter item a string id, which DailySmartAdapter uses as its item key.
 */
package com.cytaza.android.daily.common;

public interface DailySmartAdapterItem {
    String getId();
}
