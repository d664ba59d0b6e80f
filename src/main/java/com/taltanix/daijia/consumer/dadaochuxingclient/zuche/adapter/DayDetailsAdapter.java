/*
 * Shows the same month grid and rental-window styling as the base calendar adapter, but the price
 * line shows a fee only on days the rental touches. The constructor builds mDays from
 * CalendarUtils.getDaysOfMonth and stores the window. onBindViewHolder styles each cell by
 * comparing the day's start with startTime and endTime. In each of the four in-rental cases it
 * asks the RentData singleton for that day's fee, while days outside the rental show "0" in grey.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Day;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayDetailsAdapter extends RecyclerView.Adapter {
    /**
     * Day cells built once by the constructor; RecyclerView position n is mDays.get(n).
     */
    private List<Day> mDays = new ArrayList<>();
    /**
     * The window bounds are in milliseconds, and each Day covers [getTime(), getTime() +
     * 86400000).
     */
    private long startTime;
    private long endTime;
    private double commonMoney = 0;
    private RentCar mRentCar;

    public DayDetailsAdapter(Calendar calendar, int passDays,long startTime, long endTime, RentCar rentCar) {
        mDays.addAll(CalendarUtils.getDaysOfMonth(calendar,passDays));
        this.startTime = startTime;
        this.endTime = endTime;
        if (rentCar != null)
            commonMoney = rentCar.rent;
        this.mRentCar = rentCar;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder viewHolder = (Holder) holder;
        Day d = mDays.get(position);
        // Cells with an empty name hide their price line but keep its space.
        if (TextUtils.isEmpty(d.getName())) {
            viewHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.VISIBLE);
        }
        viewHolder.day.setText(d.getName());
        // The price line is reset before styling so that a recycled view never keeps another day's
        // fee; only the in-rental branches overwrite it.
        viewHolder.tips.setText("0");
        // The day start in milliseconds is read once and reused in every branch and in the
        // time/1000 conversion passed to getOneFee.
        final long time = d.getTime();
        // Every day of the rental shows its own fee (a holiday at its holiday price), looked up by
        // its start in seconds.
        if (time <= startTime && time + 86400000L >= endTime) {
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getOneFee(time/1000)));
        } else if(startTime >= time && startTime < time + 86400000L){
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getOneFee(time/1000)));
        }else if(endTime > time && endTime <= time + 86400000L){
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg3);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getOneFee(time/1000)));
        } else if (time > startTime && time < endTime) {
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setText(String.valueOf(RentData.getInstance().getOneFee(time/1000)));
        } else {
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0, 0, 0));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 180, 180, 180));
        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    /**
     * Holds the day label, the price label and the item root of one cell; the root takes the
     * background.
     */
    private class Holder extends RecyclerView.ViewHolder {
        TextView day;
        TextView tips;
        View view;

        public Holder(View itemView) {
            super(itemView);
            day = (TextView) itemView.findViewById(R.id.day);
            tips = (TextView) itemView.findViewById(R.id.tips);
            view = itemView;
        }
    }
}
