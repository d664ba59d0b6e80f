/*
 * Checks the app's platform edges on Robolectric: the WeChat share result and its report, the
 * WeChat pay result routed by the origin saved in preferences, the update service's download and
 * install, and the location permission flow on the launcher. Results come from the shadow
 * application's started-activity queue through next(), from toasts and dialogs recorded by
 * Robolectric shadows, and from the last parameters the test backend received. Where a request
 * must fail or answer otherwise, em.host is pointed elsewhere and put back in a finally block.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.core.FakeHost;
import com.taltanix.daijia.consumer.dadaochuxingclient.update.UpdateService;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MainActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyAccount;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.dadaochuxingclient.wxapi.WXEntryActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/** The WeChat share and pay results, the app update and the BaseActivity helpers. */
public class PlatformTest extends MainTestCase {

    @Test
    public void shareResultIsShownAndReported() {
        // The phone is stored directly instead of logging in; the share report sends it along with
        // the platform name from the Intent.
        prefs().edit().putString("phone", "13800000001").apply();
        // Error code 0 counts as a shared post: a success toast, the screen finishing and a report
        // sent asynchronously.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("wx_errCode", 0).putExtra("wx_transaction", "WechatMoments")).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        waitFor(() -> backend.lastParams("api/member/shareSuccess") != null);
        assertEquals("WechatMoments", backend.lastParams("api/member/shareSuccess").get("sharePlatform"));
        assertEquals("13800000001", backend.lastParams("api/member/shareSuccess").get("phone"));
    }

    @Test
    public void paidResultIsRoutedByWhereThePaymentStarted() {
        // A recharge success starts nothing at once; after the looper is advanced one second,
        // MyAccount is started and the result screen finishes.
        WXPayEntryActivity recharge = payResult("RechargeActivity", 0);
        assertEquals("支付成功", text(recharge, R.id.pay_result));
        assertNull(next());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MyAccount.class.getName(), screen(next()));
        assertTrue(recharge.isFinishing());

        // A fuel payment goes straight to the order list, filtered to the fuel service type.
        WXPayEntryActivity gas = payResult("GAS_ACTIVITY", 0);
        Intent orders = next();
        assertEquals(MyOrderActivity.class.getName(), screen(orders));
        assertEquals("加油站", orders.getStringExtra("serviceType"));
        assertTrue(gas.isFinishing());

        // A rent payment finishes the result screen after the delay and starts nothing.
        WXPayEntryActivity rent = payResult("PayRentActivity", 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(rent.isFinishing());
        assertNull(next());
    }

