/*
 * Checkable voucher tile that inflates voucher_view_layout into itself and shows an amount with
 * two decimals. Each click toggles a check mark. The voucher type only picks the background
 * drawable. Every toggle notifies the ResultCallback listener, so the owner can read the new state
 * through isChecked.
 */
package com.xiaomi.gamecenter.sdk.ui.actlayout;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.service.mibox.R;

public class VoucherView extends LinearLayout implements View.OnClickListener {
    public enum VoucherType {
        MIBI_GIFT,
        GAME_VOUCHER;
    }

    protected VoucherType voucherType;
    /**
     * Starts true and is changed only by onClick.
     */
    private boolean checked = true;
    private View voucherLayout;
    private TextView voucherValueView;
    private ImageView checkedView;
    private ResultCallback listener;

    public VoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);

        Resources resources = getResources();
        // The same pixel padding is applied on all four sides.
        int voucherPadding = resources.getDimensionPixelOffset(R.dimen.order_voucher_padding);
        setPadding(voucherPadding, voucherPadding, voucherPadding, voucherPadding);

        LayoutInflater.from(context).inflate(R.layout.voucher_view_layout, this);

        voucherLayout = findViewById(R.id.voucher_layout);
        voucherValueView = (TextView) findViewById(R.id.voucher_value);
        checkedView = (ImageView) findViewById(R.id.voucher_checked_view);

        setOnClickListener(this);
    }

    public final void setVoucherValue(long value) {
        // The value is divided by 100 and formatted with two decimals, so 1250 becomes 12.50 and 5
        // becomes 0.05. String.format uses the default locale, so the decimal separator may be a
        // comma.
        float voucher = 1.0f * value / 100.0f;
        voucherValueView.setText(String.format("%.02f", voucher));
    }
        
    public final void setVoucherType(VoucherType type) {
        this.voucherType = type;
        switch (type) {
            case GAME_VOUCHER: 
                voucherLayout.setBackgroundResource(R.drawable.game_voucher);
                break;
            case MIBI_GIFT:
            // MIBI_GIFT shares the default branch, so it gets the mibi_gift background.
            default:
                voucherLayout.setBackgroundResource(R.drawable.mibi_gift);
                break;
        }
    }

    public final void setListener(ResultCallback checkChangedListener) {
        this.listener = checkChangedListener;
    }

    public final boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View view) {
        boolean newChecked = !checked;
        if (newChecked == checked) {
            return;
        }

        checked = newChecked;

        // INVISIBLE keeps the check mark's space in the layout, so the tile does not change size
        // when it is unchecked.
        checkedView.setVisibility(checked ? VISIBLE : INVISIBLE);

        // The listener is optional; with none set, the toggle still happens and only the
        // notification is skipped.
        if (listener != null) {
            listener.onResult();
        }
    }
}
