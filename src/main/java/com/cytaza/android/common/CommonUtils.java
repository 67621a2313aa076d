package com.cytaza.android.common;

import android.database.Cursor;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Small null-safe helpers for cursors, exceptions, numbers and boxed booleans.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Closes the cursor if there is one and it is still open.
     */
    public static void closeSafe(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns a new line followed by the stack trace, ready to append to a message, or an empty
     * string for no throwable.
     */
    public static String getExceptionString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return "\n" + writer.toString();
    }

    /**
     * Parses a decimal long, giving the default for null or unparsable text.
     */
    public static long parseLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Unboxes a Boolean, reading null as false.
     */
    public static boolean getBool(Boolean value) {
        return value != null && value;
    }
}
