package com.taltanix.daijia.consumer.dadaochuxingclient.gas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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

    static final String PHONE = "13800000001";

    void logInNearBeijing() {
        logIn(PHONE, 1, 10);
        prefs().edit().putFloat("lat", 39.90f).putFloat("lng", 116.40f).apply();
    }

    /** The device's GPS fix, as the Baidu location stand-in reads it. */
    static void fixAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The item view at that position, laid out. */
    static View item(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** My fuel orders as WXPayEntryActivity opens them; waits for the member's two seeded orders. */
    ActivityController<MyOrderActivity> myFuelOrders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class)
                .putExtra("serviceType", RuntimeEnvironment.getApplication().getString(R.string.gas_station));
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        final MyOrderActivity activity = controller.get();
        waitFor(() -> count(activity, R.id.more) == 2);
        return controller;
    }

    /** Taps the order at that position of my fuel orders and returns the screen it opens. */
    Intent openOrder(int position) {
        MyOrderActivity orders = myFuelOrders().get();
        item(orders, R.id.more, position).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }
}
