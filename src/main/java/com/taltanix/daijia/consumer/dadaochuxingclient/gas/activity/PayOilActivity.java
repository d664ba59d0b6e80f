/*
 * Collects the fuel grade and amount, shows the amount due after discounts, and places a prepay
 * order. onCreate builds one radio button per grade from the Intent's list and requests the
 * member's discounts; the grade radios, amount field and coupon spinner all lead to showPay, which
 * works out the total again from the current state. Paying checks grade and amount, calls
 * gasPrepay and passes the returned JSON to WeChat payment. Network callbacks arrive off the main
 * thread, so every UI change they cause goes through runOnUiThread.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.MyCoupon;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.GasDiscount;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.data.OilData;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 加油付款：油号、金额、优惠（每升优惠、优惠券），微信支付
 */
public class PayOilActivity extends BaseActivity implements View.OnClickListener {

    private EditText etMoney;
    private TextView tvDiscount, tvRealMoney;
    private Spinner spCoupon;

    private long gsId;
    private List<OilData> oilList;
    /**
     * Chosen grade; null until a preselected grade or a radio click sets it, and paying is refused
     * while it is null.
     */
    private OilData oil;
    /**
     * Null until queryDiscount succeeds; until then showPay applies no per-litre discount and no
     * coupon.
     */
    private GasDiscount gasDiscount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_oil);
        etMoney = (EditText) findViewById(R.id.et_money);
        tvDiscount = (TextView) findViewById(R.id.tv_discount);
        tvRealMoney = (TextView) findViewById(R.id.tv_real_money);
        spCoupon = (Spinner) findViewById(R.id.sp_coupon);
        RadioGroup rgOil = (RadioGroup) findViewById(R.id.rg_oil);
        findViewById(R.id.btn_pay).setOnClickListener(this);

        gsId = getIntent().getLongExtra("gsId", 0);
        ((TextView) findViewById(R.id.tv_station_name)).setText(getIntent().getStringExtra("gsName"));
        // A missing list becomes an empty one, so no radios are added and oil stays null.
        oilList = getIntent().getParcelableArrayListExtra("oilList");
        if (oilList == null) {
            oilList = new ArrayList<>();
        }
        // 油号单选，id 为序号加一
        for (int i = 0; i < oilList.size(); i++) {
            OilData data = oilList.get(i);
            RadioButton rb = new RadioButton(this);
            // The change listener relies on this offset: checked id 3 maps to oilList.get(2).
            rb.setId(i + 1);
            rb.setText(getString(R.string.gas_oil_price, data.gasNum, data.price));
            rgOil.addView(rb);
            if (data.selected) {
                // The listener is attached only after this loop, so the preselection sets oil
                // directly without calling showPay.
                rb.setChecked(true);
                oil = data;
            }
        }
        rgOil.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // E.g. id 2 selects oilList.get(1), then the total is shown again.
                oil = oilList.get(checkedId - 1);
                showPay();
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, updates the total; text that does not
                // parse counts as 0.
                showPay();
            }
        });
        spCoupon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showPay();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called after all listeners are set; its result updates the total through showDiscount.
        queryDiscount();
    }

    // 查询优惠券、每升优惠和余额
    private void queryDiscount() {
        // The member id comes from the activity's preferences under "memberID", 0 when absent.
        Api.getInstance().queryGasDiscount(getMyPreferences().getLong("memberID", 0), gsId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The text "null" sent for a missing data key parses to null, which
                            // showDiscount ignores; malformed JSON shows the data-error toast.
                            showDiscount(new Gson().fromJson(data, GasDiscount.class));
                        } catch (JsonSyntaxException e) {
                            showMsg(getString(R.string.data_error));
                        }
                    }
                });
            }

            @Override
            public void doError(String message) {
                // Runs on the network thread; showMsg posts the toast to the UI thread.
                showMsg(message);
            }

            @Override
            public void connErr() {
                showMsg(getString(R.string.conn_error));
            }
        });
    }

    private void showDiscount(GasDiscount discount) {
        if (discount == null) {
            return;
        }
        gasDiscount = discount;
        tvDiscount.setText(getString(R.string.gas_discount, discount.discount, discount.balance));
        List<String> names = new ArrayList<>();
        // Entry 0 is always the no-coupon choice, so spinner position p maps to coupons.get(p - 1)
        // in coupon().
        names.add(getString(R.string.gas_no_coupon));
        if (discount.coupons != null) {
            for (MyCoupon coupon : discount.coupons) {
                names.add(getString(R.string.gas_coupon, coupon.name, coupon.money));
            }
        }
        // A new adapter starts at position 0 and may fire onItemSelected, which updates the total
        // once more.
        spCoupon.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        showPay();
    }

    private double money() {
        try {
            // Any text that does not parse, including an empty field, gives 0.
            return Double.parseDouble(etMoney.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MyCoupon coupon() {
        int position = spCoupon.getSelectedItemPosition();
        // Position 0 (no coupon) or -1 (nothing selected) returns null, as does the state before
        // discount data arrives.
        if (gasDiscount == null || gasDiscount.coupons == null || position < 1) {
            return null;
        }
        return gasDiscount.coupons.get(position - 1);
    }

    // 应付 = 金额 - 升数 × 每升优惠 - 优惠券
    private void showPay() {
        double money = money();
        double pay = money;
        if (oil != null && oil.price > 0 && gasDiscount != null) {
            // Litres are money / price, times the per-litre discount, rounded to cents: 200 at
            // price 8.00 with 0.50 off is 25 L × 0.50 = 12.50, so pay becomes 187.50 before any
            // coupon.
            pay -= Math.round(money / oil.price * gasDiscount.discount * 100) / 100.0;
        }
        MyCoupon coupon = coupon();
        if (coupon != null) {
            pay -= coupon.money;
        }
        // The floor at 0 only affects the display; the request sends the entered amount and the
        // coupon id, not this total.
        tvRealMoney.setText(getString(R.string.gas_real_money, Math.max(pay, 0)));
    }

    @Override
    public void onClick(View v) {
        if (oil == null) {
            showMsg(getString(R.string.gas_choose_oil));
            return;
        }
        double money = money();
        // An empty or unparsable amount becomes 0 and is refused here, as are negative amounts.
        if (money <= 0) {
            showMsg(getString(R.string.gas_input_money));
            return;
        }
        MyCoupon coupon = coupon();
        showLoading(this);
        // Sends the raw amount entered, not the displayed total; the coupon id is 0 when none is
        // chosen, and the phone defaults to "".
        Api.getInstance().gasPrepay(getMyPreferences().getLong("memberID", 0), getMyPreferences().getString("phone", ""),
                gsId, oil.gasNum, money, coupon == null ? 0 : coupon.id, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(final String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Hides the loading view shown before the request; on the error
                                // paths showMsg hides it instead.
                                hideLoading(PayOilActivity.this);
                                wxPay(result);
                            }
                        });
                    }

                    @Override
                    public void doError(String message) {
                        showMsg(message);
                    }

                    @Override
                    public void connErr() {
                        showMsg(getString(R.string.conn_error));
                    }
                });
    }

    // 微信支付，结果由 WXPayEntryActivity 按 wxPayFrom 处理
    private void wxPay(String result) {
        try {
            // JSON text that is not an object, such as "null" when data was missing, throws
            // JSONException and shows the data-error toast.
            SysUtil.wxPay(this, new JSONObject(result), "GAS_ACTIVITY");
        } catch (JSONException e) {
            showMsg(getString(R.string.data_error));
        }
    }

    /**
     * Can be called from any thread because it posts to the UI thread; it also hides the loading
     * view, so every error path ends it.
     */
    private void showMsg(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading(PayOilActivity.this);
                ToastUtil.showMessage(PayOilActivity.this, msg);
            }
        });
    }
}
