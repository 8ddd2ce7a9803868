/*
 * Flips the dialog's don't-remind check box on each click, so tapping its label text toggles the
 * box just as tapping the box itself would.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.view.View;

final class CheckToggleClickListener implements View.OnClickListener {

	CheckToggleClickListener(MessageDialogView dialog) {
		this.dialog = dialog;
	}

	final MessageDialogView dialog;

	@Override
	public final void onClick(View view) {
		// 当不是被选中状态，则设置为被选中，否则取消选中
		if (this.dialog.dontRemindCheckBox.isChecked()) {
			this.dialog.dontRemindCheckBox.setChecked(false);
		} else {
			this.dialog.dontRemindCheckBox.setChecked(true);
		}
	}

}
