/*
 * Recharge page: onCreate needs a nonzero chargeFee extra, then shows AlipayFragment under the tag
 * alipayFragment. Success swaps that fragment for PaySuccessFragment; errors go through
 * reportPayError, which finishes with code 1 once expectedResults distinct callers have failed.
 * Back opens ConfirmDialog under request 1026, and a RESULT_OK from it finishes this page as
 * RESULT_CANCELED. The TaskManager is handed out through getPaymentManager and released in
 * onDestroy.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xiaomi.gamecenter.sdk.account.utils.UserInfo;
import com.xiaomi.gamecenter.sdk.service.mibox.R;
import com.xiaomi.payment.task.TaskManager;
import com.xiaomi.payment.task.TaskScheduler;

import java.util.HashSet;
import java.util.Set;

/**
 * 充值页面
 */
public class RechargeActivity extends BasePayActivity {
    private long chargeFee;
    private UserInfo userInfo;

    /**
     * 支付相关任务管理
     */
    private TaskManager taskManager = new TaskManager();
    /**
     * add returns false for an id already seen, so repeated errors from one caller are counted
     * once.
     */
    private Set callbackIds = new HashSet(2);
    private int expectedResults = 1;

    /**
     * 接受充值成功，并跳转到成功界面
     * 
     * @param whoPaySuccess
     */
    @Override
    public final void onPaySuccess(WhoPaySuccess whoPaySuccess) {
        // 转到统一成功页面
        fragmentSwitcher.removeFragment("alipayFragment");
        Bundle bundle = new Bundle();
        // The pay method travels as its enum ordinal, so the reader must decode it against the
        // same WhoPaySuccess order.
        bundle.putInt("who_pay", whoPaySuccess.ordinal());
        fragmentSwitcher.showFragment(PaySuccessFragment.class, R.id.wrapper, "PAY_SUCCESS", true, bundle);
    }

    public final void reportPayError(String callbackId, int errCode, String errdesc) {
        Intent intent;
        // Finishes with result code 1 only when the count of distinct failing callers equals
        // expectedResults. With 1, the first error ends the page.
        if (callbackIds.add(callbackId) && this.expectedResults == callbackIds.size()) {
            intent = new Intent();
            intent.putExtra("pay_err_code", errCode);
            intent.putExtra("pay_err_desc", errdesc);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * Null when no xiaomi_user_info extra was passed.
     */
    final String getPayUserId() {
        return this.userInfo != null ? this.userInfo.getUserId() : null;
    }

    public final TaskScheduler getPaymentManager() {
        return this.taskManager;
    }

    @Override
    public void finish() {
        super.finish();
        // Also closes ConfirmDialog if it is still open, for example when a pay error finishes the
        // page while the dialog is showing.
        RechargeActivity.this.finishActivity(1026);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1026 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Confirming exit in the dialog is reported to the caller as a cancel.
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity);
        Intent intent = getIntent();
        chargeFee = intent.getLongExtra("chargeFee", 0);
        // A missing or zero fee finishes at once; the FragmentSwitcher from the base onCreate
        // exists but no fragment is shown.
        if (0 == chargeFee) {
            finish();
        } else {
            processId = intent.getStringExtra("processId");
            userInfo = (UserInfo) intent.getSerializableExtra("xiaomi_user_info");
            expectedResults = 1;
            // The tag must match the one onPaySuccess removes.
            fragmentSwitcher.showFragment(AlipayFragment.class, R.id.wrapper, "alipayFragment", true, intent.getExtras());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (taskManager != null) {
            taskManager.releaseAll();
        }

    }

    /**
     * @param keyCode
     * @param event
     * @return true if the key event was consumed
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Repeats the base lock check before the back branch, since back is handled here without
        // reaching the base method.
        if (keyLocked || payPending) {
            return true;
        } else {
            // 返回支付退出确认
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                Intent intent = new Intent(this, ConfirmDialog.class);
                startActivityForResult(intent, 1026);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
    }
}
