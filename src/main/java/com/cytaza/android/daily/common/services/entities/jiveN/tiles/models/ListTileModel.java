/*
 * Specializes the generic tile model to list data, so getData returns ListTileData; it adds no
 * state and passes every argument straight to the parent constructor.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models;

import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinition;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.list.ListTileData;

public class ListTileModel extends TileModel<ListTileData> {
    public ListTileModel(String id, String type, String state, TileDefinition definition,
                         ListTileData data, int column, String emptyMessage) {
        super(id, type, state, definition, data, column, emptyMessage);
    }
}
