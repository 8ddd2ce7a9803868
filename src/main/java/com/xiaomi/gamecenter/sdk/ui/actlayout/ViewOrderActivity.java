/*
 * Hosts the order screen of a payment flow. onCreate shows ViewOrderFragment with the intent
 * extras and takes the pay session id from StringCache by the CP order id. If miui.a.a.a returns
 * an account, it is wrapped in an AccountSession and an OrderPayCallback is submitted; with no
 * account the activity finishes. The static helpers start an OrderQuickPayTask or a FullAuthTask,
 * and submitOrder starts a GiftcardPayTask. All of them share payAccount and the payRequest
 * TaskManager, which onDestroy releases. A successful payment swaps the order fragment for
 * PaySuccessFragment, and results of request 1025 are reported and passed back to the caller.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.d.StringCache;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;
import com.xiaomi.payment.data.AccountSession;
import com.xiaomi.payment.task.TaskManager;

public class ViewOrderActivity extends BasePayActivity {
	TaskManager payRequest = new TaskManager();
	AccountSession payAccount;
	ViewOrderFragment orderFragment;
	String paySessionId;
	OrderQuickPayTask orderTask;

	static void startOrderLoad(ViewOrderActivity activity) {
		activity.orderTask = new OrderQuickPayTask(activity, activity,
				activity.payAccount, activity.payRequest);
		activity.orderTask.submit();
	}

	static void startCreateOrder(ViewOrderActivity activity) {
		activity.payController = new FullAuthTask(activity,
				activity.getApplicationContext(), activity.payAccount,
				activity.payRequest);
		// The new FullAuthTask is kept in payController and started in the CREATE_ORDER status
		// with a null first argument.
		activity.payController.setPayStatus(null, BasePayActivity.PayStatus.CREATE_ORDER);
	}

	@Override
	public final void onPaySuccess(WhoPaySuccess whoPay) {
		if (this.orderFragment != null)
			this.orderFragment.hideLoading();
		this.fragmentSwitcher.removeFragment("ViewOrderFragment");
		Bundle para = new Bundle();
		// The enum travels by ordinal, so reordering WhoPaySuccess changes what readers such as
		// onActivityResult match.
		para.putInt("who_pay", whoPay.ordinal());
		this.fragmentSwitcher.showFragment(PaySuccessFragment.class,
				R.id.wrapper_layout, "PAY_SUCCESS", true, para);
	}

	public final void submitOrder(boolean useGiftcard, boolean usePartnerGiftcard) {
		new GiftcardPayTask(this, getApplicationContext(), this.payAccount,
				this.payRequest).startPayWithGiftcards(useGiftcard, usePartnerGiftcard);
	}

	@Override
	public final long getOrderCreateTime() {
		if (this.orderFragment == null)
			return 0L;
		// Milliseconds since the fragment's start time: a start of 1000 read at 4500 gives 3500.
		// Before the fragment exists the result is 0.
		return System.currentTimeMillis() - this.orderFragment.getStartTime();
	}

	public final String getPayAccountId() {
		if (this.payAccount != null) {
			return this.payAccount.getSessionId();
		}
		// Returns an empty string, never null, when no account has been set.
		return "";
	}

	public final String getProcessId() {
		return this.processId;
	}

	@Override
	public void finish() {
		if (this.orderFragment != null) {
			this.orderFragment.hideLoading();
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1025 == requestCode) {
			if (RESULT_OK == resultCode) {
				if (data != null) {
					// A missing extra reads as 0, the ordinal of the first WhoPaySuccess constant.
					int whoPay = data.getIntExtra("who_pay", 0);
					// Both branches report the same event with the elapsed time minus 3000 ms, so
					// 3500 is sent as 500 and a missing fragment as -3000.
					if (WhoPaySuccess.ALIPAY_CHARGE.ordinal() == whoPay)
						StatsReporter.getInstance().report(
								RequestParams.create("pay", this.appInfo,
										getOrderCreateTime() - 3000L,
										this.paySessionId, 13));
					else if (WhoPaySuccess.MIBI_CHAGRE.ordinal() == whoPay)
						StatsReporter.getInstance().report(
								RequestParams.create("pay", this.appInfo,
										getOrderCreateTime() - 3000L,
										this.paySessionId, 13));
				}
				setResult(RESULT_OK);
				finish();
			} else if (5 == resultCode) {
				if (this.orderFragment != null)
					this.orderFragment.submitPay();
			} else {
				// Any other code is passed up unchanged, together with the child's extras if it
				// had any.
				Intent intent = new Intent();
				if (data != null) {
					Bundle bundle = data.getExtras();
					if ((bundle != null) && (!bundle.isEmpty())) {
						intent.putExtras(data.getExtras());
					}
				}
				setResult(resultCode, intent);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_order_layout);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras with buy_info; without them this line throws.
		MiBuyInfo buyInfo = (MiBuyInfo) bundle.getParcelable("buy_info");
		this.paySessionId = StringCache.getInstance().get(buyInfo.getCpOrderId());
		this.orderFragment = ((ViewOrderFragment) this.fragmentSwitcher.showFragment(
				ViewOrderFragment.class, R.id.wrapper_layout, "ViewOrderFragment",
				true, bundle));
		Account account = miui.a.a.a(this);
		// The fragment is already shown when a missing account finishes the activity.
		if (account == null) {
			finish();
		} else {
			this.payAccount = AccountSession.create(account);
			new OrderPayCallback(this, this, this.payAccount, this.payRequest).submit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.payRequest != null)
			this.payRequest.releaseAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key-down is left unhandled; back and key code 30 are acted on in onKeyUp.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		// Key code 30 takes the same path as back.
		case 30:
		case KeyEvent.KEYCODE_BACK:
			// while the pay result is polled, leaving would report a payment that may succeed as cancelled
			if (!this.payPending && !this.keyLocked)
				finish();
			break;
		default:
			bool = super.onKeyUp(keyCode, event);
		}
		return bool;
	}
}
