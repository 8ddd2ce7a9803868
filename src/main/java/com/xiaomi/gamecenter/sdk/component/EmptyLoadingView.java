/*
 * Shows either a spinning loading icon or an empty-data text, stacked vertically and centered.
 * initViews builds both containers once, with the empty one hidden, and showLoading and
 * hideLoading then switch between them. The rotateAnimation field is shared state: non-null means
 * the icon is spinning, and startLoading, stopLoading and hideView all check it, so at most one
 * spin runs. Both public methods edit getLayoutParams(), so they can only run after this view has
 * been added to a parent.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

/**
 * 内容为空和加载中样式
 */
public class EmptyLoadingView extends LinearLayout {
	/**
	 * constructor
	 */
	public EmptyLoadingView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * constructor
	 */
	public EmptyLoadingView(Context context, AttributeSet attribute) {
		super(context, attribute);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		// loading view
		loadingContainer = new LinearLayout(context);
		loadingContainer.setBackgroundResource(R.drawable.icon_loading_bg);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lparams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(loadingContainer, lparams);

		loadingIcon = new ImageView(context);
		loadingIcon.setImageResource(R.drawable.icon_loading);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Raw pixels, not scaled for screen density.
		params.leftMargin = 22;
		loadingContainer.addView(loadingIcon, params);
		// empty view
		emptyContainer = new LinearLayout(context);
		emptyContainer.setOrientation(LinearLayout.VERTICAL);
		emptyContainer.setBackgroundDrawable(null);
		emptyContainer.setVisibility(View.GONE);
		addView(emptyContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		emptyText = new TextView(context);
		emptyText.setVisibility(View.GONE);
		emptyText.setGravity(Gravity.CENTER_HORIZONTAL);
		emptyText.setTextAppearance(context, R.style.TextAppearance_Primary);
		emptyText.setText(R.string.empty_data);
		LinearLayout.LayoutParams eparams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		eparams.gravity = Gravity.CENTER_HORIZONTAL;
		emptyContainer.addView(emptyText, eparams);
	}

	/**
	 * Makes the given view visible, fading it in with R.anim.appear only when it was GONE, then
	 * starts the spinner unless one is already running; a null view skips both steps.
	 */
	@SuppressWarnings("deprecation")
	private void startLoading(View v) {
		if (v == null) {
			return;
		}
		if (v.getVisibility() == View.GONE) {
			v.startAnimation(AnimationUtils.loadAnimation(getContext(),
					R.anim.appear));
			v.setVisibility(View.VISIBLE);
		}
		// A null rotateAnimation marks the icon as not spinning, so repeated calls neither restart
		// nor stack animations.
		if (rotateAnimation == null) {
			loadingContainer.setVisibility(View.VISIBLE);
			// Pivots at half the icon's own width and height, so it spins in place; it repeats
			// without end, one turn every 800 ms.
			rotateAnimation = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setDuration(800);
			loadingIcon.startAnimation(rotateAnimation);
		}
	}

	/**
	 * Stops the spin on the given icon and hides the loading container; does nothing when no spin
	 * is running.
	 */
	@SuppressWarnings("deprecation")
	private void stopLoading(ImageView ic) {
		if (rotateAnimation != null) {
			ic.clearAnimation();
			rotateAnimation = null;
			loadingContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides a visible view, playing R.anim.disappear only when isShown() reports it and all its
	 * ancestors visible, then stops any running spinner even if the view was already hidden.
	 */
	private void hideView(View view) {
		if (view == null) {
			return;
		}
		if (view.getVisibility() == View.VISIBLE) {
			if (view.isShown()) {
				view.startAnimation(AnimationUtils.loadAnimation(getContext(),
						R.anim.disappear));
			}
			view.setVisibility(View.GONE);
		}
		if (rotateAnimation != null) {
			stopLoading(loadingIcon);
		}
	}

	/**
	 * When there is no contentView, loading shrinks this view to wrap its content, while the
	 * finished state stretches it to the parent's height and drops its background.
	 */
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
	 * 显示加载和动画
	 */
	public final void showLoading(boolean anim) {
		adjustHeight(true);
		loadingContainer.setVisibility(View.VISIBLE);
		emptyContainer.setVisibility(View.GONE);
		if (contentView != null) {
			startLoading(contentView);
			hideView(this);
		} else {
			startLoading(this);
			hideView(contentView);
		}

		// These overwrite the height that adjustHeight set above, so after showLoading this view
		// fills its parent in both directions.
		getLayoutParams().height = LayoutParams.MATCH_PARENT;
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		setBackgroundResource(R.drawable.transparent_background);
	}

	/**
	 * 隐藏加载动画
	 */
	public final void hideLoading(boolean anim, boolean isEmpty) {
		adjustHeight(false);
		hideView(contentView);
		// Makes this view visible, fading it in if it was GONE; any spinner this starts is cleared
		// again by the stopLoading call below.
		startLoading(this);
		loadingContainer.setVisibility(View.GONE);
		stopLoading(loadingIcon);
		// The empty container and its text are toggled together; with isEmpty false the view shows
		// neither loading nor empty content.
		emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	private ImageView loadingIcon;
	private LinearLayout emptyContainer;
	private TextView emptyText;
	private Animation rotateAnimation;
	private View contentView;
	private LinearLayout loadingContainer;
}
