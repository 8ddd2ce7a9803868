/*
 * Base for public payment pages: it turns payment error codes into a message and a status code,
 * and closes the page with a reported result. getErrorMessage sets statusCode as a side effect.
 * Calling it before finishWithResult therefore makes the close report the error's status through
 * the subclass's notifyResult.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

public abstract class ViewPubPayBasePage extends MiActivity {
	protected String sessionId;
	protected Bundle extras;
	protected int payErrorCode;
	/**
	 * Holds -1 until getErrorMessage or a subclass sets it.
	 */
	protected int statusCode = -1;
	protected ActionTransfor.DataAction dataAction;

	protected abstract void notifyResult(int statusCode, boolean isLoading);

	protected final void finishWithResult(
			ActionTransfor.ActionResult actionResult, int resultCode,
			boolean fromPayPage) {
		// Status 17 is never forwarded; fromPayPage reaches notifyResult as its isLoading
		// argument.
		if (this.statusCode != 17)
			notifyResult(this.statusCode, fromPayPage);

		// dataAction must be set before this call, or this line throws.
		this.dataAction.extras.putString("index", this.sessionId);
		reportActionResult(actionResult, resultCode);
		finish();
	}

	// Maps a payment error code to a message and sets the matching status code
	protected final String getErrorMessage(int errorCode) {
		String message = getResources().getString(R.string.error_code_exception);
		this.statusCode = 35;
		// Each branch matches some server codes and one small local code. Only the first five
		// branches change the message; the later ones keep the generic exception text.
		if (errorCode == 1504 || errorCode == 2009 || 3 == errorCode) {
			message = getResources().getString(R.string.error_code_network_error);
			this.statusCode = 36;
		} else if (4 == errorCode) {
			message = getResources().getString(R.string.error_code_canceled);
			this.statusCode = 18;
		} else if (errorCode == 1985 || errorCode == 1989 || 5 == errorCode) {
			message = getResources().getString(
					R.string.error_code_authentication_error);
			this.statusCode = 37;
		} else if (errorCode == 1993 || 9 == errorCode) {
			message = getResources().getString(
					R.string.error_code_authentication_error);
			this.statusCode = 42;
		} else if (errorCode == 2002 || errorCode == 1986 || 7 == errorCode) {
			message = getResources().getString(R.string.error_code_duplicate_purchase);
			this.statusCode = 38;
		} else if (errorCode == 1501 || errorCode == 1503 || 2 == errorCode) {
			this.statusCode = 43;
		} else if (((errorCode >= 1000) && (errorCode <= 1499) && (errorCode != 1008))
				|| (6 == errorCode)) {
			this.statusCode = 44;
		} else if (errorCode == 1505 || 8 == errorCode) {
			this.statusCode = 45;
		} else if (errorCode == 1518 || 10 == errorCode) {
			this.statusCode = 46;
		} else if (errorCode == 1510 || 11 == errorCode) {
			this.statusCode = 47;
		} else if (errorCode == 1992 || 12 == errorCode) {
			this.statusCode = 48;
		} else if ((errorCode == 1534) || (errorCode == 1507)
				|| (errorCode == 1509) || (errorCode == 2014)
				|| (13 == errorCode)) {
			this.statusCode = 49;
		} else if ((errorCode == 1008) || (14 == errorCode)) {
			this.statusCode = 50;
		} else {
			// Unmatched codes pass through unchanged, so 17 stays 17 and finishWithResult then
			// skips notifyResult.
			this.statusCode = errorCode;
		}
		return message;
	}
}
