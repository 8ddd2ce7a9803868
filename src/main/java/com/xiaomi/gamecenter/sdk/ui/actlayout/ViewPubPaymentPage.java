/*
 * Runs a payment behind a translucent loading spinner. onCreate reads the buy and guest details
 * from the action request and records sessionId in StringCache under the CP order id. It then
 * posts 90000 to a PubPaymentHandler for non-guests, or 10000 for guests. The static helpers start
 * CreateOrderThread or QueryOrderThread, show loading, show a login error dialog, and open
 * UnifiedOrderPage for request 1024 with the unified order's details. onActivityResult turns that
 * page's result into a handler message and drops the cache entry, while notifyResult posts status
 * updates as message 90001.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.xiaomi.gamecenter.sdk.component.EmptyLoadingView;
import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.gamecenter.sdk.e.EventLogger;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.guest.GuestInfo;
import com.xiaomi.gamecenter.sdk.protocol.wechat.CreateUnifiedOrderResult;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;

import org.json.JSONObject;

public class ViewPubPaymentPage extends ViewPubPayBasePage {
    int threshold;
    long orderCreateTime;
    long pageStartTime = 0;
    EmptyLoadingView loadingView;
    MiBuyInfo buyInfo;
    String verify;
    CreateUnifiedOrderResult unifiedOrder;
    boolean isGuest;
    GuestInfo guestInfo;
    private String paySessionId;
    private String fromPage;

    static void showLoading(ViewPubPaymentPage page) {
        // Does nothing until createContentView has built loadingView.
        if (page.loadingView != null) {
            page.loadingView.showLoading(true);
        }
    }

    static void createUnifiedOrder(ViewPubPaymentPage page) {
        // The time is taken before the thread starts and is later passed on as order_create_time.
        page.orderCreateTime = System.currentTimeMillis();
        new QueryOrderThread(page).start();
    }

    static void startLoad(ViewPubPaymentPage page) {
        new CreateOrderThread(page).start();
    }

    /**
     * unifiedOrder must be set before this runs, since its order id, fee and display name go to
     * the next page.
     */
    static void openUnifiedOrderPage(ViewPubPaymentPage page) {
        Bundle bundle = new Bundle();
        bundle.putString("marketType", page.getMarketType());
        bundle.putString("verify", page.verify);
        bundle.putParcelable("app", page.appEntry);
        bundle.putString("order_id", page.unifiedOrder.getOrderId());
        bundle.putLong("order_create_time", page.orderCreateTime);
        bundle.putInt("threshold", page.threshold);
        bundle.putParcelable("buy_info", page.buyInfo);
        bundle.putString("payFee", page.unifiedOrder.getFeeValue());
        bundle.putString("title", page.unifiedOrder.getDisplayName());
        bundle.putBoolean("isGuest", page.isGuest);
        // GuestInfo is added only for guests.
        if (page.isGuest) {
            bundle.putParcelable("GuestInfo", page.guestInfo);
        }
        Intent intent = new Intent(page, UnifiedOrderPage.class);
        intent.putExtras(bundle);
        page.startActivityForResult(intent, 1024);
    }

    /**
     * verify is JSON whose verify field is a string holding further JSON with a market field, and
     * that market value is returned. A null verify, a missing field or any parse error gives null.
     */
    final String getMarketType() {
        try {
            JSONObject verifyObject = null;
            if (verify != null) {
                verifyObject = new JSONObject(verify);
                JSONObject verifyJson = new JSONObject(verifyObject.getString("verify"));
                return verifyJson.getString("market").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static void showLoginErrorDialog(ViewPubPaymentPage page) {
        page.hideLoading();
        CancelDialogListener listener = new CancelDialogListener(page);
        AlertDialog.Builder builder = new AlertDialog.Builder(page);
        // Not cancelable, so the dialog closes only through the OK button and its
        // CancelDialogListener.
        builder.setCancelable(false);
        builder.setTitle(page.getResources().getString(R.string.pay_sms_dialogtitle));
        builder.setMessage(page.getResources().getString(R.string.login_tip_40error));
        builder.setPositiveButton(page.getResources().getString(R.string.btn_ok), listener);
        builder.show();
    }

    final void hideLoading() {
        if (loadingView != null) {
            loadingView.hideLoading(false, false);
        }
    }

    @Override
    protected final void notifyResult(int statusCode, boolean isLoading) {
        Message msg = handler.obtainMessage(90001, Integer.valueOf(statusCode));
        // The status travels as the message object and the flag as arg2, 1 for true and 0 for
        // false.
        msg.arg2 = (isLoading ? 1 : 0);
        handler.sendMessage(msg);
    }

    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams() {
        rootLayout.setBackgroundColor(getResources().getColor(
                R.color.translucent_background));
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected final View createContentView() {
        RelativeLayout loadingLayout = new RelativeLayout(this);
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Each build of the page takes a new start time and a random session id, then posts status
        // 6.
        this.pageStartTime = System.currentTimeMillis();
        this.sessionId = EventLogger.randomUuid();
        notifyResult(6, false);

        this.loadingView = new EmptyLoadingView(this);

        RelativeLayout.LayoutParams loadingParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        loadingLayout.addView(this.loadingView, loadingParam);

        return loadingLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1024) {
            // RESULT_OK posts 60000, and code 1 posts 40000 with an error message. Any other code,
            // such as a cancel, posts 40001 and reports status 18.
            if (resultCode == RESULT_OK) {
                handler.sendEmptyMessage(60000);
            } else if (resultCode == 1) {
                // Reset so that a code from an earlier result never survives. With no intent, the
                // message stays null and the code stays 0.
                this.payErrorCode = 0;
                String errorMessage = null;
                if (intent != null) {
                    String errorDesc = intent.getStringExtra("pay_err_desc");
                    this.payErrorCode = intent.getIntExtra("pay_err_code", 0);
                    // getErrorMessage also sets statusCode. A non-empty pay_err_desc replaces only
                    // the text, not that status.
                    errorMessage = getErrorMessage(this.payErrorCode);
                    if (!TextUtils.isEmpty(errorDesc)) {
                        errorMessage = errorDesc;
                    }
                }
                handler.sendMessage(handler.obtainMessage(40000, errorMessage));
            } else {
                this.handler.sendEmptyMessage(40001);
                StatsReporter.getInstance().report(
                        RequestParams.create("pay", appEntry, 0L,
                                this.paySessionId, 18));
            }
            // The cache entry is removed for every result of request 1024, so later lookups by
            // this order id find nothing.
            StringCache.getInstance().remove(this.buyInfo.getCpOrderId());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataAction = this.getActionRequest();
        if (this.dataAction != null) {
            this.extras = this.dataAction.extras;
            // Bundle needs this class loader to unmarshal the custom Parcelables MiBuyInfo and
            // GuestInfo.
            this.extras.setClassLoader(MiBuyInfo.class.getClassLoader());
            this.fromPage = this.extras.getString("fromPage");
            this.buyInfo = ((MiBuyInfo) this.extras.getParcelable("BuyInfo"));
            this.guestInfo = ((GuestInfo) this.extras.getParcelable("GuestInfo"));
            this.isGuest = this.extras.getBoolean("isGuest", false);
            // buyInfo must be present here. paySessionId is read back from the entry just written.
            StringCache.getInstance().put(this.buyInfo.getCpOrderId(), this.sessionId);
            this.paySessionId = StringCache.getInstance().get(this.buyInfo.getCpOrderId());
        }
        // isGuest stays false when there is no action request, which takes the 90000 path.
        if (!this.isGuest) {
            this.handler.sendEmptyMessage(90000);
        } else {
            this.handler.sendEmptyMessage(10000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super.
        return false;
    }

    /**
     * A field initializer, so the handler exists before onCreate and createContentView post to it.
     */
    Handler handler = new PubPaymentHandler(this);
}
