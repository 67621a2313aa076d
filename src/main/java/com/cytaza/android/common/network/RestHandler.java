/*
 * InvocationHandler behind a dynamic proxy for a Retrofit service. Each proxied call is wrapped in
 * a RestHandlerRequestCall, which takes the place of the caller's trailing RestCallback so every
 * result passes through it first. On the way back it reports to analytics and retries according to
 * the method's Retry annotation. On a 401 it queues itself and asks the identity handler for a
 * token refresh. invoke also parks new calls in that queue while a refresh is running, and
 * onEventMainThread drains it when an AccessTokenRefreshEvent arrives.
 */
package com.cytaza.android.common.network;

import com.cytaza.android.common.ArgChecker;
import com.cytaza.android.common.CommonUtils;
import com.cytaza.android.common.context.AppContextEventSubscriber;
import com.cytaza.android.common.diagnostics.AnalyticsService;
import com.cytaza.android.common.events.AccessTokenRefreshEvent;
import com.cytaza.android.common.identity.IdentityHandlerService;
import com.cytaza.android.common.injection.CommonModuleImpl;
import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;

/**
 * <p/>
 * Wraps call to real REST service. Will invoke real service (passed as realService) and handle errors.
 * <p/>
 * Calls failing with 401 are queued until the access token is refreshed, then retried.
 * <p/>
 * This handler also provide simple retry attempt mechanism by using {@code @Retry} annotation.
 *
 */
public final class RestHandler<T> implements AppContextEventSubscriber, InvocationHandler {
    private static final Logger log = LoggerManager.getLogger(RestHandler.class);

    /**
     * Beware: Not thread safe!
     */
    private final Map<Method, EndpointData> mEndpointDataMap = new HashMap<>();

    /**
     * Calls waiting for a token refresh, filled by invoke and by 401 failures and emptied in
     * arrival order by onEventMainThread; it is a plain list with no locking.
     */
    private final List<RestHandlerRequestCall> mAccessTokenRefreshingQueue = new ArrayList<>();

    private final T mRealService;

    private final IdentityHandlerService mIdentityHandler;
    /**
     * When false, identityHandler may be null, the handler is not registered on the event bus, and
     * neither queueing nor 401 refresh takes place.
     */
    private final boolean mHandleAuthentication;

