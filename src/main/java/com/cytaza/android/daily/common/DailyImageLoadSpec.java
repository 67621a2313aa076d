/*
 * Empty final class that has no members, state or behaviour.
 */
package com.cytaza.android.daily.common;

public final class DailyImageLoadSpec {
}
