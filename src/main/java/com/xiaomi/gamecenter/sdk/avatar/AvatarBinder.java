/*
 * Binds a UserInfo to views. It loads the avatar from the icon URL into an ImageView through
 * CloudImageLoader, and shows or hides a TextView with the user name.
 */
package com.xiaomi.gamecenter.sdk.avatar;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.account.cloud.CloudImageLoader;
import com.xiaomi.gamecenter.sdk.account.cloud.CloudSession;
import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;

public final class AvatarBinder {

    /**
     * userInfo must be non-null here, unlike in bindUserName, because its icon URL is read
     * directly.
     */
    public static void loadAvatar(Context context, Handler handler,
            UserInfo userInfo, ImageView view) {
        CloudImageLoader cImageLoader = new CloudImageLoader(context, handler);
        // Both the enable flag and a fresh session are set through static calls on every load,
        // before the request is issued.
        CloudImageLoader.setEnabled(true);
        CloudImageLoader.setSession(new CloudSession());
        cImageLoader.loadImage(userInfo.getIconUrl(), true,
                new AvatarBitmapCallback(view));
    }

    public static void bindUserName(TextView view, UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserName())) {
            // GONE rather than INVISIBLE, so a missing name takes no layout space.
            view.setVisibility(View.GONE);
        } else {
            view.setText(userInfo.getUserName());
            view.setVisibility(View.VISIBLE);
        }
    }
}
