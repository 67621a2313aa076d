package com.cytaza.android.daily;

public final class BuildConfig {}
