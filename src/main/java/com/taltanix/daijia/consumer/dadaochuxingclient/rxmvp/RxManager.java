/*
 * Gathers subscriptions in one CompositeSubscription so they can be cancelled together.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 收集订阅，界面销毁时一起取消
 */
public class RxManager {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void clear() {
        // clear unsubscribes every held entry but, unlike unsubscribe, leaves the container open
        // for new adds.
        mSubscriptions.clear();
    }
}
