/*
 * Builds a top notification bar that first shows a login spinner and later a head image with one
 * line of tip text. The constructor creates everything hidden except the spinner, which it starts
 * at once. showTip swaps the spinner for the head image and text, and setHeadImage replaces the
 * image. slideIn and slideOut only animate the bar; this view starts GONE and none of these
 * methods changes its own visibility. The bar's clicks go to the listener given at construction,
 * which is also handed to the account change MiButton.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.account.cloud.BitmapUtils;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiButton;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;
import com.xiaomi.gamecenter.sdk.ui.StateDrawableFactory;

/**
 * 提示窗口
 */
public final class TipWindowView extends LinearLayout {

	/**
	 * constructor
	 */
	@SuppressWarnings("deprecation")
	public TipWindowView(Context context,
			ScreenOrientation screenOrientation,
			OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		this.orientation = screenOrientation;
		setGravity(Gravity.CENTER_HORIZONTAL);
		setVisibility(View.GONE);
		LinearLayout wrapper = new LinearLayout(context);

		wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
		wrapper.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.mask));
		// The wrapper gets a fixed height from the welconme_win_height dimension and draws the
		// mask background behind the bar.
		addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.welconme_win_height)));

		tipBar = new RelativeLayout(context);
		tipBar.setId(tipBar.hashCode());
		tipBar.setOnClickListener(clickListener);
		LayoutParams barParams;
		Drawable barBackDrawable;
		// Only ScreenOrientation.horizontal gets the wide 730 by 110 bar with a dimension-based
		// top margin; any other value gets 680 by 126 with a margin of 64, all before
		// scaleForDensity.
		if (this.orientation == ScreenOrientation.horizontal) {
			barBackDrawable = getResources().getDrawable(
					R.drawable.img_tip_win_l);
			barParams = new LayoutParams(MiActivity.scaleForDensity(730),
					MiActivity.scaleForDensity(110));
			barParams.setMargins(0,
					getResources().getDimensionPixelSize(
							R.dimen.welconme_win_padding_top), 0, 0);
		} else {
			barBackDrawable = getResources().getDrawable(
					R.drawable.img_tip_win_p);
			barParams = new LayoutParams(MiActivity.scaleForDensity(680),
					MiActivity.scaleForDensity(126));
			barParams.setMargins(0,
					MiActivity.scaleForDensity(64), 0, 0);
		}
		tipBar.setBackgroundDrawable(barBackDrawable);
		setLayoutParams(barParams);
		wrapper.addView(tipBar, barParams);

		headImage = new ImageView(context);
		headImage.setVisibility(View.GONE);
		headImage.setId(headImage.hashCode());
		headImage.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_header_defult));
		// The head image is square, both sides from welcome_win_head_size, centered vertically at
		// the bar's left.
		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(getResources()
				.getDimensionPixelSize(R.dimen.welcome_win_head_size),
				getResources().getDimensionPixelSize(
						R.dimen.welcome_win_head_size));
		layParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layParams.leftMargin = MiActivity.scaleDp(40);
		tipBar.addView(headImage, layParams);

		accountChangeButton = new MiButton(context, clickListener);
		accountChangeButton.setVisibility(View.GONE);
		accountChangeButton.setBackgroundDrawable(StateDrawableFactory
				.createButtonBackground(getResources().getDrawable(
						R.drawable.btn_account_change_nor),getResources().getDrawable(
								R.drawable.btn_account_change_sel)));

		accountChangeButton.setText("");
		accountChangeButton.setTextColor(0xffffffff);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(MiActivity.scaleForDensity(144),
				MiActivity.scaleForDensity(64));
		buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.rightMargin = MiActivity.scaleForDensity(35);
		tipBar.addView(accountChangeButton, buttonParams);
		tipText = new MiTextView(context);
		tipText.setVisibility(View.GONE);
		tipText.setTextColor(0xffffffff);
		tipText.setSingleLine(true);
		// The dimension comes in pixels, so setTextSize is told the unit is pixels.
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.welcome_win_text_size));

		RelativeLayout.LayoutParams tipLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// RIGHT_OF resolves through the head image's hashCode ID set above.
		tipLayoutParam.addRule(RelativeLayout.RIGHT_OF, headImage.hashCode());
		tipLayoutParam.addRule(RelativeLayout.LEFT_OF, accountChangeButton.hashCode());
		tipLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		tipLayoutParam.leftMargin = MiActivity.scaleForDensity(20);
		tipLayoutParam.rightMargin = MiActivity.scaleForDensity(35);
		tipBar.addView(tipText, tipLayoutParam);

		// The loading view fills the bar and, being added last, is drawn over the other children.
		loadingView = new LoginLoadingView(context);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		tipBar.addView(loadingView, loadingParams);
		// The spinner runs from construction until showTip hides it.
		loadingView.showLoading(true);
	}

	/**
	 * 滑入屏幕
	 */
	public final void slideIn() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
		tipBar.startAnimation(anim);
	}

	/**
	 * set head image bitmap
	 * 
	 * @param bitmap
	 *            the head image bitmap
	 */
	public final void setHeadImage(Bitmap bitmap) {
		// A null bitmap is ignored, leaving the default header icon or the last image. The corner
		// radius is half the height, so a 96 by 96 bitmap becomes a circle of radius 48, and a
		// wider one gets round ends.
		if (bitmap != null) {
			bitmap=BitmapUtils.toRoundCorner(bitmap, bitmap.getHeight()/2);
			headImage.setImageBitmap(bitmap);
		}
	}

	/**
	 * show tip
	 * 
	 * @param tip
	 *            the tip text
	 */
	public final void showTip(String tip, boolean anim) {
		// Null or empty text keeps the previous tip, yet the spinner is still hidden and the head
		// image and text are still shown.
		if (!TextUtils.isEmpty(tip)) {
			tipText.setText(tip);
		}
		// Hides the loading row and stops its spin, uncovering the bar's other children.
		loadingView.hideLoading(false,false);
		headImage.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
	}

	/**
	 * 可否点击.
	 */
	public final void setTipEnabled(boolean enable) {
		// A disabled bar stops delivering clicks to the listener; the account button is a separate
		// view and is not affected.
		tipBar.setEnabled(enable);
	}

	/**
	 * 滑出屏幕
	 */
	public final void slideOut() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
		tipBar.startAnimation(anim);
	}

	private RelativeLayout tipBar;
	private ImageView headImage;
	private LoginLoadingView loadingView;
	private MiButton accountChangeButton;
	private MiTextView tipText;
	private View.OnClickListener clickListener;
	private ScreenOrientation orientation;
	private Context context;

}
