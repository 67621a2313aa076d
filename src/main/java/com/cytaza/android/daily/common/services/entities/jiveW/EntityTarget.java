/*
 * Reference to an entity by id and type. getType returns the type kept in this class's own field,
 * and the name has only a private setter.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

public class EntityTarget extends EntityBase {

    private String mName;
    private EntityType mType;

    public EntityTarget(String id, EntityType type) {
        super(id);
        mType = type;
    }

    private void setName(String name) {
        this.mName = name;
    }

    @Override
    public EntityType getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }
}
