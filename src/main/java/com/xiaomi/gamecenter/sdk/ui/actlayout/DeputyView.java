/*
 * Builds a vertical, centred layout: one text line with the last played name, then a row with two
 * buttons of scaled width. Both buttons use this view as listener; onClick tells them apart by
 * view id, records the choice on the owning ViewForChangeDeputy through its static helpers, and
 * finishes that activity whichever view was clicked.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiButton;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;

/**
 * Panel of ViewForChangeDeputy: shows the game account played last (the "last_login_account"
 * extra) with a confirm and a cancel button. Confirm accepts it (RESULT_OK), cancel leaves; both
 * report through the screen and close it.
 */
final class DeputyView extends LinearLayout implements View.OnClickListener {
	private ViewForChangeDeputy deputy;
	private MiButton okButton;
	private MiButton cancelButton;

	DeputyView(Context context, ViewForChangeDeputy deputy) {
		super(context);
		this.deputy = deputy;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The screen reads the same extra only after its content view is built, so it is read here.
		GameLastLoginInfo info = (GameLastLoginInfo) deputy.getIntent().getParcelableExtra(
				"last_login_account");
		MiTextView accountText = new MiTextView(context);
		accountText.setTextColor(0xffffffff);
		// Without the extra the text view stays empty, but both buttons still show.
		if (info != null) {
			accountText.setText("\u4e0a\u6b21\u767b\u5f55\uff1a" + info.getLastPlayedName());
		}
		addView(accountText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		okButton = new MiButton(context, this);
		okButton.setText("\u786e\u5b9a");
		cancelButton = new MiButton(context, this);
		cancelButton.setText("\u53d6\u6d88");
		// Both buttons get width scaleDp(160) with margins of 20 at the sides and 40 on top; the
		// second gets a copy so the two children do not share one LayoutParams object.
		LayoutParams buttonParams = new LayoutParams(MiActivity.scaleDp(160),
				LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(MiActivity.scaleDp(20), MiActivity.scaleDp(40),
				MiActivity.scaleDp(20), 0);
		buttons.addView(okButton, buttonParams);
		buttons.addView(cancelButton, new LayoutParams(buttonParams));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == okButton.getId()) {
			// Accepted is set before the result is sent, and RESULT_OK is set before finish() so
			// the caller receives it.
			ViewForChangeDeputy.setAccepted(deputy, true);
			ViewForChangeDeputy.sendResult(deputy, ActionTransfor.ActionResult.ACTION_OK, 0);
			deputy.setResult(Activity.RESULT_OK);
		} else if (v.getId() == cancelButton.getId()) {
			// Cancel sends ACTION_CANCEL but sets no result, so the caller gets the default
			// RESULT_CANCELED.
			ViewForChangeDeputy.sendResult(deputy, ActionTransfor.ActionResult.ACTION_CANCEL, 0);
		}
		// Runs for every click, so any view routed here closes the screen.
		deputy.finish();
	}
}
