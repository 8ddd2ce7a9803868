/*
 * Renders text as a black-on-white QR code Bitmap with ZXing, returning null when encoding fails.
 */
package com.xiaomi.gamecenter.sdk.e;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class QrCodeEncoder
{
    public static Bitmap encodeQrCode(String content, int size) {
        Hashtable hints = new Hashtable();
        // A margin of 1 asks ZXing for a one-module quiet zone around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix;
        try {
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (Exception e) {
            return null;
        }

        int width = matrix.getWidth();
        // size is reused as the matrix height, which ZXing can make larger than requested when the
        // code needs more modules than size pixels.
        size = matrix.getHeight();
        int[] pixels = new int[width * size];

        for(int y = 0; y < size; ++y) {
            for(int x = 0; x < width; ++x) {
                // Pixels are row-major, so (x, y) lands at y * width + x; set modules become black
                // and all others white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, size);
        return bitmap;
    }
}
