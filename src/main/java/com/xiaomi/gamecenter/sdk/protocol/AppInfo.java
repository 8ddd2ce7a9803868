/*
 * Snapshot of the host app's package name, label, icon, version code and signing digest, filled by
 * ProtocolUtils.buildAppInfo through the package-private setters.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.graphics.drawable.Drawable;

public final class AppInfo {
	private CharSequence appName;
	private String packageName;
	private String appSign;
	private Drawable icon = null;
	private String emptyAppSign = "";
	private int versionCode;
	
	final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	final void setIcon(Drawable icon) {
		this.icon = icon;
	}

	final void setAppName(CharSequence appName) {
		this.appName = appName;
	}

	final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Keeps only the first 40 characters. A shorter string makes substring throw, which is caught,
	 * so appSign keeps its earlier value. Null, or a string equal to emptyAppSign, clears it.
	 */
	final void setAppSign(String sign) {
		if (sign != null && sign.equals(emptyAppSign) == false) {
			try {
				appSign = sign.substring(0, 40);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} else
			appSign = null;
	}

	@Override
	public final String toString() {
		return "appName = " + appName + ", packageName = " + packageName
				+ ", appSign = " + appSign + ",versionCode = " + versionCode;
	}
}
