/*
 * Button whose two inflation constructors attach a MiButtonTouchListener that tints the background
 * while pressed; the code-built constructor instead sets an id, black empty text at size 16 and
 * the click listener.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.widget.Button;

public class MiButton extends Button {

    /**
     * Multiplying by all ones keeps each colour, and adding 0xFF saturates the blue channel, so
     * pressed backgrounds turn blue-tinted.
     */
    static final LightingColorFilter PRESSED_FILTER = new LightingColorFilter(-1, 0xFF);

    public MiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchFeedback();
    }

    public MiButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupTouchFeedback();
    }

    public MiButton(Context inContext, OnClickListener listener) {
        super(inContext);
        setClickable(true);
        setEnabled(true);
        setId(hashCode());
        setTextSize(16);
        setTextColor(Color.BLACK);
        setText("");
        setOnClickListener(listener);
    }

    private void setupTouchFeedback() {
        setOnTouchListener(new MiButtonTouchListener(this));
    }

}
