package com.cytaza.android.common;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson adapter for {@link DateTime}. Writes epoch milliseconds; reads epoch milliseconds as a
 * number or a string, or an ISO 8601 time such as "2016-05-04T13:30:00.000Z".
 */
public class TimeTypeAdapter extends TypeAdapter<DateTime> {

    private static final String[] ISO_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ"
    };

    @Override
    public void write(JsonWriter out, DateTime value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getMillis());
        }
    }

    @Override
    public DateTime read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (in.peek() == JsonToken.NUMBER) {
            return new DateTime(in.nextLong());
        }
        String text = in.nextString().trim();
        try {
            return new DateTime(Long.parseLong(text));
        } catch (NumberFormatException e) {
            return new DateTime(parseIso(text));
        }
    }

    private static long parseIso(String text) {
        // "Z" for UTC is written as the offset SimpleDateFormat reads.
        String normalized = text.endsWith("Z") ? text.substring(0, text.length() - 1) + "+0000" : text;
        // "+01:00" becomes "+0100".
        normalized = normalized.replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        // Fractional seconds are padded or cut to the three digits "SSS" reads as milliseconds.
        normalized = normalized.replaceAll("\\.(\\d+)", ".$1" + "000").replaceAll("(\\.\\d{3})\\d*", "$1");
        for (String pattern : ISO_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(normalized).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new JsonParseException("Not a time: " + text);
    }
}
