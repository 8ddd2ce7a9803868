/*
 * Draws a spinning icon beside a white tip text in one horizontal row. showLoading makes the row
 * visible and starts an 800 ms rotation, and hideLoading hides the row and stops it.
 * rotateAnimation doubles as the running flag, non-null only while the icon spins, so starting
 * never stacks animations and stopping only clears a live one. Both public methods change
 * getLayoutParams() and need the view to be in a parent first.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * 登录中等待窗口
 */
public final class LoginLoadingView extends LinearLayout {
	/**
	 * constructor
	 */
	@SuppressWarnings("deprecation")
	public LoginLoadingView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		iconContainer = new LinearLayout(context);
		LinearLayout.LayoutParams icParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(iconContainer, icParams);

		loadingIcon = new ImageView(context);
		loadingIcon.setImageResource(R.drawable.icon_login_small_loading);
		// The icon is a square whose side is the welcome_win_progress_size dimension.
		iconContainer.addView(loadingIcon, new LayoutParams(
				getResources().getDimensionPixelSize(
						R.dimen.welcome_win_progress_size), getResources()
						.getDimensionPixelSize(
								R.dimen.welcome_win_progress_size)));

		tipText = new TextView(context);
		tipText.setText(R.string.login_tiptext);
		// The dimension is already in pixels, so the unit passed is pixels too.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
				R.dimen.welcome_win_text_size));
		tipText.setTextColor(0xffffffff);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gap between icon and text, in raw pixels.
		params.leftMargin = 20;
		addView(tipText, params);

	}

	/**
	 * show loading view
	 */
	public final void showLoading(boolean anim) {
		adjustHeight(true);
		setVisibility(View.VISIBLE);
		startLoading(this);
		stopLoading(contentView);
		// These override the height adjustHeight just set, so the view fills its parent while
		// loading.
		getLayoutParams().height = LayoutParams.MATCH_PARENT;
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * hide loading view
	 */
	public final void hideLoading(boolean anim, boolean isEmpty) {
		adjustHeight(false);
		stopLoading(contentView);
		// Hides this view and ends the spin; the contentView call before it acts only if
		// contentView is non-null.
		stopLoading(this);
	}

	private void adjustHeight(boolean isLoading) {
		if (contentView == null) {
			if (!isLoading) {
				getLayoutParams().height = LayoutParams.MATCH_PARENT;
				setBackgroundDrawable(null);
			} else {
				getLayoutParams().height = LayoutParams.WRAP_CONTENT;
			}
		}
	}

	/**
	 * Hides a visible view and stops any spin, but only for a non-null view: passing null leaves a
	 * running spinner untouched.
	 */
	private void stopLoading(View view) {
		if (view != null) {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.GONE);
			}
			if (rotateAnimation != null) {
				loadingIcon.clearAnimation();
				rotateAnimation = null;
				iconContainer.setVisibility(View.GONE);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void startLoading(View view) {
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.GONE) {
			view.setVisibility(View.VISIBLE);
		}
		// Same 800 ms linear, endless rotation about the icon's centre as in EmptyLoadingView,
		// created only when none is running.
		if (rotateAnimation == null) {
			iconContainer.setVisibility(View.VISIBLE);
			rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(800);
			loadingIcon.startAnimation(rotateAnimation);
		}
	}

	private ImageView loadingIcon;
	private Animation rotateAnimation;
	private View contentView;
	private TextView tipText;
	private LinearLayout iconContainer;
}
