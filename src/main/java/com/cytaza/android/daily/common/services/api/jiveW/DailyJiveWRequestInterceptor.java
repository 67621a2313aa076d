/*
 * Supplies "jive-daily" as the product name the base JiveW interceptor asks for through
 * getProductName.
 */
package com.cytaza.android.daily.common.services.api.jiveW;

import com.cytaza.android.common.network.JiveWRequestInterceptor;

public class DailyJiveWRequestInterceptor extends JiveWRequestInterceptor{

    @Override
    protected String getProductName() {
        return "jive-daily";
    }
}
