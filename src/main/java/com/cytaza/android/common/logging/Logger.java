/*
 * Declares the logging calls used across the app at five levels, with fixed-arity overloads beside
 * varargs ones so common calls need no array; LogWrapper is the implementation LoggerManager hands
 * out.
 */
package com.cytaza.android.common.logging;

public interface Logger {
    /**
     * Lets callers skip building costly debug arguments; in LogWrapper it is false only for a
     * PRODUCTION build type.
     */
    boolean isDebugEnabled();
    void debug(String message);
    void debug(String message, Object param1);
    void debug(String message, Object param1, Object param2);
    void debug(String message, Object param1, Object param2, Object param3);
    void debug(String message, Object param1, Object param2, Object param3, Object param4);
    void debug(String message, Object... params);
    void info(String message);

    void info(String message, Object param1);
    void info(String message, Object param1, Object param2);
    void info(String message, Object param1, Object param2, Object param3);

    void warn(String message);
    void warn(String message, Object param1);
    void warn(String message, Object... params);
    void warn(String message, Throwable throwable, Object param1);
    void warn(String message, Throwable throwable, Object... params);

    void error(String message);
    void error(String message, Object... params);
    void error(String message, Throwable throwable, Object... params);

    /**
     * critical has no message-only overload, so a call with just a message binds here with an
     * empty params array.
     */
    void critical(String message, Object... params);
    void critical(String message, Throwable throwable, Object... params);
}
