/*
 * Lists violation records in a RecyclerView. setData replaces the whole list, and each row shows
 * the plate, time, place, reason, and the fine with the points deducted. Rows have no click
 * handling.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 违章记录列表
 */
public class RecordsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<RentRecord> mList = new ArrayList<>();

    public RecordsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the list rather than appending. The list must be non-null, since addAll throws
     * NullPointerException on null.
     */
    public void setData(List<RentRecord> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_records, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        RentRecord record = mList.get(position);
        h.plate.setText(record.plateNo);
        // Record time is in seconds and is scaled by 1000 to milliseconds before it is formatted
        // to minute precision.
        h.time.setText(SysUtil.dateFormat(record.time * 1000, "yyyy-MM-dd HH:mm"));
        h.address.setText(record.address);
        h.reason.setText(record.reason);
        // Fine and points share one text line: the amount is formatted with the pattern 0.00 after
        // a yuan sign, and the point count follows with its unit.
        h.fine.setText("罚款 ¥" + SysUtil.d2s(record.fine, "0.00") + "  扣" + record.point + "分");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class Holder extends RecyclerView.ViewHolder {
        TextView plate;
        TextView time;
        TextView address;
        TextView reason;
        TextView fine;

        Holder(View itemView) {
            super(itemView);
            plate = (TextView) itemView.findViewById(R.id.tv_plate);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            reason = (TextView) itemView.findViewById(R.id.tv_reason);
            fine = (TextView) itemView.findViewById(R.id.tv_fine);
        }
    }
}
