/*
 * One key with its enabled flag, stored by StrategyStore.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

public final class StrategyRecord {

	String key;
	boolean enabled;
	final StrategyStore owner;

	public StrategyRecord(StrategyStore owner) {
		this.owner = owner;
	}
}
