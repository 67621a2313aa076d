/*
 * Adapts a server result of type T into the type V a wrapped callback expects, and forwards it
 * there. success first offers the result to the interceptResponse hook, and only a false return
 * leads to parseResult and the wrapped success. Any RuntimeException on that path is logged and
 * reported as a "Processing error" failure on the wrapped callback. This includes an exception
 * thrown by the wrapped callback's own success.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import com.cytaza.android.common.logging.Logger;
import com.cytaza.android.common.logging.LoggerManager;
import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.common.network.RestError;

import retrofit.client.Response;

public abstract class JiveNRestCallback<T,V> extends RestCallback<T> {
    private static final Logger log = LoggerManager.getLogger(JiveNRestCallback.class);

    private final RestCallback<V> dailyClassicCallback;

    public JiveNRestCallback(final RestCallback<V> dailyClassicCallback){
        this.dailyClassicCallback = dailyClassicCallback;
    }

    @Override
    public final void success(final T serverResult, final Response response) {
        try{
            if (!interceptResponse(serverResult, response)) {
                onResponseReady(serverResult, response);
            }
        }catch(RuntimeException exc){
            log.error("", exc);
            failure(new RestError("Processing error", exc));
        }
    }

    @Override
    public final void failure(final RestError restError) {
        dailyClassicCallback.failure(restError);
    }

    protected void onResponseReady(final T serverResult, final Response response) {
        dailyClassicCallback.success(parseResult(serverResult), response);
    }

    /**
     * A subclass returns true to take over the response, and nothing is then parsed or forwarded.
     */
    protected boolean interceptResponse(final T serverResult, final Response response) {
        return false;
    }

    protected abstract V parseResult(final T serverResult);

}
