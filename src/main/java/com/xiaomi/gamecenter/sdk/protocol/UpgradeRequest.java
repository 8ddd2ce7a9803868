/*
 * Reads the installed version code from the PackageManager, appends it and the package name as
 * query values to the configured upgrade URL, and parses a 200 answer's UTF-8 body into JSON.
 */
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

import cn.com.evteria.basetool.io.HttpExecutor;
import cn.com.evteria.basetool.io.HttpResult;
import cn.com.evteria.basetool.io.QHttpRequest;

import org.json.JSONObject;

/**
 * Asks the server whether a newer version of this app exists, with a plain GET naming this
 * package and its version code. Returns the answer's JSON, or null when there is no usable answer.
 */
public final class UpgradeRequest {
	private Context context;

	public UpgradeRequest(Context context) {
		this.context = context;
	}

	public final JSONObject fetchUpgrade() {
		try {
			int versionCode = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			// Values are appended without URL encoding; package names and integer version codes
			// contain only characters that need none.
			String url = ProtocolConfig.url(ProtocolKeys.upgradePath) + "?"
					+ ProtocolKeys.packageNameKey + "=" + context.getPackageName() + "&"
					+ ProtocolKeys.versionCodeKey + "=" + versionCode;
			HttpResult response = HttpExecutor.execute(context,
					QHttpRequest.create(url, QHttpRequest.RequestMethod.GET, null, null, false));
			// A missing response, any status other than 200 or null data all yield null, the same
			// result a thrown exception gives, so callers cannot tell these cases apart.
			if (response == null || response.getStatusCode() != 200
					|| response.getData() == null) {
				return null;
			}
			// A body that is not a JSON object throws here and is turned into null by the catch
			// below.
			return new JSONObject(new String(response.getData(), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
