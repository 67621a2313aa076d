/*
 * Describes one page result: its items, related entities by key, and cursors to the next and
 * previous pages. DailySmartAdapter reads only the data and the next cursor.
 */
package com.cytaza.android.daily.common;

import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

import java.util.List;
import java.util.Map;

public interface DailySmartAdapterPagination<T> {

    List<T> getData();
    Map<String, EntityBase> getRelated();
    Cursor getCursors();

    interface Cursor
    {
        String getNext();
        String getPrevious();
    }

}
