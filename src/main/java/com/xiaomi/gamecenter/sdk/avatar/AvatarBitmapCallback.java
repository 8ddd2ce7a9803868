/*
 * Receives the result of an image load and puts the bitmap into the ImageView it was built with.
 */
package com.xiaomi.gamecenter.sdk.avatar;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.account.cloud.BitmapCallback;

final class AvatarBitmapCallback implements BitmapCallback {

    final ImageView view;

    AvatarBitmapCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves whatever image the view already shows.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
