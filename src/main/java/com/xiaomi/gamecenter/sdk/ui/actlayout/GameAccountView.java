/*
 * Builds a title and at most one account button in the constructor, looking up the account from
 * the host's appEntry. The button carries its MiAccountInfo as the view tag. onClick casts the tag
 * back and puts it in the result Intent before the host reports and finishes. The title text is
 * fixed here, not taken from the host.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.AccountCache;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiButton;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;

/**
 * Panel of ViewForGameAccount: one button per game account known for the calling game (the one
 * AccountCache holds for its uid and pid). Choosing it returns the account as "game_acount" with
 * RESULT_OK, reports OK and closes the screen.
 */
final class GameAccountView extends LinearLayout implements View.OnClickListener {
	private ViewForGameAccount account;

	GameAccountView(Context context, ViewForGameAccount account) {
		super(context);
		this.account = account;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(0, MiActivity.scaleDp(40), 0, 0);
		MiTextView titleText = new MiTextView(context);
		titleText.setTextColor(0xffffffff);
		titleText.setText("\u9009\u62e9\u6e38\u620f\u8d26\u53f7");
		addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		MiAccountInfo info = AccountCache.getAccountInfo(account.appEntry.getUid(),
				account.appEntry.getPid());
		// With no cached account no button is added, so the panel shows only the title and nothing
		// can be chosen.
		if (info != null) {
			MiButton accountButton = new MiButton(context, this);
			accountButton.setText(info.getNikename());
			// onClick reads the account back from this tag.
			accountButton.setTag(info);
			LayoutParams buttonParams = new LayoutParams(MiActivity.scaleDp(300),
					LayoutParams.WRAP_CONTENT);
			buttonParams.topMargin = MiActivity.scaleDp(20);
			addView(accountButton, buttonParams);
		}
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("game_acount", (MiAccountInfo) v.getTag());
		// The result is set before finish, so the caller's onActivityResult receives RESULT_OK
		// together with the account.
		account.setResult(Activity.RESULT_OK, data);
		ViewForGameAccount.sendResult(account, ActionTransfor.ActionResult.ACTION_OK, 0);
		account.finish();
	}
}
