/*
 * Drives each fuel flow from its first screen on Robolectric against the test backend: the nearby
 * station list and its paging, the station detail with its route and navigation, the review list,
 * paying for fuel through the WeChat result screen, and the fuel orders with rating and review
 * viewing. Each test starts a screen with the shared start helper and uses waitFor until the
 * asynchronous loads settle. It then reads views by id and the parameters the backend last
 * received for an endpoint. A tap only records the Intent it would start, so the test takes that
 * Intent from the shadow and starts the next screen itself, chaining detail, pay, result and
 * review screens.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.EvaluateActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasReviewActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.OilEvaluateActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.PayOilActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.StarBar;
import com.taltanix.daijia.consumer.dadaochuxingclient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * The fuel jobs, each from its start.
 */
public class GasJobsTest extends GasTestCase {

    /**
     * Builds the Intent a station row is asserted to send to the detail screen, with the same
     * three extra keys, so renaming a key means changing both this helper and the list test.
     */
    private static Intent detailOf(long gsId, String distanceStr, String gasNumber) {
        return new Intent(RuntimeEnvironment.getApplication(), GasDetailActivity.class)
                .putExtra("gasStationId", gsId).putExtra("distanceStr", distanceStr).putExtra("gasNumber", gasNumber);
    }

    @Test
    public void stationsNearMeAfterTheBrandsPageByPageAndATapOpensTheDetail() {
        // Logging in first stores the member's point at 39.90,116.40, and from there the first
        // page is expected to hold ten stations with station 3 at the top.
        logInNearBeijing();
        final GasActivity activity = start(GasActivity.class, null);
        // The brand filter is checked as enabled only after the first page arrives; the
        // error-state test in GasRulesTest shows it stays disabled when the brand query fails.
        waitFor(() -> count(activity, R.id.more) == 10);
        assertTrue(activity.findViewById(R.id.oil_brand).isEnabled());
        assertEquals("壳牌第3加油站", text(item(activity, R.id.more, 0), R.id.tv_station_name));

        // onLoadMore is called directly instead of scrolling; the second page adds only two rows,
        // 12 in all, and its request carries page 2.
        activity.onLoadMore();
        waitFor(() -> count(activity, R.id.more) == 12);
        assertEquals("2", backend.lastParams("api/gas/queryGasStation").get("page"));

        // Row 0 is still station 3 after the append, so its Intent carries id 3, the distance text
        // shown in the list and grade 92, sent when no grade was picked.
        item(activity, R.id.more, 0).performClick();
        // getNextStartedActivity takes the recorded Intent off the queue, so a second call would
        // return the next Intent or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GasDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getLongExtra("gasStationId", 0));
        assertEquals("1.1km", next.getStringExtra("distanceStr"));
        assertEquals("92", next.getStringExtra("gasNumber"));
    }

    @Test
    public void detailShowsStationMyLocationAndRouteAndOpensNavigationAndReviews() {
        // The device is placed at 39.95,116.45, away from the stored point, so the detail screen
        // computes its own distance; the wait ends only once the shown distance differs from the
        // 1.1km handed in.
        fixAt(39.95, 116.45);
        final GasDetailActivity activity = start(GasDetailActivity.class, detailOf(3, "1.1km", "92"));
        waitFor(() -> text(activity, R.id.tv_station_name).length() > 0 && !text(activity, R.id.tv_distance).equals("1.1km"));
        assertEquals("壳牌第3加油站", text(activity, R.id.tv_station_name));
        // The location line shows the latitude to five decimals.
        assertTrue(text(activity, R.id.tv_my_location).contains("39.95000"));
        assertTrue(text(activity, R.id.tv_distance).matches("[0-9.]+km"));

        // The reviews screen receives the station id under the key mGasId, not gasStationId.
        activity.findViewById(R.id.tv_more_evaluate).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(3, reviews.getLongExtra("mGasId", 0));

        activity.findViewById(R.id.btn_navigation).performClick();
        // The navigation dialog is added through a fragment transaction; without running pending
        // transactions, findFragmentByTag would return null here.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment nav = (DialogFragment) activity.getFragmentManager().findFragmentByTag("daohang");
        assertNotNull(nav);
        // The dialog's start is the device position and its end is the station's latitude 39.91,
        // both passed as fragment arguments.
        assertEquals(39.95, nav.getArguments().getDouble("myLat"), 1e-9);
        assertEquals(39.91, nav.getArguments().getDouble("endLat"), 1e-9);
    }

