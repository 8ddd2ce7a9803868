/*
 * Login screen built on MiActivity that walks a login through numbered messages on uiHandler:
 * onCreate posts 80000, onLoginSuccess stores the last-login info and posts 70000, and later steps
 * post codes such as 40000, 50000, 30000 and 10000. The static helpers take the activity as a
 * parameter and read or change its fields, so they share lastLoginInfo, accountInfo, messageInfo
 * and messageShown with the instance methods. completeLogin reports ACTION_OK with the account in
 * the request extras and finishes, while a missing session or last-login info leads to -102. Child
 * screens come back through onActivityResult with request codes 1, 2 and 3.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.AccountCache;
import com.xiaomi.gamecenter.sdk.account.AccountLogin;
import com.xiaomi.gamecenter.sdk.account.utils.AccountHelper;
import com.xiaomi.gamecenter.sdk.component.TipWindowView;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.protocol.GameLastLoginInfo;
import com.xiaomi.gamecenter.sdk.protocol.GetMsgCenterAndCustomMsg;
import com.xiaomi.gamecenter.sdk.protocol.LocalSession;
import com.xiaomi.gamecenter.sdk.protocol.MessageHandler;
import com.xiaomi.gamecenter.sdk.protocol.MessageInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.ui.ActionTransfor;
import com.xiaomi.gamecenter.sdk.ui.MiActivity;
import com.xiaomi.gamecenter.sdk.ui.window.MsgTaskStore;
import com.xiaomi.gamecenter.sdk.e.RapidCallGuard;

/**
 * 登陆界面
 */
