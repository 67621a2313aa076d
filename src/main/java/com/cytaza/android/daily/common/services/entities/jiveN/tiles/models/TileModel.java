/*
 * Holds one tile read from JSON by Gson: state, definition, a data payload typed by the parameter
 * T, column and parent link, on top of the id and type kept in EntityBase. Instances come from
 * JSON or from either constructor, and update later refreshes them in place by merging a newer
 * copy into this one.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.tiles.models;

import com.google.gson.annotations.SerializedName;
import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.base.TileDefinition;
import com.cytaza.android.daily.common.services.entities.jiveN.tiles.models.data.TileDataBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;
import com.cytaza.android.daily.common.services.entities.jiveW.EntityType;

public class TileModel<T extends TileDataBase> extends EntityBase {
    @SerializedName("state")
    private String state;
    @SerializedName("definition")
    private TileDefinition definition;
    @SerializedName("data")
    private T data;
    @SerializedName("parent")
    private final String parentUrl;
    @SerializedName("column")
    private int column;
    private String emptyMessage;

    public TileModel(String id, String type, String state, TileDefinition definition, T data, int column, String emptyMessage) {
        super(id);
        // The raw type string is converted through EntityType.parse before it is stored in the
        // inherited type field.
        this.type = EntityType.parse(type, null);
        this.parentUrl = null;
        this.state = state;
        this.definition = definition;
        this.data = data;
        this.column = column;
        this.emptyMessage = emptyMessage;
    }

    public TileModel(String id, String type, String parentUrl, String state, TileDefinition definition, T data, int column, String emptyMessage) {
        super(id);
        this.type = EntityType.parse(type, null);
        this.parentUrl = parentUrl;
        this.state = state;
        this.definition = definition;
        this.data = data;
        this.column = column;
        this.emptyMessage = emptyMessage;
    }

    public String getState() {
        return state;
    }

    public TileDefinition getDefinition() {
        return definition;
    }

    public T getData() {
        return data;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Returns the text after the last slash, so "places/1234" gives "1234"; a value with no slash
     * comes back whole, and one ending in a slash gives an empty string.
     */
    public String getParentId() {
        if (parentUrl != null) {
            int separatorIndex = parentUrl.lastIndexOf("/");
            return parentUrl.substring(separatorIndex + 1);
        } else {
            return "";
        }
    }

    @Override
    public void update(UpdatableEntity entity) {
        if (entity != null) {
            // Unchecked cast: an entity that is not a TileModel throws ClassCastException here.
            TileModel<T> model = (TileModel<T>) entity;
            // Id, state and definition are kept when the incoming value is null, but data is
            // always replaced, even by null; column, parent link and empty message are never
            // touched.
            this.id = model.id == null ? this.id : model.id;
            this.state = model.state == null ? this.state : model.state;
            this.definition = model.definition == null ? this.definition : model.definition;
            this.data = model.getData();
        }
    }

    public String getEmptyMessage() {
        return emptyMessage;
    }
}
