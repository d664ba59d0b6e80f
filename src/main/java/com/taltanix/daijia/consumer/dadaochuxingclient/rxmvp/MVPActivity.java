/*
 * Base activity that sets the layout and binds ButterKnife views. It then builds its presenter and
 * model by reflection from the subclass's generic arguments and links them, with the activity as
 * the view, before initOnCreate runs. It also owns a reusable loading dialog, and on destroy it
 * hides the dialog and tells the presenter.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp;

import android.os.Bundle;

import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.dialog.LoadingDialog;

import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

/**
 * MVP 界面基类：按类型参数创建 presenter 和 model，绑定视图后调用 initOnCreate
 */
public abstract class MVPActivity<P extends BasePresenter, M extends BaseModel> extends BaseActivity {

    public P mPresenter;
    public M mModel;
    private LoadingDialog loadingDialog;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // Works only when the concrete class extends MVPActivity directly with concrete type
        // arguments. Both argument classes need an accessible no-argument constructor, and the
        // activity must implement BaseView for the cast below.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        try {
            mPresenter = ((Class<P>) type.getActualTypeArguments()[0]).newInstance();
            mModel = ((Class<M>) type.getActualTypeArguments()[1]).newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        mPresenter.setMV(mModel, (BaseView) this);
        initOnCreate(savedInstanceState);
    }

    protected abstract int getLayoutResId();

    protected abstract void initOnCreate(Bundle savedInstanceState);

    /**
     * @param cancelable 返回键能否关闭
     */
    public void loadingShow(boolean cancelable) {
        // The dialog is created once, lazily, and reused, so later calls only update whether it
        // can be cancelled.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void loadingDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        loadingDismiss();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
