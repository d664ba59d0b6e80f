/*
 * Shows a bottom sheet offering store payment, online payment or cancel, and reports the choice as
 * OFFLINE_PAY or ONLINE_PAY to a registered OnPayClickListener. Any click closes the sheet, and
 * cancel reports nothing.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

public class RentPayDialog implements View.OnClickListener {
    public static final int OFFLINE_PAY = 1;
    public static final int ONLINE_PAY = 2;
    private BottomSheetDialog bottomDialog;
    private final View contentView;

    private OnPayClickListener listener;

    @SuppressLint("InflateParams")
    public RentPayDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_rent_pay_type, null);

        View menDian = contentView.findViewById(R.id.tv_store_pay);
        View online = contentView.findViewById(R.id.tv_online_pay);
        View cancel = contentView.findViewById(R.id.cancel);
        menDian.setOnClickListener(this);
        online.setOnClickListener(this);
        cancel.setOnClickListener(this);

        bottomDialog = new BottomSheetDialog(context);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        if (bottomDialog != null) {
            // The constructor's setContentView has already placed contentView inside the sheet
            // container, which is where BottomSheetBehavior.from finds the behavior. Setting it to
            // collapsed and non-hideable on every show means the sheet opens at its collapsed
            // height and a downward swipe cannot hide it.
            View parent = (View) contentView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            behavior.setHideable(false);
            bottomDialog.show();
        }
    }

    /**
     * Only one listener is held; setting another replaces it, and with none set, choices just
     * close the sheet.
     */
    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // 0 stands for "no payment choice", which is the cancel button, so the listener is skipped
        // while the sheet still closes.
        int type = 0;
        switch (v.getId()) {
            case R.id.tv_store_pay:
                type = OFFLINE_PAY;
                break;
            case R.id.tv_online_pay:
                type = ONLINE_PAY;
                break;
        }

        if (listener != null && type != 0) {
            listener.onPayClick(type);
        }

        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * onPayClick receives OFFLINE_PAY or ONLINE_PAY, never 0.
     */
    public interface OnPayClickListener {
        void onPayClick(int type);
    }
}
