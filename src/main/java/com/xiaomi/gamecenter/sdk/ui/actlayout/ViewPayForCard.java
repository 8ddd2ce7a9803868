/*
 * Runs a card payment from an empty, dimmed screen. onCreate reads a CardBuyInfo from the action
 * request and posts a message to PayHandler. Static helpers show the card dialog, start a
 * PayThread under a non-cancelable progress dialog, start a PayQueryThread for an order, check
 * card lengths and finish with a reported result.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.entry.CardBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

public class ViewPayForCard extends MiActivity {

	CardBuyInfo buyInfo;
	ProgressDialog progressDialog;
	boolean showProgress = true;
	// the card entered in the dialog, read by PayThread
	CardType cardType;
	String cardNumber;
	String cardPassword;
	Handler	handler=new PayHandler(this);

	// Shows the progress dialog once and starts the payment thread.
	static void startPay(ViewPayForCard card) {
		// An existing dialog is reused, so repeated calls show only one, but each call starts
		// another PayThread.
		if (card.progressDialog == null) {
			card.progressDialog = ProgressDialog.show(card, null,
					card.getResources().getString(R.string.pay_mi_txt6));
			card.progressDialog.setCancelable(false);
		}
		new PayThread(card).start();
	}

	static void finishWithResult(ViewPayForCard card,
			ActionTransfor.ActionResult result, int code) {
		// The dialog is dismissed before the activity finishes, so it is not left attached to a
		// finishing activity's window.
		card.dismissProgress();
		card.reportActionResult(result, code);
		card.finish();
	}

	static void startQuery(ViewPayForCard card, String orderId) {
		new PayQueryThread(card, orderId).start();
	}

	// Checks the card number and password lengths allowed for the carrier.
	static boolean checkCardLength(ViewPayForCard card, CardType type,
			String number, String password) {
		boolean valid = true;
		// Both number and password must be non-null, because their lengths are read before the
		// type is checked.
		int numberLength = number.length();
		int passwordLength = password.length();
		if (type == CardType.CMCC) {
			if (numberLength < 10) {
				return false;
			}
			// Example: a 16-char CMCC number with a 21-char password returns true, while a 12-char
			// CMCC number matches no branch and falls past the UNICOM and TELECOM checks to the
			// final false.
			if (numberLength == 17) {
				if (passwordLength == 18) {
					return valid;
				}
				return false;
			}
			if (numberLength == 16) {
				if (passwordLength != 17 && passwordLength != 21) {
					valid = false;
				}
				return valid;
			}
			if (numberLength == 10) {
				if (passwordLength != 8) {
					valid = false;
				}
				return valid;
			}
		}
		if (type == CardType.UNICOM) {
			if (numberLength == 15 && passwordLength == 19) {
				return valid;
			}
			return false;
		}
		if (type == CardType.TELECOM) {
			if (numberLength == 19 && passwordLength == 18) {
				return valid;
			}
			return false;
		}
		// This is reached for any other card type and for CMCC numbers whose length is not 10, 16
		// or 17.
		return false;
	}

	static void showPayDialog(ViewPayForCard card) {
		card.dismissProgress();
		DialogHelper.show(card, new PayDialogCallback(card));
	}

	final void dismissProgress() {
		try {
			// The field is cleared only when the dialog was showing, and an exception from
			// dismissing is printed, not thrown.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		rootLayout.setBackgroundColor(0x50000000);
		return new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}


	@Override
	protected final View createContentView() {
		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionTransfor.DataAction dataAction = getActionRequest();
		if (dataAction != null) {
			Bundle bundle = dataAction.extras;
			// The bundle needs the SDK's class loader to unmarshal the CardBuyInfo parcelable, and
			// MiBuyInfoOnline's loader is used for that.
			bundle.setClassLoader(MiBuyInfoOnline.class.getClassLoader());
			buyInfo = (CardBuyInfo) bundle.getParcelable("CardInfo");
		}
		// The message is sent even when there is no request, in which case buyInfo is still null
		// when it is sent.
		handler.sendEmptyMessage(10000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so no key, back included, reaches MiActivity's or
		// Activity's handling.
		return false;
	}

}
