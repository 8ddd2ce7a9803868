/*
 * One package's app id, name and label, as stored by PkgInfoStore.
 */
package com.xiaomi.gamecenter.sdk.ui.window;

public final class PkgRecord {
	String appId;
	String pkgName;
	String label;
	final PkgInfoStore owner;

	public PkgRecord(PkgInfoStore owner) {
		this.owner = owner;
	}
}
