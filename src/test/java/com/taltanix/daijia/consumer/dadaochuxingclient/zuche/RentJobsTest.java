/*
 * Robolectric tests for the rental screens, each started directly with a crafted intent rather
 * than reached by navigation: car list, filter screen, store and address pickers, rent dialog,
 * order confirmation, fee details and the real-name form. State is seeded through inherited
 * helpers such as logIn, preferences and pick, which returns the shared RentData. Outcomes are
 * read from result intents, started intents, toasts, and the parameters the fake backend last
 * received for an API path. Several tests depend on RentData being a single shared instance, so
 * the pay type and fees set by one screen are what the next screen sees.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.AddressActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.CarActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ConfirmZuOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.FeeDetailsActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.RealNameActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.Rule2Activity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ScreenActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.StoreActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Screen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.view.dialog.RentCarDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Rental jobs from the car list to the real-name check, each from its start, and the checks they rest on.
 */
public class RentJobsTest extends RentTestCase {

    /**
     * The car list gets a window of exactly two days from T. Once it has loaded, it must show the
     * booking store held by RentData as the pickup address.
     */
    @Test
    public void carListSortsAndRentAsksRealName() {
        logIn("13800000001", 1, 10);
        pick(2);
        CarActivity a = start(CarActivity.class, new Intent().putExtra("zuStartTime", T).putExtra("zuEndTime", T + 2 * DAY));
        waitFor(() -> count(a, R.id.more) > 0);
        assertEquals(RentData.getInstance().getBookStore().shopName, ((TextView) a.findViewById(R.id.tv_qu_address)).getText());
        ((RadioGroup) a.findViewById(R.id.rg_price)).check(R.id.desc);
        // Checking the descending-price button must reload the list, with price "0" sent to
        // findVehicleByparams; the backend's recorded params show when that request has gone out.
        waitFor(() -> "0".equals(backend.lastParams("api/rentcar/findVehicleByparams").get("price")));

        click(item(a, R.id.more, 0).findViewById(R.id.tv_rent));// status 2: the rent dialog
        // The dialog appears asynchronously, so the wait covers both its absence and its not yet
        // showing. It is dismissed so the next click starts from a clear screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        prefs().edit().putString("phone", "13800000002").apply();// no real-name record: status 1
        click(item(a, R.id.more, 0).findViewById(R.id.tv_rent));
        // This time the click goes straight to the real-name form through the car list's own
        // started intent.
        assertEquals(RealNameActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /**
     * One item picked in each of two groups must come back as exactly two non-null ids in the
     * Screen result.
     */
    @Test
    public void screenReturnsOnePickPerGroup() {
        ScreenActivity a = start(ScreenActivity.class, new Intent());
        RadioGroup groups = (RadioGroup) a.findViewById(R.id.radio_group);
        waitFor(() -> groups.getChildCount() > 1 && count(a, R.id.rv_select) > 0);
        // Picking in the first group before switching groups checks that the first choice survives
        // the switch.
        click(item(a, R.id.rv_select, 0));
        click(groups.getChildAt(1));
        // After the switch the list reloads. The wait ends only when its first item is not
        // selected, so the next click selects an item of the second group.
        waitFor(() -> count(a, R.id.rv_select) > 0 && !item(a, R.id.rv_select, 0).findViewById(R.id.tv_name).isSelected());
        click(item(a, R.id.rv_select, 0));
        click(a.findViewById(R.id.tv_ensure));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Screen screen = shadowOf(a).getResultIntent().getParcelableExtra("screen");
        int picked = 0;
        // Each non-null id among the four counts as one pick; a null id means its group was left
        // unset.
        for (Long id : new Long[]{screen.typeId, screen.displacementId, screen.transmissionId, screen.brandId}) {
            picked += id == null ? 0 : 1;
        }
        assertEquals(2, picked);
    }

    /**
     * The store picker returns the tapped store and finishes. The city button behaves three ways:
     * with noChange it only shows a toast, with forMap it opens the address picker, and with
     * neither extra it just finishes.
     */
    @Test
    public void storePickerReturnsStoreAndGuardsTheCity() {
        prefs().edit().putFloat("lat", 39.90f).putFloat("lng", 116.40f).apply();
        StoreActivity a = start(StoreActivity.class, new Intent().putExtra("city", "北京"));
        waitFor(() -> count(a, R.id.rv_store) > 0);
        String name = ((TextView) item(a, R.id.rv_store, 0).findViewById(R.id.store_name)).getText().toString();
        click(item(a, R.id.rv_store, 0));
        // The store comes back as a Serializable under rentStore, the same key the launcher test
        // uses to hand a store back.
        assertEquals(name, ((RentStore) shadowOf(a).getResultIntent().getSerializableExtra("rentStore")).shopName);
        assertTrue(a.isFinishing());

        StoreActivity fixed = start(StoreActivity.class, new Intent().putExtra("city", "北京").putExtra("noChange", true));
        click(fixed.findViewById(R.id.city));
        // With noChange the city click refuses with this toast and the picker stays open.
        assertEquals("暂不允许跨城市还取车辆", ShadowToast.getTextOfLatestToast());
        StoreActivity map = start(StoreActivity.class, new Intent().putExtra("city", "北京").putExtra("forMap", true));
        click(map.findViewById(R.id.city));
        // The intent the forMap picker started is taken here so the address picker can be built
        // from it.
        Intent toCity = shadowOf(map).getNextStartedActivity();
        AddressActivity city = start(AddressActivity.class, toCity);// the city typed, a place searched in it
        ((EditText) city.findViewById(R.id.tv_city)).setText("天津");
        ((EditText) city.findViewById(R.id.et_keyword)).setText("站");
        click(city.findViewById(R.id.tv_search));
        waitFor(() -> count(city, R.id.rv_site) == 1);
        click(item(city, R.id.rv_site, 0));
        // The address picker's own result intent is fed back to the map picker, whose store list
        // must then reload to the single store of the searched place.
        shadowOf(map).receiveResult(toCity, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        waitFor(() -> count(map, R.id.rv_store) == 1);
        assertEquals("天津站门店", ((TextView) item(map, R.id.rv_store, 0).findViewById(R.id.store_name)).getText());
        StoreActivity plain = start(StoreActivity.class, new Intent().putExtra("city", "北京"));
        click(plain.findViewById(R.id.city));
        // Without noChange or forMap, the city click simply closes the picker.
        assertTrue(plain.isFinishing());
    }

    /**
     * With a stored location and city, the address picker lists nearby places at once. A keyword
     * search must narrow the list to one place and return it as a Site in the stored city.
     */
    @Test
    public void addressPickerFindsPlacesAndReturnsSiteOrCity() {
        prefs().edit().putFloat("lat", 39.90f).putFloat("lng", 116.40f).putString("city", "北京").apply();
        AddressActivity a = start(AddressActivity.class, new Intent());
        // More than three rows shows that the nearby list has loaded before the search replaces
        // it.
        waitFor(() -> count(a, R.id.rv_site) > 3);
        ((EditText) a.findViewById(R.id.et_keyword)).setText("西站");
        click(a.findViewById(R.id.tv_search));
        waitFor(() -> count(a, R.id.rv_site) == 1);
        click(item(a, R.id.rv_site, 0));
        Site site = shadowOf(a).getResultIntent().getParcelableExtra("site");
        assertTrue(site.name.contains("西站"));
        assertEquals("北京", site.cityName);
    }

    /**
     * Choosing online pay in the rent dialog and confirming must set payType 1, start the order
     * confirmation and close the dialog.
     */
    @Test
    public void rentDialogPaysOnlineAndOpensConfirm() {
        RentData data = pick(2);
        // Rule2Activity is used here only as a live activity to host the dialog.
        Rule2Activity host = start(Rule2Activity.class, new Intent());
        new RentCarDialog(host, data.car).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The car name line is the brand name followed directly by the model name, with nothing in
        // between.
        assertEquals(data.car.brandName + data.car.name, ((TextView) dialog.findViewById(R.id.car_name)).getText());
        click(dialog.findViewById(R.id.ll_online));
        click(dialog.findViewById(R.id.ensure));
        assertEquals(ConfirmZuOrderActivity.class.getName(), next(host).getComponent().getClassName());
        assertEquals(1, data.payType);
        assertFalse(dialog.isShowing());
    }

    /**
     * One optional fee switched on must be handed to fee details, yet a second confirmation screen
     * must show that fee switched off again.
     */
    @Test
    public void confirmOrderHandsOnTheOpenFeesAndTheNextBookingStartsFromTheConfig() {
        RentData data = pick(1);
        data.bookTime = T + 26 * DAY;// 03-30 10:00 to 04-01 10:00: the grid runs on to the return day
        data.backTime = data.bookTime + 2 * DAY;
        ConfirmZuOrderActivity a = start(ConfirmZuOrderActivity.class, new Intent());
        // The last cell of the day grid is checked by the drawable it was created from, which
        // Robolectric's shadow records.
        View end = item(a, R.id.rv_day, count(a, R.id.rv_day) - 1);
        assertEquals(R.drawable.calendar_order_item_bg3, shadowOf(end.getBackground()).getCreatedFromResId());
        TextView total = (TextView) a.findViewById(R.id.tv_total);
        String before = total.getText().toString();
        // Toggling the first fee must change the total text; only the change is checked, not its
        // size.
        click(item(a, R.id.rv_fee, 0).findViewById(R.id.fee_switch));
        assertFalse(before.equals(total.getText().toString()));
        click(a.findViewById(R.id.tv_pay_type));
        // The store-pay entry of the pay-type dialog must set payType 2 on the shared RentData.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_pay));
        assertEquals(2, data.payType);
        click(a.findViewById(R.id.zu_ensure));
        Intent next = next(a);
        assertEquals(FeeDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The fees extra must hold exactly the one fee that was switched on, matched to the
        // config's first fee by tag.
        ArrayList<RentFee> fees = next.getParcelableArrayListExtra("fees");
        assertEquals(1, fees.size());
        assertEquals(data.config.fees.get(0).tag, fees.get(0).tag);

        // A fresh screen over the same RentData must not carry the earlier switch over.
        ConfirmZuOrderActivity second = start(ConfirmZuOrderActivity.class, new Intent());
        assertFalse(((CompoundButton) item(second, R.id.rv_fee, 0).findViewById(R.id.fee_switch)).isChecked());
    }

    /**
     * Fee details with the data from pick(2) shows only the car's prepay share and sends payType
     * "0". After payType is set to 1, it shows the full total and sends "1".
     */
    @Test
    public void feeDetailsShowsPrepayAndSendsThePayType() {
        logIn("13800000001", 1, 10);
        // A local member with id 1 is saved before the screen starts, and an empty fee list is
        // passed in.
        Member member = new Member();
        member.memberId = 1;
        member.memberName = "测试";
        member.save();
        RentData data = pick(2);
        FeeDetailsActivity a = start(FeeDetailsActivity.class, new Intent().putParcelableArrayListExtra("fees", new ArrayList<RentFee>()));
        double total = data.totalFee;
        // The prepay is total × proportion × 0.01 to two decimals; for example, a total of 200
        // with a proportion of 30 shows ¥60.00.
        assertEquals("¥" + SysUtil.d2s(total * data.car.proportion * 0.01, "0.00"), ((TextView) a.findViewById(R.id.pre_money)).getText());
        click(a.findViewById(R.id.zu_ensure));
        assertEquals(OrderManageActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("0", backend.lastParams("api/rentorder/neworder").get("payType"));// store pay: a share now
        // The order still sends the whole total as totalFee, not the share.
        assertEquals(total, Double.parseDouble(backend.lastParams("api/rentorder/neworder").get("totalFee")), 0.001);

        data.payType = 1;
        // This second screen is started with no fees extra at all.
        FeeDetailsActivity online = start(FeeDetailsActivity.class, new Intent());
        // Paid online, the prepay equals the total, so the two labels must read the same.
        assertEquals(((TextView) online.findViewById(R.id.tv_total)).getText(), ((TextView) online.findViewById(R.id.pre_money)).getText());
        click(online.findViewById(R.id.zu_ensure));
        next(online);
        assertEquals("1", backend.lastParams("api/rentorder/neworder").get("payType"));
    }

    /**
     * Fills the three text fields, taps commit and checks the latest toast, so each call proves
     * one outcome of the form's checks.
     */
    private static void commit(RealNameActivity a, String name, String id, String driver, String toast) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_id)).setText(id);
        ((EditText) a.findViewById(R.id.et_driver)).setText(driver);
        click(a.findViewById(R.id.tv_commit));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call leaves exactly one field wrong or empty, with every earlier field valid. The
     * toasts therefore prove the check order: name, ID number, ID format, driver licence, then the
     * front ID photo.
     */
    @Test
    public void realNameChecksRunInFormOrder() {
        RealNameActivity a = start(RealNameActivity.class, new Intent());
        commit(a, "", "x", "x", "请输入姓名");
        commit(a, "张三", "", "x", "请输入身份证号");
        commit(a, "张三", "110105194912310021", "x", "身份证号码格式不正确");// wrong check digit
        commit(a, "张三", "11010519491231002X", "", "请输入驾驶证号");
        commit(a, "张三", "11010519491231002X", "110105194912310020", "未上传身份证正面照");
    }

    /**
     * Each of the three photo slots starts a picker for a result, answered with a small cache file
     * under CAMEAR_PATH. The valid form is then committed, and the record must reach the backend.
     */
    @Test
    public void realNameUploadsThreePhotosThenTheRecord() throws Exception {
        logIn("13800000002", 2, 10);
        RealNameActivity a = start(RealNameActivity.class, new Intent());
        int[] photos = {R.id.imv_front, R.id.imv_reverse, R.id.imv_car};
        for (int i = 0; i < photos.length; i++) {
            click(a.findViewById(photos[i]));
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            File file = new File(a.getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The last byte differs per slot, so the three files are not identical.
                out.write(new byte[]{1, 2, 3, (byte) i});
            }
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("CAMEAR_PATH", file.getPath()));
        }
        ((EditText) a.findViewById(R.id.et_name)).setText("李四");
        ((EditText) a.findViewById(R.id.et_id)).setText("11010519491231002X");
        ((EditText) a.findViewById(R.id.et_driver)).setText("110105194912310020");
        click(a.findViewById(R.id.tv_commit));
        waitFor(a::isFinishing);
        assertEquals("资料上传成功,正在等待审核...", ShadowToast.getTextOfLatestToast());
        // Read back through the API for this phone, the record's status must now be 3.
        assertEquals(3, api().queryRealName("13800000002", KEY).toBlocking().first().data.status);
        // The insert request must have carried a driverphoto parameter.
        assertNotNull(backend.lastParams("api/information/insertInforMation").get("driverphoto"));
    }
}
