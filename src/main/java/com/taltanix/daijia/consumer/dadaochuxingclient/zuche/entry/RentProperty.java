package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 筛选组：seq 1 车型, 2 排量, 3 变速箱, 4 品牌; id 是其选项的 pid
 */
public class RentProperty {
    public long id;
    /**
     * seq, not id, tells which kind of group this is.
     */
    public long seq;
    public String propertyName;
}
