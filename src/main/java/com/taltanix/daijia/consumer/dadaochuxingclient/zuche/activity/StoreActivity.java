/*
 * Lists rental stores for a city and returns the one the user taps. The city and the forMap and
 * noChange flags come from the launching intent. Stores are queried through the presenter with the
 * city and the lat and lng saved in preferences, and they arrive in showStore. Tapping the city
 * label opens a city picker when forMap is set, and the screen re-queries if the picker returns a
 * different city; otherwise the tap just closes the screen, and noChange blocks both. A store tap
 * returns it as the "rentStore" extra with RESULT_OK.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.StoreAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.StoreContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.StoreModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.StorePresenter;

import java.util.List;

public class StoreActivity extends MVPActivity<StorePresenter, StoreModel> implements StoreAdapter.OnStoreClickListener, StoreContract.SCView {
    /**
     * Request code for the city picker, matched in onActivityResult.
     */
    private static final int REQUEST_CITY = 1;

    @Bind(R.id.city)
    TextView tvCity;
    @Bind(R.id.rv_store)
    RecyclerView rvStore;

    private StoreAdapter adapter;

    private boolean forMap;
    private boolean noChange;

    @OnClick(R.id.city)
    void toCity() {
        if (noChange) {
            showMsg("暂不允许跨城市还取车辆");
            return;
        }
        if (forMap) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("isStore", true);
            intent.putExtra("formStore", true);
            startActivityForResult(intent, REQUEST_CITY);
        } else {
            // Without forMap the tap only closes this screen and sets no result, so the caller
            // gets RESULT_CANCELED unless a result was set earlier.
            finish();
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        String city = getIntent().getStringExtra("city");
        tvCity.setText(city);
        forMap = getIntent().getBooleanExtra("forMap", false);
        noChange = getIntent().getBooleanExtra("noChange", false);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvStore.setLayoutManager(manager);
        adapter = new StoreAdapter(this);
        adapter.setOnStoreClickListener(this);
        rvStore.setAdapter(adapter);

        SharedPreferences preferences = getMyPreferences();
        // Missing coordinates default to 0, so the first query then goes out with 0, 0.
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        mPresenter.queryStore(city, lat, lng);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_store;
    }

    @Override
    public void onStoreClick(RentStore rentStore) {
        // A null store still closes the screen, but without setting a result.
        if (rentStore != null) {
            Intent intent = new Intent();
            intent.putExtra("rentStore", rentStore);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CITY:
                    String city = data.getStringExtra("city");
                    // The stores are re-queried only when the returned city differs from the
                    // label, so picking the same city again does not reload the list.
                    if (!TextUtils.equals(tvCity.getText(), city)) {
                        tvCity.setText(city);

                        SharedPreferences preferences = getMyPreferences();
                        // The same saved position is sent again; only the city differs from the
                        // first query.
                        float lat = preferences.getFloat("lat", 0);
                        float lng = preferences.getFloat("lng", 0);
                        mPresenter.queryStore(city, lat, lng);
                    }
                    break;
            }
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void showStore(List<RentStore> results) {
        adapter.setData(results);
    }
}
