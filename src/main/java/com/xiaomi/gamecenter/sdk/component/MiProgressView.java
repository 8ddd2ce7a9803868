package com.xiaomi.gamecenter.sdk.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 进度条显示
 */
public class MiProgressView extends TextView {
	/**
	 * constructor
	 */
	public MiProgressView(Context context) {
		super(context);
	}

	/**
	 * constructor
	 */
	public MiProgressView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	/**
	 * set progress value
	 * 
	 * @param value
	 *            progress value
	 */
	public final void setProgress(int value) {
		// The value is clamped to 0..100, so out-of-range input draws an empty or full bar instead
		// of overflowing the view.
		if (value < 0) {
			value = 0;
		}
		if (value > 100) {
			value = 100;
		}
		progress = value;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bar is drawn before the text, so the text stays readable over the filled part.
		// The fill width is proportional, e.g. a width of 300 px at progress 40 gives 120 px.
		float progressWidth = (float) getWidth() * progress / 100f;
		paint.setColor(0xff2a9de0);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		rect.set(0, 0, progressWidth, getHeight());
		canvas.drawRect(rect, paint);
		super.onDraw(canvas);
	}

	private int progress = 0;
	private Paint paint = new Paint();
	private RectF rect = new RectF();
}
