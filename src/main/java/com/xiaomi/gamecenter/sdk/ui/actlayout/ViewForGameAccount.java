/*
 * Shows a centered panel hosting a GameAccountView, which gets this activity, over a fully
 * transparent overlay. Pressing back first copies the list's first entry, if there is one, into
 * the action request's extras under "isNew". It then reports ACTION_CANCEL through the inherited
 * reportActionResult and finishes. The static sendResult lets callers report other results, always
 * with code 0.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ViewForGameAccount extends MiActivity {
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	ArrayList list = new ArrayList();

	// The result code is always sent as 0.
	static void sendResult(ViewForGameAccount account,
			ActionTransfor.ActionResult result, int code) {
		account.reportActionResult(result, 0);
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// As a side effect this clears the inherited root layout's background to fully
		// transparent, so, unlike the sibling screens, nothing dims the area around the panel.
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams ret = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ret.addRule(RelativeLayout.CENTER_IN_PARENT);
		return ret;
	}

	@Override
	protected final View createContentView() {
		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		RelativeLayout root = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		RelativeLayout panel = new RelativeLayout(this);
		panel.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_account));

		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));

		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(panel, panelParams);

		GameAccountView accountView = new GameAccountView(this, this);
		RelativeLayout.LayoutParams accountViewParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));
		int pad = scaleDp(20);
		accountViewParams.rightMargin = pad;
		panel.addView(accountView, accountViewParams);

		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (list.size() > 0) {
				// "isNew" is written only when the list is non-empty, and the first element must
				// be a Long or this cast throws ClassCastException before any result is reported.
				getActionRequest().extras.putLong("isNew", (Long) (list.get(0)));
			}
			// The extras are set before the cancel result is reported, and then the activity held
			// in the inherited context field is finished, so that field must hold an Activity.
			reportActionResult(ActionTransfor.ActionResult.ACTION_CANCEL, 0);
			((Activity) context).finish();
			bResult = true;
		}
		// Only back is consumed, and other keys return false without reaching super.
		return bResult;
	}

}
