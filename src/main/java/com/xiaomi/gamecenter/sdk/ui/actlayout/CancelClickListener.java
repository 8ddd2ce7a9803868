/*
 * Handles the cancel button on the order fragment: it reports a pay event with code 4, hides the
 * loading view and ends the host activity as canceled.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.app.Activity;
import android.view.View;

import com.xiaomi.gamecenter.sdk.report.RequestParams;
import com.xiaomi.gamecenter.sdk.report.StatsReporter;

final class CancelClickListener implements View.OnClickListener {
    CancelClickListener(ViewOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        StatsReporter.getInstance().report(
                RequestParams.create("pay", this.owner.appEntry, 0L, this.owner.paySessionId, 4));
        this.owner.hideLoading();
        // getActivity returns null once the fragment is detached, so the result is set and the
        // activity finished only while attached.
        if (this.owner.getActivity() != null) {
            this.owner.getActivity().setResult(Activity.RESULT_CANCELED);
            this.owner.getActivity().finish();
        }

    }

    final ViewOrderFragment owner;
}
