/*
 * Immutable calendar cell: both fields are set once in the constructor and are only read
 * afterwards.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 日历中的一天；name 为空的是占位格，time 为当天零点(毫秒)
 */
public class Day {
    private String name;
    private long time;

    public Day(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
