/*
 * Carries the single string that the payment step reads from an order response.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 支付宝下单结果，orderInfo 交给 PayTask.payV2
 */
public class APay {
    public String orderInfo;
}
