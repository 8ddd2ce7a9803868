/*
 * Builds the name editor panel once, in its constructor, from fields the ViewForGameAccountEditor
 * host already holds: title, suggestName, delBtnVisible and okBtnVisible. It also assigns the
 * host's titleView field, so the host can reach the title view once the panel exists. Both buttons
 * send their clicks to this panel's onClick, which tells them apart by view id. The delete button
 * acts only on the text field. The OK button writes to the host's action request, reports the
 * result and finishes the host, in that order.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.MiButton;
import com.xiaomi.gamecenter.sdk.ui.MiEditText;
import com.xiaomi.gamecenter.sdk.ui.MiTextView;

/**
 * Panel of ViewForGameAccountEditor: the title, a name field filled with the suggested name, and
 * a delete key and an OK button, each shown as the extras ask. Delete removes the last character;
 * OK returns the entered name in the action's extras as "name", reports OK and closes the screen.
 */
final class GameAccountEditorView extends LinearLayout implements View.OnClickListener {
	private ViewForGameAccountEditor editor;
	private MiEditText nameEdit;
	private MiButton delButton;
	private MiButton okButton;

	GameAccountEditorView(Context context, ViewForGameAccountEditor editor) {
		super(context);
		this.editor = editor;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setPadding(MiActivity.scaleDp(20), MiActivity.scaleDp(40), MiActivity.scaleDp(20), 0);
		editor.titleView = new MiTextView(context);
		editor.titleView.setTextColor(0xffffffff);
		editor.titleView.setText(editor.title);
		addView(editor.titleView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		nameEdit = new MiEditText(context);
		nameEdit.setSingleLine(true);
		if (editor.suggestName != null) {
			nameEdit.setText(editor.suggestName);
			// The cursor goes after the last character of the suggested name, so typing and delete
			// both act at its end. With no suggestion the field starts empty.
			nameEdit.setSelection(editor.suggestName.length());
		}
		LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		editParams.topMargin = MiActivity.scaleDp(20);
		addView(nameEdit, editParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		delButton = new MiButton(context, this);
		delButton.setText("\u5220\u9664");
		// A GONE button takes no room, so when only one button is shown it sits alone in the
		// centered row.
		delButton.setVisibility(editor.delBtnVisible ? VISIBLE : GONE);
		okButton = new MiButton(context, this);
		okButton.setText("\u786e\u5b9a");
		okButton.setVisibility(editor.okBtnVisible ? VISIBLE : GONE);
		LayoutParams buttonParams = new LayoutParams(MiActivity.scaleDp(160),
				LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(MiActivity.scaleDp(20), MiActivity.scaleDp(20),
				MiActivity.scaleDp(20), 0);
		buttons.addView(delButton, buttonParams);
		// This is built from buttonParams so the OK button gets its own params object rather than
		// sharing the delete button's.
		buttons.addView(okButton, new LayoutParams(buttonParams));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == delButton.getId()) {
			Editable text = nameEdit.getText();
			// An empty field is left as it is. Otherwise one character comes off the end, e.g.
			// "abc" becomes "ab".
			if (text.length() > 0) {
				text.delete(text.length() - 1, text.length());
			}
		} else if (v.getId() == okButton.getId()) {
			// The name goes into the extras before the result is reported. It is taken as typed,
			// so an empty field gives an empty name.
			editor.getActionRequest().extras.putString("name", nameEdit.getText().toString());
			editor.reportActionResult(ActionTransfor.ActionResult.ACTION_OK, 0);
			editor.finish();
		}
	}
}
