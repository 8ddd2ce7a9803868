/*
 * Shows an order summary, pay buttons and the current account, and shares its state with helper
 * classes in this package through package-level fields. onCreate reads the order from the
 * arguments, onViewCreated binds views and click listeners, and onActivityCreated fills the texts
 * and starts an async account load. Views change later through handler, an OrderFragmentHandler
 * that reacts to ordering messages and also runs the posted account update.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.accounts.Account;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.component.EmptyLoadingView;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.protocol.ProtocolKeys;
import com.xiaomi.gamecenter.sdk.protocol.guest.GuestInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;

import org.json.JSONObject;

public class UnifiedOrderFragment extends Fragment {
    /**
     * The Bundle from getArguments; OrderFragmentHandler writes payment_order, order_id and
     * threshold into it before passing it on as intent extras.
     */
    Bundle arguments;

    MiAppEntry appEntry;
    MiBuyInfo buyInfo;
    protected String title;
    /**
     * Parsed from the payFee string argument and shown divided by 100, so 150 displays as 1.5
     * through format_mibi.
     */
    protected long payFee;
    protected String orderId;

    /**
     * Read by OrderFragmentHandler on message 104, so it must be set before that message is
     * handled.
     */
    com.xiaomi.gamecenter.sdk.protocol.OrderInfo orderInfo;
    /**
     * Written by AccountLoadListener and read by AccountUpdateRunnable when loading the avatar;
     * null until the account load calls back.
     */
    com.xiaomi.gamecenter.sdk.account.utils.UserInfo accountInfo;
    int threshold;

    /**
     * Set only when isGuest is true; AccountUpdateRunnable reads its uid when neither an account
     * nor a session is available.
     */
    GuestInfo guestInfo;
    boolean isGuest;
    private EmptyLoadingView loadingView;
    Button wechatPayButton, xiaomiPayButton;

    /**
     * Built at field initialization, so it uses the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new OrderFragmentHandler(this);

    private View.OnClickListener wechatPayClickListener = new WechatPayClickListener(this);
    
    private View.OnClickListener xiaomiPayClickListener = new XiaomiPayClickListener(
    		this);
    private TextView xiaomiIdText, orderNameTitle, orderPriceTitle;
    private TextView orderNameText, orderPriceText;
    TextView nameText;
    ImageView headIcon;

    String paySessionId;

    /**
     * Copies a fixed set of buyInfo extra-info keys into JSON, adding the InstInfo partner and
     * account ids when they are non-empty. JSONObject.put removes a key given null, so absent
     * extras are left out: extras holding only PACKAGE_NAME, with no InstInfo ids, give a one-key
     * object. Returns null for null or empty extras, for an empty object, or when an exception is
     * thrown.
     */
    final String buildExtraInfoJson() {
        String result = null;
        Bundle extraInfo;
        JSONObject json;
        extraInfo = this.buyInfo.getExtraInfo();
        if ((extraInfo != null) && (extraInfo.size() > 0)) {
        	json = new JSONObject();
        	try {
                json.put(
                        ProtocolKeys.ORIENTATION,
                        extraInfo.get(ProtocolKeys.ORIENTATION));
                json.put(ProtocolKeys.GAME_ORIENTATION,
                        extraInfo.get(ProtocolKeys.GAME_ORIENTATION));
                json.put(ProtocolKeys.GAME_TITLE,
                        extraInfo.get(ProtocolKeys.GAME_TITLE));
                json.put(ProtocolKeys.SPECIAL_TAG_INFO,
                        extraInfo.get(ProtocolKeys.SPECIAL_TAG_INFO));
                json
                        .put(ProtocolKeys.PACKAGE_NAME,
                                extraInfo.get(ProtocolKeys.PACKAGE_NAME));
                json.put(ProtocolKeys.CHANNEL_ID,
                        extraInfo.get(ProtocolKeys.CHANNEL_ID));
                json
                        .put(ProtocolKeys.INST_CODE,
                                extraInfo.get(ProtocolKeys.INST_CODE));
                if (!TextUtils.isEmpty(InstInfo.getPartnerId())) {
                    json.put(ProtocolKeys.INST_PARTNER_ID,
                            InstInfo.getPartnerId());
                }
                if (!TextUtils.isEmpty(InstInfo.getAccountId())) {
                    json.put(ProtocolKeys.INST_ACCOUNT_ID,
                            InstInfo.getAccountId());
                }
                if (json.length() > 0) {
                    result = json.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When a non-null Account comes back, its name fills xiaomiIdText, which onViewCreated
        // bound earlier.
        Account account = miui.a.a.a(getActivity());
        if (account != null) {
        	String accountName = account.name;
        	xiaomiIdText.setText(getString(R.string.xiaomi_id_format,
                    accountName));
        }

        // The loading view is hidden again only in the branch below where orderNameTitle exists.
        if (this.loadingView != null) {
            this.loadingView.showLoading(true);
        }
        // The load is async; AccountLoadListener posts the name and avatar update to handler
        // instead of touching views in the callback.
        com.xiaomi.gamecenter.sdk.account.utils.AccountHelper.startAsync(getActivity(),
                new AccountLoadListener(this));

        if (wechatPayButton != null && xiaomiPayButton != null) {
        	wechatPayButton.setVisibility(View.VISIBLE);

            if (this.isGuest)
            	xiaomiPayButton.setVisibility(View.GONE);
            else {
            	xiaomiPayButton.setVisibility(View.VISIBLE);
            }
            if (this.orderNameTitle != null) {
            	this.orderNameTitle.setVisibility(View.VISIBLE);
                this.orderNameText.setText(this.title);
                this.orderPriceTitle.setVisibility(View.VISIBLE);
                // payFee * 1.0F / 100.0F keeps the fraction, so 199 passes 1.99.
                this.orderPriceText.setText(getString(R.string.format_mibi,
                        this.payFee * 1.0F / 100.0F));
                hideLoading();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every order field keeps its default, e.g. payFee 0 and isGuest false.
        this.arguments = getArguments();
        if (this.arguments != null) {
        	this.appEntry = ((MiAppEntry) this.arguments
                    .getParcelable("app"));
        	this.buyInfo = ((MiBuyInfo) this.arguments
                    .getParcelable("buy_info"));
        	// buy_info must be present, since its cpOrderId is read at once.
        	this.paySessionId = com.xiaomi.gamecenter.sdk.d.StringCache.getInstance()
                    .get(this.buyInfo.getCpOrderId());
        	// payFee must be a decimal string; a missing or non-numeric value throws
        	// NumberFormatException.
        	this.payFee = Long.valueOf(
                    this.arguments.getString("payFee")).longValue();
        	this.title = this.arguments.getString("title");
        	this.orderId = this.arguments.getString("order_id");
        	this.isGuest = this.arguments.getBoolean("isGuest");
            if (this.isGuest)
            	this.guestInfo = ((GuestInfo) this.arguments
                        .getParcelable("GuestInfo"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.unified_order_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are looked up here, before onActivityCreated and the posted account update use
        // them; both buttons must exist in the layout.
        this.headIcon = (ImageView) view.findViewById(R.id.xiaomi_head);
        this.nameText = (TextView) view.findViewById(R.id.xiaomi_name);
        this.xiaomiIdText = (TextView) view.findViewById(R.id.xiaomi_id);
        this.orderNameTitle = (TextView) view.findViewById(R.id.order_name_title);
        this.orderNameText = (TextView) view.findViewById(R.id.order_name);
        this.orderPriceTitle = (TextView) view.findViewById(R.id.order_price_title);
        this.orderPriceText = (TextView) view.findViewById(R.id.order_price);
        this.wechatPayButton = (Button) view.findViewById(R.id.action_wechat_pay);
        this.wechatPayButton.setOnClickListener(this.wechatPayClickListener);
        this.xiaomiPayButton = (Button) view.findViewById(R.id.action_xiaomi_pay);
        this.xiaomiPayButton.setOnClickListener(this.xiaomiPayClickListener);
        this.loadingView = (EmptyLoadingView) view.findViewById(R.id.loading_view);
    }

    final String getAccountName() {
        Account account = miui.a.a.a(getActivity());
        return account != null ? account.name : null;
    }

    /**
     * Drops pending messages, so a queued 101/104 cannot open ViewOrderActivity after the page is
     * gone.
     */
    public final void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void hideLoading() {
        if (this.loadingView != null)
            this.loadingView.hideLoading(false, false);
    }
}
