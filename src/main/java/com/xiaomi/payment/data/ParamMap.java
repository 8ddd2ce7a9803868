/*
 * Holds request parameters in a key-sorted TreeMap, with typed getters that convert stored values
 * leniently.
 */
package com.xiaomi.payment.data;

import java.util.TreeMap;

public class ParamMap {
    protected TreeMap params;

    public ParamMap() {
        super();
        this.params = new TreeMap();
    }

    private Object getRaw(String key) {
        return this.params.get(key);
    }

    /**
     * Numbers are converted directly and strings are parsed. A missing key, a non-numeric string
     * or any other type falls back to defaultValue; for example "12x" gives defaultValue.
     */
    public final long getLong(String key, long defaultValue) {
        long lv = defaultValue;
        Object v = getRaw(key);
        try {
            if (v instanceof Number) {
                lv = ((Number) v).longValue();
            } else {
                lv = Long.parseLong((String) v);
            }
        } catch (Exception e) {
            lv = defaultValue;
        }
        return lv;
    }

    public final ParamMap put(String key, Object v) {
        // Null is stored as an empty string, so getString returns null only for keys never put.
        if (v == null) {
            v = "";
        }
        this.params.put(key, v);
        return this;
    }

    /**
     * True only for Boolean.TRUE or a string equal to "true" ignoring case; every other stored
     * value gives false.
     */
    public final boolean getBoolean(String key) {
        Object v = this.getRaw(key);
        return !v.equals(Boolean.FALSE) && (!(v instanceof String) || !((String) v).equalsIgnoreCase("false")) && (v.equals(Boolean.TRUE) || v instanceof String && ((String) v).equalsIgnoreCase("true"));
    }

    public final String getString(String key) {
        Object v = this.getRaw(key);
        if (v == null) {
            return null;
        }
        return v.toString();
    }

    public final boolean isEmpty(){
        return this.params.isEmpty();
    }

    /**
     * Keys print in ascending order because the map is a TreeMap.
     */
    public String toString() {
        return this.params.toString();
    }
}
