/*
 * A Map.Entry holding a String key and value. The typed getters and the Map.Entry methods read the
 * same two fields, and setValue delegates to replaceValue.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import java.util.Map;

/**
 * 键值对
 */
final class StringEntry implements Map.Entry {
    String key;
    String value;

    /**
     * Nothing is checked, so both key and value may be null.
     */
    public StringEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }


    public final String getKeyName() {
        return this.key;
    }

    /**
     * Returns the value it replaced, and setValue passes that value back to its caller.
     */
    public final String replaceValue(String value) {
        String old = this.value;
        this.value = value;
        return old;
    }


    public final String getValueText() {
        return this.value;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }


    @Override
    public final Object setValue(Object value) {
        // A non-String argument throws ClassCastException. Null is allowed and clears the value.
        return replaceValue((String) value);
    }
}
