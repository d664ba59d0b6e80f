/*
 * Drives a filter screen for rentals: it loads the filter groups, loads and caches the options of
 * each group, and records the option picked in each group. Both maps are keyed by the group's
 * sequence number and keep insertion order. getScreen turns the saved picks into a Screen, mapping
 * sequences 1 to 4 onto type, displacement, transmission and brand ids.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter;

import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Screen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class ScreenPresenterImp extends ScreenContract.Presenter {

    private static final String TAG = "ScreenPresenterImp";

    /**
     * Picked option for each group sequence, filled only by saveScreen.
     */
    private Map<Long, RentScreen> screenMap;
    /**
     * Option lists already loaded for each group sequence, so reopening a group needs no new
     * request.
     */
    private Map<Long, List<RentScreen>> listMap;

    public ScreenPresenterImp() {
        this.screenMap = new LinkedHashMap<>();
        this.listMap = new LinkedHashMap<>();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void queryScreenGroup() {
        mView.showLoading();
        mRxManager.add(mModel.queryAllProperty()
                .subscribe(new Observer<List<RentProperty>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissLoading();
                        mView.showMsg(ExceptionUtil.message(e));
                    }

                    @Override
                    public void onNext(List<RentProperty> rentPropertyList) {
                        mView.dismissLoading();
                        mView.setScreenGroup(rentPropertyList);
                    }
                }));
    }

    /**
     * The sequence keys the caches, and the id is used only to ask the model for options. The
     * current pick, or null if there is none, is always passed with the list. Unlike
     * queryScreenGroup, no loading is shown here, so the error path has none to dismiss.
     */
    @Override
    public void queryRentScreen(final long sequence, long id) {

        // A null stored list counts as not cached, so such a group is requested again.
        if (listMap.get(sequence) != null) {
            mView.setRentScreen(sequence, listMap.get(sequence), screenMap.get(sequence));
        } else {
            mRxManager.add(mModel.queryRentScreen(id)
                    .subscribe(new Observer<List<RentScreen>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                            mView.showMsg(ExceptionUtil.message(e));

                        }

                        @Override
                        public void onNext(List<RentScreen> rentPropertyList) {

                            // Cached under sequence, not id, so the same id requested under
                            // two sequences is fetched twice.
                            listMap.put(sequence, rentPropertyList);
                            mView.setRentScreen(sequence, rentPropertyList, screenMap.get(sequence));

                        }
                    }));


        }


    }


    /**
     * Replaces any earlier pick for the same sequence.
     */
    public void saveScreen(long sequence, RentScreen selectData) {
        screenMap.put(sequence, selectData);
    }


    /**
     * Returns null when nothing was picked. Example: picks saved for sequences 2 and 4 give a
     * Screen with only displacementId and brandId set, and the other fields keep their defaults. A
     * pick under a sequence such as 5 is logged but ignored.
     */
    public Screen getScreen() {
        Screen screen = null;
        if (!screenMap.isEmpty()) {
            screen = new Screen();
            for (Map.Entry<Long, RentScreen> entry : screenMap.entrySet()) {
                long key = entry.getKey();
                long value = entry.getValue().id;
                LogUtil.e(TAG, "key= " + key + " and value= " + value);
                if (key == 1L) {
                    screen.typeId = value;
                } else if (key == 2L) {
                    screen.displacementId = value;
                } else if (key == 3L) {
                    screen.transmissionId = value;
                } else if (key == 4L) {
                    screen.brandId = value;
                }

            }
            LogUtil.e(TAG, "k");
        }


        return screen;
    }


}
