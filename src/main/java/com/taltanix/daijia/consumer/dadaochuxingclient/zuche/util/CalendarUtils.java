package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Day;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarUtils {

    /**
     * The day grid of calendar's month, Sunday first: blank days (no name) before the 1st, then one
     * Day per date at its midnight. When the passDays counted from calendar's day run past the
     * month's end, the grid goes on to the day after the last of them (the return day).
     */
    public static List<Day> getDaysOfMonth(Calendar calendar, int passDays) {
        List<Day> days = new ArrayList<>();
        // Works on a copy, so the caller's calendar keeps its day and time.
        Calendar c = (Calendar) calendar.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // For example, on Jan 28 with passDays 7: max(31, 28 + 7) = 35 days, so the grid runs from
        // Jan 1 through Feb 4.
        int count = Math.max(c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH) + passDays);
        // Moved to the 1st only after the count, which needs calendar's own day.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so a month that starts on Wednesday (4) gets 3 blanks.
        for (int i = 1; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(new Day("", 0));
        }
        for (int i = 0; i < count; i++) {
            days.add(new Day(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), c.getTimeInMillis()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
