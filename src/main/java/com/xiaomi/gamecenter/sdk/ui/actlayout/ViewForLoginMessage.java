/*
 * Shows a message as a dialog banner over a dimmed full-screen backdrop and returns a result when
 * the banner is dismissed. onCreate posts message 10000 to a MessageInfoHandler. The static
 * helpers take the activity as an argument: startLoading runs a MessageLoadThread, showMessage
 * slides the banner in and fills it from a MessageInfo, and returnResult finishes with result
 * extras. Tapping confirm slides the banner out, then posts 40000 at once and 50000 after 500 ms.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.evteria.basetool.PreferenceStore;

import com.xiaomi.gamecenter.sdk.component.MessageDialogView;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;
import com.xiaomi.gamecenter.sdk.e.RapidCallGuard;

public class ViewForLoginMessage extends MiActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	MessageInfo messageInfo;
	com.xiaomi.gamecenter.sdk.component.MessageDialogView messageBanner;
	PreferenceStore sessionManager;
	String messageTitle;
	/**
	 * Starts true and holds the inverse of the banner checkbox: onCheckedChanged sets it false
	 * when the box is checked and true when it is unchecked.
	 */
	boolean dontShowAgain = true;

	static void startLoading(ViewForLoginMessage message) {
		new MessageLoadThread(message).start();
	}

	static void showMessage(ViewForLoginMessage message, MessageInfo info) {
		message.messageBanner.startAnimation(AnimationUtils.loadAnimation(
				message, R.anim.slide_in));
		// The title is stored on the activity before the spans are built, because each
		// SchemeClickSpan below receives messageTitle.
		String title = message.messageTitle = info.getTitle();
		String content = info.getContent();
		message.messageBanner.setVisibility(View.VISIBLE);
		message.messageBanner.setTitle(title);
		MiTextView contentView = message.messageBanner.getSubText();
		// Without LinkMovementMethod the text view would not pass taps on to the click spans added
		// below.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		contentView.setTextColor(-13312);
		contentView.setLineSpacing(1.0F, 1.5F);
		// Null or empty content leaves the sub text as it was, so only the title changes.
		if (!TextUtils.isEmpty(content)) {
			contentView.setText(Html.fromHtml(content));
			CharSequence text = contentView.getText();
			if (text instanceof Spannable) {
				// Replace the plain URL spans with clickable, colored ones
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				// Clearing every span copied from Html.fromHtml leaves only the click and color
				// spans added below, so any other HTML styling is dropped.
				builder.clearSpans();
				int length = content.length();
				Spannable spannable = (Spannable) contentView.getText();
				URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
				if (spans != null && spans.length > 0) {
					for (URLSpan span : spans) {
						// Each URL span is replaced, over the same start and end, by a
						// SchemeClickSpan built from the span's URL together with the action
						// request, appEntry, messageInfo and title. A color span is added over the
						// same range.
						builder.setSpan(new SchemeClickSpan(span.getURL(),
								message.getActionRequest(), message.appEntry,
								message.messageInfo, message.messageTitle),
								spannable.getSpanStart(span),
								spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						builder.setSpan(new ForegroundColorSpan(-39424),
								spannable.getSpanStart(span),
								spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}
				contentView.setText(builder);
			}
		}
	}

	static void returnResult(ViewForLoginMessage message, boolean success,
			boolean onKey) {
		Intent intent = new Intent();
		// setResult always uses RESULT_OK, so the caller reads the outcome from the success and
		// onkey extras.
		intent.putExtra("success", success);
		intent.putExtra("onkey", onKey);
		message.setResult(RESULT_OK, intent);
		message.finish();
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams() {
		// The ARGB value is black with alpha 0x50, so whatever lies behind shows through dimmed.
		rootLayout.setBackgroundColor(0x50000000);
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected final View createContentView() {
		LinearLayout container = new LinearLayout(this);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		messageBanner = new MessageDialogView(this, this, this,
				com.xiaomi.gamecenter.sdk.entry.ScreenOrientation.horizontal);
		// The banner stays invisible until showMessage makes it visible with the slide-in
		// animation.
		messageBanner.setVisibility(View.INVISIBLE);
		container.addView(messageBanner);
		return container;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if ((buttonView.getId() == this.messageBanner.getCheckBoxId()))
			if (isChecked)
				this.dontShowAgain = false;
			else
				this.dontShowAgain = true;
	}

	@Override
	public void onClick(View v) {
		if ((v.getId() == this.messageBanner.getConfirmButtonId())
				&& (!RapidCallGuard.isRapidCall())) {
			this.messageBanner.startAnimation(AnimationUtils.loadAnimation(
					this, R.anim.slide_out));
			// Message 50000 goes out 500 ms after 40000, following the slide-out animation started
			// above.
			this.handler.sendEmptyMessage(40000);
			this.handler.sendEmptyMessageDelayed(50000, 500L);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.sessionManager = PreferenceStore.getInstance();
		this.handler.sendEmptyMessage(10000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so MiActivity's key-down handling
		// never runs from here.
		return false;
	}

	/**
	 * Initialized as a field, so it exists before onCreate posts its first message.
	 */
	Handler handler = new MessageInfoHandler(this);
}
