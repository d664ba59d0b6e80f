/*
 * Home screen and entry gate. onCreate sends the user to AgreementActivity or LoginActivity, and
 * stops early, unless both isAgreed and login are set. Otherwise it sets default rental times,
 * asks PersonalCenterPresenter for the member, and requests location permission; one location
 * result writes lat, lng and city to preferences. Pick-up and return places come back through
 * onActivityResult into the shared RentData. The pick-car button checks places and times before
 * opening CarActivity with both times.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.presenter.PersonalCenterPresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.presenter.RentPresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface.PersonalCenterViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface.RentViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.AddressActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.CarActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.RegulationsRecordsActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.StoreActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentConfig;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentStore;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.Site;

import java.util.Calendar;

/**
 * 主界面：未同意协议或未登录时先去协议/登录；会员信息头部、租车首页（取还车门店或地点、时间、去选车）、
 * 加油、租车订单、违章记录和我的订单入口；定位后保存 lat/lng/city 供门店、地点和加油站查询。
 */
public class MainActivity extends BaseActivity implements RentViewInterface, PersonalCenterViewInterface {
    /**
     * Request codes that tell apart the four place pickers and the location permission request;
     * onActivityResult and onRequestPermissionsResult compare against them.
     */
    private static final int REQ_BOOK_STORE = 1;
    private static final int REQ_BOOK_SITE = 2;
    private static final int REQ_BACK_STORE = 3;
    private static final int REQ_BACK_SITE = 4;
    private static final int REQ_LOCATION = 5;

