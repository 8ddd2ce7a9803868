/*
 * Text field whose every constructor, after the superclass one, sets the view id to the object's
 * hash code, replacing any id given through layout attributes.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MiEditText extends EditText {

	public MiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		assignId();
	}

	public MiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		assignId();
	}

	public MiEditText(Context context) {
		super(context);
		assignId();
	}

	private void assignId() {
		setId(this.hashCode());
	}
}
