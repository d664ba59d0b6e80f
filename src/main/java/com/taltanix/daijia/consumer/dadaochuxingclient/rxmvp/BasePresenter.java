/*
 * Base presenter holding a model, a view and an RxManager. setMV stores both before calling
 * onStart, so subclasses can use them there, and onDestroy clears the RxManager.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

public abstract class BasePresenter<M extends BaseModel,V extends BaseView> {
    /**
     * model类实体
     */
    protected M mModel;
    /**
     * view接口
     */
    public V mView;
    /**
     * rxjava的使用
     */
    protected RxManager mRxManager = new RxManager();

    /**
     * 用以绑定model和view
     * @param model MODEL
     * @param view view
     */
    public void setMV(M model, V view) {
        this.mModel = model;
        this.mView = view;
        this.onStart();
    }

    public abstract void onStart();

    /**
     * 用以销毁所用到的资源
     */
    public void onDestroy() {
        mRxManager.clear();
    }
}
