/*
 * Contract for the analytics back end. It covers setup, a screen tracker, business events, HTTP
 * transactions reported with either a response length or an error, and the data export mode.
 */
package com.cytaza.android.common.diagnostics;

import com.cytaza.android.common.identity.Token;
import com.cytaza.android.common.network.HttpMethod;

public interface AnalyticsService {

    void initApi();

    boolean isApiInitialized();

    ScreenTracker getScreenTracker();

    void sendBusinessEvent(BaseAnalyticsEvent event);

    void sendHttpTransaction(HttpMethod method, String url, int statusCode, long time, long length);

    void sendHttpTransaction(HttpMethod method, String url, int statusCode, long time, Throwable error);

    void setDataExportMode(Token.DataExportMode mode);

}
