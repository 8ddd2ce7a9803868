/*
 * Provides a TextView that, in every constructor, applies 16sp text in a fixed opaque grey and
 * takes its view id from its own hash code.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MiTextView extends TextView {
	private int defaultColor;

	public MiTextView(Context context) {
		super(context);
		defaultColor = 0xff7f7f7f;
		initView();
	}
	
	/**
	 * Each constructor calls this only after assigning defaultColor, because it reads that field.
	 */
	private void initView(){
		setTextSize(16.0F);
		setTextColor(defaultColor);
		setId(hashCode());
	}

	public MiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		defaultColor = 0xff7f7f7f;
		initView();
	}

	public MiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultColor = 0xff7f7f7f;
		initView();

	}

}
