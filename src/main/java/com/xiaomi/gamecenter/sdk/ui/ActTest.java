/*
 * Builds a screen in code with one vertical layout holding a single button, whose clicks go to a
 * LoginClickListener that is given this activity.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

public class ActTest extends Activity {
	MiAppEntry appEntry;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setVisibility(View.VISIBLE);

		Button loginButton = new Button(this);
		loginButton.setText("\u767b\u5f55");
		linearLayout.addView(loginButton);
		// The listener is attached before the layout becomes the content view, and it receives
		// this activity itself at setup.
		loginButton.setOnClickListener(new LoginClickListener(this));
		setContentView(linearLayout);
	}
}
