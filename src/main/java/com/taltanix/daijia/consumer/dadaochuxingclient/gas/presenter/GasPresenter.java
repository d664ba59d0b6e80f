/*
 * Fetches the brand list and pages of nearby gas stations through Api and hands the results to a
 * GasViewInterface. Network callbacks only build Messages. The Handler delivers them on the thread
 * whose Looper created this presenter, and from there calls the view. The current page and whether
 * any load has succeeded are shared between the request code and the handler. refreshData resets
 * the page to 1, loadData asks for the current page, and a successful response moves the page on
 * only while rows remain.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.StationList;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Loads the brands, then the stations near a position page by page, LIMIT per page, from page 1.
 */
public class GasPresenter {

    private static final int LIMIT = 10;
    private int mPage = 1;// 数据页数
    private boolean isFirst = true;// 第一次加载数据

    private GasViewInterface mView;

    public GasPresenter(GasViewInterface view) {
        mView = view;
    }

    /**
     * Built when the presenter is constructed, so it binds to that thread's Looper, and
     * constructing on a thread without a Looper throws. Message codes are 1 for a station page, 0
     * for a station failure, 2 for brands and 3 for a brand failure.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        @SuppressWarnings("unchecked")
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    StationList data = (StationList) msg.obj;
                    if (data == null || data.rows == null) {
                        // A parsed body with no rows counts as a failure. isFirst tells the view
                        // whether nothing has loaded yet.
                        mView.loadFail(isFirst);
                        mView.showMsg("\u6570\u636e\u5f02\u5e38");
                    } else {
                        // isLastPage is judged before the page moves on. With total 25 and LIMIT
                        // 10, page 1 gives 10 >= 25, which is false, so the page moves to 2. Page
                        // 3 gives 30 >= 25, which is true, so the page stays at 3 and another
                        // loadData asks for page 3 again.
                        mView.loadSucceed(data.rows, (mPage * LIMIT >= data.total), mPage == 1);
                        isFirst = false;
                        if (mPage * LIMIT < data.total) {
                            mPage++;
                        }
                    }
                    break;

                case 0:
                    mView.loadFail(isFirst);
                    mView.showMsg((String) msg.obj);
                    break;

                case 2: // 品牌
                    mView.queryBrandResult((List<String>) msg.obj);
                    break;

                case 3: // 品牌查询失败
                    mView.showMsg((String) msg.obj);
                    // The view gets null after the message, matching the brand-failure contract
                    // declared in GasViewInterface.
                    mView.queryBrandResult(null);
                    break;
            }
            return false;
        }
    });

    // 查询油品品牌
    public void queryBrand() {
        Api.getInstance().queryBrand(new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    List<String> list = new Gson().fromJson(data, new TypeToken<List<String>>() {
                    }.getType());
                    // A JSON null body parses to null and is reported as a brand failure, not as
                    // an empty list.
                    sendMessage(list == null ? 3 : 2, list == null ? "\u6570\u636e\u5f02\u5e38" : list);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("TAG", "queryBrand -- > fromJson error");
                    sendMessage(3, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(3, message);
            }

            @Override
            public void connErr() {
                sendMessage(3, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }
        });
    }

    // 加载当前页的加油站
    public void loadData(String brand, String gasNum, boolean privilege, double lat, double lng) {
        queryGasStation(brand, gasNum, privilege, lat, lng);
    }

    // 下拉刷新
    public void refreshData(String brand, String gasNum, boolean privilege, double lat, double lng) {
        mPage = 1;
        queryGasStation(brand, gasNum, privilege, lat, lng);
    }

    private void queryGasStation(String brand, String gasNum, boolean privilege, double lat, double lng) {
        Api.getInstance().queryGasStation(brand, gasNum, privilege, lat, lng, mPage, LIMIT, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    sendMessage(1, new Gson().fromJson(data, StationList.class));
                } catch (JsonSyntaxException e) {
                    LogUtil.e("TAG", "queryGasStation -- > fromJson error");
                    sendMessage(0, "\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(0, message);
            }

            @Override
            public void connErr() {
                sendMessage(0, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }
        });
    }

    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
