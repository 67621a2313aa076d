/*
 * Holds the onboarding version number as an application-wide constant.
 */
package com.cytaza.android.daily.common;

public final class Consts {
    public static final Integer ON_BOARDING_VERSION = 1;
}
