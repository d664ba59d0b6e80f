/*
 * Checks the rental's pricing rules and the adapters behind the booking screens under Robolectric,
 * building fees, cars and stores by hand without calling the backend. The fee and rentCar helpers
 * supply the fixtures: a car priced 200 a day, with one holiday day at 300. The tests all write
 * into the shared RentData.getInstance() object in place, each setting the fields it reads before
 * asserting. Adapters are driven by creating and binding view holders on a bare FrameLayout and
 * reading the bound cell's views.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.DayAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.DayDetailsAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.FeeSwitchAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Screen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.ScreenPresenterImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The rental's pricing rules and the pieces the screens rest on, without the screens.
 */
public class RentRulesTest extends RentTestCase {

    /**
     * Builds one optional fee; its tag decides how getOptionsFee charges it, as the cases in
     * optionsFeeByTagAndCap show, and a closed fee adds nothing.
     */
    private static RentFee fee(int tag, double money, boolean open) {
        RentFee f = new RentFee();
        f.tag = tag;
        f.itemMoney = money;
        f.isOpen = open;
        return f;
    }

    /**
     * Car fixture: 80 is the online discount percentage (200 becomes 160), 30 the prepaid
     * percentage, and shop 5 is matched against the stores in rentDataTotalsAndPrepayShare.
     */
    private static RentCar rentCar() {
        RentCar car = new RentCar();
        car.rent = 200;
        car.discount = 80;
        car.proportion = 30;
        car.shopId = 5;
        car.illegalDeposit = 2000;
        RentCar.Holiday hd = new RentCar.Holiday();
        // Holiday times are in seconds; T is 10:00, so T plus a day less ten hours is the next
        // midnight, and endTime ends that day at 23:59:59.
        hd.beginTime = (T + DAY - 10 * 3600000L) / 1000;// the whole second day
        hd.endTime = hd.beginTime + DAY / 1000 - 1;
        hd.money = 300;
        car.holiday = Arrays.asList(hd);
        return car;
    }

    @Test
    public void optionsFeeByTagAndCap() {
        RentData data = RentData.getInstance();
        data.bookTime = T;
        data.backTime = T + 2 * DAY + 3600000;// 2 days 1 hour: 3 days
        data.config = new RentConfig();
        data.config.capFee = 100;
        assertEquals(3, data.getPassDay());
        List<RentFee> fees = Arrays.asList(fee(1, 20, true), fee(2, 30, true), fee(3, 10, true), fee(4, 50, true),
                fee(5, 200, true), fee(9, 999, true), fee(1, 500, false));
        // 20 once + 30 x 3 + 10 x 3 + min(50 x 3, cap 100) + 200 once; tag 9 and closed fees add nothing
        assertEquals(440, Utils.getOptionsFee(fees), 0.001);
        // With the cap above 150, tag 4 charges its full 50 x 3, so the total grows by 50 to 490.
        data.config.capFee = 1000;
        assertEquals(490, Utils.getOptionsFee(fees), 0.001);
        assertEquals(0, Utils.getOptionsFee(null), 0.001);

        // a switch row recycled for a closed fee leaves the open fee it showed before as it was
        FeeSwitchAdapter adapter = new FeeSwitchAdapter(fees);
        // One holder is bound at position 0 and then at position 6, as a recycled row would be.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 6);
        // The adapter's total still equals getOptionsFee for the same list under cap 1000, so
        // rebinding changed no fee's open state.
        assertEquals(490, adapter.getTotalMoney(), 0.001);
    }

    @Test
    public void rentDataTotalsAndPrepayShare() {
        RentData data = RentData.getInstance();
        RentConfig config = new RentConfig();
        config.basicPremium = 50;
        config.counterFee = 20;
        config.takeCarFee = 40;
        config.backCarFee = 60;
        config.remoteBackFee = 80;
        config.capFee = 100;
        data.config = config;
        data.car = rentCar();
        data.bookTime = T;
        // Exactly two days counts as two rental days: the first at 200 and the holiday at 300 give
        // the 500 rent.
        data.backTime = T + 2 * DAY;
        RentStore book = new RentStore();
        book.id = 5;
        data.setBookStore(book);
        data.setBackSite(new Site());
        RentStore near = new RentStore();
        near.id = 6;
        // Near store 6 is not the car's shop 5; the expected total includes the 80 remote return
        // fee for this.
        data.setNearBackStore(near);
        data.setFees(new ArrayList<>(Arrays.asList(fee(2, 30, true))));
        // payType 2 charges the full daily rent and prepays the car's proportion of the total: 820
        // x 30 / 100 = 246.
        data.payType = 2;
        data.setAllFee();
        // rent 200 + holiday 300, premium 50 x 2, counter 20, driver 30 x 2, fetched from a site 60,
        // returned to another store 80
        assertEquals(500, data.getRentFee(), 0.001);
        assertEquals(820, data.totalFee, 0.001);
        assertEquals(246, data.getPrePay(), 0.001);
        assertEquals(1, data.takeCarWay);
        assertEquals(2, data.backCarWay);
        assertEquals(2000, data.peccancyFee, 0.001);

        // online: the daily price at the car's discount, all paid now; a site pick-up costs the take fee
        data.payType = 1;
        data.setBookSite(new Site());
        data.setAllFee();
        // The discount applies only to ordinary days: 200 x 80% = 160, while the holiday stays at
        // 300.
        assertEquals(160 + 300, data.getRentFee(), 0.001);
        // The discount saves 40 and the site pick-up adds 40, so the total is 820 again, all of it
        // prepaid.
        assertEquals(460 + 100 + 20 + 60 + 40 + 60 + 80, data.totalFee, 0.001);
        assertEquals(data.totalFee, data.getPrePay(), 0.001);
    }

