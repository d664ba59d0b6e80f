/*
 * Renders one month of Day cells for a rental calendar, styling each day by how it relates to the
 * rental window [startTime, endTime] and showing a price under it. The constructor fills mDays
 * from CalendarUtils.getDaysOfMonth and fixes the window and the price data. onCreateViewHolder
 * and onBindViewHolder then read only those fields for each position. Each cell shows the car's
 * base rent unless one of the RentCar's holiday periods covers that day, in which case that
 * holiday's money is shown.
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
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter {
    /**
     * Day cells for the month, filled once in the constructor; each adapter position indexes
     * straight into this list.
     */
    private List<Day> mDays = new ArrayList<>();
    /**
     * The rental window bounds are in milliseconds and are compared directly with Day.getTime()
     * and Day.getTime() + 86400000, one day in milliseconds.
     */
    private long startTime;
    private long endTime;
    /**
     * Base daily price shown on every cell; it stays 0 when no RentCar was passed.
     */
    private double commonMoney = 0;
    private RentCar mRentCar;

    public DayAdapter(Calendar calendar,int passDays,long startTime, long endTime, RentCar rentCar) {
        mDays.addAll(CalendarUtils.getDaysOfMonth(calendar,passDays));
        this.startTime = startTime;
        this.endTime = endTime;
        // A null rentCar is accepted: the price stays 0, and the holiday lookup in
        // onBindViewHolder is skipped because mRentCar is null.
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
        // Cells with an empty name hide their price line. INVISIBLE, unlike GONE, keeps the line's
        // space, so the cell height does not change.
        if (TextUtils.isEmpty(d.getName())) {
            viewHolder.tips.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tips.setVisibility(View.VISIBLE);
        }
        viewHolder.day.setText(d.getName());
        // The branches are tested in order and the first match wins. A rental from day+2h to
        // day+10h fits inside one day and takes this single-day style. Otherwise a day that
        // contains startTime gets the start style, a day that contains endTime gets the end style,
        // and days strictly between them get the middle style.
        if (d.getTime() <= startTime && d.getTime() + 86400000L >= endTime) {
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        } else if(startTime >= d.getTime() && startTime < d.getTime() + 86400000L){
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        }else if(endTime > d.getTime() && endTime <= d.getTime() + 86400000L){
            viewHolder.view.setBackgroundResource(R.drawable.calendar_order_item_bg3);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        } else if (d.getTime() > startTime && d.getTime() < endTime) {
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg2);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
        } else {
            viewHolder.view.setBackgroundResource(R.drawable.normal_calendar_order_item_bg);
            viewHolder.day.setTextColor(Color.argb(0xFF, 0, 0, 0));
            viewHolder.tips.setTextColor(Color.argb(0xFF, 180, 180, 180));
        }
        // The base price is set first so that a recycled view does not keep a holiday price from
        // another day.
        viewHolder.tips.setText(String.valueOf(commonMoney));
        if (mRentCar != null && mRentCar.holiday != null && !mRentCar.holiday.isEmpty()) {
            for (RentCar.Holiday hd : mRentCar.holiday){
                // Holiday bounds are in seconds, so ms holds the day start divided by 1000 before
                // the inclusive range check; for example, 5,000,000 becomes 5,000.
                long ms = d.getTime() / 1000;
                if (ms >= hd.beginTime && ms <= hd.endTime){
                    viewHolder.tips.setText(String.valueOf(hd.money));
                    // Only the first holiday, in list order, whose range contains the day supplies
                    // the price.
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDays.size();
    }

    /**
     * Holds the day label, the price label and the item root of one cell; view is the itemView
     * itself and takes the background.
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
