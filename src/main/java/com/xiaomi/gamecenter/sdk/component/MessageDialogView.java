/*
 * Builds a notice dialog with a title, scrollable body text, a confirm control and a don't-remind
 * check row, laid out in one of two ways chosen by the orientation passed in. Vertical mode sizes
 * the dialog itself and stacks check row, button and body from the bottom up. Other orientations
 * center a smaller background panel and put an icon-only close button on the outer corner. Child
 * views take their own hashCode as ID, which lets RelativeLayout rules point at them and lets
 * callers match getConfirmButtonId() and getCheckBoxId() against the view their listeners receive.
 */
package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiButton;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;
import com.xiaomi.gamecenter.sdk.ui.StateDrawableFactory;

/**
 * 提示对话框.用于弹出提示窗口
 */
public final class MessageDialogView extends RelativeLayout {
	/**
	 * constructor
	 */
	public MessageDialogView(Context context, OnClickListener clickListener,
			CompoundButton.OnCheckedChangeListener checkchangeListener,ScreenOrientation orientation) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
		this.checkedListener = checkchangeListener;
		// Only ScreenOrientation.vertical takes this branch; every other value, null included,
		// gets the wide layout.
		if (ScreenOrientation.vertical == orientation) {
			setBackgroundDrawable(getResources().getDrawable(R.drawable.message_bg));
			setLayoutParams(new LayoutParams(MiActivity.scaleForDensity(600),
					MiActivity.scaleForDensity(800)));

			// show content
			final ScrollView scrollView = new ScrollView(this.context);
			scrollView.setId(scrollView.hashCode());

			LinearLayout contentLayout = new LinearLayout(this.context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			titleText = createTitleText();
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.topMargin = MiActivity.scaleForDensity(35);
			titleParams.bottomMargin = MiActivity.scaleForDensity(25);
			contentLayout.addView(titleText, titleParams);

			subText = createSubText();
			subText.setPadding(0, 0, MiActivity.scaleDp(25), 0);
			contentLayout.addView(subText, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// 添加"不在提示"视图
			final LinearLayout checkLayout = createRemindRow();
			LayoutParams clayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The check row is anchored first, because the button and the scroll area are placed
			// relative to it and to each other, from the bottom up.
			clayoutParams.addRule(ALIGN_PARENT_BOTTOM);
			clayoutParams.addRule(CENTER_HORIZONTAL);
			clayoutParams.topMargin = MiActivity.scaleForDensity(20);
			clayoutParams.bottomMargin = MiActivity.scaleForDensity(40);
			addView(checkLayout, clayoutParams);

			confirmButton = new MiButton(this.context, this.clickListener);
			confirmButton.setId(confirmButton.hashCode());
			confirmButton.setText("我知道了");
			confirmButton
					.setBackgroundDrawable(StateDrawableFactory
							.createButtonBackground(getResources().getDrawable(
									R.drawable.message_button1), getResources()
									.getDrawable(R.drawable.message_button2)));
			confirmButton.setTextColor(0xffffffff);
			LayoutParams cParams = new LayoutParams(MiActivity.scaleForDensity(490),
					MiActivity.scaleForDensity(110));
			cParams.topMargin = MiActivity.scaleForDensity(20);
			cParams.addRule(CENTER_HORIZONTAL);
			// Places the button directly above the check row through the row's hashCode ID set in
			// createRemindRow.
			cParams.addRule(ABOVE, checkLayout.hashCode());
			addView(confirmButton, cParams);

			scrollView.addView(contentLayout, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			scrollView.setPadding(MiActivity.scaleDp(35), 0, MiActivity.scaleDp(20), MiActivity.scaleDp(5));
			LayoutParams scrollParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The scroll area fills the height left above the button after its top margin, so long
			// body text scrolls instead of covering the button.
			scrollParams.addRule(ABOVE, confirmButton.hashCode());
			scrollParams.topMargin = MiActivity.scaleForDensity(35);
			addView(scrollView, scrollParams);
		} else {
			setLayoutParams(new LayoutParams(MiActivity.scaleForDensity(860),
					MiActivity.scaleForDensity(660)));

			RelativeLayout bgLayout = new RelativeLayout(this.context);
			bgLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.message_h_bg));
			LayoutParams bgParams = new LayoutParams(MiActivity.scaleForDensity(800),
					MiActivity.scaleForDensity(600));
			// Before scaleForDensity, the 800 by 600 panel centered in the 860 by 660 dialog
			// leaves an inset of 30 on each side, from (860-800)/2 and (660-600)/2.
			bgParams.addRule(CENTER_IN_PARENT);
			addView(bgLayout, bgParams);

			// show content
			final ScrollView scrollView = new ScrollView(this.context);
			scrollView.setId(scrollView.hashCode());

			LinearLayout contentLayout = new LinearLayout(this.context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			titleText = createTitleText();
			LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleParams.topMargin = MiActivity.scaleForDensity(20);
			titleParams.bottomMargin = MiActivity.scaleForDensity(20);
			contentLayout.addView(titleText, titleParams);

			subText = createSubText();
			LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			subParams.leftMargin = MiActivity.scaleDp(10);
			subParams.rightMargin = MiActivity.scaleDp(10);
			contentLayout.addView(subText, subParams);

			// 添加"不在提示"视图
			final LinearLayout checkLayout = createRemindRow();
			LayoutParams clayoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			clayoutParams.addRule(ALIGN_PARENT_BOTTOM);
			clayoutParams.addRule(ALIGN_PARENT_RIGHT);
			clayoutParams.rightMargin = MiActivity.scaleForDensity(50);
			clayoutParams.topMargin = MiActivity.scaleForDensity(20);
			clayoutParams.bottomMargin = MiActivity.scaleForDensity(40);
			// Unlike vertical mode, the check row and scroll area go inside the background panel,
			// not into the dialog itself.
			bgLayout.addView(checkLayout, clayoutParams);

			confirmButton = new MiButton(this.context, this.clickListener);
			confirmButton.setId(confirmButton.hashCode());
			confirmButton.setText("");
			confirmButton
					.setBackgroundDrawable(StateDrawableFactory
							.createButtonBackground(
									getResources().getDrawable(
											R.drawable.message_h_close1),
									getResources().getDrawable(
											R.drawable.message_h_close2)));
			LayoutParams cParams = new LayoutParams(MiActivity.scaleForDensity(90),
					MiActivity.scaleForDensity(90));
			// The close button sits at the dialog's top-right corner, outside the panel, so before
			// scaling a 90-wide button overlaps the 30 inset and reaches 60 into the panel.
			cParams.addRule(ALIGN_PARENT_RIGHT);
			addView(confirmButton, cParams);

			scrollView.addView(contentLayout, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			scrollView.setPadding(MiActivity.scaleDp(35), 0, MiActivity.scaleDp(35), 0);
			LayoutParams scrollParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Here the scroll area sits directly above the check row, since the button is not
			// inside the panel.
			scrollParams.addRule(ABOVE, checkLayout.hashCode());
			scrollParams.topMargin = MiActivity.scaleForDensity(35);
			bgLayout.addView(scrollView, scrollParams);
		}
	}

	private MiTextView createTitleText() {
		final MiTextView textView = new MiTextView(context);
		textView.setTextColor(0xffffcc00);
		textView.setId(textView.hashCode());
		textView.setTextSize(22);
		return textView;
	}

	private MiTextView createSubText() {
		final MiTextView subText = new MiTextView(context);
		subText.setTextSize(13);
		subText.setTextColor(0xffffffff);
		return subText;
	}

	/**
	 * Builds the row holding the check box and its label and assigns dontRemindCheckBox. The box
	 * reports changes to the caller's checked listener, and a click on the label flips the box
	 * through CheckToggleClickListener, whose setChecked call fires that same listener.
	 */
	private LinearLayout createRemindRow() {
		// 添加"不在提示"视图
		LinearLayout layout = new LinearLayout(context);
		layout.setId(layout.hashCode());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		dontRemindCheckBox = new CheckBox(context);
		dontRemindCheckBox.setId(dontRemindCheckBox.hashCode());
		dontRemindCheckBox.setBackgroundColor(Color.TRANSPARENT);
		dontRemindCheckBox.setButtonDrawable(getResources().getDrawable(
				R.drawable.check_selector));
		// Below a density value of 3 from MiActivity, the box gets 35 scaled units of left
		// padding; at 3 and above it keeps its default padding.
		if (MiActivity.getDensity() < 3) {
			dontRemindCheckBox.setPadding(MiActivity.scaleForDensity(35), 0, 0, 0);
		}
		dontRemindCheckBox.setOnCheckedChangeListener(checkedListener);
		LinearLayout.LayoutParams checkLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layout.addView(dontRemindCheckBox, checkLayoutParams);

		TextView clickTextView = new TextView(context);
		clickTextView.setText("不再提示");
		clickTextView.setTextSize(13);
		clickTextView.setTextColor(0xffffcc00);

		LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gap from box to label, scaled with MiActivity.scaleText.
		cParams.leftMargin = MiActivity.scaleText(5);

		layout.addView(clickTextView, cParams);
		// 点击文字时切换复选框的勾选状态
		clickTextView.setOnClickListener(new CheckToggleClickListener(this));
		return layout;
	}

	/**
	 * 获取提示的Textview
	 */
	public final MiTextView getSubText() {
		// Callers set the body text through this view, since the dialog has no setter for it.
		return subText;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public final void setTitle(String title) {
		// A null title is ignored and the previous text stays.
		if (title != null) {
			titleText.setText(title);
		}
	}

	/**
	 * 获取按钮ID
	 */
	public final int getConfirmButtonId() {
		// Same value the constructor passed to setId, so it matches view.getId() in the click
		// listener.
		return confirmButton.hashCode();
	}

	/**
	 * 获取Check的ID
	 */
	public final int getCheckBoxId() {
		// Matches getId() of the box handed to the checked listener.
		return dontRemindCheckBox.hashCode();
	}

	/**
	 * Package-visible so CheckToggleClickListener can read and set it.
	 */
	CheckBox dontRemindCheckBox;
	private MiTextView titleText;
	private MiTextView subText;
	private MiButton confirmButton;
	private OnClickListener clickListener;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private Context context;

}
