package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 实名认证状态：1 未认证, 2 已认证, 3 审核中
 */
public class RealNameResult {
    /**
     * Only the three listed codes have a meaning here.
     */
    public int status;
}
