/*
 * A flattened row for RuleAdapter: isTitle picks the layout, title is shown, and content is passed
 * on when a rule row is clicked.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry;

/**
 * 规则列表的一行：分类标题或一条规则
 */
public class RuleLocation {
    public boolean isTitle;
    public String title;
    public String content;

    public RuleLocation(boolean isTitle, String title, String content) {
        this.isTitle = isTitle;
        this.title = title;
        this.content = content;
    }
}
