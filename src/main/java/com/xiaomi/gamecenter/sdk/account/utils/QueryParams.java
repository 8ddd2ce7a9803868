/*
 * Chainable add over a LinkedHashMap: a repeated name overwrites its value but keeps its first
 * position.
 */
package com.xiaomi.gamecenter.sdk.account.utils;

import java.util.LinkedHashMap;

/**
 * Name/value pairs for a cloud request, kept in the order they were added.
 */
public final class QueryParams extends LinkedHashMap<String, String> {

    public QueryParams add(String name, String value) {
        put(name, value);
        return this;
    }
}
