/*
 * Abstract base for tiles whose content is a list of items of type TCI; each subclass supplies the
 * list and its count.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data;

import java.util.List;

public abstract class ListTileDataBase<TCI> extends TileDataBase {

    public ListTileDataBase(String title) {
        super(title);
    }

    public abstract List<TCI> getItems();

    public abstract int getSize();

}
