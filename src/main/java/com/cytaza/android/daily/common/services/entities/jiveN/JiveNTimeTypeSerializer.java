/*
 * Gson serializer that writes a TimeType back as a string in the same pattern JiveNTimeTypeAdapter
 * parses, so values round-trip through both classes.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class JiveNTimeTypeSerializer implements JsonSerializer<TimeType> {
    @Override
    public JsonElement serialize(TimeType src, Type typeOfSrc, JsonSerializationContext context) {
        Date date = new Date(src.getMills());
        String dateFormatted;
        // Takes the same lock as the deserializer, because the shared SimpleDateFormat is not
        // thread-safe.
        synchronized (JiveNTimeTypeAdapter.format) {
            dateFormatted = JiveNTimeTypeAdapter.format.format(date);
        }
        return new JsonPrimitive(dateFormatted);
    }
}