    @Test
    public void unpaidResultIsShownAndOnlyTheMapOrderPaysAgain() throws Exception {
        // Error code -2 on a fuel payment shows the failure text with no action button, and even
        // after a second the screen stays open with nothing started.
        WXPayEntryActivity gas = payResult("GAS_ACTIVITY", -2);
        assertEquals("支付失败", text(gas, R.id.pay_result));
        assertEquals(View.GONE, gas.findViewById(R.id.btn_result).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(next());
        assertFalse(gas.isFinishing());

        // The map order's retry takes its URL, order id and budget amount from these preferences.
        prefs().edit().putString("rePayUrl", "http://wx.host.example/api/daijia/wx/prepay")
                .putLong("rePayOrderId", 7).putFloat("rePayBudgetPay", 12.5f).apply();
        WXPayEntryActivity map = payResult("MapActivity", -2);
        assertEquals("重新支付", text(map, R.id.btn_result));
        // A refused prepay closes the wait and shows the reason.
        String host = System.getProperty("em.host");
        // The local host answers the prepay with code 0 but a retcode of -1, so the retry fails
        // after the request, and its retmsg must be toasted.
        FakeHost fake = new FakeHost();
        fake.body = "{\"code\":0,\"message\":\"ok\",\"data\":{\"retcode\":-1,\"retmsg\":\"签名错误\"}}";
        System.setProperty("em.host", fake.url());
        try {
            map.findViewById(R.id.btn_result).performClick();
            waitFor(() -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog shown for the retry must be dismissed after the refusal, not left
            // showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("em.host", host);
            fake.stop();
        }
        // With em.host restored, a second tap succeeds: the screen finishes, the prepay carries
        // order id 7 from preferences and a new pay result screen is started.
        map.findViewById(R.id.btn_result).performClick();
        waitFor(map::isFinishing);
        assertEquals("7", backend.lastParams("api/daijia/wx/prepay").get("orderId"));
        assertEquals(WXPayEntryActivity.class.getName(), screen(next()));
    }

    @Test
    public void updateDownloadsAndInstallsWhenDone() {
        // A downloads provider package is installed first, so the update service can go through
        // DownloadManager.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        List<Intent> told = listen(UpdateService.BC_DOWNLOAD_RESULT);
        ServiceController<UpdateService> update = Robolectric.buildService(UpdateService.class, new Intent()
                .putExtra(UpdateService.UPDATE_URL, "http://img.example/app/customer.apk")
                .putExtra(UpdateService.UPDATE_PROGRESS, true)).create().startCommand(0, 1);
        // The service keeps its download id under APK_DOWNLOAD_ID, and the test uses it to find
        // the queued request in the shadow DownloadManager.
        long id = prefs().getLong("APK_DOWNLOAD_ID", -1);
        DownloadManager.Request request = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("http://img.example/app/customer.apk", shadowOf(request).getUri().toString());

        // Marking the request successful and broadcasting completion for that id plays the
        // download's end.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        ShadowLooper.idleMainLooper();
        // On completion the service broadcasts success, starts an APK install view and removes the
        // stored id.
        assertTrue(told.get(told.size() - 1).getBooleanExtra(UpdateService.DOWNLOAD_RESULT, false));
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(prefs().contains("APK_DOWNLOAD_ID"));
        update.destroy();
    }

    @Test
    public void updateWithoutAnAddressFailsAtOnce() {
        List<Intent> told = listen(UpdateService.BC_DOWNLOAD_RESULT);
        // An empty address fails at once: exactly one failure broadcast and no download id stored.
        Robolectric.buildService(UpdateService.class, new Intent().putExtra(UpdateService.UPDATE_URL, "")).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, told.size());
        assertFalse(told.get(0).getBooleanExtra(UpdateService.DOWNLOAD_RESULT, true));
        assertFalse(prefs().contains("APK_DOWNLOAD_ID"));
    }

    @Test
    public void permissionIsAskedOnceThenExplainedInItsSnackBars() {
        logIn("13800000001", 1, 10);
        // The first launch shows the loading HUD, sets the crash handler as the default handler
        // and asks for fine location.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressHUD);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        waitFor(() -> !loading.isShowing());

        // A second launch with no rationale flagged shows the settings message in its snack bar.
        Activity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(refused, "位置权限已关闭，请在设置中开启"));

        // Once the package manager says a rationale should be shown, a launch shows the
        // explanation text instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity asked = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shows(asked, "定位需要位置权限"));

        allowLocation();
        // Granting through onRequestPermissionsResult with request code 5, with location allowed,
        // makes the app store the point set by allowLocation, latitude above 39.
        asked.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> prefs().getFloat("lat", 0) > 39);
    }

    /**
     * Saves the origin the result screen routes on, then opens that screen the way WeChat delivers
     * results, with wx_type 5 and the given error code.
     */
    private WXPayEntryActivity payResult(String from, int errCode) {
        prefs().edit().putString("wxPayFrom", from).apply();
        return Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("wx_type", 5).putExtra("wx_errCode", errCode)).setup().get();
    }

    /**
     * Registers a receiver for the given actions and returns the list it appends to, so a test can
     * read the broadcasts after idling the looper.
     */
    private List<Intent> listen(String... actions) {
        final List<Intent> told = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent);
            }
        }, filter);
        return told;
    }
}
