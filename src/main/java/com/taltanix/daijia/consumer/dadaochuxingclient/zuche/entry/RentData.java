/*
 * Holds the booking in progress as a process-wide singleton that screens fill field by field and
 * then price. Pick-up and return each hold either a shop or a map site, and each setter clears the
 * other choice. nearBackStore is a separate shop that applies to a site return. setAllFee reads
 * the config, car, times, places and options, and writes every fee field and totalFee. getPrePay
 * derives its amount from totalFee, so setAllFee must run again after any change.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.util.Collections;
import java.util.List;

/**
 * 一次租车的数据与计费规则：取还车时间、门店或地点、车辆、支付方式、各项费用。
 * payType: 1 在线全额支付(按折扣价), 2 到店付(在线只预付 car.proportion 的比例)。
 * takeCarWay/backCarWay: 1 门店, 2 送车上门/上门取车。
 */
public class RentData {
    private static final long DAY = 86400000L;

    private static final RentData INSTANCE = new RentData();

    public static RentData getInstance() {
        return INSTANCE;
    }

    private RentData() {
    }

    public RentConfig config;
    public RentCar car;
    /**
     * Starts as pay-at-shop; getMoney and getPrePay both branch on this value.
     */
    public int payType = 2;
    public long bookTime;// 毫秒
    public long backTime;

    private RentStore bookStore;
    private Site bookSite;
    private RentStore backStore;
    private Site backSite;
    private RentStore nearBackStore;
    private List<RentFee> fees;

    public int takeCarWay;
    public int backCarWay;
    public double gasFee;
    public double gpsFee;
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
    public double peccancyFee;
    public double remoteBackFee;
    public double takeCarFee;
    public double backCarFee;
    public double takeCarDis;
    public double backCarDis;
    public double counterFee;
    public double totalFee;

    public void setBookStore(RentStore store) {
        bookStore = store;
        bookSite = null;
    }

    public void setBookSite(Site site) {
        bookSite = site;
        bookStore = null;
    }

    public void setBackStore(RentStore store) {
        backStore = store;
        backSite = null;
        // Choosing a return shop also drops the nearby shop. A later switch to a site return then
        // has none until setNearBackStore is called again.
        nearBackStore = null;
    }

    public void setBackSite(Site site) {
        backSite = site;
        // nearBackStore is left unchanged here.
        backStore = null;
    }

    public void setNearBackStore(RentStore store) {
        nearBackStore = store;
    }

    public boolean isBookStore() {
        return bookStore != null;
    }

    public boolean isBackStore() {
        return backStore != null;
    }

    public RentStore getBookStore() {
        return bookStore;
    }

    public Site getBookSite() {
        return bookSite;
    }

    public RentStore getBackStore() {
        return backStore;
    }

    public Site getBackSite() {
        return backSite;
    }

    public RentStore getNearBackStore() {
        return nearBackStore;
    }

    public void setFees(List<RentFee> fees) {
        this.fees = fees;
    }

    /**
     * 租期天数：不足 24 小时按一天计，未选时间为 0
     */
    public int getPassDay() {
        if (backTime <= bookTime) {
            return 0;
        }
        // Rounds up to whole days: 25 hours gives (90000000 + 86399999) / 86400000 = 2, and
        // exactly 24 hours gives 1.
        return (int) ((backTime - bookTime + DAY - 1) / DAY);
    }

    /**
     * 平日日租金，在线支付按车辆折扣
     */
    public double getMoney() {
        if (car == null) {
            return 0;
        }
        if (payType == 1 && car.discount > 0) {
            // discount is a percentage: rent 200 at discount 90 gives 200 × 90 × 0.01 = 180.
            return car.rent * car.discount * 0.01;
        }
        return car.rent;
    }

    /**
     * 某一天(秒)的租金：落在节假日内取节假日价，否则平日价
     */
    public double getOneFee(long second) {
        if (car != null && car.holiday != null) {
            for (RentCar.Holiday hd : car.holiday) {
                // Both ends are inclusive and the first matching holiday wins. A holiday price is
                // returned as is, without the online discount.
                if (second >= hd.beginTime && second <= hd.endTime) {
                    return hd.money;
                }
            }
        }
        return getMoney();
    }

    /**
     * 租金：租期内每一天的租金之和
     */
    public double getRentFee() {
        double fee = 0;
        int days = getPassDay();
        for (int i = 0; i < days; i++) {
            // Day i is priced by its start instant, i × DAY after bookTime. Dividing by 1000 gives
            // the seconds that the holiday ranges use.
            fee += getOneFee((bookTime + i * DAY) / 1000);
        }
        return fee;
    }

    public double getCapFee() {
        return config == null ? 0 : config.capFee;
    }

    /**
     * 按当前的选择算出各项费用与总价
     */
    public void setAllFee() {
        int days = getPassDay();
        safetySeatFee = 0;
        driverFee = 0;
        gpsFee = 0;
        noDeductible = 0;
        gasFee = 0;
        if (fees != null) {
            for (RentFee fee : fees) {
                // 每一项按 Utils.getOptionsFee 的计费规则(一次、每天、封顶)，未开的为 0
                double money = Utils.getOptionsFee(Collections.singletonList(fee));
                switch (fee.tag) {
                    case 1:
                        safetySeatFee += money;
                        break;
                    case 2:
                        driverFee += money;
                        break;
                    case 3:
                        gpsFee += money;
                        break;
                    case 4:
                        noDeductible += money;
                        break;
                    case 5:
                        gasFee += money;
                        break;
                }
            }
        }
        // A pick-up or return that is not a shop counts as way 2, including when nothing has been
        // chosen.
        takeCarWay = isBookStore() ? 1 : 2;
        backCarWay = isBackStore() ? 1 : 2;
        insurance = config == null ? 0 : config.basicPremium * days;
        counterFee = config == null ? 0 : config.counterFee;
        // The delivery and collection fees apply only to a side that is not a shop.
        takeCarFee = config == null || isBookStore() ? 0 : config.takeCarFee;
        backCarFee = config == null || isBackStore() ? 0 : config.backCarFee;
        // 还车门店与取车门店不同时收异店还车费
        RentStore back = isBackStore() ? backStore : nearBackStore;
        // When the car is delivered to a site, the car's own shop takes the place of the pick-up
        // shop.
        long shopId = isBookStore() ? bookStore.id : (car == null ? 0 : car.shopId);
        // Pick-up shop 5 with return shop 7 charges config.remoteBackFee. A site return with no
        // nearby shop set charges nothing.
        remoteBackFee = config != null && back != null && back.id != shopId ? config.remoteBackFee : 0;
        peccancyFee = car == null ? 0 : car.illegalDeposit;
        // Options enter the total through one Utils.getOptionsFee call on the whole list, not
        // through the five per-tag fields. peccancyFee is not part of the sum.
        totalFee = getRentFee() + insurance + counterFee + Utils.getOptionsFee(fees)
                + takeCarFee + backCarFee + remoteBackFee;
    }

    /**
     * 现在要付的金额：到店付只预付总价的 proportion%，在线支付为总价
     */
    public double getPrePay() {
        if (payType == 2 && car != null) {
            // proportion is a percentage: totalFee 1000 with proportion 30 gives 300.
            return totalFee * car.proportion * 0.01;
        }
        return totalFee;
    }
}
