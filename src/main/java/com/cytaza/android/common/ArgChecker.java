package com.cytaza.android.common;

/**
 * Every check throws IllegalArgumentException, with the given message prefixed by "argument is
 * invalid: " or "argument is null: ".
 */
public final class ArgChecker {
    
    /**
     * Ensures argument value is true and if not throws an IllegalArgumentException with this message.
     *
     * @param valid boolean
     * @param message String
     */
    public static void check(boolean valid, String message) {
        if (!valid) {
            throw new IllegalArgumentException("argument is invalid: " + message);
        }
    }
    
    /**
     * If arg is null it throws an IllegalArgumentException with this message.
     *
     * @param arg Object
     * @param message String
     */
    public static void notNull(Object arg, String message) {
        if (arg == null) {
            throw new IllegalArgumentException("argument is null: " + message);
        }
    }
    
    /**
     * If arg is null or empty it throws an IllegalArgumentException with this message.
     *
     * @param arg String
     * @param message String
     */
    public static void notNullOrEmpty(String arg, String message) {
        // An empty string is reported with the same "argument is null" prefix as null.
        if (arg == null || arg.length() < 1) {
            throw new IllegalArgumentException("argument is null: " + message);
        }
    }
    
}
