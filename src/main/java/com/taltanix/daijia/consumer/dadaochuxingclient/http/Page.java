/*
 * Gson target for one page: the total row count and the rows.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

import java.util.List;

/**
 * 分页数据：{"total":N,"rows":[...]}
 */
public class Page<T> {
    public long total;
    public List<T> rows;
}
