/*
 * Gson deserializer for the abstract Followable type. It reads the JSON "type" field and hands the
 * same element back to the context, to be built as a User or a Channel. Any parsed type other than
 * USER or PAGE, or a string that matches no EntityType, ends in IllegalStateException.
 */
package com.cytaza.android.daily.common.services.entities.jiveW;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class FollowableTypeAdapter implements JsonDeserializer<Followable> {
    @Override
    public final Followable deserialize(final JsonElement jsonElement, Type type,
                                        JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        return followableDeserialize(jsonElement, jsonDeserializationContext);
    }

    public static Followable followableDeserialize(final JsonElement jsonElement,
                                                   final JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // Example: {"type":"page",...} parses to PAGE and is deserialized as a Channel through the
        // context's adapters for that class.
        EntityType type = parseType(jsonElement);
        switch (type) {
            case USER:
                return jsonDeserializationContext.deserialize(jsonElement, User.class);
            case PAGE:
                return jsonDeserializationContext.deserialize(jsonElement, Channel.class);
            default:
                throw new IllegalStateException("Unknown entity type: " + type);
        }
    }

    private static EntityType parseType(final JsonElement jsonElement) {
        JsonObject object = jsonElement.getAsJsonObject();
        // The element must be a JSON object with a string "type". A missing key makes get return
        // null, and the call then throws NullPointerException. Matching is case-insensitive
        // against each constant's toString(), so "user" and "USER" find the same constant.
        String typeStr = object.get("type").getAsString();
        for (EntityType entityType : EntityType.values())
            if (entityType.toString().equalsIgnoreCase(typeStr))
                return entityType;

        throw new IllegalStateException("Unknown entity type: " + typeStr);
    }
}
