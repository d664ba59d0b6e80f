/*
 * Thread options selectable through the Subscribe annotation's threadMode attribute.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxbus;

public enum ThreadMode {
    CURRENT_THREAD,//当前线程，不能做耗时操作
    MAIN,//主线程
    NEW_THREAD,//新线程，可做任意操作
    IO,
}
