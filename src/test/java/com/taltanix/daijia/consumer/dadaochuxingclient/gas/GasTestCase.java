package com.taltanix.daijia.consumer.dadaochuxingclient.gas;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taltanix.daijia.consumer.dadaochuxingclient.AppTestCase;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the fuel tests share: the seeded member 1 logged in near 北京 39.90,116.40, and taps on list items.
 */
abstract class GasTestCase extends AppTestCase {

    /**
     * The phone of seeded member 1.
     */
    static final String PHONE = "13800000001";

    void logInNearBeijing() {
        logIn(PHONE, 1, 10);
        // The position is stored as floats under lat and lng, the keys the app's own fix is read
        // back from (PlatformTest waits on getFloat("lat")).
        prefs().edit().putFloat("lat", 39.90f).putFloat("lng", 116.40f).apply();
    }

    /** My fuel orders as WXPayEntryActivity opens them; waits for the member's two seeded orders. */
    ActivityController<MyOrderActivity> myFuelOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("serviceType", RuntimeEnvironment.getApplication().getString(R.string.gas_station));
        // setup() runs through resume. The controller is returned so callers can cycle the
        // lifecycle later.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        final MyOrderActivity activity = controller.get();
        // Both seeded orders must be shown before callers tap position 0 or 1.
        waitFor(() -> count(activity, R.id.more) == 2);
        return controller;
    }

    /** Taps the order at that position of my fuel orders and returns the screen it opens. */
    Intent openOrder(int position) {
        MyOrderActivity orders = myFuelOrders().get();
        item(orders, R.id.more, position).performClick();
        // getNextStartedActivity consumes the intent, so another call returns the following start
        // or null.
        return shadowOf(orders).getNextStartedActivity();
    }
}
