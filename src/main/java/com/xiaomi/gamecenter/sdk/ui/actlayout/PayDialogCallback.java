/*
 * Takes the card dialog's answers. It either stores the card on the ViewPayForCard page and starts
 * paying, or sends the user back to the dialog, or ends the page.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;

/**
 * Answers of the card entry dialog. A card whose number and password lengths fit its carrier is
 * paid; any other entry is refused and the dialog shows again. Cancel ends the page as cancelled.
 */
final class PayDialogCallback {
	final ViewPayForCard card;

	PayDialogCallback(ViewPayForCard card) {
		this.card = card;
	}

	final void onConfirm(CardType type, String number, String password) {
		// The card fields are written only after the length check passes, so a refused entry never
		// replaces the stored card.
		if (ViewPayForCard.checkCardLength(card, type, number, password)) {
			card.cardType = type;
			card.cardNumber = number;
			card.cardPassword = password;
			// The fields are set first because PayThread reads cardType, cardNumber and
			// cardPassword from the page.
			ViewPayForCard.startPay(card);
		} else {
			Toast.makeText(card, "\u5361\u53f7\u6216\u5bc6\u7801\u957f\u5ea6\u4e0d\u6b63\u786e", Toast.LENGTH_SHORT).show();
			ViewPayForCard.showPayDialog(card);
		}
	}

	final void onCancel() {
		ViewPayForCard.finishWithResult(card, ActionTransfor.ActionResult.ACTION_CANCEL, -18004);
	}
}
