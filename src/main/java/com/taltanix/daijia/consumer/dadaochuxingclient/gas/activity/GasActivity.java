/*
 * Lists nearby gas stations page by page, filtered by fuel number, brand and a discount-only
 * switch, and opens a station's detail screen on tap. onCreate builds a GasPresenter and first
 * asks it for the brand list. queryBrandResult fills the brand filter and then starts the first
 * station load, or shows the error state when the list is null. Every station request sends the
 * current brand, gasNum, privilege flag and the coordinates saved in preferences. The filter panel
 * is one RecyclerView whose adapter is switched between the fuel list and the brand list, and isNo
 * and isBrand record which one is open.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter.GasFiltrateAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.adapter.StationAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.FiltrateData;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter.GasPresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油站搜索
 *
 */
public class GasActivity extends BaseActivity implements GasFiltrateAdapter.OnFiltrateClickListener,
        SwipeRefreshLayout.OnRefreshListener, MoreRecyclerView.OnLoadMoreListener,
        MultiStateView.OnClickStateListener, GasViewInterface, StationAdapter.OnStationClickListener {

    @Bind(R.id.tv_no)
    TextView tvNo;

    @Bind(R.id.imv_no)
    ImageView imvNo;

    @Bind(R.id.tv_brand)
    TextView tvBrand;

    @Bind(R.id.imv_brand)
    ImageView imvBrand;

    @Bind(R.id.filtrate)
    View filtrate;

    @Bind(R.id.rv_filtrate)
    RecyclerView rvFiltrate;

    @Bind(R.id.stateView)
    MultiStateView stateView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.more)
    MoreRecyclerView moreView;

    @Bind(R.id.oil_brand)
    View oilView;

    private StationAdapter stationAdapter;

    private GasPresenter presenter;

    private GasFiltrateAdapter filtrateAdapter;

    //油品型号
    private List<FiltrateData> oilList = new ArrayList<>();
    //油品品牌
    private List<FiltrateData> brandList = new ArrayList<>();

    /**
     * At most one is true at a time, because each toggle clears the other before flipping and
     * cancelSelect clears both. They also tell onFiltrateClick which list a click came from.
     */
    private boolean isBrand, isNo;
    /**
     * Filter tags sent with each request. Both are null until an entry is picked, and the first
     * entry of each list also carries a null tag.
     */
    private String brand, gasNum;
    private boolean privilege;

    /**
     * Read once from preferences in initMoreViews; 0 when nothing was stored.
     */
    private float lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);
        ButterKnife.bind(this);
        presenter = new GasPresenter(this);
        initMoreViews();
        // The first fuel entry has a null tag and starts selected. Each other entry's tag becomes
        // gasNum when it is picked.
        oilList.add(new FiltrateData("全部", null, true));
        oilList.add(new FiltrateData("-10#柴油", "-10", false));
        oilList.add(new FiltrateData("-20#柴油", "-20", false));
        oilList.add(new FiltrateData("0#柴油", "0", false));
        oilList.add(new FiltrateData("90#汽油", "90", false));
        oilList.add(new FiltrateData("92#汽油", "92", false));
        oilList.add(new FiltrateData("93#汽油", "93", false));
        oilList.add(new FiltrateData("95#汽油", "95", false));
        oilList.add(new FiltrateData("97#汽油", "97", false));
        oilList.add(new FiltrateData("98#汽油", "98", false));
        oilList.add(new FiltrateData("天然气", "天然气", false));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Lets the filter list size itself to its entries inside the overlay.
        manager.setAutoMeasureEnabled(true);
        rvFiltrate.setLayoutManager(manager);
        filtrateAdapter = new GasFiltrateAdapter(this);
        rvFiltrate.setAdapter(filtrateAdapter);
        filtrateAdapter.setListener(this);
        // Station loading waits for this query; queryBrandResult issues the first loadData.
        presenter.queryBrand();
    }

    private void initMoreViews() {
        stateView.setOnClickStateListener(this);
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, refreshLayout.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(true);
        stationAdapter = new StationAdapter();
        stationAdapter.setOnStationClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        moreView.setLayoutManager(manager);
        moreView.setAdapter(stationAdapter);
        moreView.setOnLoadMoreListener(this);
        // Uses the inherited getMyPreferences; lat and lng are 0 if never saved.
        SharedPreferences preferences = getMyPreferences();
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (filtrate.getVisibility() == View.VISIBLE) {
                //第一次按返回键关闭筛选
                cancelSelect();
            } else {
                consumed = super.onKeyDown(keyCode, event);
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    @OnClick(R.id.oil_no)
    void selectNo() {
        isBrand = false;
        setState(isBrand, tvBrand, imvBrand);
        setState(!isNo, tvNo, imvNo);
        isNo = !isNo;
        if (isNo) {
            filtrateAdapter.setListData(oilList);
        }
        showFiltrate(isNo);
    }

    @OnClick(R.id.oil_brand)
    void selectBrand() {
        isNo = false;
        setState(isNo, tvNo, imvNo);
        setState(!isBrand, tvBrand, imvBrand);
        isBrand = !isBrand;
        if (isBrand) {
            filtrateAdapter.setListData(brandList);
        }
        showFiltrate(isBrand);
    }

    @OnCheckedChanged(R.id.oil_only)
    void only(boolean isOnly) {
        privilege = isOnly;
        refresh();
    }

    @OnClick(R.id.filtrate)
    void hide() {
        cancelSelect();
    }

    @OnCheckedChanged(R.id.oil_only)
    void isOnly(boolean isOnly) {
        cancelSelect();
    }

    /**
     * Puts both toggles and labels back to the idle look and hides the overlay. It changes nothing
     * visible when the panel is already closed, because showFiltrate acts only on a visibility
     * change.
     */
    private void cancelSelect() {
        isBrand = false;
        isNo = false;
        setState(isBrand, tvBrand, imvBrand);
        setState(isNo, tvNo, imvNo);
        showFiltrate(false);
    }

    /**
     * true gives the open look (gas2 colour, gas_arrow2 icon), false the idle one.
     */
    private void setState(boolean state, TextView tv, ImageView iv) {
        if (state) {
            tv.setTextColor(getResources().getColor(R.color.gas2));
            iv.setImageResource(R.mipmap.gas_arrow2);
        } else {
            tv.setTextColor(getResources().getColor(R.color.gas));
            iv.setImageResource(R.mipmap.gas_arrow);
        }
    }

    /**
     * Acts only when visibility actually changes, so repeated calls don't replay the animation.
     * The overlay is disabled while hidden and re-enabled when shown.
     */
    private void showFiltrate(boolean show) {
        if (show) {
            if (filtrate.getVisibility() != View.VISIBLE) {
                filtrate.setVisibility(View.VISIBLE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_in2));
                filtrate.setEnabled(true);
            }
        } else {
            if (filtrate.getVisibility() == View.VISIBLE) {
                filtrate.setEnabled(false);
                filtrate.setVisibility(View.GONE);
                filtrate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.gas_out));
            }
        }
    }

    @Override
    public void onFiltrateClick(FiltrateData data) {
        // The fuel label holds the gas_no prefix plus the name, so the comparison builds that same
        // string. After a change, the tag goes to gasNum (null for the first entry) and the list
        // reloads.
        if (isNo) {
            // Picking the entry the label already shows (with its prefix) skips the refresh.
            if (!TextUtils.equals(getString(R.string.gas_no) + data.name, tvNo.getText())) {
                tvNo.setText(getString(R.string.gas_no) + data.name);
                gasNum = data.tag;
                refresh();
            }
        } else if (isBrand) {
            // The brand label holds the bare name, so it is compared directly; picking the leading
            // entry sets brand to null.
            if (!TextUtils.equals(data.name, tvBrand.getText())) {
                tvBrand.setText(data.name);
                brand = data.tag;
                refresh();
            }
        }
        // The panel closes after every pick, whether or not the filter changed.
        cancelSelect();
    }

    @Override
    public void onRefresh() {
        if (presenter != null && refreshLayout != null) {
            if (SysUtil.isNetworkConnected(this)) {
                presenter.refreshData(brand, gasNum, privilege, lat, lng);
            } else {
                ToastUtil.showMessage(this, getString(R.string.net_error));
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadData(brand, gasNum, privilege, lat, lng);
        }
    }

    @Override
    public void onClickState(int state, View view) {
        if (state == MultiStateView.STATE_ERROR) {
            if (brandError) {
                stateView.setStatus(MultiStateView.STATE_LOADING);
                presenter.queryBrand();
            } else {
                refresh();
            }
        }
    }

    /**
     * Used for filter changes and retries. Unlike onRefresh, it skips the network check and
     * switches the state view to loading.
     */
    private void refresh() {
        stateView.setStatus(MultiStateView.STATE_LOADING);
        refreshLayout.setRefreshing(true);
        presenter.refreshData(brand, gasNum, privilege, lat, lng);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (isFirst) {
            stateView.setStatus(MultiStateView.STATE_ERROR);
        } else {
            moreView.loadError();
        }
    }

    @Override
    public void loadSucceed(List<GasStation> newlyItems, boolean isLastPage, boolean isFirstPage) {
        if (isFirstPage && newlyItems.isEmpty()) {
            stateView.setStatus(MultiStateView.STATE_EMPTY);
        } else {
            stationAdapter.addData(newlyItems, isFirstPage);
            if (isLastPage) {
                moreView.loadNoMore();
            } else {
                moreView.loadComplete();
            }
        }
        //停止刷新
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Set when the brand query fails, so onClickState retries that query instead of a station
     * refresh.
     */
    private boolean brandError;

    @Override
    public void queryBrandResult(List<String> list) {
        brandError = false;
        if (list != null && !list.isEmpty()) {
            for (String s : list) {
                FiltrateData data = new FiltrateData();
                data.tag = s;
                data.name = s;
                brandList.add(data);
            }
            FiltrateData data = new FiltrateData("全部品牌", null, true);
            brandList.add(0, data);
            oilView.setEnabled(true);
        } else {
            oilView.setEnabled(false);
            //查询失败
            if (list == null) {
                brandError = true;
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                stateView.setStatus(MultiStateView.STATE_ERROR);
                return;
            }
        }
        presenter.loadData(brand, gasNum, privilege, lat, lng);
    }

    @Override
    public void onStationClick(GasStation gasStation) {
        Intent intent = new Intent(this, GasDetailActivity.class);
        intent.putExtra("gasStationId", gasStation.gsId);
        intent.putExtra("distanceStr", gasStation.distanceStr);
        if (gasStation.priceList != null && !gasStation.priceList.isEmpty()) {
            intent.putExtra("gasNumber", gasStation.priceList.get(0).gasNum);
        }
        startActivity(intent);
    }
}
