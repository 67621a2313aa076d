/*
 * Abstract interceptor fixing the product name reported by AuthorizationRequestInterceptor to
 * AppService.PRODUCT_NAME, leaving everything else to subclasses.
 */
package com.cytaza.android.daily.common.services.api;

import com.cytaza.android.common.network.AuthorizationRequestInterceptor;

public abstract class DailyRequestInterceptor extends AuthorizationRequestInterceptor {

    @Override
    protected String getProductName() {
        return AppService.PRODUCT_NAME;
    }

}
