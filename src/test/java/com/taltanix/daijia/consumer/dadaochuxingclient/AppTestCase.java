package com.taltanix.daijia.consumer.dadaochuxingclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend replacement runs on 127.0.0.1 with its seed data, and the
 * "em" preferences start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        // A fresh start and a reset for each test, so no test sees rows another test wrote.
        backend = BackendServer.start();
        backend.reset();
    }

    /** ButterKnife's debounce is static and re-enabled by a post that a paused looper may drop. */
    @Before
    public void enableClicks() throws Exception {
        // Set through reflection because the flag is private. Without it a click after an earlier
        // click in the same JVM can be ignored.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The pay stand-ins answer unpaid again after a test that set them. */
    @After
    public void unpaid() {
        // Tests that want a paid result set these themselves. Resetting after each test keeps the
        // next one from paying by accident.
        WXAPIFactory.setResultCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayTask.setResultStatus("6001");
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /** Agreed and logged in as the seeded member with the given phone, as LoginActivity leaves it. */
    protected void logIn(String phone, long memberId, long companyId) {
        // Both company keys get the same id.
        prefs().edit().putBoolean("isAgreed", true).putBoolean("login", true).putString("phone", phone)
                .putLong("memberID", memberId).putLong("memberCompanyId", companyId)
                .putLong("companyID", companyId).apply();
    }

    /** The device's GPS fix, as the Baidu location stand-in reads it; location allowed. */
    protected static void fixAt(double lat, double lng) {
        // The permission is granted first, or the location lookup finds no fix to read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static int count(Activity activity, int listId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        // A list with no adapter yet counts as empty rather than failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The item view at that position of a list, laid out. */
    protected static View item(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        list.scrollToPosition(position);
        // The list is measured and laid out by hand because Robolectric does not lay it out.
        // Without this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (network work runs on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall time, since the work under test runs on real threads.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is an Error. The catch below takes only
                    // Exceptions, so the failure passes through with its message.
                    fail("condition not met in 10 s");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            // One more pass runs what the last step posted to the main looper after the condition
            // turned true.
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
