/*
 * Deserializes a Pagination with a separate Gson instance, then calls enrichEntity on each entity
 * in its data, passing the page's related map.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.cytaza.android.common.ArgChecker;

import java.lang.reflect.Type;

/**
 * Enriches all contained {@link EntityBase} entities with the related map.
 */
public final class PaginationTypeAdapter implements JsonDeserializer<Pagination<?>> {

    private final Gson mGson;

    public PaginationTypeAdapter(final Gson gson) {
        // The Gson given must not route Pagination back to this adapter; otherwise fromJson below
        // would call deserialize again without end.
        ArgChecker.notNull(gson, "gson");
        mGson = gson;
    }

    @Override
    public Pagination<?> deserialize(final JsonElement jsonElement,
                                     final Type type,
                                     final JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        final Pagination<?> object = mGson.fromJson(jsonElement, type);
        // A null data list throws NullPointerException at this loop.
        for (final EntityBase entity : object.getData()) {
            try {
                entity.enrichEntity(object.getRelated());
            } catch (RuntimeException e) {
                // Any RuntimeException from enrichEntity is replaced by one naming the entity,
                // which stops the whole parse.
                throw new RuntimeException("Pagination contains entity not in related map: " + entity);
            }
        }
        return object;
    }
}
