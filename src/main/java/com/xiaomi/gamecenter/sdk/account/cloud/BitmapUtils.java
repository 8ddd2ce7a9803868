/*
 * Rounds bitmap corners by drawing a rounded rectangle as a mask and then drawing the bitmap over
 * it, keeping only the pixels inside the mask.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BitmapUtils {

    /**
     * A copy of the bitmap with its corners rounded to the given radius in pixels; half the side of
     * a square bitmap gives a circle.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can stay transparent; the
        // source bitmap is left as it is.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        // Any opaque colour works here, because only the mask's alpha decides which bitmap pixels
        // survive.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // Only the part of the bitmap inside the rounded rectangle is kept.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
