/*
 * Pass-through interceptor: the three request hooks leave Retrofit, URLConnection and OkHttp
 * requests as they are, the response hook hands back the response as received, and only the
 * product name is supplied.
 */
package com.cytaza.android.daily.common.services.api;

import com.cytaza.android.common.network.BaseRequestInterceptor;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLConnection;

import retrofit.RequestInterceptor;

public class IdentityRequestInterceptor extends BaseRequestInterceptor {

	@Override
	protected void interceptRequest(RequestInterceptor.RequestFacade requestFacade) {
		// noop
	}

	@Override
	protected void interceptRequest(URLConnection connection) {
		// noop
	}

	@Override
	protected void interceptRequest(Request.Builder builder) {
		// noop
	}

	@Override
	protected Response interceptResponse(Response response, Interceptor.Chain chain) throws IOException {
		return response;
	}

	@Override
	protected String getProductName() {
		// Reports the same AppService.PRODUCT_NAME as DailyRequestInterceptor, so both
		// interceptors identify the product identically.
		return AppService.PRODUCT_NAME;
	}
}
