/*
 * Checks push handling: binding the device's client id to the logged-in phone through both the
 * push intent service and the push broadcast receiver, and dropping pushes while logged out. It
 * also checks that pushes with no screen in front are posted as notifications, while pushes with a
 * screen in front ask in a dialog before opening their screen. Pushes arrive through deliver() or
 * a broadcast with the push SDK's action. Results are read from the backend's last parameters, the
 * bindDevice preference, the shadow notification manager and the next started activity.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyAccount;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.PostPaid;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The push service, the push receiver and the in-app push dialogs. */
public class PushTest extends MainTestCase {

    @Test
    public void pushServiceBindsTheDeviceOnceRetryingAFailure() throws Exception {
        logIn("13800000001", 1, 10);
        // The first client id is delivered while the backend is unreachable and bound by the
        // retry.
        bindsAfterAFailure(() -> deliver(new Intent().putExtra("clientid", "cid-1")));
        assertEquals("cid-1", backend.lastParams("api/push/bindDevice").get("cid"));
        assertEquals("13800000001", backend.lastParams("api/push/bindDevice").get("phone"));

        // Once a device is bound, a later, different client id is not bound again.
        deliver(new Intent().putExtra("clientid", "cid-2"));
        // The sleep leaves any bind thread time to reach the backend before the check that cid-1
        // is still the last bound id.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals("cid-1", backend.lastParams("api/push/bindDevice").get("cid"));
    }

    @Test
    public void pushIsDroppedLoggedOutAndNotifiedInTheBackground() {
        // Logged out, the payload is dropped: no new-notice flag and no notification.
        deliver(new Intent().putExtra("payload", payload("NEW_NOTICE", "null")));
        assertFalse(prefs().getBoolean("haveNewNotice", false));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        logIn("13800000001", 1, 10);
        // Logged in with no screen in front, the push sets the flag and posts one notification;
        // opening its target shows the description and clears the flag.
        deliver(new Intent().putExtra("payload", payload("NEW_NOTICE", "null")));
        assertTrue(prefs().getBoolean("haveNewNotice", false));
        Intent tap = tapped(shadowOf(notifications()).getAllNotifications());
        assertEquals(MessageNotifiActionActivity.class.getName(), screen(tap));

        MessageNotifiActionActivity messages = Robolectric.buildActivity(MessageNotifiActionActivity.class, tap).setup().get();
        assertEquals("d NEW_NOTICE", text(messages, R.id.tv_message));
        assertFalse(prefs().getBoolean("haveNewNotice", true));
    }

    @Test
    public void pushReceiverBindsOnItsClientIdAndNotifiesItsPayload() throws Exception {
        logIn("13800000001", 1, 10);
        // The broadcast with action extra 10002 carries a client id, which the receiver binds like
        // the service does.
        bindsAfterAFailure(() -> app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_APP_ID")
                .putExtra("action", 10002).putExtra("clientid", "cid-9")));
        assertEquals("cid-9", backend.lastParams("api/push/bindDevice").get("cid"));

        // The broadcast with action extra 10001 carries a payload; a freight confirmation for
        // order 42 is notified with PostPaid and order type 2.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_APP_ID").putExtra("action", 10001)
                .putExtra("payload", payload("ORDER_CONFIRM_FREIGHT", "42")));
        ShadowLooper.idleMainLooper();
        Intent tap = tapped(shadowOf(notifications()).getAllNotifications());
        assertEquals(PostPaid.class.getName(), screen(tap));
        assertEquals(42, tap.getLongExtra("orderId", 0));
        assertEquals(2, tap.getIntExtra("orderType", -1));
    }

    @Test
    public void foregroundPushesAskInADialogThenOpenTheirScreen() {
        logIn("13800000001", 1, 10);
        // MyAccount is resumed so the pushes arrive with a screen in front and ask in a dialog
        // instead of posting notifications.
        ActivityController<MyAccount> account = Robolectric.buildActivity(MyAccount.class).setup();
        // Each row gives the push type, its data as JSON and the screen expected after OK;
        // ORDER_FINISHED's data is a prefixed string, yet its screen still gets order id 7.
        String[][] pushes = {
                {"ORDER_ACCEPT_ZHUANCHE", "7", OrderDetailRunning.class.getName()},
                {"ARRIVE_PLACE", "7", OrderDetailRunning.class.getName()},
                {"ORDER_CONFIRM", "7", PostPaid.class.getName()},
                {"ORDER_FINISHED", "\"errand_7\"", OrderDetailReview.class.getName()},
                {"CANCEL_ORDER_ZHUANCHE", "7", MyOrderActivity.class.getName()},
                {"NEW_NOTICE", "null", MessageNotifiActionActivity.class.getName()}};
        for (String[] push : pushes) {
            deliver(new Intent().putExtra("payload", payload(push[0], push[1])));
            clickOk();
            Intent opened = next();
            assertEquals(push[0], push[2], screen(opened));
            // Cancellations open the order list for the 专车 service type; other pushes with data
            // must carry order id 7.
            if (push[0].startsWith("CANCEL")) {
                assertEquals("专车", opened.getStringExtra("serviceType"));
            } else if (!push[1].equals("null")) {
                assertEquals(push[0], 7, opened.getLongExtra("orderId", 0));
            }
        }
        // None of the foreground pushes posted a notification.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // A cancel seen on the order list itself reloads it instead of opening another.
        account.pause().stop();
        // With the fuel order list resumed in front, a cancel push reloads that list after OK and
        // starts no screen.
        Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("serviceType", app.getString(R.string.gas_station))).setup();
        deliver(new Intent().putExtra("payload", payload("CANCEL_ORDER", "7")));
        clickOk();
        assertNull(next());
    }

    /**
     * A client id handed on while the backend is unreachable: the failed bind must not hold the
     * main thread, and its retry a second later binds.
     */
    private void bindsAfterAFailure(Runnable delivery) throws InterruptedException {
        // em.host points at a closed local port only while the client id is delivered and the
        // first bind fails, then is restored.
        String host = System.getProperty("em.host");
        System.setProperty("em.host", "http://127.0.0.1:1");
        delivery.run();
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        System.setProperty("em.host", host);
        // Idling the looper must take under 800 ms, which shows the failed bind did not hold the
        // main thread.
        long start = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
        assertTrue(System.currentTimeMillis() - start < 800);
        // Advancing the looper one second runs the retry, which sets bindDevice once the bind
        // reaches the backend.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> prefs().getBoolean("bindDevice", false));
    }

    /**
     * Idles the looper so the push dialog is shown, then presses its positive button.
     */
    private static void clickOk() {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The screen the only notification opens when tapped. */
    private static Intent tapped(List<Notification> shown) {
        // Exactly one notification must be posted; the Intent saved in its content PendingIntent
        // is the screen a tap opens.
        assertEquals(1, shown.size());
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }
}
