package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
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

    SchemeClickSpan(String paramString1, ActionTransfor.DataAction paramDataAction, MiAppEntry paramMiAppEntry, MessageInfo paramMessageInfo, String paramString2) {
        this.url = paramString1;
        this.actionRequest = paramDataAction;
        this.appEntry = paramMiAppEntry;
        this.messageInfo = paramMessageInfo;
        this.title = paramString2;
    }

    @Override
    public final void onClick(View paramView) {
        if (!TextUtils.isEmpty(this.url)) {
            UiUtils.SchemeType type = UiUtils.getSchemeType(this.url);
            if (type == UiUtils.SchemeType.HTTP) {
                Intent localIntent = new Intent(paramView.getContext(), ViewMessageWeb.class);
                localIntent.putExtra("url", this.url);
                localIntent.putExtra("hasuserinfo", this.messageInfo.isRead());
                ActionTransfor.DataAction localDataAction = this.actionRequest;
                localIntent.putExtra("action_request", localDataAction);
                MiAppEntry localMiAppEntry = this.appEntry;
                localIntent.putExtra("app", localMiAppEntry);
                String str = this.title;
                localIntent.putExtra("title", str);
                Context localContext = paramView.getContext();
                localContext.startActivity(localIntent);
            } else if (type == UiUtils.SchemeType.GAMECENTER) {
                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                Uri localUri = Uri.parse(this.url);
                localIntent.setData(localUri);
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (UiUtils.isIntentAvailable(paramView.getContext(), localIntent)) {
                    Context localContext = paramView.getContext();
                    localContext.startActivity(localIntent);
                } else {
                    Context localContext = paramView.getContext();
                    Toast.makeText(localContext, "没有找到页面", Toast.LENGTH_SHORT).show();
                }
            } else if (type != UiUtils.SchemeType.MIBICENTER) {
            }
        }
    }
}