public class ViewForLogin extends MiActivity implements View.OnClickListener,
        MessageHandler, LoginCallback {
    // 登录状态
    MiAccountInfo accountInfo = null;
    /**
     * Set by handle(); while null, showMessageOrFinish skips the message page and posts 10000.
     */
    MessageInfo messageInfo = null;

    /**
     * Set in onLoginSuccess; completeLogin and showLastLoginTip post -102 while it is null.
     */
    GameLastLoginInfo lastLoginInfo;

    /**
     * Created in onLoginSuccess, so requestMessageCenter does nothing before login succeeds.
     */
    GetMsgCenterAndCustomMsg msgCenter;

    /**
     * Becomes true when ViewForLoginMessage returns under request 2; after that, taps and the
     * request 1 and 3 results post 10000 instead of 50000 or 30000.
     */
    private boolean messageShown = false;

    Handler uiHandler = new LoginMessageHandler(this);

    LinearLayout loginLayout;
    TipWindowView loginView;
    /**
     * The tag this login's reports go under (AccountLogin.lastTag).
     */
    String reportTag;

    /**
     * 开始登录的时间
     */
    long startTime;

    static void hideLoginView(ViewForLogin login) {
        login.loginView.setVisibility(View.GONE);
    }

    /**
     * Not cancelable, so the dialog only closes through its positive button, whose listener
     * receives code.
     */
    static void showLoginAlert(ViewForLogin login, String message, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(login);
        builder.setTitle("\u767b\u5f55\u63d0\u793a");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("\u786e\u5b9a", new DialogClickListener(login, code));
        builder.show();
    }

    // 保存登录账号并返回结果
    static void completeLogin(ViewForLogin login) {
        // Both a stored session and last-login info are needed; otherwise -102 is posted and the
        // page stays open.
        LocalSession localSession = LocalSession.load();
        if (localSession != null && login.lastLoginInfo != null) {
            // An account picked through request 1 is kept; only without one is it built from the
            // last played id and name plus the session user id.
            if (login.accountInfo == null) {
                login.accountInfo = new MiAccountInfo(login.lastLoginInfo.getLastPlayedId(),
                        localSession.getUserId(), login.lastLoginInfo.getLastPlayedName());
            }
            // The account must be in the request extras before reportActionResult dispatches the
            // request.
            login.getActionRequest().extras.putParcelable("account", login.accountInfo);
            AccountCache accountCache = AccountCache.getInstance();
            int uid = login.appEntry.getUid();
            login.appEntry.getPid();
            accountCache.setAccountInfo(uid, login.accountInfo);
            new UidFetchThread(login).start();
            login.reportActionResult(ActionTransfor.ActionResult.ACTION_OK, 0);
            login.finish();
        } else {
            login.postMessage(-102);
        }
    }

    // 发送消息
    final void postMessage(int code) {
        uiHandler.sendEmptyMessage(code);
    }

    // 取消未处理的消息
    private void cancelMessage(int code) {
        // Dropping the pending copy first keeps at most one message of that code queued when a tap
        // posts it again.
        if (uiHandler.hasMessages(code)) {
            uiHandler.removeMessages(code);
        }
    }

    // 需要时展示消息页面，否则返回
    static void showMessageOrFinish(ViewForLogin login) {
        // Opens ViewForLoginMessage with request 2 only when messageInfo, a stored session and
        // MsgTaskStore.isAllowed for the session signature and message id all hold; each other
        // branch posts 10000.
        if (login.messageInfo != null) {
            LocalSession localSession = LocalSession.load();
            if (localSession != null) {
                // The store is initialised with this activity before isAllowed is asked.
                MsgTaskStore.init(login);
                if (MsgTaskStore.isAllowed(localSession.getSignature(), login.messageInfo.getMsgId())) {
                    Intent intent = new Intent(login, ViewForLoginMessage.class);
                    intent.putExtra("action_request", login.getActionRequest());
                    intent.putExtra("msginfo", login.messageInfo);
                    intent.putExtra("app", login.appEntry);
                    login.startActivityForResult(intent, 2);
                } else {
                    login.postMessage(10000);
                }
            } else {
                login.postMessage(10000);
            }
        } else {
            login.postMessage(10000);
        }
    }

    static void requestMessageCenter(ViewForLogin login) {
        if (login.msgCenter != null) {
            login.msgCenter.start(GetMsgCenterAndCustomMsg.MessageType.MsgCneter);
        }
    }

    static void showLastLoginTip(ViewForLogin login) {
        // Tip and taps were disabled in createContentView and are enabled here before either
        // outcome.
        login.loginView.setTipEnabled(true);
        login.loginLayout.setEnabled(true);
        // Without last-login info or a stored session, -102 is posted. Otherwise the tip shows,
        // 40000 is posted now and 50000 after 2.5 s.
        LocalSession localSession = LocalSession.load();
        if (login.lastLoginInfo == null || localSession == null) {
            login.postMessage(-102);
        } else {
            String tip = login.getResources().getString(R.string.account_login_tip, localSession.getSignature());
            login.loginView.showTip(tip, false);
            login.postMessage(40000);
            login.uiHandler.sendEmptyMessageDelayed(50000, 2500L);
        }
    }

    // 登录回调
    @Override
    public final void onLoginSuccess(GameLastLoginInfo lastInfo) {
        // lastLoginInfo and msgCenter are assigned before 70000 is posted and the
        // LoginInfoRunnable thread starts.
        lastLoginInfo = lastInfo;
        msgCenter = new GetMsgCenterAndCustomMsg(this, appEntry, this);
        AccountHelper.startAsync(this, new CloudLoginCallback(this));
        postMessage(70000);
        new Thread(new LoginInfoRunnable(this)).start();
    }

    @Override
    public final void handle(MessageInfo info) {
        messageInfo = info;
    }

    @Override
    public final void onLoginError(String message) {
        // Posts 90000 with arg1 -102 and the error text as obj, so the handler gets both the code
        // and the message.
        uiHandler.sendMessage(uiHandler.obtainMessage(90000,
                -102, 0,
                message));
    }

    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams() {
        // MiActivity.onCreate calls this while passing rootLayout to setContentView, after giving
        // it the 0xffededed background, so this override turns the root translucent.
        rootLayout.setBackgroundColor(getResources().getColor(
                R.color.translucent_background));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        return params;
    }

    @Override
    protected final View createContentView() {
        loginLayout = new LinearLayout(this);
        loginLayout.setOnClickListener(this);
        // The id is the layout's hashCode so onClick can recognise the layout by comparing against
        // it.
        loginLayout.setId(loginLayout.hashCode());
        loginLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        loginView = new TipWindowView(this, ScreenOrientation.horizontal, this);
        loginView.setTipEnabled(false);
        loginLayout.setEnabled(false);

        loginLayout.addView(loginView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        loginView.setVisibility(View.VISIBLE);
        loginView.slideOut();

        return loginLayout;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The chosen account replaces accountInfo, and completeLogin later uses it as is.
                accountInfo = (MiAccountInfo) data
                        .getParcelableExtra("game_acount");
                String account = accountInfo.getNikename();
                // The same uid as the last login shows the session signature in the tip; a
                // different account shows its nickname.
                if (lastLoginInfo.getUid() == accountInfo.getUid()) {
                    LocalSession localSession = LocalSession.load();
                    if (localSession != null) {
                        loginView.showTip(getResources().getString(
                                R.string.account_login_tip,
                                localSession.getSignature()),
                                false);
                    }
                } else {
                    loginView.showTip(getResources().getString(
                            R.string.account_login_tip, account), false);
                }
                if (!messageShown) {
                    postMessage(30000);
                } else {
                    postMessage(10000);
                }
            } else
            if (requestCode == 2) {
                messageShown = true;
                // Defaults are success true and onkey false, so only an explicit failure with
                // onkey set shows the view again and delays 10000 by 2 s; otherwise 10000 is
                // posted at once.
                if (!data.getBooleanExtra("success", true)
                        && data.getBooleanExtra("onkey", false)) {
                    loginView.setVisibility(View.VISIBLE);
                    uiHandler.sendEmptyMessageDelayed(10000, 2000);
                } else {
                    postMessage(10000);
                }

            }
            else if (requestCode == 3) {
                if (!messageShown) {
                    postMessage(30000);
                } else {
                    postMessage(10000);
                }

            }
        }
    }

    @Override
    public void onClick(final View v) {
        int key = v.getId();
        // While RapidCallGuard reports a rapid call, the tap is ignored.
        if (RapidCallGuard.isRapidCall()) {
            return;
        }
        if (key == loginLayout.hashCode()) {
            if (!messageShown) {
                // Cancelling first also drops the 50000 that showLastLoginTip queued for 2.5 s
                // later, so a tap moves straight on instead of waiting.
                cancelMessage(50000);
                postMessage(50000);
            } else {
                cancelMessage(10000);
                postMessage(10000);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionTransfor.DataAction request = getActionRequest();
        // Setting the class loader lets Parcelable entries in the extras, such as MiAppEntry, be
        // unmarshalled by the following reads.
        request.extras.setClassLoader(MiAppEntry.class.getClassLoader());
        reportTag = AccountLogin.lastTag;
        // Defaults to 0 when the extra is absent.
        startTime = request.extras.getLong("startTime");
        postMessage(80000);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returns false for every key without calling super, so no key is consumed here and
        // Activity's own key handling is skipped.
        return false;
    }
}
