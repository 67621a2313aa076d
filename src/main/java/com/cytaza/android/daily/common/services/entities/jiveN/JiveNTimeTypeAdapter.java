/*
 * Gson deserializer that turns a timestamp string into a TimeType holding epoch milliseconds. It
 * uses one shared pattern that JiveNTimeTypeSerializer also uses for output.
 */
package com.cytaza.android.daily.common.services.entities.jiveN;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JiveNTimeTypeAdapter implements JsonDeserializer<TimeType> {
    /**
     * SimpleDateFormat is not thread-safe, so each use of this shared instance, here and in the
     * serializer, locks on it.
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    @Override
    public TimeType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            Date date;
            synchronized (format) {
                date = format.parse(json.getAsString());
            }
            return new TimeType(date.getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
