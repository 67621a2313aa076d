/*
 * Gson deserializer that reads each batch entry's id, maps it to a BatchType, then deserializes
 * the same JSON into the matching concrete response class through the context. Ids that match no
 * name yield null instead of an object, while known names with no class here raise an exception.
 */
package com.cytaza.android.daily.common.services.entities.jiveN.batch;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Provides classes for deserialization of {@link BaseBatchResponse} models.
 */
public class BatchTypeAdapter implements JsonDeserializer<BaseBatchResponse> {

    @Override
    public BaseBatchResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        BatchType batchType = parseType(getType(element));
        BaseBatchResponse result;
        // Only people, frequent_people, places and contents produce objects; other known names,
        // such as instance_properties, reach the default branch and throw.
        switch (batchType) {
            case PEOPLE:
                result = context.deserialize(element, BatchPeopleResponse.class);
                break;
            case PLACES:
                result = context.deserialize(element, BatchPlaceResponse.class);
                break;
            case CONTENTS:
                result = context.deserialize(element, BatchContentResponse.class);
                break;
            case FREQUENT_PEOPLE:
                result = context.deserialize(element, BatchPeopleResponse.class);
                break;
            case UNSUPPORTED_BATCH:
                result = null;
                break;
            default:
                throw new IllegalStateException("Unknown batch response: " + batchType);
        }
        return result;
    }

    /**
     * Expects the entry to be an object with a string id, which doubles as the type tag.
     */
    private static String getType(JsonElement element) {
        return element.getAsJsonObject().get("id").getAsString();
    }

    /**
     * Scans values in declaration order, e.g. id "PLACES" matches places ignoring case and gives
     * PLACES.
     */
    private static BatchType parseType(String typeName) {
        BatchType[] types = BatchType.values();
        for (BatchType type : types) {
            if (type.mName.equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        return BatchType.UNSUPPORTED_BATCH;
    }

}
