/*
 * One page of gas orders, with total as the full count across all pages.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import java.util.List;

public class GasOrderList {
    public int total;
    public List<GasOrder> rows;
}
