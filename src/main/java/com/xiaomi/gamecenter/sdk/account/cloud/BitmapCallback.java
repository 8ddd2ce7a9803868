/*
 * The one callback CloudImageLoader posts each result through, once per load of a non-empty url.
 */
package com.xiaomi.gamecenter.sdk.account.cloud;

import android.graphics.Bitmap;

/**
 * Receives an image CloudImageLoader loaded, on the loader's handler thread; null when the
 * image could not be loaded.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
