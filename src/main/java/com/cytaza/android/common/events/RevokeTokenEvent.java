/*
 * Marker app-context event with no state, used to request token revocation.
 */
package com.cytaza.android.common.events;

import com.cytaza.android.common.context.AppContextEvent;

public final class RevokeTokenEvent extends AppContextEvent {
}
