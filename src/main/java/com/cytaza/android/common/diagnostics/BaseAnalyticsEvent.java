/*
 * Subclasses supply an event name and JSON properties, and can mark themselves invalid so that
 * AnalyticsHandler drops them. The protected getProps overloads build properties from one to seven
 * key/value pairs. Each shorter form pads with nulls and forwards to a longer one until the
 * seven-pair version builds the object, and there addProp skips every pair with a null key or
 * value. toString formats the event for the debug log.
 */
package com.cytaza.android.common.diagnostics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all events.
 */
public abstract class BaseAnalyticsEvent {
    /**
     * Events start valid; setValid(false) makes AnalyticsHandler neither track nor log them.
     */
    private boolean mIsValid = true;

    public abstract String getName();

    public abstract JSONObject getProps();

    public boolean isValid() {
        return mIsValid;
    }

    public void setValid(boolean isValid) {
        mIsValid = isValid;
    }

    protected JSONObject getProps(String k1, Object v1) {
        // Padding to twelve arguments reaches the six-pair overload, which then adds the seventh
        // null pair.
        return getProps(k1, v1, null, null, null, null, null, null, null, null, null, null);
    }

    protected JSONObject getProps(String k1, Object v1,
                                  String k2, Object v2) {
        return getProps(k1, v1, k2, v2, null, null, null, null, null, null, null, null);
    }

    protected JSONObject getProps(String k1, Object v1,
                                  String k2, Object v2,
                                  String k3, Object v3) {
        return getProps(k1, v1, k2, v2, k3, v3, null, null, null, null, null, null);
    }

    protected JSONObject getProps(String k1, Object v1,
                                  String k2, Object v2,
                                  String k3, Object v3,
                                  String k4, Object v4) {
        return getProps(k1, v1, k2, v2, k3, v3, k4, v4, null, null, null, null);
    }

    protected JSONObject getProps(String k1, Object v1,
                                  String k2, Object v2,
                                  String k3, Object v3,
                                  String k4, Object v4,
                                  String k5, Object v5,
                                  String k6, Object v6) {
        return getProps(k1, v1, k2, v2, k3, v3, k4, v4, k5, v5, k6, v6, null, null);
    }

    protected JSONObject getProps(String k1, Object v1,
                                  String k2, Object v2,
                                  String k3, Object v3,
                                  String k4, Object v4,
                                  String k5, Object v5,
                                  String k6, Object v6,
                                  String k7, Object v7) {
        // Each call builds a new object. A repeated key is overwritten, so getProps("a", 1, "a",
        // 2) yields {"a":2}.
        JSONObject props = new JSONObject();
        addProp(k1, v1, props);
        addProp(k2, v2, props);
        addProp(k3, v3, props);
        addProp(k4, v4, props);
        addProp(k5, v5, props);
        addProp(k6, v6, props);
        addProp(k7, v7, props);
        return props;
    }

    private boolean addProp(String key, Object value, JSONObject props) {
        // A pair is added only when both parts are non-null. A JSONException, such as for a NaN
        // number, is printed and the pair is skipped.
        if (key != null && value != null) {
            try {
                props.put(key, value);
                return true;
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Example: an event named Login with props {"n":1} that is valid prints "    Name:
        // <Login>;    Params: {"n":1};    " with an empty tail. An invalid event ends with "Valid:
        // false", and null props print as {---}.
        return String.format("    Name: <%s>;    Params: %s;    %s",
                getName(),
                getProps() == null ? "{---}" : getProps().toString(),
                isValid() == false ? String.format("Valid: %b", isValid()) : "");
    }
}
