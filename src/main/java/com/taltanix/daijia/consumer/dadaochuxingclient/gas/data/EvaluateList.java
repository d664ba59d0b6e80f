/*
 * One page of reviews, with total as the full count across all pages.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.data;

import java.util.List;

public class EvaluateList {
    public int total;
    public List<GasEvaluate> rows;
}
