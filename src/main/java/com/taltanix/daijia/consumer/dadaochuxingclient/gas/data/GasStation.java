/*
 * Holds one gas station's details as Gson builds them from the station query in
 * GasDetailPresenter. Gson matches JSON keys to these field names, so a renamed field stops being
 * filled.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import java.util.List;

public class GasStation {
    public String version;
    public long gsId;
    public String address;
    public String appKey;
    public int companyId;
    public String companyName;

    public String provincial;// 省份
    public String city; // 城市
    public String county; // 区县
    public double lng;
    public double lat;

    public String balance;
    public String serviceNo;
    public String name;
    public String telephone;
    public String brand;
    public String contacts;
    public String contactsPhone;
    public boolean privilege;
    public boolean vip;

    public double distance;  // 单位米

    public String distanceStr;  // 距离换算单位

    public double reviewScore; // 评论分数

    /**
     * priceList holds one Price per gasNum, and review holds a single Review nested in the same
     * response.
     */
    public List<Price> priceList;
    public Review review;

    /**
     * Static, so Gson can create it without an enclosing GasStation; created and updated are
     * strings here, while Review uses long timestamps.
     */
    public static class Price {

        public long id;
        public String gasNum;
        public double price;
        public String straightDown;  // 立即下单是否能用
        public long gsId;

        public String created;
        public String updated;

    }

    public static class Review {
        public int id;
        public String appKey;
        public int gasStationId;
        public String serviceNo;
        public String clientPhone;
        public String clientPhoto;
        public String clientName;
        public double score;
        public String content;

        public long created;
        public long updated;
        public String orderNo;
        public String gasStationName;
    }
}
