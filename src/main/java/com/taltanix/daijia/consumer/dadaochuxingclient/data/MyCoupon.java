/*
 * Coupon record read from discount JSON; its id is sent back when paying.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.data;

/**
 * 优惠券
 */
public class MyCoupon {
    public long id;
    public String name;
    /**
     * 抵扣金额（元）
     */
    public double money;
}