    @Test
    public void reviewsShowTheFirstPageOrTheEmptyState() {
        // Station 1 has at least ten reviews, so the first page fills the list; station 5 has
        // none, so the state view shows the empty text instead.
        final EvaluateActivity reviewed = start(EvaluateActivity.class, new Intent().putExtra("mGasId", 1L));
        waitFor(() -> count(reviewed, R.id.more) == 10);
        assertEquals("服务很好", text(item(reviewed, R.id.more, 0), R.id.tv_content));

        final EvaluateActivity none = start(EvaluateActivity.class, new Intent().putExtra("mGasId", 5L));
        // The wait keys on the state view existing at all, since text cannot be read from a view
        // that is not in the hierarchy yet.
        waitFor(() -> none.findViewById(R.id.state_text) != null);
        assertEquals(none.getString(R.string.state_empty), text(none, R.id.state_text));
    }

    @Test
    public void payForFuelSendsThePrepayThroughWeChatAndShowsItUnpaidWithTheCouponStillFree() {
        logInNearBeijing();
        // Grade 95 is handed in so the prepay below can be checked to carry the grade from the
        // detail Intent rather than a default.
        final GasDetailActivity detail = start(GasDetailActivity.class, detailOf(3, "1.1km", "95"));
        waitFor(() -> text(detail, R.id.tv_station_name).length() > 0);
        detail.findViewById(R.id.btn_pay).performClick();
        final PayOilActivity pay = start(PayOilActivity.class, shadowOf(detail).getNextStartedActivity());
        // The discount and the coupon list load asynchronously, and tv_discount filling in marks
        // that load as done.
        waitFor(() -> text(pay, R.id.tv_discount).length() > 0);

        ((Spinner) pay.findViewById(R.id.sp_coupon)).setSelection(1);
        ((EditText) pay.findViewById(R.id.et_money)).setText("200");
        // 200 / 7.6 L at 0.3 off per litre = 7.89, less the 10 yuan coupon
        assertEquals(pay.getString(R.string.gas_real_money, 182.11), text(pay, R.id.tv_real_money));

        // The prepay runs asynchronously; the wait ends once the pay screen has recorded the next
        // Intent, and peek leaves it in the queue for the check further down.
        pay.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Map<String, String> sent = backend.lastParams("api/gas/prepay");
        assertEquals("95", sent.get("gasNum"));
        // The amount goes out with two decimals as entered, before discount and coupon, with
        // coupon id 1 from spinner position 1.
        assertEquals("200.00", sent.get("money"));
        assertEquals("1", sent.get("couponId"));
        // wxPayFrom tells the WeChat result screen where the payment began; PlatformTest shows
        // GAS_ACTIVITY leads to the fuel order list on success.
        assertEquals("GAS_ACTIVITY", prefs().getString("wxPayFrom", null));
        Intent wx = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Opened with the Intent exactly as the pay screen built it, the result screen shows the
        // failure text, so the order stays unpaid.
        WXPayEntryActivity result = start(WXPayEntryActivity.class, wx);
        assertEquals(result.getString(R.string.pay_fail), text(result, R.id.pay_result));

        // A second pay screen still offers two coupon entries, so the unpaid prepay did not use up
        // coupon 1.
        detail.findViewById(R.id.btn_pay).performClick();
        final PayOilActivity again = start(PayOilActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> text(again, R.id.tv_discount).length() > 0);
        assertEquals(2, ((Spinner) again.findViewById(R.id.sp_coupon)).getCount());
    }

