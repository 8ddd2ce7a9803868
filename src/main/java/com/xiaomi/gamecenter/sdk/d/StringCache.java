/*
 * Holds one lazily created, shared map from string keys to string values, reached through
 * getInstance.
 */
package com.xiaomi.gamecenter.sdk.d;

import android.text.TextUtils;

import java.util.HashMap;

public final class StringCache {
  private static StringCache instance;

  private HashMap cache = new HashMap();

  private StringCache() {
  }

  public static StringCache getInstance() {
    if (instance == null) {
      instance = new StringCache();
    }
    return instance;
  }

  public final void remove(String key) {
    this.cache.remove(key);
  }

  public final void put(String key, String value) {
    this.cache.put(key, value);
  }

  public final String get(String key) {
    // An empty key or an empty map gives "", but a key that is absent from a non-empty map gives
    // null.
    if (TextUtils.isEmpty(key) || this.cache.size() <= 0)
      return "";
    return (String)this.cache.get(key);
  }
}
