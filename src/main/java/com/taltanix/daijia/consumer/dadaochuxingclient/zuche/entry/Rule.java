/*
 * One category with its list of notices, each a title and text pair.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

import java.util.List;

/**
 * 规则分类及其条目
 */
public class Rule {
    public String categoryName;
    public List<Notice> notice;

    public static class Notice {
        public String title;
        public String notice;
    }
}
