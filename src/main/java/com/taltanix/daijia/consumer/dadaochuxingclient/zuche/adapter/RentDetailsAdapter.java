/*
 * Builds one pager page per calendar month of the booking held in the shared RentData. Each page
 * is a seven-column grid RecyclerView driven by a DayDetailsAdapter. The page count is fixed when
 * this adapter is constructed.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;

import java.util.Calendar;

/**
 * 每日租金：租期内每个月一页，每页是 DayDetailsAdapter 的月历；页数不超过 maxPages
 */
public class RentDetailsAdapter extends PagerAdapter {
    private int count;

    public RentDetailsAdapter(int maxPages) {
        Calendar start = month(0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(RentData.getInstance().backTime);
        // Only month differences are used, so the zero-based Calendar.MONTH is harmless. Booking
        // in November (10) and returning in February of the next year (1) gives 12 + 1 - 10 + 1 =
        // 4 pages.
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
        // The count is at least one page even when the return is before the booking, and at most
        // maxPages.
        count = Math.max(1, Math.min(months, maxPages));
    }

    private Calendar month(int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(RentData.getInstance().bookTime);
        // Moving to day 1 before adding months keeps every page on a month's first day. Adding a
        // month to the 31st would otherwise land on a shorter month's last day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RentData data = RentData.getInstance();
        RecyclerView rv = new RecyclerView(container.getContext());
        rv.setLayoutManager(new GridLayoutManager(container.getContext(), 7));
        // Each page reads RentData again when it is built, but the page count keeps its value from
        // construction.
        rv.setAdapter(new DayDetailsAdapter(month(position), 0, data.bookTime, data.backTime, data.car));
        container.addView(rv);
        // The page view itself is the key object, so isViewFromObject is an identity check and
        // destroyItem removes this same view.
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
