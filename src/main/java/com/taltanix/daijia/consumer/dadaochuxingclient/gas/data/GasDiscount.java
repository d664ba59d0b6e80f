/*
 * Carries a list of coupons together with a discount amount and a balance amount.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import com.taltanix.daijia.consumer.dadaochuxingclient.data.MyCoupon;

import java.util.List;

public class GasDiscount {
    public List<MyCoupon> coupons;
    public double discount;
    public double balance;
}
