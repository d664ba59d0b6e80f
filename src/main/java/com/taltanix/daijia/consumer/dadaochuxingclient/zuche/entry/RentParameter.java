/*
 * Flat set of public fields that together form a new rental order: pick-up and return ways, times,
 * shop, passenger and company, each fee item, the coordinates and addresses of both ends, the
 * vehicle and the payment type. It holds no logic. Its fee fields carry the same names as the fee
 * fields RentData.setAllFee fills.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 新建租车订单的参数
 */
public class RentParameter {
    public int takeCarWay;
    public int backCarWay;
    public long rentTime;
    public long shopId;
    public String shopName;
    public String category;
    public long bookTime;
    public long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public long companyId;
    public String companyName;
    public double gasFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double remoteBackFee;
    public double gpsFee;
    public double peccancyFee;
    public String memo;
    public double rentFee;
    public double totalFee;
    public double startLng;
    public double startLat;
    public double endLng;
    public double endLat;
    public String startAddress;
    public String endAddress;
    public long vehicle;
    public double takeCarFee;
    public double backCarFee;
    public double takeCarDis;
    public double backCarDis;
    public double counterFee;
    public int payType;
}
