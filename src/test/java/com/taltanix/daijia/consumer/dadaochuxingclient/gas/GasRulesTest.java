/*
 * Checks the rules the fuel screens rest on, using the shared fuel fixtures. It covers how the
 * review presenter pages through a station's reviews and starts over on refresh, how the station
 * list acts when the brand query cannot reach the host and how its retry recovers, and which
 * filter parameters each pick sends. It also covers what the detail screen shows without a device
 * location. The paging test drives GasEvaluatePresenter directly through a recording view, while
 * the others start activities and read both the views and the last parameters the test backend
 * received per endpoint.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasEvaluate;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter.GasEvaluatePresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasMoreEvaluateView;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.HttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rules the fuel jobs rest on: review paging, the brand query's error state and retry, the
 * filters sent on a pick, the route's zero-coordinate rule.
 */
public class GasRulesTest extends GasTestCase {

    @Test
    public void reviewPagesEndAtTheTotalAndARefreshStartsOver() {
        // Each callback appends one entry, so the list's size counts finished loads.
        final List<String> pages = new ArrayList<>();
        GasEvaluatePresenter presenter = new GasEvaluatePresenter(new GasMoreEvaluateView() {
            @Override
            public void showMsg(String msg) {
            }

            @Override
            public void loadFail(boolean isFirst) {
                pages.add("fail");
            }

            @Override
            public void loadSucceed(List<GasEvaluate> items, boolean isLastPage, boolean isFirstPage) {
                pages.add(items.size() + (isLastPage ? " last" : "") + (isFirstPage ? " first" : ""));
            }
        });
        // Every round asks for station 1 and waits for that round's result before the next call,
        // so the four loads never overlap and the presenter's own page position decides each
        // request.
        for (int i = 1; i <= 4; i++) {
            presenter.loadData(1);
            final int n = i;
            waitFor(() -> pages.size() == n);
        }
        // 25 reviews: a middle page is neither first nor last; a load after the last asks for it again
        assertEquals("[10 first, 10, 5 last, 5 last]", pages.toString());
        // The fourth load still asks for page 3, not page 4, so paging stops at the total.
        assertEquals("3", backend.lastParams("api/gas/queryReview").get("page"));
        // refreshData resets the paging, so the fifth result is again a first page of ten.
        presenter.refreshData(1);
        waitFor(() -> pages.size() == 5);
        assertEquals("10 first", pages.get(4));
    }

    @Test
    public void aFailedBrandQueryShowsTheErrorStateAndItsRetryLoadsTheStations() {
        logInNearBeijing();
        // The host is read from a system property when a request is made; a closed local port
        // makes the brand query fail, and the finally block puts the old host back before the
        // retry.
        String host = System.getProperty(HttpClient.HOST_PROPERTY);
        System.setProperty(HttpClient.HOST_PROPERTY, "http://127.0.0.1:1");
        final GasActivity activity;
        try {
            activity = start(GasActivity.class, null);
            waitFor(() -> activity.findViewById(R.id.state_text) != null);
        } finally {
            System.setProperty(HttpClient.HOST_PROPERTY, host);
        }
        // With the brand query failed, the brand filter stays disabled and the station query is
        // never sent.
        assertEquals(activity.getString(R.string.state_error), text(activity, R.id.state_text));
        assertFalse(activity.findViewById(R.id.oil_brand).isEnabled());
        assertNull(backend.lastParams("api/gas/queryGasStation"));

        // Tapping the error text retries; once ten rows are in, the brand filter is enabled and
        // the state view hidden.
        activity.findViewById(R.id.state_text).performClick();
        waitFor(() -> count(activity, R.id.more) == 10);
        assertTrue(activity.findViewById(R.id.oil_brand).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.state_text).getVisibility());
    }

    @Test
    public void eachPickSendsItsFilterWithTheOthersAndStartsAtPageOne() {
        logInNearBeijing();
        final GasActivity activity = start(GasActivity.class, null);
        waitFor(() -> count(activity, R.id.more) == 10);

        // The grade button opens the filter panel; picking row 1 closes it, relabels tv_no and
        // reloads the list, which then holds three stations.
        activity.findViewById(R.id.oil_no).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.filtrate).getVisibility());
        item(activity, R.id.rv_filtrate, 1).performClick(); // -10#柴油
        assertEquals(View.GONE, activity.findViewById(R.id.filtrate).getVisibility());
        assertEquals("油号：-10#柴油", text(activity, R.id.tv_no));
        waitFor(() -> count(activity, R.id.more) == 3);
        // Rows then show the price of the picked grade, and a tap hands that grade to the detail
        // screen instead of 92.
        assertTrue(text(item(activity, R.id.more, 0), R.id.tv_price).contains("-10# 7.2"));
        item(activity, R.id.more, 0).performClick();
        assertEquals("-10", shadowOf(activity).getNextStartedActivity().getStringExtra("gasNumber"));

        // Panel row 3 of the brand list is a brand, and picking it narrows the list to one
        // station.
        activity.findViewById(R.id.oil_brand).performClick();
        assertEquals("壳牌", text(item(activity, R.id.rv_filtrate, 3), R.id.tv_filtrate));
        item(activity, R.id.rv_filtrate, 3).performClick();
        waitFor(() -> count(activity, R.id.more) == 1);
        // The privilege toggle is the last of the three picks, so the wait keys on its flag; the
        // request still carries the grade and brand, and paging is back at 1.
        activity.findViewById(R.id.oil_only).performClick();
        waitFor(() -> "true".equals(backend.lastParams("api/gas/queryGasStation").get("privilege")));
        Map<String, String> sent = backend.lastParams("api/gas/queryGasStation");
        assertEquals("-10", sent.get("gasNum"));
        assertEquals("壳牌", sent.get("brand"));
        assertEquals("1", sent.get("page"));

        activity.findViewById(R.id.oil_no).performClick();
        // Row 0 clears the grade, so gasNum is left out of the request while the brand stays.
        item(activity, R.id.rv_filtrate, 0).performClick(); // 全部
        waitFor(() -> !backend.lastParams("api/gas/queryGasStation").containsKey("gasNum"));
        assertEquals("壳牌", backend.lastParams("api/gas/queryGasStation").get("brand"));

        // picking the grade the label already shows reloads nothing
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.refresh)).isRefreshing());
        // The spinner was seen idle just before, so a spinner after picking row 0 again would have
        // to come from a new load.
        activity.findViewById(R.id.oil_no).performClick();
        item(activity, R.id.rv_filtrate, 0).performClick();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.refresh)).isRefreshing());
        ShadowLooper.idleMainLooper(); // ButterKnife's debounced clicks take clicks again (static, outlives the test)
    }

    @Test
    public void withoutALocationFixNoRouteIsSearchedAndTheListDistanceStays() {
        // No grade is handed in and the device is never placed, so the detail screen has no
        // position to route from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GasDetailActivity.class)
                .putExtra("gasStationId", 3L).putExtra("distanceStr", "1.1km");
        final GasDetailActivity activity = start(GasDetailActivity.class, intent);
        waitFor(() -> text(activity, R.id.tv_station_name).length() > 0
                && text(activity, R.id.tv_my_location).length() > 0);
        // The location line shows the locate-failure text, and the distance keeps the list's 1.1km
        // because no route was searched.
        assertEquals(activity.getString(R.string.gas_locate_fail), text(activity, R.id.tv_my_location));
        assertEquals("1.1km", text(activity, R.id.tv_distance));
    }
}
