/*
 * Robolectric tests for the screens that act on existing rental orders: the order list, order
 * details, payment, rating, violation records and rules. Orders live in the fake backend, either
 * created with newOrder or found through api(). Each test checks a screen's effect by reading the
 * order back with order(id) or from the parameters the backend last received.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.GsonUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.wxapi.WXPayEntryActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.PayRentActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.RegulationsRecordsActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.Rule2Activity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.RuleActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ZuOrderDetailsActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ZuOrderEstimateActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Rental order jobs from the order list to the rules, each from its start, and the rules they rest on.
 */
public class RentOrderJobsTest extends RentTestCase {

    /**
     * Blocks on the first answer of the order query, so a test sees the status the screen under
     * test left behind.
     */
    private static RentOrder order(long id) {
        return api().queryRentOrderById(KEY, id).toBlocking().first().data;
    }

    /**
     * Tapping an order hands it to the details screen as a JSON string under rent_order, not as a
     * parcel; the check only looks for an id key.
     */
    @Test
    public void orderListOpensTheOrderAsJson() {
        logIn("13800000001", 1, 10);
        OrderManageActivity a = start(OrderManageActivity.class, new Intent());
        waitFor(() -> count(a, R.id.more) > 0);
        click(item(a, R.id.more, 0));
        Intent next = next(a);
        assertEquals(ZuOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("rent_order").contains("\"id\""));
    }

    /**
     * The list listens on RxBus and must reload only for EVENT_REFRESH posted with code 1. A
     * different payload, or the right payload with code 2, must leave it alone.
     */
    @Test
    public void orderListReloadsOnlyOnTheRefreshEvent() {
        logIn("13800000001", 1, 10);
        OrderManageActivity a = start(OrderManageActivity.class, new Intent());
        waitFor(() -> count(a, R.id.more) > 0);
        int before = count(a, R.id.more);
        newOrder(1);
        RxBus.getDefault().post(1, "something else");
        RxBus.getDefault().post(2, OrderManageActivity.EVENT_REFRESH);
        waitFor(() -> true);
        // Neither wrong post may have started a refresh.
        assertFalse(((SwipeRefreshLayout) a.findViewById(R.id.refresh)).isRefreshing());
        RxBus.getDefault().post(1, OrderManageActivity.EVENT_REFRESH);
        // The list shows at most 10 rows, so the new order adds a row only while fewer than ten
        // are shown.
        waitFor(() -> count(a, R.id.more) == Math.min(before + 1, 10));
    }

    /**
     * For a new order, the details screen must hide rating, dial a tel: URI, open payment with the
     * order id and open the records. Cancel must finish the screen and leave the order at status
     * 6.
     */
    @Test
    public void orderDetailsCallsPaysAndCancels() {
        RentOrder order = newOrder(1);
        ZuOrderDetailsActivity a = start(ZuOrderDetailsActivity.class, new Intent().putExtra("rent_order", GsonUtil.toJson(order)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_rate).getVisibility());
        click(a.findViewById(R.id.tv_call));
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:"));
        click(a.findViewById(R.id.tv_pay));
        assertEquals(order.id, next(a).getLongExtra("rent_order_id", 0));
        click(a.findViewById(R.id.tv_records));
        assertEquals(RegulationsRecordsActivity.class.getName(), next(a).getComponent().getClassName());
        click(a.findViewById(R.id.tv_cancel));
        waitFor(a::isFinishing);
        assertEquals(6, order(order.id).status);
    }

