/*
 * Shows a dimmed full-screen overlay with a centered panel hosting a DeputyView, which is handed
 * this activity. The last-login record arrives as a parcelable intent extra read in onCreate. The
 * static helpers let callers report a result through the inherited reportActionResult or set the
 * accepted flag. No key press is consumed or passed to the superclass.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ViewForChangeDeputy extends MiActivity {
	/**
	 * Read from the "last_login_account" extra in onCreate, and null if that extra is absent.
	 */
	GameLastLoginInfo loginInfo;
	boolean accepted = false;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	ArrayList list = new ArrayList();

	// The result code is always sent as 0.
	static void sendResult(ViewForChangeDeputy deputy,
			ActionTransfor.ActionResult result, int code) {
		deputy.reportActionResult(result, 0);
	}

	// Always marks the deputy as accepted.
	static void setAccepted(ViewForChangeDeputy deputy, boolean value) {
		deputy.accepted = true;
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// Also tints the inherited root layout: 0x50000000 is black at alpha 0x50, about 31%
		// opaque.
		rootLayout.setBackgroundColor(0x50000000);
		RelativeLayout.LayoutParams ret = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ret.addRule(RelativeLayout.CENTER_IN_PARENT);
		return ret;
	}

	@Override
	protected final View createContentView() {
		// Landscape is forced only for a horizontal entry, and other orientations leave the
		// activity's requested orientation unchanged.
		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		RelativeLayout root = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		RelativeLayout panel = new RelativeLayout(this);
		panel.setBackgroundColor(Color.argb(0xff, 0x89, 0x89, 0x89));
		panel.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_account));

		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));

		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(panel, panelParams);

		// This view uses the same scaleDp(460) by scaleDp(450) size as the panel and has no
		// placement rules, so it covers the panel from its top-left corner.
		DeputyView deputyView = new DeputyView(this, this);
		RelativeLayout.LayoutParams deputyViewParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));
		panel.addView(deputyView, deputyViewParams);
		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginInfo = (GameLastLoginInfo) this.getIntent().getParcelableExtra(
				"last_login_account");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so neither MiActivity's nor Activity's key handling
		// runs for any key, back included.
		return false;
	}

}