    private TextView tvMember, tvConfig, tvBookCity, tvBookAddress, tvBackCity, tvBackAddress, tvBookTime, tvBackTime;
    private RentPresenter rentPresenter;
    private LocationClient locationClient;
    /**
     * Chosen pick-up and return times in epoch milliseconds. They are set in onCreate, changed
     * only through pickTime, and displayed by showTimes.
     */
    private long bookTime, backTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getMyPreferences();
        // Agreement is checked before login. Each redirect returns before setContentView, so the
        // views, rentPresenter and locationClient stay null, which is why onDestroy checks for
        // null.
        if (!sp.getBoolean("isAgreed", false)) {
            startActivity(new Intent(this, AgreementActivity.class));
            finish();
            return;
        }
        if (!sp.getBoolean("login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvConfig = (TextView) findViewById(R.id.tv_config);
        tvBookCity = (TextView) findViewById(R.id.tv_book_city);
        tvBookAddress = (TextView) findViewById(R.id.tv_book_address);
        tvBackCity = (TextView) findViewById(R.id.tv_back_city);
        tvBackAddress = (TextView) findViewById(R.id.tv_back_address);
        tvBookTime = (TextView) findViewById(R.id.tv_book_time);
        tvBackTime = (TextView) findViewById(R.id.tv_back_time);

        // 默认取车时间为下一个整点后一小时，还车两天后
        Calendar c = Calendar.getInstance();
        // Example: at 14:25, clearing minutes, seconds and milliseconds gives 14:00, and adding
        // two hours gives 16:00. The return time is 172,800,000 ms later, which is 16:00 two days
        // on. Calendar carries over day boundaries, so 23:25 gives 01:00 the next day.
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, 2);
        bookTime = c.getTimeInMillis();
        backTime = bookTime + 2 * 24 * 3600 * 1000L;
        showTimes();

        // The stored phone drives the member lookup; showBasic writes the header and ignores a
        // null Member.
        new PersonalCenterPresenter(this, this).loadMember(sp.getString("phone", ""));
        rentPresenter = new RentPresenter(this, this);
        // locate can start from perAccept here, or from onRequestPermissionsResult when the
        // REQ_LOCATION request is granted.
        myCheckPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, getString(R.string.loc_why),
                getString(R.string.loc_refused), REQ_LOCATION, findViewById(R.id.main_root), new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        locate();
                    }
                });
    }

    private void locate() {
        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopping on the first callback makes each locate call produce a single location
                // result.
                locationClient.stop();
                int type = bdLocation.getLocType();
                // Only these four result types write preferences, so a failed location leaves any
                // earlier lat, lng and city in place. float keeps about seven significant digits,
                // so a longitude like 116.404269 is stored as about 116.40427.
                if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                        || type == BDLocation.TypeOffLineLocation || type == BDLocation.TypeCacheLocation) {
                    getPreferencesEditor().putFloat("lat", (float) bdLocation.getLatitude())
                            .putFloat("lng", (float) bdLocation.getLongitude())
                            .putString("city", bdLocation.getCity()).apply();
                }
            }
        });
        locationClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, because this code requests a single permission.
        if (requestCode == REQ_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.btn_book_store:
            case R.id.btn_back_store:
                // Both store buttons open StoreActivity with the stored city, which is empty
                // before any location arrives. The request code records which side the chosen
                // store is for.
                Intent store = new Intent(this, StoreActivity.class);
                store.putExtra("city", getMyPreferences().getString("city", ""));
                startActivityForResult(store, view.getId() == R.id.btn_book_store ? REQ_BOOK_STORE : REQ_BACK_STORE);
                break;
            case R.id.btn_book_site:
                startActivityForResult(new Intent(this, AddressActivity.class), REQ_BOOK_SITE);
                break;
            case R.id.btn_back_site:
                startActivityForResult(new Intent(this, AddressActivity.class), REQ_BACK_SITE);
                break;
            case R.id.tv_book_time:
            case R.id.tv_back_time:
                // One picker edits either time; isBook decides which field receives the result.
                pickTime(view.getId() == R.id.tv_book_time);
                break;
            case R.id.btn_pick_car:
                RentData data = RentData.getInstance();
                // Each side needs either store mode in RentData or a chosen site. After that, the
                // return time must be strictly after pick-up, so equal times are rejected.
                if ((!data.isBookStore() && data.getBookSite() == null) || (!data.isBackStore() && data.getBackSite() == null)) {
                    showMessage(this, getString(R.string.pick_place));
                } else if (backTime <= bookTime) {
                    showMessage(this, getString(R.string.time_error));
                } else {
                    Intent car = new Intent(this, CarActivity.class);
                    // Both times go to CarActivity as epoch milliseconds under zuStartTime and
                    // zuEndTime.
                    car.putExtra("zuStartTime", bookTime);
                    car.putExtra("zuEndTime", backTime);
                    startActivity(car);
                }
                break;
            case R.id.btn_gas:
                startActivity(new Intent(this, GasActivity.class));
                break;
            case R.id.btn_rent_orders:
                startActivity(new Intent(this, OrderManageActivity.class));
                break;
            case R.id.btn_records:
                startActivity(new Intent(this, RegulationsRecordsActivity.class));
                break;
            case R.id.btn_my_orders:
                Intent orders = new Intent(this, MyOrderActivity.class);
                // MyOrderActivity loads gas orders only when serviceType equals this same string
                // resource.
                orders.putExtra("serviceType", getString(R.string.gas_station));
                startActivity(orders);
                break;
        }
    }

    private void pickTime(final boolean isBook) {
        final Calendar c = Calendar.getInstance();
        // Both dialogs start at the field's current value; the date is chosen first, then the
        // time.
        c.setTimeInMillis(isBook ? bookTime : backTime);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // set(year, month, day) leaves the hour and minute alone until the time dialog
                // sets them. DatePicker months are zero-based like Calendar's, and seconds and
                // milliseconds carry over from the previous value.
                c.set(year, month, day);
                new TimePickerDialog(MainActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Only onTimeSet writes back, so cancelling either dialog leaves the field
                        // unchanged.
                        c.set(Calendar.HOUR_OF_DAY, hour);
                        c.set(Calendar.MINUTE, minute);
                        // Changing one time never shifts the other; the pick-car check rejects a
                        // return that is not after pick-up.
                        if (isBook) {
                            bookTime = c.getTimeInMillis();
                        } else {
                            backTime = c.getTimeInMillis();
                        }
                        showTimes();
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimes() {
        // Both labels show month/day and 24-hour time, without the year.
        tvBookTime.setText(SysUtil.dateFormat(bookTime, "MM/dd HH:mm"));
        tvBackTime.setText(SysUtil.dateFormat(backTime, "MM/dd HH:mm"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results that carry no Intent are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQ_BOOK_STORE || requestCode == REQ_BACK_STORE) {
            // Stores arrive as a Serializable RentStore and go straight into the shared RentData;
            // their city and shopName fill that side's labels.
            RentStore store = (RentStore) data.getSerializableExtra("rentStore");
            if (requestCode == REQ_BOOK_STORE) {
                RentData.getInstance().setBookStore(store);
                tvBookCity.setText(store.city);
                tvBookAddress.setText(store.shopName);
            } else {
                RentData.getInstance().setBackStore(store);
                tvBackCity.setText(store.city);
                tvBackAddress.setText(store.shopName);
            }
        } else if (requestCode == REQ_BOOK_SITE) {
            // Sites are not stored here; the presenter receives the side flag, the Site, and the
            // two labels for that side.
            rentPresenter.queryNearShop(true, (Site) data.getParcelableExtra("site"), tvBookCity, tvBookAddress);
        } else if (requestCode == REQ_BACK_SITE) {
            rentPresenter.queryNearShop(false, (Site) data.getParcelableExtra("site"), tvBackCity, tvBackAddress);
        }
    }

    @Override
    public void setRentConfig(RentConfig rentConfig) {
        // The service start and end times are formatted as HH:mm into the service_time string.
        tvConfig.setText(getString(R.string.service_time, SysUtil.dateFormat(rentConfig.serviceStartTime, "HH:mm"),
                SysUtil.dateFormat(rentConfig.serviceEndTime, "HH:mm")));
    }

    @Override
    public void rentShowLoading() {
        showLoading(this);
    }

    @Override
    public void rentDismissLoading() {
        hideLoading(this);
    }

    @Override
    public void noNearShop(boolean isBook) {
        // isBook is not used; both sides show the same snackbar.
        snackBarShow(getString(R.string.no_near_shop));
    }

    @Override
    public void showBasic(Member member) {
        if (member != null) {
            // The header shows name and phone on one line and the company on the next; a null
            // Member leaves it unchanged.
            tvMember.setText(member.memberName + "  " + member.memberPhone + "\n" + member.companyName);
        }
    }

    @Override
    public void logout() {
        // Removes exactly the member keys that LoginActivity writes; isAgreed, lat, lng and city
        // remain.
        getPreferencesEditor().putBoolean("login", false).remove("phone").remove("memberID").remove("memberCompanyId")
                .remove("companyID").remove("companyName").apply();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the early redirects in onCreate and a denied location permission,
        // where locate never ran.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (rentPresenter != null) {
            rentPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