    @Test
    public void myOrdersListTheFuelOrdersOnlyForTheGasService() {
        logInNearBeijing();
        // For another service type the list shows no rows and the fuel orders endpoint is never
        // called.
        MyOrderActivity other = start(MyOrderActivity.class, new Intent().putExtra("serviceType", "代驾"));
        assertEquals(0, count(other, R.id.more));
        assertNull(backend.lastParams("api/gas/queryOrders"));

        // myFuelOrders waits for the member's two seeded orders: the first still to be reviewed,
        // the second already reviewed, and the empty label hidden.
        MyOrderActivity orders = myFuelOrders().get();
        assertEquals("1", backend.lastParams("api/gas/queryOrders").get("memberId"));
        assertEquals(orders.getString(R.string.gas_to_review), text(item(orders, R.id.more, 0), R.id.tv_review_state));
        assertEquals(orders.getString(R.string.gas_reviewed), text(item(orders, R.id.more, 1), R.id.tv_review_state));
        assertEquals(View.GONE, orders.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void ratingAnOrderSendsTheReviewClosesAndTheListShowsItReviewed() {
        logInNearBeijing();
        // The controller is kept so the list can be driven through its lifecycle once the rating
        // screen has closed.
        ActivityController<MyOrderActivity> list = myFuelOrders();
        final MyOrderActivity orders = list.get();
        // Tapping an unreviewed order opens the rating screen, while the reviewed order at
        // position 1 opens the review view in the last test.
        item(orders, R.id.more, 0).performClick();
        Intent rate = shadowOf(orders).getNextStartedActivity();
        assertEquals(OilEvaluateActivity.class.getName(), rate.getComponent().getClassName());
        final OilEvaluateActivity activity = start(OilEvaluateActivity.class, rate);
        assertEquals("壳牌第3加油站", text(activity, R.id.tv_station_name));
        ((EditText) activity.findViewById(R.id.et_content)).setText("很快");
        // No star is touched, so the score goes out as 5.0, with the first row's order number
        // JY9002 and the typed content.
        activity.findViewById(R.id.ensure).performClick();
        // The rating screen finishes itself once the review is sent, so finishing marks the end of
        // the request.
        waitFor(activity::isFinishing);
        Map<String, String> sent = backend.lastParams("api/gas/review");
        assertEquals("JY9002", sent.get("orderNum"));
        assertEquals("5.0", sent.get("score"));
        assertEquals("很快", sent.get("content"));

        // Taking the list from pause through restart back to resume makes it load again, and the
        // first row must then read as reviewed.
        list.pause().stop().restart().start().resume();
        waitFor(() -> text(item(orders, R.id.more, 0), R.id.tv_review_state).equals(orders.getString(R.string.gas_reviewed)));
    }

    @Test
    public void aReviewedOrderShowsItsReview() {
        logInNearBeijing();
        // Position 1 is the reviewed order JY9001; its tap opens the read-only review screen with
        // the whole order as a Parcelable extra.
        Intent intent = openOrder(1);
        assertEquals(GasReviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("JY9001", ((GasOrder) intent.getParcelableExtra("gasOrder")).orderNum);
        GasReviewActivity activity = start(GasReviewActivity.class, intent);
        // The review screen must not close itself on opening; it shows the station, the amount,
        // the remark and a five-star mark from that order.
        assertFalse(activity.isFinishing());
        assertEquals("中石化第1加油站", text(activity, R.id.tv_station_name));
        assertEquals("200.00", text(activity, R.id.pay_money));
        assertEquals("服务很好", text(activity, R.id.tv_remark));
        assertEquals(5f, ((StarBar) activity.findViewById(R.id.star)).getStarMark(), 0.01f);
    }
}
