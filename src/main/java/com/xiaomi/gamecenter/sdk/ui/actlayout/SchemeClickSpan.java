/*
 * Clickable text span that opens its URL according to the scheme type UiUtils reports. HTTP links
 * open ViewMessageWeb in the app, passing the URL, title, app entry and action request. GAMECENTER
 * links go to whatever activity handles an ACTION_VIEW of the URL, and a toast is shown when none
 * does. Empty URLs and any other scheme type do nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

final class SchemeClickSpan extends ClickableSpan {
    private ActionTransfor.DataAction actionRequest;
    private MiAppEntry appEntry;
    private MessageInfo messageInfo;
    private String title;
    private String url;

    SchemeClickSpan(String url, ActionTransfor.DataAction actionRequest, MiAppEntry appEntry, MessageInfo messageInfo, String title) {
        this.url = url;
        this.actionRequest = actionRequest;
        this.appEntry = appEntry;
        this.messageInfo = messageInfo;
        this.title = title;
    }

    @Override
    public final void onClick(View view) {
        if (!TextUtils.isEmpty(this.url)) {
            UiUtils.SchemeType type = UiUtils.getSchemeType(this.url);
            if (type == UiUtils.SchemeType.HTTP) {
                Intent intent = new Intent(view.getContext(), ViewMessageWeb.class);
                intent.putExtra("url", this.url);
                // messageInfo is dereferenced here, so a span with an HTTP URL needs a non-null
                // MessageInfo.
                intent.putExtra("hasuserinfo", this.messageInfo.isRead());
                intent.putExtra("action_request", this.actionRequest);
                intent.putExtra("app", this.appEntry);
                intent.putExtra("title", this.title);
                view.getContext().startActivity(intent);
            } else if (type == UiUtils.SchemeType.GAMECENTER) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(this.url));
                // FLAG_ACTIVITY_NEW_TASK lets the view's context start the activity even when that
                // context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity throws ActivityNotFoundException when nothing resolves an intent,
                // so availability is checked first and a toast is shown instead.
                if (UiUtils.isIntentAvailable(view.getContext(), intent)) {
                    view.getContext().startActivity(intent);
                } else {
                    Toast.makeText(view.getContext(), "没有找到页面", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
