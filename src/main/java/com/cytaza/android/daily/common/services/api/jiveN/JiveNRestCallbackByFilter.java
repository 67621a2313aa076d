/*
 * Treats a paginated server reply as a single result: parsing and the interception hook both look
 * only at the first entry of getData(). An empty data list makes get(0) throw
 * IndexOutOfBoundsException. The base success catches it and reports a "Processing error" failure.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

import retrofit.client.Response;

public abstract class JiveNRestCallbackByFilter<T,V extends EntityBase> extends JiveNRestCallback<NPagination<T>,V>{

    public JiveNRestCallbackByFilter(final RestCallback dailyClassicCallback){
        super(dailyClassicCallback);
    }

    @Override
    protected V parseResult(final NPagination<T> serverResult) {
        return parseItem(serverResult.getData().get(0));
    }

    @Override
    protected final boolean interceptResponse(final NPagination<T> serverResult, final Response response) {
        return interceptFilterdResponse(serverResult.getData().get(0), response);
    }

    @Override
    protected void onResponseReady(final NPagination<T> serverResult, final Response response) {
        super.onResponseReady(serverResult, response);
    }

    /**
     * Wraps callback in a plain JiveNRestCallback that reuses parseItem, for replies that carry a
     * single T instead of a page.
     */
    protected JiveNRestCallback<T,V> convertToCallback(RestCallback callback){
        return new JiveNRestCallback<T,V>(callback) {
            @Override
            protected V parseResult(final T serverResult) {
                return parseItem(serverResult);
            }
        };
    }

    protected boolean interceptFilterdResponse(final T item, final Response response) {
        return false;
    }

    protected abstract V parseItem(final T item);
}
