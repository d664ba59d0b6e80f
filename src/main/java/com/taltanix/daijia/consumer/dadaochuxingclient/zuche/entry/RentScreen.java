/*
 * One filter option; SelectAdapter compares its id to mark the selection.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 筛选组里的一个选项
 */
public class RentScreen {
    public long id;
    public String name;
}
