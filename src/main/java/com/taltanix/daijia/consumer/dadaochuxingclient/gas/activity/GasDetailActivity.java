/*
 * Shows one gas station's details. onCreate reads the station id, a fallback distance text and a
 * preferred fuel grade from the Intent, then asks the presenter for the station and the device
 * location together. The two answers come back through the view interface in either order; line()
 * starts the route query once both are in, and showLine swaps the passed-in distance for the
 * driving distance. The buttons open navigation, the review list, or the payment screen with the
 * station's price list.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasStation;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.OilData;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter.GasDetailPresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasDetailViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog.SelectDaohangDialog;

import java.util.ArrayList;

/**
 * 加油站详情：站点信息、我的位置、驾车距离，导航、更多评价、加油付款
 */
public class GasDetailActivity extends BaseActivity implements GasDetailViewInterface, View.OnClickListener {

    private TextView tvName, tvAddress, tvPrice, tvScore, tvReview, tvMyLocation, tvDistance;

    private GasDetailPresenter presenter;
    /**
     * Null until showDetail receives a station; the navigation and pay clicks do nothing while it
     * is null.
     */
    private GasStation station;
    private long gasStationId;
    private String distanceStr, gasNumber;
    private double myLat, myLng;
    /**
     * Set by locationResult even when the fix failed as (0,0), so a route is then requested from
     * that point.
     */
    private boolean located;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_detail);
        tvName = (TextView) findViewById(R.id.tv_station_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvReview = (TextView) findViewById(R.id.tv_review);
        tvMyLocation = (TextView) findViewById(R.id.tv_my_location);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        findViewById(R.id.btn_navigation).setOnClickListener(this);
        findViewById(R.id.tv_more_evaluate).setOnClickListener(this);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        // A missing id becomes 0; the distance text is shown at once and kept as the fallback for
        // when no route is found.
        gasStationId = getIntent().getLongExtra("gasStationId", 0);
        distanceStr = getIntent().getStringExtra("distanceStr");
        gasNumber = getIntent().getStringExtra("gasNumber");
        tvDistance.setText(distanceStr);

        presenter = new GasDetailPresenter(this);
        // Both requests start together and may finish in any order, which is why line() checks for
        // both results.
        presenter.queryByGasStationId(gasStationId);
        presenter.locateMe(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void loading() {
        showLoading(this);
    }

    @Override
    public void dismissLoading() {
        hideLoading(this);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void showDetail(GasStation station) {
        // A null station is ignored, leaving the screen and the station field unchanged.
        if (station == null) {
            return;
        }
        this.station = station;
        tvName.setText(station.name);
        tvAddress.setText(station.address);
        // Brand comes first, then one line per grade; e.g. grade "92" at price 7.5 adds the line
        // "92#  7.5元/升".
        StringBuilder sb = new StringBuilder(station.brand == null ? "" : station.brand);
        if (station.priceList != null) {
            for (GasStation.Price price : station.priceList) {
                sb.append('\n').append(price.gasNum).append("#  ").append(price.price).append("元/升");
            }
        }
        tvPrice.setText(sb);
        tvScore.setText(getString(R.string.gas_score, station.reviewScore));
        if (station.review != null) {
            tvReview.setText(station.review.clientName + "：" + station.review.content);
        }
        // Station coordinates are now known, so the route can be tried.
        line();
    }

    @Override
    public void locationResult(double lat, double lng) {
        myLat = lat;
        myLng = lng;
        located = true;
        // (0,0) is treated as a failed fix and shows the failure text instead of coordinates.
        tvMyLocation.setText(lat == 0 && lng == 0 ? getString(R.string.gas_locate_fail)
                : getString(R.string.gas_my_location_at, lat, lng));
        line();
    }

    // 站点和我的位置都有了才查路线
    private void line() {
        // Called from both showDetail and locationResult, so it runs again if either result
        // arrives a second time.
        if (station != null && located) {
            presenter.getLine(myLat, myLng, station.lat, station.lng);
        }
    }

    @Override
    public void showLine(DrivingRouteLine line) {
        // With no route the Intent's text stays; under 1000 m shows metres, e.g. 999 gives "999m";
        // otherwise kilometres with one decimal, e.g. 2360 gives "2.4km".
        if (line == null) {
            tvDistance.setText(distanceStr);
        } else if (line.getDistance() < 1000) {
            tvDistance.setText(line.getDistance() + "m");
        } else {
            tvDistance.setText(String.format("%.1fkm", line.getDistance() / 1000.0));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigation:
                if (station == null) {
                    return;
                }
                // myLat and myLng are still 0 if no location has arrived yet.
                Bundle bundle = new Bundle();
                bundle.putDouble("myLat", myLat);
                bundle.putDouble("myLng", myLng);
                bundle.putDouble("endLat", station.lat);
                bundle.putDouble("endLng", station.lng);
                SelectDaohangDialog dialog = new SelectDaohangDialog();
                dialog.setArguments(bundle);
                dialog.setMyAddr(getString(R.string.gas_my_location));
                dialog.setToPlace(station.name);
                dialog.setContext(this);
                dialog.show(getFragmentManager(), "daohang");
                break;
            case R.id.tv_more_evaluate:
                // The review list needs only the station id, so it opens even before the details
                // have loaded.
                Intent evaluate = new Intent(this, EvaluateActivity.class);
                evaluate.putExtra("mGasId", gasStationId);
                startActivity(evaluate);
                break;
            case R.id.btn_pay:
                if (station == null) {
                    return;
                }
                // Each price becomes an OilData tagged with the station id; the grade equal to the
                // Intent's gasNumber is preselected, and a null or unmatched gasNumber leaves none
                // selected.
                ArrayList<OilData> oilList = new ArrayList<>();
                if (station.priceList != null) {
                    for (GasStation.Price price : station.priceList) {
                        OilData oil = new OilData();
                        oil.gasNum = price.gasNum;
                        oil.price = price.price;
                        oil.straightDown = price.straightDown;
                        oil.gasId = station.gsId;
                        oil.selected = price.gasNum != null && price.gasNum.equals(gasNumber);
                        oilList.add(oil);
                    }
                }
                Intent pay = new Intent(this, PayOilActivity.class);
                pay.putExtra("gsId", station.gsId);
                pay.putExtra("gsName", station.name);
                // PayOilActivity reads this list back under the same "oilList" key.
                pay.putParcelableArrayListExtra("oilList", oilList);
                startActivity(pay);
                break;
        }
    }
}
