/*
 * A HashMap whose with method puts an entry and returns the same map, so entries chain in one
 * expression; a repeated key keeps the last value.
 */
package com.evlerio.util.map;

import java.util.HashMap;

public final class MapBuilder<K,V> extends HashMap<K,V> {
	public MapBuilder(){
		super();
	}
	
	public final MapBuilder<K,V> with(final K key, final V value){
		put(key, value);
		return this;
	}
}
