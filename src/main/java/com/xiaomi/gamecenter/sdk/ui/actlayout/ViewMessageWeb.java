/*
 * Displays a web page named by the launching intent in a WebView, under a title bar with a back
 * button and a 4 dp progress bar. onCreate posts 10000 to a WebMessageHandler. loadPage reads the
 * title and url extras, posts the url as message 2000, loads the page and installs the page and
 * chrome clients. HTTP urls first pass through buildSignedUrl, which, when the intent asks for
 * user info, wraps them in a redirect carrying encrypted session data and an HMAC signature. The
 * back key walks the WebView history, downloads go to another app, and onDestroy tears the WebView
 * down and clears cookies.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.evteria.basetool.utils.CipherUtils;
import cn.com.evteria.basetool.utils.EncodeUtils;

import com.xiaomi.gamecenter.sdk.component.MiProgressView;
import com.xiaomi.gamecenter.sdk.component.TitleBarView;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.HmacUtil;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolConfig;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.UiUtils;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONObject;

public class ViewMessageWeb extends MiActivity implements View.OnClickListener,
		DownloadListener {
	WebView webView;
	TitleBarView titleBarView;
	MiProgressView progressBar;

	Handler handler = new WebMessageHandler(this);

	static void loadPage(ViewMessageWeb web) {
		String title = web.getIntent().getStringExtra("title");
		web.titleBarView.setTitle(title);
		String url = web.getIntent().getStringExtra("url");
		// The handler receives the url exactly as passed in, before any signing.
		web.handler.sendMessage(web.handler.obtainMessage(2000, url));
		// Only urls that UiUtils classes as HTTP are signed; every other scheme loads unchanged.
		String loadUrl = UiUtils.getSchemeType(url) == UiUtils.SchemeType.HTTP ? web
				.buildSignedUrl(url) : url;
		web.webView.loadUrl(loadUrl);
		web.webView.setWebViewClient(new MessageWebViewClient(web));
		web.webView.setWebChromeClient(new MessageWebChromeClient(web));
	}

	@Override
	protected final void setTitleVisible(boolean v) {
		// The argument is ignored: the title bar is always shown and the back button is always
		// added.
		super.setTitleVisible(true);
		this.titleBarView = new TitleBarView(this, this);
		this.titleBarView.showBackButton(R.drawable.btn_title_nor,
				R.drawable.back_click);
		this.titleBar.addView(this.titleBarView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected final View createContentView() {
		// Only the horizontal orientation is forced; any other orientation is left as configured.
		if (this.appEntry.getOrientation() == ScreenOrientation.horizontal) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		LinearLayout vLayout = new LinearLayout(this);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		this.progressBar = new MiProgressView(this);

		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, scaleDp(4));
		vLayout.addView(this.progressBar, progressLayoutParams);
		this.webView = new WebView(this);
		WebSettings settings = this.webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		this.webView.requestFocus();
		// Routes downloads the page starts to onDownloadStart.
		this.webView.setDownloadListener(this);
		LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		vLayout.addView(this.webView, webViewLayoutParams);
		return vLayout;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == this.titleBarView.getBackButtonId()) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.handler.sendEmptyMessage(10000);
	}

	@Override
	protected void onDestroy() {
		this.progressBar = null;
		if (this.webView != null) {
			this.webView.clearHistory();
			this.webView.removeAllViews();
			this.webView.destroy();
		}
		this.webView = null;
		// CookieManager is shared by every WebView in the process, so this removes all cookies,
		// not only those of this page.
		CookieManager.getInstance().removeAllCookie();
		super.onDestroy();
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		Uri uri = Uri.parse(url);
		// Nothing is downloaded here; the url is handed to whatever activity handles ACTION_VIEW.
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// While there is history, back moves one page back in the WebView. On the first page, or
		// for any other key, handling falls through to super.
		if ((this.webView != null) && (keyCode == KeyEvent.KEYCODE_BACK)
				&& (this.webView.canGoBack())) {
			this.webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	// Wraps the URL in a redirect carrying the encrypted user info and a signature
	private String buildSignedUrl(String orginUrl) {
		String strSignature = null;
		// The url is returned unchanged when it is empty or when the hasuserinfo extra is absent
		// or false.
		if ((!TextUtils.isEmpty(orginUrl))
				&& (getIntent().getBooleanExtra("hasuserinfo", false))) {
			JSONObject json = new JSONObject();
			String strCiphertext = null;
			String strCallbackUrl = null;
			try {
				LocalSession localSession;
				if (this.appEntry != null) {
					localSession = LocalSession.load();
				} else {
					localSession = null;
				}
				// Session fields are filled only when appEntry is set and LocalSession.load
				// returns a session. Keys take the getters as written: xiaomiid from getSignature,
				// uid and fuid from getAccessToken, and session from getUserId.
				if (localSession != null) {
					json.put("xiaomiid", localSession.getSignature());
					json.put("uid", localSession.getAccessToken());
					json.put("fuid", localSession.getAccessToken());
					json.put("session", localSession.getUserId());
				}
				json.put("timestamp", Calendar.getInstance().getTimeInMillis());
				// The unsigned shift makes nextInt non-negative before the modulus, so the nonce
				// is 0 to 9999999. For example, -2 becomes 2147483647, which gives 7483647.
				json.put(
						"nonce",
						String.valueOf((new Random(System
								.currentTimeMillis()).nextInt() >>> 1) % 10000000));
				strCiphertext = EncodeUtils.encode(CipherUtils.encrypt(
						json.toString(),
						ProtocolConfig.messageEncryptKey.getBytes("UTF-8")));
				// The HMAC covers the ciphertext followed by the URL-encoded callback, so both
				// must be sent exactly as they were signed.
				strCallbackUrl = URLEncoder.encode(orginUrl, "UTF-8");
				strSignature = HmacUtil.hmacToString(strCiphertext + strCallbackUrl,
						ProtocolConfig.messageSignKey);
			} catch (Exception e) {
				// If any step throws, the values not yet set stay null and appear as the text null
				// in the redirect url.
				e.printStackTrace();
			}
			// No separator is added before p=, so messageRedirectUrl must already end where the
			// query begins.
			orginUrl = new StringBuffer()
					.append(ProtocolConfig.messageRedirectUrl)
					.append("p=" + strCiphertext + "&")
					.append("callback_url=" + strCallbackUrl + "&")
					.append("signature=" + strSignature).toString();
		}

		return orginUrl;
	}
}
