/*
 * Shows rental filter groups and their options. On creation it sets up a vertical options list and
 * asks the presenter for the groups, which arrive in setScreenGroup and become one radio button
 * each, with the first one checked. Checking a button asks the presenter for that group's options,
 * which arrive in setRentScreen; that method remembers the group's seq and fills the list. Tapping
 * an option saves it in the presenter under that seq. The confirm button returns the presenter's
 * collected screen as the "screen" extra with RESULT_OK and closes.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxmvp.MVPActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.adapter.SelectAdapter;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.contract.ScreenContract;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentProperty;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentScreen;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.ScreenModelImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.presenter.ScreenPresenterImp;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util.Utils;

import java.util.List;

public class ScreenActivity extends MVPActivity<ScreenPresenterImp, ScreenModelImp>
        implements ScreenContract.ScreenView, CompoundButton.OnCheckedChangeListener, SelectAdapter.OnScreenClickListener {
    private static final String TAG = "ScreenActivity";
    @Bind(R.id.radio_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rv_select)
    RecyclerView rvSelect;

    private SelectAdapter adapter;
    /**
     * Seq of the group whose options are on screen, set in setRentScreen and read in
     * onScreenClick, so a tap before any options arrive saves under 0.
     */
    private long mSeq;

    @OnClick(R.id.tv_ensure)
    void ensure() {
        Intent intent = new Intent();
        intent.putExtra("screen", mPresenter.getScreen());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initOnCreate(Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelect.setLayoutManager(manager);
        adapter = new SelectAdapter();
        adapter.setOnScreenClickListener(this);
        rvSelect.setAdapter(adapter);

        // This must run after the adapter is attached, because the group reply checks the first
        // button and that check queries options that are put into the adapter.
        mPresenter.queryScreenGroup();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screen;
    }

    /**
     * The listener is attached before setChecked, so checking the first button already fires
     * onCheckedChanged and starts its option query; the RentProperty tag is what that callback
     * reads back.
     */
    private void addRadioButton(String property, boolean isSelected, RentProperty tag) {
        RadioButton radioButton = new RadioButton(this);
        radioButton.setOnCheckedChangeListener(this);
        // The row height is 40 dp converted to pixels, for example 120 px on a display with
        // density 3.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height);
        radioButton.setLayoutParams(params);
        radioButton.setText(property);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));//不显示圆圈
        radioButton.setTextColor(Color.argb(0xff, 0x54, 0x54, 0x54));
        radioButton.setBackgroundResource(R.drawable.gray_white);
        radioButton.setTag(tag);
        // Each button gets its own id, which RadioGroup uses to track which button is checked.
        radioButton.setId(Utils.generateViewId());
        radioButton.setChecked(isSelected);//开始默认选中
        mRadioGroup.addView(radioButton);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the previous button also fires this callback and is ignored, so only the
        // newly checked group triggers a query.
        if (isChecked) {
            RentProperty property = (RentProperty) buttonView.getTag();
            mPresenter.queryRentScreen(property.seq, property.id);
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void setScreenGroup(List<RentProperty> group) {
        // With no groups no buttons are added, so no option query is ever made.
        if (group == null || group.isEmpty()) {
            LogUtil.e(TAG, "group is null or empty");
            return;
        }
        // Only index 0 starts checked, so a single initial query is made for the first group.
        for (int i = 0; i < group.size(); i++) {
            RentProperty property = group.get(i);
            if (i == 0) {
                addRadioButton(property.propertyName, true, property);
            } else {
                addRadioButton(property.propertyName, false, property);
            }
        }
    }

    @Override
    public void setRentScreen(long seq, List<RentScreen> list, RentScreen selectData) {
        // The seq arrives with the reply, so later taps save under the group whose list is
        // actually shown.
        mSeq = seq;
        adapter.setData(list, selectData);
    }

    @Override
    public void showLoading() {
        loadingShow(true);
    }

    @Override
    public void dismissLoading() {
        loadingDismiss();
    }

    @Override
    public void onScreenClick(RentScreen selectData) {
        // The option is stored under the current group's seq; the list is not reloaded here.
        mPresenter.saveScreen(mSeq, selectData);
    }
}
