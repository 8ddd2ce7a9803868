/*
 * buildAppInfo reads the running app's package metadata into an AppInfo, which session requests
 * share. joinSortedParams turns name/value pairs into the canonical string that
 * SignedRequestExecutor feeds to its HMAC check.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class ProtocolUtils {
	
	public static AppInfo buildAppInfo(Context context) {
		PackageInfo info = null;
		AppInfo appInfo = null;
		try {
			PackageManager manager = context.getPackageManager();
			info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			appInfo = new AppInfo();
			appInfo.setPackageName(info.packageName);
			// GET_SIGNATURES is what fills info.signatures. Only the first signer's certificate is
			// hex-encoded here, and AppInfo keeps the first 40 characters of it.
			appInfo.setAppSign(HmacUtil.toHex(info.signatures[0].toByteArray()).toString());
			appInfo.setAppName(manager.getApplicationLabel(info.applicationInfo));
			appInfo.setIcon(manager.getApplicationIcon(info.packageName));
			appInfo.setVersionCode(info.versionCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}
	
	public static String joinSortedParams(List<RequestParam> params) {
		// Sorts the caller's list in place. For b=2 and a=1 the result is a=1&b=2, with the
		// trailing ampersand stripped; an empty list gives an empty string.
		Collections.sort(params, new ParamKeyComparator());
		StringBuffer sb = new StringBuffer();
		for (Iterator<RequestParam> i = params.iterator(); i.hasNext();) {
			RequestParam nvp = i.next();
			sb.append(nvp.getName() + "=" + nvp.getText() + "&");
		}
		String raw = sb.toString();
		if (raw.endsWith("&")) {
			raw = raw.substring(0, raw.length() - 1);
		}
		return raw;
	}

}
