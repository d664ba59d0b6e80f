/*
 * Shows rentable cars for a pickup and return time passed in the launching intent, with the pickup
 * and return place labels taken from RentData. initOnCreate reads the bound views, writes the
 * times into RentData, and builds the adapter and a MoreHelper that joins the presenter, state
 * view, refresh layout and list; the presenter's loadSucceed and loadFail calls are forwarded to
 * that helper. Tapping a car asks the presenter for the user's real-name status, and
 * realNameResult then opens RealNameActivity or a RentCarDialog. A price panel toggles with
 * animations, the radio group sorts by price, and ScreenActivity returns a filter for a new query.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MorePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.MoreHelper;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.MultiStateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.more.MoreRecyclerView;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.RentCarAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.CarContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Screen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.CarModelImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.CarPresenterImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog.RentCarDialog;

import java.util.List;

public class CarActivity extends MVPActivity<CarPresenterImp, CarModelImp> implements RentCarAdapter.OnRentCarListener,
        CarContract.CarView, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for ScreenActivity; onActivityResult only reacts to this code.
     */
    private static final int REQ_SCREEN = 1;

    @Bind(R.id.more)
    MoreRecyclerView recyclerView;
    @Bind(R.id.stateView)
    MultiStateView stateView;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in initOnCreate. loadFail and loadSucceed use it without a null check, so they must
     * not be called before initOnCreate has run.
     */
    private MoreHelper moreHelper;
    private RentCarAdapter adapter;
    @Bind(R.id.tv_qu_time)
    TextView tvQuTime;
    @Bind(R.id.tv_huan_time)
    TextView tvHuanTime;
    @Bind(R.id.tv_qu_address)
    TextView tvQuAddress;
    @Bind(R.id.tv_huan_address)
    TextView tvHuanAddress;
    @Bind(R.id.rg_price)
    RadioGroup rgPrice;
    @Bind(R.id.price_view)
    View priceView;

    /**
     * Car last tapped in the list, kept so realNameResult can hand it to RentCarDialog. Each tap
     * overwrites it, and it stays null until the first tap.
     */
    private RentCar mRentCar;

    @OnClick(R.id.tv_rule)
    void toRule() {
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.price_view)
    void hide() {
        // Closing only from the visible state keeps the out animation from playing on a panel that
        // is already gone.
        if (priceView.getVisibility() == View.VISIBLE) {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.screen)
    void toScreen() {
        Intent intent = new Intent(this, ScreenActivity.class);
        startActivityForResult(intent, REQ_SCREEN);
    }

    @OnClick(R.id.view_price)
    void toViewPrice() {
        // A panel that is gone or invisible is shown and then animated in; a visible one is
        // animated out and then set to GONE.
        if (priceView.getVisibility() != View.VISIBLE) {
            priceView.setVisibility(View.VISIBLE);
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_in));
        } else {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        rgPrice.setOnCheckedChangeListener(this);
        // A missing extra yields 0, which is passed unchanged to the labels, RentData and the
        // adapter.
        long zuStartTime = getIntent().getLongExtra("zuStartTime", 0);
        long zuEndTime = getIntent().getLongExtra("zuEndTime", 0);
        tvQuTime.setText(SysUtil.dateFormat(zuStartTime, "MM/dd HH:mm"));
        tvHuanTime.setText(SysUtil.dateFormat(zuEndTime, "MM/dd HH:mm"));

        // Both times are stored on the RentData instance, so code reading RentData.getInstance()
        // sees the times of this search.
        RentData.getInstance().bookTime = zuStartTime;
        RentData.getInstance().backTime = zuEndTime;

        // isBookStore picks whether pickup is a store, labelled by shopName, or a site, labelled
        // by name. If the chosen object is null, the label keeps its layout text. The return label
        // below follows the same rule.
        if (RentData.getInstance().isBookStore()) {
            RentStore bookStore = RentData.getInstance().getBookStore();
            if (bookStore != null) {
                tvQuAddress.setText(bookStore.shopName);
            }
        } else {
            Site bookSite = RentData.getInstance().getBookSite();
            if (bookSite != null) {
                tvQuAddress.setText(bookSite.name);
            }
        }

        if (RentData.getInstance().isBackStore()) {
            RentStore back = RentData.getInstance().getBackStore();
            if (back != null) {
                tvHuanAddress.setText(back.shopName);
            }
        } else {
            Site backSite = RentData.getInstance().getBackSite();
            if (backSite != null) {
                tvHuanAddress.setText(backSite.name);
            }
        }

        // The adapter gets the same times, and this activity is its rent listener, so taps reach
        // onRentCar. The helper is built last because it needs the adapter.
        adapter = new RentCarAdapter(this, zuStartTime, zuEndTime);
        adapter.setOnRentCarListener(this);
        moreHelper = new MoreHelper(this, mPresenter, stateView, refreshLayout, recyclerView, adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car;
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loadFail(boolean isFirst) {
        moreHelper.loadFail(isFirst);
    }

    @Override
    public void loadSucceed(List<RentCar> newlyItems, boolean isLastPage, boolean isFirstPage) {
        moreHelper.loadSucceed(newlyItems, isLastPage, isFirstPage);
    }

    @Override
    public void onRentCar(int position, RentCar rentCar) {
        mRentCar = rentCar;
        // The phone number comes from preferences and is an empty string if none was saved; the
        // answer comes back through realNameResult.
        String phone = getMyPreferences().getString("phone", "");
        mPresenter.queryRealName(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, is ignored.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQ_SCREEN:
                    //筛选结果
                    Screen screen = data.getParcelableExtra("screen");
                    // Sets the state view to loading and shows the refresh spinner before
                    // asking for the filtered list.
                    stateView.setStatus(MultiStateView.STATE_LOADING);
                    refreshLayout.setRefreshing(true);
                    // getParcelableExtra gives null when no "screen" extra was set, and that null
                    // is passed on unchanged.
                    mPresenter.queryByScreen(screen);
                    break;
            }
        }
    }

    @Override
    public void realNameResult(int status) {
        // Status 1 opens RealNameActivity, 2 or 3 shows RentCarDialog for mRentCar, and any other
        // status does nothing.
        if (status == 1) {//未实名认证
            Intent intent = new Intent(this, RealNameActivity.class);
            startActivity(intent);
        } else if (status == 2 || status == 3) {
            RentCarDialog rentCarDialog = new RentCarDialog(this, mRentCar);
            rentCarDialog.show();
        }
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
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A new sort choice first closes an open price panel, the same way hide does.
        if (priceView.getVisibility() == View.VISIBLE) {
            priceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.perice_out));
            priceView.setVisibility(View.GONE);
        }
        // Ascending sends setPrice(1) and descending sends setPrice(0), each after the refresh
        // spinner is turned on; any other id only closes the panel.
        if (checkedId == R.id.asc) {
            refreshLayout.setRefreshing(true);
            mPresenter.setPrice(1);
        } else if (checkedId == R.id.desc) {
            refreshLayout.setRefreshing(true);
            mPresenter.setPrice(0);
        }
    }
}
