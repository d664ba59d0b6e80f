/*
 * Car record holding the pricing inputs that RentData reads: daily rent, online discount,
 * violation deposit, prepay proportion and holiday prices.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import java.util.List;

/**
 * 租车车辆
 */
public class RentCar {
    public long id;
    public String name;
    public String brandName;
    public String transmission;
    public String displacement;
    public int seat;
    public double rent;// 日租金
    /**
     * Applied only for online payment with a positive value: rent 200 at discount 90 gives 180.
     */
    public double discount;// 线上支付折扣(百分比)
    public String photos;// 逗号分隔
    public long shopId;
    public String shopName;
    public double illegalDeposit;// 违章押金
    public double pregrant;// 信用卡预授权
    public double proportion;// 到店付时的预付比例(百分比)
    public List<Holiday> holiday;

    /**
     * 节假日价格，起止为秒
     */
    public static class Holiday {
        /**
         * RentData.getOneFee compares a day's start second inclusively against these bounds, and
         * the first matching entry wins.
         */
        public long beginTime;
        public long endTime;
        public double money;
    }
}
