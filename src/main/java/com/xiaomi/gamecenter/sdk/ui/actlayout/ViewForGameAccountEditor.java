/*
 * Shows an editor panel over a half-dimmed overlay while keeping the soft keyboard open. Display
 * options are read from the action request's extras into fields just before a
 * GameAccountEditorView is built with this activity. Back reports ACTION_CANCEL and finishes.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;

public class ViewForGameAccountEditor extends MiActivity {

	/**
	 * Both default to true when the request omits "del_btn_visible" or "ok_btn_visible".
	 */
	boolean delBtnVisible, okBtnVisible;
	/**
	 * Each is null when the request lacks "title" or "suggest_name" respectively.
	 */
	String title, suggestName;
	TextView titleView;

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// 0x80000000 dims the inherited root layout with black at alpha 0x80, roughly half opaque.
		rootLayout.setBackgroundColor(0x80000000);
		RelativeLayout.LayoutParams ret = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ret.addRule(RelativeLayout.CENTER_IN_PARENT);
		return ret;
	}

	@Override
	protected final View createContentView() {
		// The request is dereferenced without a null check, so it must exist by the time the
		// content view is built, and these fields are filled before the editor view is
		// constructed.
		ActionTransfor.DataAction da = getActionRequest();
		delBtnVisible = da.extras.getBoolean("del_btn_visible", true);
		okBtnVisible = da.extras.getBoolean("ok_btn_visible", true);
		suggestName = da.extras.getString("suggest_name");
		title = da.extras.getString("title");

		if (appEntry.getOrientation() == ScreenOrientation.horizontal) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		RelativeLayout root = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.setLayoutParams(rootParams);
		RelativeLayout panel = new RelativeLayout(this);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(panel, panelParams);

		GameAccountEditorView editorView = new GameAccountEditorView(this, this);
		RelativeLayout.LayoutParams editorViewParams = new RelativeLayout.LayoutParams(
				scaleDp(460), scaleDp(450));
		panel.addView(editorView, editorViewParams);
		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard visible whenever the window takes focus and pans the window instead
		// of resizing it, so the fixed-size panel shifts to keep the focused field in view.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			reportActionResult(ActionTransfor.ActionResult.ACTION_CANCEL, 0);
			((Activity) context).finish();
			bResult = true;
		}
		return bResult;
	}

}
