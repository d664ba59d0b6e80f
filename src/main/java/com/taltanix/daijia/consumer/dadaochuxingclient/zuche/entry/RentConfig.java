package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import java.util.List;

/**
 * 租车配置
 */
public class RentConfig {
    public long serviceStartTime;// 服务时间，接口为秒
    public long serviceEndTime;
    /**
     * basicPremium is multiplied by rental days; counterFee is charged once per order.
     */
    public double basicPremium;// 基本保险/天
    public double counterFee;// 手续费
    public double capFee;// 不计免赔封顶价
    public double takeCarFee;// 送车上门费
    public double backCarFee;// 上门取车费
    public double remoteBackFee;// 异店还车费
    public List<RentFee> fees;// 可选服务
}
