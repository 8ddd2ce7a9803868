/*
 * show() builds a dialog with a radio group for the carrier and two numeric fields, and registers
 * one DialogHelper as listener for both buttons. The helper keeps the views so onClick can read
 * the entry when a button is pressed, after the layout is built.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xiaomi.gamecenter.sdk.entry.CardType;
import com.xiaomi.gamecenter.sdk.ui.MiEditText;

/**
 * The card entry dialog of ViewPayForCard: carrier, card number and password. It cannot be
 * cancelled; OK hands the entry to the callback, Cancel tells it the user gave up.
 */
final class DialogHelper implements DialogInterface.OnClickListener {
	private PayDialogCallback callback;
	private RadioGroup typeGroup;
	private MiEditText numberEdit;
	private MiEditText passwordEdit;

	private DialogHelper(PayDialogCallback callback) {
		this.callback = callback;
	}

	static void show(Activity activity, PayDialogCallback callback) {
		DialogHelper helper = new DialogHelper(callback);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		helper.typeGroup = new RadioGroup(activity);
		helper.typeGroup.setOrientation(RadioGroup.HORIZONTAL);
		// the radio button ids are the CardType ordinals + 1
		String[] names = { "\u79fb\u52a8", "\u8054\u901a", "\u7535\u4fe1" };
		// Button i gets id i + 1, so the second carrier has id 2 and maps to CardType.values()[1].
		for (int i = 0; i < names.length; i++) {
			RadioButton button = new RadioButton(activity);
			button.setId(i + 1);
			button.setText(names[i]);
			helper.typeGroup.addView(button);
		}
		// Preselecting id 1 means a checked id always exists when OK is pressed, since a user
		// cannot clear a radio group.
		helper.typeGroup.check(1);
		layout.addView(helper.typeGroup);
		helper.numberEdit = new MiEditText(activity);
		helper.numberEdit.setHint("\u5361\u53f7");
		// Both fields accept digits only.
		helper.numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(helper.numberEdit);
		helper.passwordEdit = new MiEditText(activity);
		helper.passwordEdit.setHint("\u5bc6\u7801");
		helper.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(helper.passwordEdit);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("\u5145\u503c\u5361\u652f\u4ed8");
		builder.setView(layout);
		// Back and outside taps do nothing, so the dialog closes only through a button and the
		// callback always gets exactly one of onConfirm or onCancel.
		builder.setCancelable(false);
		builder.setPositiveButton("\u786e\u5b9a", helper);
		builder.setNegativeButton("\u53d6\u6d88", helper);
		builder.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Id minus one gives the ordinal: id 3 gives CardType.values()[2], so CardType must
			// list at least three constants in the same order as names.
			CardType type = CardType.values()[typeGroup.getCheckedRadioButtonId() - 1];
			callback.onConfirm(type, numberEdit.getText().toString(),
					passwordEdit.getText().toString());
		} else {
			// Any button other than the positive one, here the negative one, counts as cancel.
			callback.onCancel();
		}
	}
}