    public RestHandler(final T realService, final IdentityHandlerService identityHandler, final boolean handleAuthentication) {
        ArgChecker.notNull(realService, "realService");
        if (handleAuthentication) {
            ArgChecker.notNull(identityHandler, "identityHandler");
        }

        mRealService = realService;
        mIdentityHandler = identityHandler;
        mHandleAuthentication = handleAuthentication;

        if (mHandleAuthentication) {
            CommonModuleImpl.getInstance().getEventBus().registerGlobally(this);
        }
    }

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] method_args)
        throws Throwable {
        // Constructing the call already swaps the callback inside method_args, so a queued call
        // replays with the wrapper in place.
        final RestHandlerRequestCall call = new RestHandlerRequestCall(method, method_args);

        // if access token is being refreshed,
        // re-queue this request for later execution
        if (mHandleAuthentication && mIdentityHandler.isAccessTokenRefreshing()) {
            log.debug("Access token refresh in progress, add to retry queue... [{}]", call);
            mAccessTokenRefreshingQueue.add(call);
            // The caller gets null here; the outcome reaches its callback only once the queue is
            // replayed.
            return null;
        }

        return call.callRealService();
    }

    /**
     * Handle case of getting a new access token for a REST call:
     * only do *one* refresh at a given time, and on completion of refresh, retry REST calls.
     */
    public void onEventMainThread(AccessTokenRefreshEvent event) {
        // Takes calls from the head in arrival order. On success each call is re-invoked. On
        // logout the rest are dropped, and neither the current call nor the dropped ones get any
        // callback. Otherwise each call receives the event's error.
        while (!mAccessTokenRefreshingQueue.isEmpty()) {
            RestHandlerRequestCall call = mAccessTokenRefreshingQueue.remove(0);

            if (event.isSuccess()) {
                call.callRealService();
            } else if (event.isLogout()) {
                mAccessTokenRefreshingQueue.clear();
            } else {
                call.callRealCallbackFailure(event.getError());
            }
        }
    }

    private EndpointData getEndpointData(Method method) {
        EndpointData data = mEndpointDataMap.get(method);

        if (data == null) {
            String url = "";
            HttpMethod httpMethod = HttpMethod.GET;
            int maxRetries = 0;

            for (Annotation a : method.getDeclaredAnnotations()) {
                if (a instanceof Retry) {
                    Retry retry = (Retry)a;
                    maxRetries = retry.value();
                } else if (a instanceof GET) {
                    httpMethod = HttpMethod.GET;
                    url = ((GET)a).value();
                } else if (a instanceof POST) {
                    httpMethod = HttpMethod.POST;
                    url = ((POST)a).value();
                } else if (a instanceof DELETE) {
                    httpMethod = HttpMethod.DELETE;
                    url = ((DELETE)a).value();
                } else if (a instanceof PUT) {
                    httpMethod = HttpMethod.PUT;
                    url = ((PUT)a).value();
                }
            }

            data = new EndpointData(httpMethod, url, maxRetries);
            mEndpointDataMap.put(method, data);
        }

        return data;
    }

    private static final class EndpointData {

        private EndpointData(HttpMethod method, String endpoint, int maxRetries) {
            mMethod = method;
            mUrl = endpoint;
            mName = method + ":" + endpoint;
            mMaxRetries = maxRetries;
        }

        @Override
        public String toString() {
            return "EndpointData{" +
                "mName='" + mName + '\'' +
                ", mMaxRetries=" + mMaxRetries +
                '}';
        }

        private final HttpMethod mMethod;
        private final String mUrl;

        public final String mName;
        public final int mMaxRetries;
    }

    /**
     * Raw RestCallback subclass that is handed to the real service as its callback, so Retrofit
     * failures arrive here already converted by the final failure(RetrofitError).
     */
    private final class RestHandlerRequestCall extends RestCallback {

        public RestHandlerRequestCall(Method method, Object[] method_args) {
            mMethod = method;
            mMethodArgs = method_args;
            mStartTime = System.currentTimeMillis();

            mData = getEndpointData(method);

            // Only a RestCallback in the last position is wrapped; otherwise mRealCallback stays
            // null, and outcomes are only logged and reported to analytics.
            if (mMethodArgs != null && mMethodArgs.length > 0
                    && mMethodArgs[mMethodArgs.length - 1] instanceof RestCallback) {
                mRealCallback = (RestCallback)mMethodArgs[mMethodArgs.length - 1];
                // Overwrites the entry in the caller's own array, and the same array is reused on
                // each retry, so the wrapper stays in place.
                mMethodArgs[mMethodArgs.length - 1] = this; // replace
            }
        }

        @Override
        public String toString() {
            return "RestHandlerRequestCall{" +
                "name=" + mData.mName +
                ", attempt=" + mAttempt +
                ", maxRetries=" + mData.mMaxRetries +
                '}';
        }

        public Object callRealService() {
            try {
                // Counts invocations of this call; failure compares it against mMaxRetries, and it
                // is reset to 0 after a 401 refresh.
                mAttempt++;
                log.debug("Invoke real service call... [{}]", toString());
                return mMethod.invoke(mRealService, mMethodArgs);
            } catch (IllegalAccessException e) {
                // Reflection errors are routed through the Retrofit failure path, becoming a
                // RestError of kind UNEXPECTED with no response, hence code 555, and then face the
                // same retry rules.
                failure(RetrofitError.unexpectedError("", e));
            } catch (InvocationTargetException e) {
                failure(RetrofitError.unexpectedError("", e));
            }

            return null;
        }

        public void callRealCallbackFailure(RestError restError) {
            try {
                if (mRealCallback != null) {
                    mRealCallback.failure(restError);
                }
            } catch (RuntimeException e) {
                // Exceptions thrown by the caller's callback are logged and not propagated to
                // Retrofit or to the queue loop.
                log.critical("Error in call fail callback [{}] [{}]", e, mMethod.getName(), mRealCallback);
            }
        }

        @Override
        public void success(Object object, Response response) {
            final AnalyticsService analyticsService = CommonModuleImpl.getInstance().getAnalyticsService();
            // Analytics is skipped when the service is absent or not initialized; the reported
            // duration runs from mStartTime.
            if ((analyticsService != null) && analyticsService.isApiInitialized()) {
                analyticsService.sendHttpTransaction(mData.mMethod,
                        response.getUrl(),
                        response.getStatus(),
                        System.currentTimeMillis() - mStartTime,
                        getContentLength(response));
            }


            try {
                if (mRealCallback != null) {
                    mRealCallback.success(object, response);
                }
            } catch (RuntimeException e) {
                log.critical("Error in call success callback [{}] [{}]", e, mMethod.getName(), mRealCallback);
            }
        }

        @Override
        public void failure(RestError restError) {
            final AnalyticsService analyticsService = CommonModuleImpl.getInstance().getAnalyticsService();
            if ((analyticsService != null) && analyticsService.isApiInitialized()) {
                analyticsService.sendHttpTransaction(mData.mMethod,
                        restError.getUrl(),
                        restError.getCode(),
                        System.currentTimeMillis() - mStartTime,
                        restError);
            }

            log.warn("Service call failed [{}] [{}] [{}]", restError, mMethod.getName(), mAttempt);

            // A 401 for a non-anonymous identity triggers at most two token refreshes per call.
            // mAttempt is reset so the retry budget starts over, and the call is queued for
            // onEventMainThread to replay or fail.
            if (mHandleAuthentication && !mIdentityHandler.isAnonymous() && mReAuthenticationAttempt < 2
                && restError.getCode() == 401) {
                mAttempt = 0;
                mReAuthenticationAttempt++;

                mAccessTokenRefreshingQueue.add(this);
                mIdentityHandler.refreshAccessToken();
            } else // retry this call
            {
                // The budget counts total invocations. With @Retry(2), the first failure has
                // mAttempt 1, and 2 > 1, so the call retries; the second failure has mAttempt 2,
                // and 2 > 2 is false, so the caller gets the error. Without @Retry nothing is
                // retried.
                if (isRetryable(restError) && mData.mMaxRetries > mAttempt) {
                    mStartTime = System.currentTimeMillis();
                    callRealService();
                } else {
                    callRealCallbackFailure(restError);
                }
            }
        }

        /**
         * Nothing is retried while the network is reported unavailable. A NETWORK-kind error is
         * always retryable; any other kind is not when its code is 401, 403, 404, 405, 406, 500 or
         * 501, so HTTP 503 retries and HTTP 500 does not.
         */
        private boolean isRetryable(final RestError restError) {
            if (!restError.isNetworkAvailable()) {
                return false;
            }

            final int code = restError.getCode();
            return !((restError.getKind() != RestError.Kind.NETWORK
                    && ((code == 403)
                    || (code == 401)
                    || (code == 404)
                    || (code == 405)
                    || (code == 406)
                    || (code == 500)
                    || (code == 501))));
        }

        /**
         * Returns the first content-length header, matched case-insensitively and parsed with 0 as
         * the fallback, or 0 when the header is absent.
         */
        private long getContentLength(Response response) {
            final List<Header> headers = response.getHeaders();
            for (Header header : headers) {
                if ("content-length".equalsIgnoreCase(header.getName())) {
                    return CommonUtils.parseLong(header.getValue(), 0L);
                }
            }

            return 0;
        }

        private int mAttempt;
        /**
         * Token refreshes requested by this call, capped at two in failure and never reset.
         */
        private int mReAuthenticationAttempt;

        private RestCallback mRealCallback;

        private final EndpointData mData;

        private final Method mMethod;
        private final Object[] mMethodArgs;

        /**
         * Set at construction and on each retry; a replay after a token refresh keeps the earlier
         * time.
         */
        private long mStartTime;
    }

}
