/*
 * One page of gas stations, with total as the full count across all pages.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import java.util.List;

public class StationList {
    public int total;
    public List<GasStation> rows;
}
