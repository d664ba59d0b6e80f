/*
 * Gathers store lookup, rental settings and order creation, without implementing any contract
 * interface. Every method calls the Api singleton's rental service with the app key as the final
 * argument and subscribes on the IO scheduler. It then applies the RxSchedulers transformer and
 * moves to the Android main thread before emitting, so subscribers receive results on the UI
 * thread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.RxSchedulers;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EModel {
    /**
     * Finds stores near the given coordinates within the named city. lat and lng are primitives,
     * so a location must always be supplied.
     */
    public rx.Observable<RentStore> queryRentShop(double lat, double lng, String city) {
        return Api.getInstance().zuCheService.queryNearShop(lat, lng, city, "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentStore>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public rx.Observable<RentConfig> getRentSetting() {
        return Api.getInstance().zuCheService.getRentConfig("YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<RentConfig>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Spreads every RentParameter field into one positional argument list, so this order must
     * match the service method's parameter order exactly. The compiler only catches a misordering
     * when the swapped types differ. A null rentParameter throws here, before any request is
     * built. The result is typed Object, so only the success or error signal carries meaning.
     */
    public rx.Observable<Object> createRentOrder(RentParameter rentParameter) {
        return Api.getInstance().zuCheService.createRentOrder(
                rentParameter.takeCarWay, rentParameter.backCarWay, rentParameter.rentTime,
                rentParameter.shopId, rentParameter.shopName, rentParameter.category,
                rentParameter.bookTime, rentParameter.passengerId, rentParameter.passengerName,
                rentParameter.passengerPhone, rentParameter.passengerPhoneUse, rentParameter.companyId, rentParameter.companyName,
                rentParameter.gasFee, rentParameter.noDeductible, rentParameter.driverFee,
                rentParameter.safetySeatFee, rentParameter.insurance, rentParameter.remoteBackFee,
                rentParameter.gpsFee, rentParameter.peccancyFee, rentParameter.memo, rentParameter.rentFee,
                rentParameter.totalFee, rentParameter.startLng, rentParameter.startLat, rentParameter.endLng,
                rentParameter.endLat, rentParameter.startAddress, rentParameter.endAddress,
                rentParameter.vehicle, rentParameter.takeCarFee, rentParameter.backCarFee,
                rentParameter.takeCarDis, rentParameter.backCarDis, rentParameter.counterFee, rentParameter.payType,
                "YOUR_APP_KEY")
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulers.<Object>sTransformer())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
