/*
 * Shows rental orders in a RecyclerView. Pages of RentOrder arrive through addData, and each row
 * shows the category, a status label, a booking-to-return time range and the total fee. A tap on a
 * row is passed to the registered OnClickRentOrderListener. The adapter owns its list and rebuilds
 * it in place. statusText is static and needs only a Context, so it can be called without an
 * adapter instance.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.MoreHelper;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 租车订单列表
 */
public class OrderManageAdapter extends RecyclerView.Adapter implements MoreHelper.MoreAdapter<RentOrder> {
    private Context mContext;
    private List<RentOrder> mList = new ArrayList<>();
    private OnClickRentOrderListener listener;

    public OrderManageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void addData(List<RentOrder> list, boolean isFirst) {
        if (isFirst) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnClickRentOrderListener(OnClickRentOrderListener listener) {
        this.listener = listener;
    }

    /**
     * 订单状态的文字，status 1..6
     */
    public static String statusText(Context context, int status) {
        // Status is 1-based against the string array, so status 3 reads texts[2]. Zero, negative
        // codes and codes past the array length give an empty label instead of throwing.
        String[] texts = context.getResources().getStringArray(R.array.rent_order_status);
        return status >= 1 && status <= texts.length ? texts[status - 1] : "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        final RentOrder order = mList.get(position);
        h.name.setText(order.category);
        h.status.setText(statusText(mContext, order.status));
        // Order times are in seconds, so each is multiplied by 1000 to give milliseconds before
        // formatting.
        h.time.setText(SysUtil.dateFormat(order.bookTime * 1000, "MM/dd HH:mm") + " - "
                + SysUtil.dateFormat(order.rentTime * 1000, "MM/dd HH:mm"));
        h.money.setText("¥" + SysUtil.d2s(order.totalFee, "0.00"));
        // The listener is read at click time, not at bind time, so a listener set after binding
        // still receives taps. The captured order is the one bound to this row on its last bind.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRentOrder(order);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;
        TextView time;
        TextView money;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.car_name);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public interface OnClickRentOrderListener {
        void onClickRentOrder(RentOrder rentOrder);
    }
}
