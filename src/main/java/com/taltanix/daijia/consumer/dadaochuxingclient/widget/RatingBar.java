package com.taltanix.daijia.consumer.dadaochuxingclient.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 订单评价的评分条
 */
public class RatingBar extends StarBar {

    public RatingBar(Context context) {
        super(context);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
