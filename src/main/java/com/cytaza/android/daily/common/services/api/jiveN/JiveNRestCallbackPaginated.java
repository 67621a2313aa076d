/*
 * Converts each entry of a server page with parseItem. It then hands the wrapped callback a
 * Pagination built from the converted list and the original server page.
 */
package com.cytaza.android.daily.common.services.api.jiveN;

import com.cytaza.android.common.network.RestCallback;
import com.cytaza.android.daily.common.services.entities.jiveN.NPagination;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.Pagination;

import java.util.ArrayList;
import java.util.List;

public abstract class JiveNRestCallbackPaginated< T, V extends EntityBase>  extends JiveNRestCallback<NPagination<T>,Pagination<V>>{

    public JiveNRestCallbackPaginated(final RestCallback<Pagination<V>> dailyClassicCallback) {
        super(dailyClassicCallback);
    }

    @Override
    protected Pagination<V> parseResult(final NPagination<T> serverResult) {
        List<T> initial = serverResult.getData();
        List<V> converted = new ArrayList<V>(initial.size());
        for(int i = 0; i < initial.size(); i++){
            V item = parseItem(initial.get(i));
            // Null conversions are dropped, so the list can be shorter than the page. For example,
            // three entries with one null conversion give two items.
            if(item != null) {
                converted.add(item);
            }
        }
        return new Pagination<V>(converted, serverResult);
    }
    protected abstract V parseItem(final T item);
}
