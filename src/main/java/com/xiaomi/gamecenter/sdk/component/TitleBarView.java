/*
 * Lays out a screen-wide title bar with a hidden back button at the left, a menu button at the
 * right, a title text and a hidden bottom image. Both buttons report to the one listener passed
 * in, and callers tell the back button apart through getBackButtonId(). showBackButton reveals the
 * back button, and setTitle replaces the default title string.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;
import com.xiaomi.gamecenter.sdk.ui.StateDrawableFactory;

/**
 * title bar menu view
 */
public final class TitleBarView extends RelativeLayout {
	private OnClickListener clickListener;

	/**
	 * constructor
	 */
	public TitleBarView(Context context,
			OnClickListener defaultMenuClickListener) {
		super(context);
		this.clickListener = defaultMenuClickListener;
		// Width is the full screen width from MiActivity; height fills the parent.
		setLayoutParams(new LayoutParams(MiActivity.getScreenWidth(),
				LayoutParams.MATCH_PARENT));
		//add back button
		backButton = new MiTextView(getContext());
		backButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this.clickListener);
		// Both buttons are 66 units wide, scaled by MiActivity.scaleDp, and as tall as the bar.
		LayoutParams blayoutParams = new LayoutParams(
				MiActivity.scaleDp(66),LayoutParams.MATCH_PARENT);
		blayoutParams.addRule(ALIGN_PARENT_LEFT);
		blayoutParams.addRule(CENTER_VERTICAL);
		addView(backButton, blayoutParams);
		// add right menu button
		menuButton = new MiTextView(getContext());
		menuButton.setOnClickListener(this.clickListener);
		LayoutParams layoutParams = new LayoutParams(MiActivity.scaleDp(66),
				LayoutParams.MATCH_PARENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(menuButton,
				layoutParams);
		// add title text
		titleText = new MiTextView(getContext());
		titleText.setPadding(MiActivity.scaleDp(20), 0,0, 0);
		titleText.setTextSize(18);
		titleText.setText(getResources().getString(R.string.title_gamecenter));
		titleText.setTextColor(0xffffffff);
		LayoutParams titleLayout = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RIGHT_OF refers to the back button by its hash code, the same value getBackButtonId
		// returns.
		titleLayout.addRule(RIGHT_OF, backButton.hashCode());
		titleLayout.addRule(CENTER_VERTICAL);
		addView(titleText, titleLayout);
		
		bottomImage = new ImageView(getContext());
		bottomImage.setVisibility(View.GONE);

		LayoutParams bottomLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		// Side margins are scaled by scaleDp, but the top margin of 10 is raw pixels.
		bottomLayoutParams.setMargins(MiActivity.scaleDp(20),10,MiActivity.scaleDp(20),0);
		addView(bottomImage,bottomLayoutParams);
	}

	/**
	 * get back button id
	 * 
	 * @return return back button id
	 */
	public final int getBackButtonId() {
		return backButton.hashCode();
	}

	/**
	 * show back button
	 */
	@SuppressWarnings("deprecation")
	public final void showBackButton(int normalDrawableId, int pressedDrawableId) {
		// Showing the back button also clears the title's padding, dropping the 20 units of left
		// padding set in the constructor, so the title starts right at the button's edge.
		backButton.setVisibility(View.VISIBLE);
		titleText.setPadding(0,0,0,0);
		backButton
				.setBackgroundDrawable(StateDrawableFactory
						.createButtonBackground(getResources().getDrawable(
								R.drawable.btn_title_nor), getResources()
								.getDrawable(R.drawable.back_click)));
	}

	/**
	 * set button with title
	 * 
	 * @param title
	 *            the new title
	 */
	public final void setTitle(String title) {
		titleText.setText(title);
	}

	private TextView menuButton;
	private TextView titleText;
	private TextView backButton;
	private ImageView bottomImage;
}
