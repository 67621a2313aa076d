/*
 * Root of the entity model: an id and an EntityType, plus a merge hook (update) and an enrichment
 * hook that subclasses override. getId is final, so subclasses cannot change how the id is
 * reported. isPartial defaults to false.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.cytaza.android.common.UpdatableEntity;
import com.cytaza.android.daily.common.DailySmartAdapterItem;

import java.util.Map;

public abstract class EntityBase implements UpdatableEntity, DailySmartAdapterItem {
    protected String id;

    protected EntityType type;

    protected EntityBase() {

    }

    protected EntityBase(String id) {
        this.id = id;
    }

    protected EntityBase(String id, EntityType type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public final String getId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public boolean isPartial() {
        return false;
    }

    /**
     * Keeps the current type when other has none and never merges the id. other must be an
     * EntityBase, or the cast throws ClassCastException.
     */
    @Override
    public void update(UpdatableEntity other) {
        EntityBase o = (EntityBase) other;
        this.type = o.type == null ? type : o.type;
    }

    /**
     * Does nothing by default; subclasses replace referenced entities with
     * the matching ones from the given map, keyed by id.
     */
    protected void enrichEntity(Map<String, EntityBase> contributingEntities) {
    }

    @Override
    public String toString() {
        return "EntityBase{" +
                "id='" + id + '\'' +
                '}';
    }
}
