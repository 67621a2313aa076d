/*
 * Carries a deep-link Uri, its HTML link and an analytics source; the Uri and the link are stored
 * as given.
 */
package com.cytaza.android.daily.common.events;

import android.net.Uri;

import com.cytaza.android.common.context.AppContextEvent;
import com.cytaza.android.daily.common.diagnostics.GlobalSource;

public class OpenDeepLinkEvent extends AppContextEvent {

    private final Uri deepLink;

    private final String mHtmlLink;

    private GlobalSource mGlobalSource;

    public OpenDeepLinkEvent(Uri deepLink, String htmLink, GlobalSource source) {
        this.deepLink = deepLink;
        mHtmlLink = htmLink;
        // A null source falls back to GENERAL_DEEP_LINK, so getGlobalSource never returns null.
        mGlobalSource = source == null ? GlobalSource.GENERAL_DEEP_LINK : source;
    }

    public Uri getDeepLink() {
        return deepLink;
    }

    public String getHtmlLink() {
        return mHtmlLink;
    }

    public GlobalSource getGlobalSource() {
        return mGlobalSource;
    }
}
