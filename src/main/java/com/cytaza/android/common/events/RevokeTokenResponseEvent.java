package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.common.network.RestError;

/**
 * Response to a token revoke request.
 */
public final class RevokeTokenResponseEvent extends AppContextEvent {
    /**
     * Null means the token was revoked. There is no getter, so only code in this package can read
     * it.
     */
    final RestError mRestError;

    /**
     * Token was successfully revoked.
     */
    public RevokeTokenResponseEvent(){
        mRestError = null;
    }

    /**
     * Token was not successfully revoked.
     *
     * @param restError the REST error that was the reason for the failure.
     */
    public RevokeTokenResponseEvent(RestError restError){
        mRestError = restError;
    }
}
