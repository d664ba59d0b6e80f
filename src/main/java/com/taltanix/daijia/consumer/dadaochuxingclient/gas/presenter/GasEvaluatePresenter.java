/*
 * Pages through a station's reviews LIMIT at a time, requesting page mPage from the Api and
 * delivering parsed results through a Handler. loadData fetches the current page, and refreshData
 * resets to page 1 first. The page number advances only after a successful response shows that
 * more rows remain.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter;

import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.EvaluateList;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasMoreEvaluateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GasEvaluatePresenter {

    private static final int LIMIT = 10;
    private int mPage = 1;// 数据页数，每页的数据条数是 LIMIT
    /**
     * Stays true until the first successful load, so loadFail can tell an initial failure from a
     * later one; a refresh does not reset it.
     */
    private boolean isFirst = true;// 第一次加载数据

    private GasMoreEvaluateView mView;

    public GasEvaluatePresenter(GasMoreEvaluateView view) {
        mView = view;
    }

    // 加载当前页的评论
    public void loadData(long gsId) {
        queryMoreEvaluate(gsId);
    }

    // 下拉刷新
    public void refreshData(long gsId) {
        mPage = 1;
        queryMoreEvaluate(gsId);
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    EvaluateList data = (EvaluateList) msg.obj;
                    // A null body or missing rows counts as a failure, just like a network error.
                    if(data == null || data.rows == null){
                        mView.loadFail(isFirst);
                        mView.showMsg("\u6570\u636e\u5f02\u5e38");
                    }else {
                        // For total 25, page 1 gives 10 < 25, so more remains and the page becomes
                        // 2. Page 3 gives 30 >= 25, reports no more and stays at 3, so a later
                        // loadData asks for page 3 again. The third argument is true only for page
                        // 1.
                        mView.loadSucceed(data.rows,(mPage * LIMIT >= data.total),mPage == 1);
                        isFirst = false;
                        if(mPage * LIMIT < data.total){
                            mPage ++; // 由于目前的数据条数没达到总数据条数，说明还可以继续加载数据，所以page数加一
                        }
                    }
                    break;

                case 0:
                    mView.loadFail(isFirst);
                    mView.showMsg((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    // 查询更多评论
    private void queryMoreEvaluate(long gasStationId) {
        Api.getInstance().queryMoreEvaluate(gasStationId, mPage, LIMIT, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    Gson gson = new Gson();
                    EvaluateList list = gson.fromJson(data, EvaluateList.class);
                    sendMessage(1,list);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("TAG","queryGasStation -- > fromJson error");
                    sendMessage(0,"\u6570\u636e\u5f02\u5e38");
                }
            }

            @Override
            public void doError(String message) {
                sendMessage(0,message);
            }

            @Override
            public void connErr() {
                sendMessage(0,"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
            }
        });
    }

    /**
     * Posts to the handler so view updates run on the thread that created the presenter.
     */
    private void sendMessage(int what,Object obj){
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