    @Test
    public void dayAdapterColoursTheRentalDays() {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(T);
        DayAdapter adapter = new DayAdapter(month, 3, T, T + 2 * DAY, rentCar());
        month.set(Calendar.DAY_OF_MONTH, 1);
        int first = month.get(Calendar.DAY_OF_WEEK) - 2;// position of the 1st is blanks; the 4th is +3
        // Position 0 falls before the month's first day, so it is a blank cell with no number and
        // its price hidden.
        assertEquals("", text(bind(adapter, 0), R.id.day));
        assertEquals(View.INVISIBLE, bind(adapter, 0).findViewById(R.id.tips).getVisibility());
        assertBackground(bind(adapter, first + 4), R.drawable.calendar_order_item_bg2, "200.0");// start
        assertBackground(bind(adapter, first + 5), R.drawable.normal_calendar_order_item_bg2, "300.0");// holiday
        assertBackground(bind(adapter, first + 6), R.drawable.calendar_order_item_bg3, "200.0");// end
        // The day after the rental lies outside it: plain background and black text, yet still
        // priced at the daily 200.
        assertBackground(bind(adapter, first + 7), R.drawable.normal_calendar_order_item_bg, "200.0");
        assertEquals(0xFF000000, ((TextView) bind(adapter, first + 7).findViewById(R.id.day)).getCurrentTextColor());

        month.setTimeInMillis(T);
        // A one-hour rental covers a single day that is both start and end, with its own
        // background and white text; with no car the price shows as 0.0.
        DayAdapter oneDay = new DayAdapter(month, 1, T, T + 3600000, null);
        assertBackground(bind(oneDay, first + 4), R.drawable.calendar_order_item_bg, "0.0");
        assertEquals(0xFFFFFFFF, ((TextView) bind(oneDay, first + 4).findViewById(R.id.day)).getCurrentTextColor());

        // the fee details' calendar prices each rental day as RentData charges it, a holiday at its price
        RentData.getInstance().car = rentCar();
        // The details calendar is expected to follow RentData's pay type: under payType 2 the
        // first day shows 200, not the 160 that payType 1 charges.
        RentData.getInstance().payType = 2;
        month.set(Calendar.DAY_OF_MONTH, 1);
        DayDetailsAdapter details = new DayDetailsAdapter(month, 0, T, T + 2 * DAY, rentCar());
        assertBackground(bind(details, first + 4), R.drawable.calendar_order_item_bg2, "200.0");
        assertBackground(bind(details, first + 5), R.drawable.normal_calendar_order_item_bg2, "300.0");
    }

    private static View bind(RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void assertBackground(View cell, int drawable, String price) {
        // Robolectric records the resource a drawable was loaded from, so the background can be
        // compared by resource id.
        assertEquals(drawable, shadowOf(cell.getBackground()).getCreatedFromResId());
        assertEquals(price, text(cell, R.id.tips));
    }

    @Test
    public void screenMapsEachGroupBySequence() {
        ScreenPresenterImp presenter = new ScreenPresenterImp();
        assertNull(presenter.getScreen());
        // Pairs of group and id: groups 1 to 4 fill type, displacement, transmission and brand,
        // group 7 fills none of them, and the later pick in group 1 replaces the earlier, so type
        // ends as 11.
        long[][] picks = {{1, 21}, {2, 12}, {3, 13}, {4, 14}, {7, 99}, {1, 11}};
        for (long[] pick : picks) {
            RentScreen rs = new RentScreen();
            rs.id = pick[1];
            presenter.saveScreen(pick[0], rs);
        }
        Screen screen = presenter.getScreen();
        assertEquals(Long.valueOf(11), screen.typeId);
        assertEquals(Long.valueOf(12), screen.displacementId);
        assertEquals(Long.valueOf(13), screen.transmissionId);
        assertEquals(Long.valueOf(14), screen.brandId);
    }
}
