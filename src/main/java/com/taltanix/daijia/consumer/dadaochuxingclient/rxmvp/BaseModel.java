/*
 * Empty marker type that bounds the model parameter of BasePresenter.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

public interface BaseModel {
}
