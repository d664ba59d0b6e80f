package com.taltanix.daijia.consumer.dadaochuxingclient.data;

/**
 * 推送查询到的订单；type：0 代驾，1 专车，2 货运，3 跑腿
 */
public class ShenBuOrder {
    /**
     * Write-only here; the setter accepts any int unchecked.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
