package com.cytaza.android.daily.common;

public final class BuildConfig {}
