/*
 * Minimal view contract: every presenter's view can show a text message.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

public interface BaseView {
    void showMsg(String msg);
}
