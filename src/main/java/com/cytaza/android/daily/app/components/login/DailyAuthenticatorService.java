package com.cytaza.android.daily.app.components.login;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the system's account manager (action android.accounts.AccountAuthenticator) to reach
 * the app's authenticator.
 */
public final class DailyAuthenticatorService extends Service {

    private DailyAuthenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new DailyAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthenticator.getIBinder();
    }
}
