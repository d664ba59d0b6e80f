/*
 * Robolectric tests that drive the launcher screen from a cold start: the agreement and login
 * gate, the member check on launch, and the rent home's store, return-site and return-time
 * pickers. Each test seeds session state through inherited helpers and shared preferences. It then
 * moves from screen to screen by taking the intent the last screen started with next() and
 * building the activity it names. Asynchronous results are awaited with waitFor, and the rent home
 * test also reads the RentData singleton that the launcher fills as each pick comes back.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.core.FakeHost;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.LoginActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MainActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.AddressActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.CarActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.RegulationsRecordsActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.StoreActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The launcher, the session gate, the member header and the rent home. */
public class SessionTest extends MainTestCase {

    /**
     * Logged in as in the session gate test, the launcher must store the located city and
     * coordinates and fill the member header. Each of its four buttons must then start its own
     * screen.
     */
    @Test
    public void launcherLocatesTheUserAndOpensTheOtherScreens() {
        logIn("13800000001", 1, 10);
        MainActivity main = launchMain();
        // The stored latitude and the header text are both filled asynchronously, so the wait
        // covers both before the city and longitude are read. 0 is only the default returned while
        // nothing is stored.
        waitFor(() -> prefs().getFloat("lat", 0) > 39 && text(main, R.id.tv_member).contains("测试公司"));
        assertEquals("北京", prefs().getString("city", ""));
        // The 1e-4 tolerance absorbs float rounding of the stored longitude.
        assertEquals(116.459f, prefs().getFloat("lng", 0), 1e-4);

        // buttons and screens are parallel arrays: the button at index i must start the activity
        // at index i, so reordering one means reordering the other.
        int[] buttons = {R.id.btn_gas, R.id.btn_rent_orders, R.id.btn_records, R.id.btn_my_orders};
        Class<?>[] screens = {GasActivity.class, OrderManageActivity.class, RegulationsRecordsActivity.class, MyOrderActivity.class};
        // opened is declared outside the loop so that, after the loop, it still holds the last
        // intent, the one started by btn_my_orders.
        Intent opened = null;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // next() is read after every click so each started intent is checked against its own
            // button, not a later one.
            opened = next();
            assertEquals(screens[i].getName(), screen(opened));
        }
        // Only the last screen's intent is checked for an extra: it must carry the gas service
        // type.
        assertEquals("加油站", opened.getStringExtra("serviceType"));
    }

    /**
     * With neither the agreement nor a login stored, the launcher finishes itself and the user is
     * led to the agreement, then to login, then back to the launcher. Each hop is built from the
     * intent the previous screen started.
     */
    @Test
    public void sessionGateLeadsThroughAgreementAndLoginBackToTheLauncher() {
        // setup() runs the activity through create, start and resume, so the gate has already
        // decided by the time get() returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        Intent toAgreement = next();
        assertEquals(AgreementActivity.class.getName(), screen(toAgreement));

        // The agreement screen is built from the very intent the launcher sent. Clicking agree
        // must persist isAgreed before the launcher is built again.
        Robolectric.buildActivity(AgreementActivity.class, toAgreement).setup().get().findViewById(R.id.btn_agree).performClick();
        assertTrue(prefs().getBoolean("isAgreed", false));
        // The second launcher start gets past the agreement but, with no login stored, must start
        // LoginActivity instead.
        Robolectric.buildActivity(MainActivity.class, next()).setup();
        Intent toLogin = next();
        assertEquals(LoginActivity.class.getName(), screen(toLogin));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        // Login completes asynchronously, so the test waits on the stored login flag rather than
        // asserting right after the click.
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> prefs().getBoolean("login", false));
        assertEquals("13800000001", prefs().getString("phone", ""));
        // The ids are read as longs. The company id is written under two keys, memberCompanyId and
        // companyID, and both must hold 10.
        assertEquals(1, prefs().getLong("memberID", 0));
        assertEquals(10, prefs().getLong("memberCompanyId", 0));
        assertEquals(10, prefs().getLong("companyID", 0));
        assertEquals("测试公司", prefs().getString("companyName", ""));
        // Besides the preferences, the member is saved locally and must be found by id 1 with the
        // typed phone.
        assertEquals("13800000001", Member.findOne(1).memberPhone);
        assertEquals(MainActivity.class.getName(), screen(next()));
    }

    /**
     * A phone with no member behind it must leave the user on the login screen, with the login
     * flag still false.
     */
    @Test
    public void loginRefusesAPhoneThatIsNoMember() {
        prefs().edit().putBoolean("isAgreed", true).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13900000000");
        login.findViewById(R.id.btn_login).performClick();
        // The wait is on the toast text, not on the flag, because the flag reads false both before
        // and after a refused login.
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prefs().getBoolean("login", false));
        assertFalse(login.isFinishing());
    }

    /**
     * Three launches, each after a fresh logIn, must each end the session rather than show the
     * header.
     */
    @Test
    public void memberHeaderLogsOutAMemberOfAnotherCompanyOrNoMemberAtAll() throws Exception {
        // The third number, 99, differs from the 10 stored by the real login in the session gate
        // test, so the header check ends the session and finishes the launcher.
        logIn("13800000001", 1, 99);
        Activity moved = launchMain();
        waitFor(moved::isFinishing);
        // The default is true, so this passes only if login was actually written as false, not
        // merely left missing.
        assertFalse(prefs().getBoolean("login", true));
        assertEquals(LoginActivity.class.getName(), screen(next()));

        // Member id 5 with this phone has no member behind it, so the launcher raises the same
        // toast as the refused login.
        logIn("13900000000", 5, 10);
        Activity gone = launchMain();
        waitFor(gone::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("login", true));

        // An answer with no member in it closes the loading and says so.
        logIn("13800000001", 1, 10);
        // em.host is pointed at a FakeHost for this launch only. It is put back in finally so
        // later tests reach their usual backend even when an assert fails.
        String host = System.getProperty("em.host");
        FakeHost fake = new FakeHost();
        System.setProperty("em.host", fake.url());
        try {
            launchMain();
            // The loading dialog must be closed after the bad answer. Waiting on it keeps the
            // toast check from running before the answer is handled.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertTrue(ShadowToast.showedToast("数据异常"));
        } finally {
            System.setProperty("em.host", host);
            fake.stop();
        }
    }

    /**
     * Picks a booking store, then a return site (refused when no store is near, taken otherwise),
     * then a return date and time. Finally it opens the car list and checks that both times travel
     * with it.
     */
    @Test
    public void rentHomeTakesPlacesAndTimesOnToTheCars() {
        logIn("13800000001", 1, 10);
        MainActivity main = launchMain();
        // The store picker is opened with the stored city, so the test waits for it as well as for
        // the config text.
        waitFor(() -> text(main, R.id.tv_config).length() > 0 && prefs().contains("city"));

        main.findViewById(R.id.btn_book_store).performClick();
        Intent toStore = next();
        assertEquals(StoreActivity.class.getName(), screen(toStore));
        assertEquals("北京", toStore.getStringExtra("city"));
        RentStore store = new RentStore();
        store.shopName = "国贸店";
        store.city = "北京";
        // receiveResult hands the store to the launcher as if StoreActivity had returned it; the
        // launcher must copy it into RentData and show its shop name.
        shadowOf(main).receiveResult(toStore, Activity.RESULT_OK, new Intent().putExtra("rentStore", store));
        assertEquals("国贸店", RentData.getInstance().getBookStore().shopName);
        assertEquals("国贸店", text(main, R.id.tv_book_address));

        main.findViewById(R.id.btn_back_site).performClick();
        Intent toSite = next();
        assertEquals(AddressActivity.class.getName(), screen(toSite));
        // A site in another city, far from the stored location; the store lookup near it is
        // asynchronous, hence the wait for the toast.
        shadowOf(main).receiveResult(toSite, Activity.RESULT_OK, new Intent().putExtra("site", site("天河城", "广州", 23.132, 113.323)));
        waitFor(() -> shows(main, "附近没有门店"));
        assertEquals("", text(main, R.id.tv_back_address)); // a site with no store near is not taken
        // The same request is answered again, this time with a site near the stored coordinates.
        // The wait is on the near store, because the first case shows that the site is taken only
        // once a store is found.
        shadowOf(main).receiveResult(toSite, Activity.RESULT_OK, new Intent().putExtra("site", site("三里屯", "北京", 39.9365, 116.455)));
        waitFor(() -> RentData.getInstance().getNearBackStore() != null);
        assertEquals("三里屯", RentData.getInstance().getBackSite().name);
        assertEquals("三里屯", text(main, R.id.tv_back_address));

        // The return-time label opens a date picker, and confirming it opens a time picker. Idling
        // the main looper lets each posted dialog appear before getLatestDialog reads it.
        main.findViewById(R.id.tv_back_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, Calendar.JANUARY, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.btn_pick_car).performClick();
        Intent toCars = next();
        assertEquals(CarActivity.class.getName(), screen(toCars));
        // zuEndTime holds epoch milliseconds, read back field by field through a default-zone
        // Calendar: 2030-01-05 18:30 picked must come back as those same fields.
        Calendar back = Calendar.getInstance();
        back.setTimeInMillis(toCars.getLongExtra("zuEndTime", 0));
        assertEquals(2030, back.get(Calendar.YEAR));
        assertEquals(5, back.get(Calendar.DAY_OF_MONTH));
        assertEquals(18, back.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, back.get(Calendar.MINUTE));
        // The start time is not set by the test; it only has to lie in the future.
        assertTrue(toCars.getLongExtra("zuStartTime", 0) > System.currentTimeMillis());
    }

    /**
     * Builds a Site with only the name, city and coordinates these tests need; all other fields
     * keep their defaults.
     */
    private static Site site(String name, String city, double lat, double lng) {
        Site site = new Site();
        site.name = name;
        site.cityName = city;
        site.latitude = lat;
        site.longitude = lng;
        return site;
    }
}
