package com.cytaza.android.common.events;

import android.content.Intent;

import com.cytaza.android.common.context.AppContextEvent;

/**
 * Event triggered when we have identified the need to launch an intent for user login.
 */
public final class OpenUserLoginEvent extends AppContextEvent {

    /**
     * The intent that is used.
     */
    private final Intent mIntent;
    /**
     * Optional - the verification code in case it can be passed back directly. If an intent is passed,
     * then this is null.
     */
    private final String mVerifyCode;

    /**
     * The verification code is always null when built from an intent.
     */
    public OpenUserLoginEvent(Intent intent) {
        mIntent = intent;
        mVerifyCode = null;
    }

    /**
     * The intent is always null when built from a verification code. Passing a null code leaves
     * both fields null.
     */
    public OpenUserLoginEvent(String verifyCode) {
        mVerifyCode = verifyCode;
        mIntent = null;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public String getVerifyCode() {
        return mVerifyCode;
    }

    @Override
    public String toString() {
        return "OpenUserLoginEvent{" +
                "mIntent=" + mIntent +
                ", mVerifyCode='" + mVerifyCode + '\'' +
                '}';
    }
}
