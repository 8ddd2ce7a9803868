/*
 * getSchemeType sorts message-page links by scheme so the page can route them; isIntentAvailable
 * lets callers check before starting an intent.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Link helpers for the message pages: which kind of link a URL is, and whether an intent can be
 * started at all.
 */
public final class UiUtils {

	/**
	 * HTTP links open in the in-app browser, GAMECENTER links (the service app's own pages) leave as
	 * a VIEW intent, MIBICENTER links (the wallet centre) are dropped, and OTHER loads in place.
	 */
	public static enum SchemeType {
		HTTP,
		GAMECENTER,
		MIBICENTER,
		OTHER;
	}

	/**
	 * Decides by the URL's scheme, ignoring case. An empty URL, or one without a scheme, is OTHER.
	 */
	public static SchemeType getSchemeType(String url) {
		if (TextUtils.isEmpty(url))
			return SchemeType.OTHER;
		String scheme = Uri.parse(url.trim()).getScheme();
		if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
			return SchemeType.HTTP;
		if ("migamecenter".equalsIgnoreCase(scheme))
			return SchemeType.GAMECENTER;
		if ("mibicenter".equalsIgnoreCase(scheme))
			return SchemeType.MIBICENTER;
		return SchemeType.OTHER;
	}

	/**
	 * True when at least one activity can handle the intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// An empty list means startActivity would throw ActivityNotFoundException for this intent.
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
