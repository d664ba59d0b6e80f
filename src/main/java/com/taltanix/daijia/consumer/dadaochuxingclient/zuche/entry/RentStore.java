/*
 * Serializable shop record. RentData compares its id with the pick-up shop to decide the
 * other-shop return fee.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import java.io.Serializable;

/**
 * 租车门店
 */
public class RentStore implements Serializable {
    public long id;
    public String shopName;
    public String address;
    public String phone;
    public String city;
    public double lat;
    public double lng;
    public String distanceStr;
    public String image;
}
