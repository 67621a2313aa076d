package com.cytaza.android.common;

/**
 * An entity with an id that can take over the data of a newer copy of itself, so one shared
 * instance per id can be kept up to date.
 */
public interface UpdatableEntity {

    String getId();

    /**
     * Copies the data of a newer copy of this entity into this one.
     */
    void update(UpdatableEntity entity);
}