    /** WeChat and Alipay; the balance below, in payRentChargesTheShareOfAStorePayOrder. */
    @Test
    public void payRentByWeChatAlipayAndBalance() {
        RentOrder order = newOrder(1);
        PayRentActivity a = start(PayRentActivity.class, new Intent().putExtra("rent_order_id", order.id));
        TextView pre = (TextView) a.findViewById(R.id.tv_pre);
        // The prepay label is filled only after the order loads, hence the wait.
        waitFor(() -> pre.getText().length() > 0);
        assertEquals("¥ " + SysUtil.d2s(order.totalFee, "0.00"), pre.getText().toString());// paid in full

        click(a.findViewById(R.id.zu_ensure));// WeChat is the default
        assertEquals(WXPayEntryActivity.class.getName(), next(a).getComponent().getClassName());
        // Before starting the WeChat entry, the screen stores its own name under wxPayFrom.
        assertEquals("PayRentActivity", prefs().getString("wxPayFrom", ""));

        ((RadioGroup) a.findViewById(R.id.rg_pay)).check(R.id.alipay);
        // Clearing toasts first lets the wait below see only the toast raised by this attempt.
        ShadowToast.reset();
        click(a.findViewById(R.id.zu_ensure));// Alipay answers cancelled: shown, not paid
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(a.isFinishing());
        // After the cancelled answer, the order must still be at status 1.
        assertEquals(1, order(order.id).status);
        // setResultStatus sets the status the next Alipay payment answers with; with "9000" that
        // attempt succeeds and the screen finishes.
        PayTask.setResultStatus("9000");
        click(a.findViewById(R.id.zu_ensure));
        waitFor(a::isFinishing);
    }

    /** Balance pay, of an order paid at the store: only its share is charged now. */
    @Test
    public void payRentChargesTheShareOfAStorePayOrder() {
        // The assertNotEquals below makes sure this order's share really is below its total;
        // otherwise the share check could also pass for a full payment.
        RentOrder order = newOrder(0);
        PayRentActivity a = start(PayRentActivity.class, new Intent().putExtra("rent_order_id", order.id));
        TextView pre = (TextView) a.findViewById(R.id.tv_pre);
        waitFor(() -> pre.getText().length() > 0);
        // The share is totalFee × proportion × 0.01; a total of 300 with a proportion of 20 shows
        // "¥ 60.00", with a space after the sign, unlike fee details.
        assertEquals("¥ " + SysUtil.d2s(order.totalFee * order.ve.proportion * 0.01, "0.00"), pre.getText().toString());
        assertNotEquals(order.totalFee, order.totalFee * order.ve.proportion * 0.01, 0.001);
        ((RadioGroup) a.findViewById(R.id.rg_pay)).check(R.id.balance);
        click(a.findViewById(R.id.zu_ensure));
        waitFor(a::isFinishing);
        // The balance charge sent to prePay as payed must be the share, to within a cent.
        assertEquals(order.totalFee * order.ve.proportion * 0.01,
                Double.parseDouble(backend.lastParams("api/rentpay/prePay").get("payed")), 0.01);
        assertEquals(2, order(order.id).status);
    }

    @Test
    public void rateAReturnedOrder() {
        // Keeps the last status-4 order on one page of up to 100, so the backend must hold at
        // least one such order.
        RentOrder returned = null;
        for (RentOrder o : api().queryRentOrders("", 1, 1, 100, KEY).toBlocking().first().data.rows) {
            returned = o.status == 4 ? o : returned;
        }
        // A rating with text must raise the success toast and move the order to status 5.
        ZuOrderEstimateActivity a = start(ZuOrderEstimateActivity.class, new Intent().putExtra("rent_order_id", returned.id));
        ((EditText) a.findViewById(R.id.et_content)).setText("很好");
        click(a.findViewById(R.id.ensure));
        waitFor(a::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, order(returned.id).status);
    }

    @Test
    public void violationRecordsOfTheMember() {
        logIn("13800000001", 1, 10);
        RegulationsRecordsActivity a = start(RegulationsRecordsActivity.class, new Intent());
        waitFor(() -> count(a, R.id.rv_records) > 0);
        // The records request must send the logged-in member id as passengerId.
        assertEquals("1", backend.lastParams("api/rentorder/selectPeccancysByPassengerId").get("passengerId"));
    }

    /**
     * The second rule row opens Rule2Activity with its text under rules, and that screen must show
     * the text unchanged.
     */
    @Test
    public void rulesOpenTheirText() {
        RuleActivity a = start(RuleActivity.class, new Intent());
        waitFor(() -> count(a, R.id.rv_rule) > 1);
        click(item(a, R.id.rv_rule, 0));// a category title opens nothing
        click(item(a, R.id.rv_rule, 1));
        Intent next = next(a);
        assertEquals(Rule2Activity.class.getName(), next.getComponent().getClassName());
        Rule2Activity text = start(Rule2Activity.class, next);
        assertEquals(next.getStringExtra("rules"), ((TextView) text.findViewById(R.id.tv_rule)).getText().toString());
    }
}
