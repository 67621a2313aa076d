// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging),
// which is not served in a version that fits the support library. Holds the message's data as a
// Bundle, the way the pushed message arrives.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

/**
 * A pushed message: its sender ("from") and its data entries, all kept in one Bundle.
 */
public final class RemoteMessage {

    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /**
     * The sender id or topic the message came from, null when unknown.
     */
    public String getFrom() {
        return mBundle.getString("from");
    }

    /**
     * An Intent whose extras are the message's entries.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        return intent;
    }
}
