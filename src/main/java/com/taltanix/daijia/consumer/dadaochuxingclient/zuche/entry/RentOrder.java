package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 租车订单。status: 1 待支付, 2 已支付待取车, 3 用车中, 4 已还车待评价, 5 已评价, 6 已取消；
 * payType: 1 全额在线支付, 0 预付 ve.proportion 的比例
 */
public class RentOrder {
    public long id;
    public String orderNo;
    public int status;
    /**
     * These codes differ from RentData, where 2 means paying at the store.
     */
    public int payType;
    public String category;
    public long shopId;
    public String shopName;
    /**
     * Both times are seconds; the list adapter multiplies them by 1000.
     */
    public long bookTime;// 秒
    public long rentTime;// 秒
    public String startAddress;
    public String endAddress;
    public double rentFee;
    public double totalFee;
    public double payed;
    public ve ve;

    /**
     * 订单的车辆
     */
    public static class ve {
        public double pregrant;
        public double proportion;
    }
}
