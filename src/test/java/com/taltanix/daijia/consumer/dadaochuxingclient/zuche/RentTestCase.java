package com.taltanix.daijia.consumer.dadaochuxingclient.zuche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.AppTestCase;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.api.ZuCheService;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.EModel;

import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

/**
 * Rental test helpers: seeded stores, cars and config read from the backend, a picked rental in
 * RentData, new orders, taps and the screens they open.
 */
public abstract class RentTestCase extends AppTestCase {
    static final String KEY = "YOUR_APP_KEY";
    static final long DAY = 86400000L;
    /** 2030-03-04 10:00 local time: a booking that starts in a month's middle. */
    static final long T;

    static {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so T falls exactly on the hour in the
        // default time zone.
        c.clear();
        c.set(2030, Calendar.MARCH, 4, 10, 0);
        T = c.getTimeInMillis();
    }

    static ZuCheService api() {
        return Api.getInstance().zuCheService;
    }

    static RentStore store() {
        // Throws if the backend returns no shop, because rows.get(0) is read unchecked.
        return api().queryRentShops("北京", 39.90, 116.40, KEY).toBlocking().first().data.rows.get(0);
    }

    static RentCar car(long shopId) {
        return api().queryRentCar(null, null, null, null, null, null, 1, 10, shopId, null, null, KEY)
                .toBlocking().first().data.rows.get(0);
    }

    static RentConfig config() {
        return api().getRentConfig(KEY).toBlocking().first().data;
    }

    /** A rental of the first store's first car from T for two days, taken and returned at the store. */
    static RentData pick(int payType) {
        RentStore store = store();
        RentData data = RentData.getInstance();
        data.config = config();
        data.car = car(store.id);
        data.bookTime = T;
        data.backTime = T + 2 * DAY;
        data.setBookStore(store);
        data.setBackStore(store);
        data.payType = payType;
        return data;
    }

    /** Creates an order of member 1 for the first car, the way FeeDetailsActivity sends it. */
    RentOrder newOrder(int payType) {
        RentStore store = store();
        RentParameter p = new RentParameter();
        p.vehicle = car(store.id).id;
        p.shopId = store.id;
        p.shopName = store.shopName;
        p.passengerId = 1;
        p.passengerPhone = "13800000001";
        // The backend takes seconds. The rental runs one day, with fixed fees rather than computed
        // ones.
        p.bookTime = T / 1000;
        p.rentTime = (T + DAY) / 1000;
        p.rentFee = 200;
        p.totalFee = 500;
        p.payType = payType;
        // An array, so the lambda can write to it.
        final boolean[] done = new boolean[1];
        new EModel().createRentOrder(p).subscribe(o -> done[0] = true);
        // Blocks until the order call has answered.
        waitFor(() -> done[0]);
        // Returns the first row of the order query and takes it for the order just made.
        return api().queryRentOrders("", 1, 1, 1, KEY).toBlocking().first().data.rows.get(0);
    }

    /** A tap, then the main looper runs what it posted. */
    static void click(View v) {
        v.performClick();
        // Runs whatever the click posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        // Polls until a start is recorded. getNextStartedActivity consumes it, so each call yields
        // the next start.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }
}
