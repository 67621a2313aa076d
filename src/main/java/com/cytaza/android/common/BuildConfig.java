package com.cytaza.android.common;

public final class BuildConfig {
}
