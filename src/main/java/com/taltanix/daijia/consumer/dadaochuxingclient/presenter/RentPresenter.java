/*
 * Gets the car-rental settings and finds the store nearest a chosen location, putting the results
 * in the shared RentData singleton and on the view. The constructor starts the settings request at
 * once. queryNearShop takes a Site and two TextViews and fills those views only when a store comes
 * back. Each request is an EModel Observable whose Observer reports errors with ToastUtil.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.presenter;

import android.content.Context;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.RxManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.EModel;

import rx.Observer;

/**
 * Loads the rental settings when created and looks up the nearest store for a chosen pick-up or
 * return site; all subscriptions go through rxManager and are cancelled by onDestroy.
 */
public class RentPresenter {

    private RentViewInterface viewInterface;
    private Context mContext;

    /**
     * Holds each subscription so onDestroy can cancel it; a presenter used after onDestroy adds
     * new subscriptions to this same manager.
     */
    private RxManager rxManager = new RxManager();

    public RentPresenter(Context context,RentViewInterface rentViewInterface){
        mContext = context;
        viewInterface = rentViewInterface;
        // The settings request starts during construction, so viewInterface must be ready to
        // receive setRentConfig before this constructor is called.
        getRentSetting();
    }

    /**
     * 获取租车配置
     */
    private void getRentSetting(){
        EModel eModel = new EModel();
        rxManager.add(eModel.getRentSetting().subscribe(new Observer<RentConfig>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
            }

            @Override
            public void onNext(RentConfig rentConfig) {
                // A null config only shows a toast; RentData.config and the view keep whatever
                // they held before.
                if(rentConfig==null){
                    ToastUtil.showMessage(mContext,"数据异常");
                }else{
                    //存储租车配置
                    RentData.getInstance().config = rentConfig;
                    // 秒转毫秒
                    rentConfig.serviceStartTime *= 1000L;
                    rentConfig.serviceEndTime *= 1000L;

                    LogUtil.e("TAG",rentConfig.serviceStartTime+","+SysUtil.dateFormat(rentConfig.serviceStartTime,"yyyy-MM-dd HH:mm"));
                    LogUtil.e("TAG",rentConfig.serviceEndTime+","+SysUtil.dateFormat(rentConfig.serviceEndTime,"yyyy-MM-dd HH:mm"));

                    // RentData holds this same object, so it also sees the times in milliseconds:
                    // a serviceStartTime of 1600000000 seconds is stored and shown as
                    // 1600000000000.
                    viewInterface.setRentConfig(rentConfig);
                }
            }
        }));
    }

    /**
     * 界面销毁时取消未完成的请求
     */
    public void onDestroy(){
        // Clears every subscription added through rxManager, so callbacks still pending do not
        // reach a view that is gone.
        rxManager.clear();
    }

    /**
     * 根据城市名通过定位点带入接口查询门店
     * @param isBook 是取车还是还车
     * @param site 选中的地点
     */
    public void queryNearShop(final boolean isBook, final Site site, final TextView tvCity, final TextView tvAddress) {
        // A null site does nothing: no loading indicator, no request and no text change.
        if (site != null){
            double lat = site.latitude;
            double lng = site.longitude;
            String cityName = site.cityName;
            // Each path that shows the loading indicator hides it again in onError or onNext;
            // onCompleted does nothing.
            viewInterface.rentShowLoading();
            EModel eModel = new EModel();
            rxManager.add(eModel.queryRentShop(lat,lng,cityName)
            .subscribe(new Observer<RentStore>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    viewInterface.rentDismissLoading();
                    ToastUtil.showMessage(mContext, ExceptionUtil.message(e));
                }

                @Override
                public void onNext(RentStore rentStore) {
                    // The indicator is hidden before the null check, so it is cleared whether or
                    // not a store was found.
                    viewInterface.rentDismissLoading();
                    // A null store keeps the previous pick-up or return site in RentData and on
                    // screen; only a site with a store near it is taken and shown.
                    if(rentStore == null){
                        viewInterface.noNearShop(isBook);
                        return;
                    } else {
                        // For a pick-up only the site is saved; for a return the site and the
                        // nearest store are both saved in RentData.
                        if(isBook){
                            RentData.getInstance().setBookSite(site);
                        }else{
                            RentData.getInstance().setBackSite(site);
                            RentData.getInstance().setNearBackStore(rentStore);
                        }
                    }
                    // The labels are only set after a store was found, so they always match the
                    // site that RentData now holds.
                    tvCity.setText(site.cityName);
                    tvAddress.setText(site.name);
                }
            }));
        }
    }
}
