/*
 * One violation row; RecordsAdapter scales its time to milliseconds for display.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 违章记录
 */
public class RentRecord {
    public String plateNo;
    public long time;// 秒
    public String address;
    public String reason;
    public double fine;
    public int point;
}
