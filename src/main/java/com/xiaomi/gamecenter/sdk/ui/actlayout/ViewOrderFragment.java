/*
 * Shows the order confirmation screen: the account header, the order title and price, the balance
 * and voucher choices, and the pay and cancel buttons. onCreate reads the buy info and settings
 * from the arguments. onViewCreated binds the views and attaches PayClickListener,
 * CancelClickListener and the fragment itself as the voucher listener. onActivityCreated shows
 * loading and starts the async user info fetch. Order data arrives later through loadOrderInfo,
 * which fills the fields that the click listeners read. Amounts are kept in hundredths and divided
 * by 100 only for display.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.accounts.Account;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.account.utils.AccountHelper;
import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;
import com.xiaomi.gamecenter.sdk.component.EmptyLoadingView;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.payment.task.OrderInfoResult;

public class ViewOrderFragment extends Fragment implements ResultCallback {
    public ViewOrderFragment() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment.
        // AccountInfoCallback and AccountInfoRunnable post the header updates through it.
        this.handler = new Handler();
        this.payClickListener = new PayClickListener(this);
        this.cancelClickListener = new CancelClickListener(this);
    }

    private void showLoading() {
        // loadingView is null until onViewCreated runs, so calls made before the view exists do
        // nothing.
        if (this.loadingView != null) {
            this.loadingView.showLoading(true);
        }

    }

    public final void hideLoading() {
        if (this.loadingView != null) {
            this.loadingView.hideLoading(false, false);
        }

    }

    public final void loadOrderInfo(OrderInfoResult result) {
        // Price, title and trade id are stored even when the views are not yet bound, but the
        // balance and voucher amounts are stored only inside the view branch below.
        this.totalPrice = result.price;
        this.orderTitle = result.title;
        this.tradeId = result.tradeId;
        if (this.payButton != null && this.cancelButton != null) {
            this.payButton.setVisibility(View.VISIBLE);
            this.cancelButton.setVisibility(View.VISIBLE);
            if (this.orderNameTitleText != null) {
                this.orderNameTitleText.setVisibility(View.VISIBLE);
                this.orderNameText.setText(result.title);
                this.orderPriceTitleText.setVisibility(View.VISIBLE);
                this.orderPriceText.setText(
                        this.getString(R.string.format_mibi, this.totalPrice * 1.0F / 100.0F));
                this.mibiBalance = result.balance;
                String balance = this.getString(R.string.format_mibi_balance,
                        this.mibiBalance * 1.0F / 100.0F);
                this.balanceText.setText(balance);
                this.gameVoucherAmount = result.partnerGiftcardBalance;
                // A zero amount leaves the voucher view's visibility unchanged.
                if (this.gameVoucherAmount > 0L) {
                    this.gameVoucherView.setVisibility(View.VISIBLE);
                    this.gameVoucherView.setVoucherValue(this.gameVoucherAmount);
                }

                this.mibiGiftAmount = result.giftcardBalance;
                if (this.mibiGiftAmount > 0L) {
                    this.mibiVoucherView.setVisibility(View.VISIBLE);
                    this.mibiVoucherView.setVoucherValue(this.mibiGiftAmount);
                }

                if (this.mibiGiftAmount > 0L || this.gameVoucherAmount > 0L) {
                    this.voucherTitleText.setVisibility(View.VISIBLE);
                } else {
                    this.voucherTitleText.setVisibility(View.INVISIBLE);
                }

                // The label counts both vouchers whether or not they are checked. A balance of 300
                // with vouchers of 200 and 100 against a price of 650 gives 600, so the
                // recharge-and-pay label shows.
                if (this.mibiBalance + this.gameVoucherAmount + this.mibiGiftAmount
                        >= this.totalPrice) {
                    this.payButton.setText(R.string.button_text_pay);
                } else {
                    this.payButton.setText(R.string.button_text_recharge_pay);
                }

                // The loading shown in onActivityCreated is cleared here only when the views
                // exist.
                this.hideLoading();
            }
        }

    }

    public final void submitPay() {
        Activity activity = this.getActivity();
        // Only a ViewOrderActivity host can submit. Otherwise no loading view is shown and nothing
        // is reported.
        if (activity instanceof ViewOrderActivity) {
            this.showLoading();
            // The checkboxes are read at call time, so submitOrder receives the voucher choices on
            // screen when the pay button was pressed.
            boolean useGiftcard = this.mibiVoucherView.isChecked();
            boolean usePartnerGiftcard = this.gameVoucherView.isChecked();
            ((ViewOrderActivity) activity).submitOrder(useGiftcard, usePartnerGiftcard);
            StatsReporter.getInstance().report(
                    RequestParams.create("pay", this.appEntry, 0L, this.paySessionId, 15));
        }

    }

    @Override
    public final void onResult() {
        long available = this.mibiBalance;
        if (this.gameVoucherView.isChecked()) {
            available += this.gameVoucherAmount;
        }

        if (this.mibiVoucherView.isChecked()) {
            available += this.mibiGiftAmount;
        }

    }

    public final long getStartTime() {
        return this.startTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_order_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.headImage = (ImageView) view.findViewById(R.id.xiaomi_head);
        this.nameText = (TextView) view.findViewById(R.id.xiaomi_name);
        this.idText = (TextView) view.findViewById(R.id.xiaomi_id);
        this.balanceText = (TextView) view.findViewById(R.id.mibi_balance);
        this.orderNameTitleText = (TextView) view.findViewById(R.id.order_name_title);
        this.orderNameText = (TextView) view.findViewById(R.id.order_name);
        this.orderPriceTitleText = (TextView) view.findViewById(R.id.order_price_title);
        this.orderPriceText = (TextView) view.findViewById(R.id.order_price);
        this.payButton = (Button) view.findViewById(R.id.action_pay);
        this.payButton.setOnClickListener(this.payClickListener);
        this.cancelButton = (Button) view.findViewById(R.id.action_cancel);
        this.cancelButton.setOnClickListener(this.cancelClickListener);
        this.voucherTitleText = (TextView) view.findViewById(R.id.voucher_title);
        // gameVoucherView holds the partner gift card amount and mibiVoucherView the gift card
        // amount, matching the usePartnerGiftcard and useGiftcard flags sent on pay.
        this.gameVoucherView = (VoucherView) view.findViewById(R.id.voucher_game);
        this.gameVoucherView.setVoucherType(VoucherView.VoucherType.GAME_VOUCHER);
        this.gameVoucherView.setListener(this);
        this.mibiVoucherView = (VoucherView) view.findViewById(R.id.voucher_mibi);
        this.mibiVoucherView.setVoucherType(VoucherView.VoucherType.MIBI_GIFT);
        this.mibiVoucherView.setListener(this);
        this.loadingView = (EmptyLoadingView) view.findViewById(R.id.loading_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Account account = miui.a.a.a(this.getActivity());
        // Without an account the id text keeps its layout default.
        if (account != null) {
            String accountName = account.name;
            this.idText.setText(this.getString(R.string.xiaomi_id_format, accountName));
        }

        // Loading stays up until loadOrderInfo fills the views or the cancel button hides it.
        this.showLoading();
        // The user info result is applied through AccountInfoCallback, which posts to this
        // fragment's handler.
        AccountHelper.startAsync(this.getActivity(), new AccountInfoCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = this.getArguments();
        // Without arguments, buyInfo, paySessionId and appEntry stay null and threshold stays 0. When
        // arguments exist, buy_info must be present, because getCpOrderId is called on it
        // directly.
        if (this.arguments != null) {
            this.buyInfo = (MiBuyInfo) this.arguments.getParcelable("buy_info");
            // The session id comes from StringCache, keyed by the getCpOrderId value, and is
            // attached to each stats report sent from this screen and its listeners.
            this.paySessionId = StringCache.getInstance().get(this.buyInfo.getCpOrderId());
            this.appEntry = (MiAppEntry) this.arguments.getParcelable("app");
            this.payFee = this.arguments.getString("payFee");
            // getInt gives 0 when the key is absent, which sends any shortfall to the recharge
            // screen.
            this.threshold = this.arguments.getInt("threshold");
            this.titleArg = this.arguments.getString("title");
        }

    }

    private String payFee;
    private String titleArg;
    /**
     * Whole units. PayClickListener multiplies it by 100 before comparing it with a shortfall in
     * hundredths.
     */
    int threshold;
    String paySessionId;
    protected String tradeId;
    protected long totalPrice;
    protected String orderTitle;
    ImageView headImage;
    TextView nameText;
    private TextView idText;
    private TextView balanceText;
    private TextView orderNameTitleText;
    private TextView orderNameText;
    private TextView orderPriceTitleText;
    private TextView orderPriceText;
    Button payButton;
    private Button cancelButton;
    /**
     * The gift card balance in hundredths, counted toward payment only when mibiVoucherView is
     * checked.
     */
    long mibiGiftAmount;
    /**
     * The account balance in hundredths, always counted toward payment.
     */
    long mibiBalance;
    /**
     * The partner gift card balance in hundredths, counted only when gameVoucherView is checked.
     */
    long gameVoucherAmount;
    private TextView voucherTitleText;
    VoucherView gameVoucherView;
    VoucherView mibiVoucherView;
    /**
     * Written by AccountInfoCallback on the callback's thread and forwarded in the top-up intents.
     */
    UserInfo userInfo;
    Bundle arguments;
    private EmptyLoadingView loadingView;
    long startTime;
    MiAppEntry appEntry;
    MiBuyInfo buyInfo;
    Handler handler;
    private View.OnClickListener payClickListener;
    private View.OnClickListener cancelClickListener;
}
