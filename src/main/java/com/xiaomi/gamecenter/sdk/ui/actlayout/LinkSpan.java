/*
 * Makes a link inside message text clickable and routes each click by the scheme type that UiUtils
 * reports for the stored text. HTTP links open ViewMessageWeb with the url, read flag, action, app
 * entry and title as extras. Game center links are sent as a view intent, with a short toast when
 * nothing can handle them. Other schemes, and empty text, do nothing.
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

/** 链接响应
 */
final class LinkSpan extends ClickableSpan
{
	private String text;
	private ActionTransfor.DataAction action;
	private MessageInfo messageInfo;
	private MiAppEntry app;
	private String title;

	LinkSpan(String textUrl, ActionTransfor.DataAction dataAction, MiAppEntry appEntry, MessageInfo msg, String titleInfo)
	{
		this.text = textUrl;
		this.action = dataAction;
		this.app = appEntry;
		this.messageInfo = msg;
		this.title = titleInfo;
	}

	@Override
	public void onClick(View widget)
	{
		if (!TextUtils.isEmpty(text))
		{
			UiUtils.SchemeType type = UiUtils.getSchemeType(text);
			if (type == UiUtils.SchemeType.HTTP)
			{
				Intent intent = new Intent(widget.getContext(), ViewMessageWeb.class);
				intent.putExtra("url", text);
				// messageInfo must be non-null on this path; its read flag is passed as
				// hasuserinfo.
				intent.putExtra("hasuserinfo", messageInfo.isRead());
				intent.putExtra("action_request", action);
				intent.putExtra("app", app);
				intent.putExtra("title", title);
				widget.getContext().startActivity(intent);
			}
			else if (type == UiUtils.SchemeType.GAMECENTER)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(text));
				// NEW_TASK is added because the widget's context need not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if (UiUtils.isIntentAvailable(widget.getContext(), intent))
				{
					widget.getContext().startActivity(intent);
				}
				else
				{
					Toast.makeText(widget.getContext(), "没有找到页面", Toast.LENGTH_SHORT).show();
				}
			}
			else if (type == UiUtils.SchemeType.MIBICENTER)
			{
				// MIBICENTER 链接不做处理
			}
		}
	}
}
