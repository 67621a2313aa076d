package com.cytaza.android.daily.common.events;

import com.cytaza.android.daily.common.services.entities.jiveW.EntityBase;

public final class EventUtils {

    /**
     * Basic implementation to find the hash code of an entity based on the id.
     */
    public static int returnEntityHashCode(EntityBase entity) {
        int hash = 1;
        // A null entity yields 159; otherwise the result is 159 plus the id's hash code.
        hash = hash * 159 + (entity != null ? entity.getId().hashCode() : 0);
        return hash;
    }
}
