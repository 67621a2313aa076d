package com.cytaza.android.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.cytaza.android.common.R;

/**
 * An {@link ActivityBase} whose status bar is gray instead of the theme's color.
 */
public abstract class ActivityBaseGrayedStatusbar extends ActivityBase {

    public ActivityBaseGrayedStatusbar(Class upParent, boolean usableWithoutUser) {
        super(upParent, usableWithoutUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color can only be set from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.gray));
        }
    }
}
