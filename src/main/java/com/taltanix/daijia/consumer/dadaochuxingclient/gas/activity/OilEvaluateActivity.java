/*
 * Collects a star score and a text review for a gas station order and sends them through
 * GasReviewPresenter. onCreate gathers the passenger's name, photo and phone from preferences and
 * the local Member record. It also takes the station id, name, service number, order number and
 * paid amount from the intent. ensure() passes all of these, with the current score and text, to
 * presenter.gasReview. The presenter is given this activity as its view, so the loading and
 * message callbacks below run here.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.presenter.GasReviewPresenter;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.viewInterface.GasReviewView;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.dialog.LoadingDialog;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.StarBar;

public class OilEvaluateActivity extends BaseActivity implements GasReviewView {

    @Bind(R.id.tv_station_name)
    TextView stationName;
    @Bind(R.id.pay_money)
    TextView tvMoney;
    @Bind(R.id.evaluation)
    StarBar starBar;
    @Bind(R.id.et_content)
    EditText etContent;

    private long mGasId;
    private String mGasName;
    private String passengerName;
    private String mServiceNo;
    private String passengerPhone;
    private String passengerPhoto;
    private String mOrderNum;
    private GasReviewPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * The score and text are read when the button is clicked. An empty text is passed on as is,
     * because nothing here checks it.
     */
    @OnClick(R.id.ensure)
    void ensure() {
        //评分
        float score = starBar.getStarMark();
        //评价的内容
        String content = etContent.getText().toString();
        presenter.gasReview(mGasId, mGasName, mOrderNum, mServiceNo, passengerName, passengerPhone, passengerPhoto, score, content);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_evaluate);
        ButterKnife.bind(this);

        // When memberID was never stored, the default 0 is what findOne is asked for.
        long passengerId = getMyPreferences().getLong("memberID", 0);
        // A single space is the fallback name when no Member row is found; passengerPhoto then
        // stays null.
        passengerName = " ";
        Member member = Member.findOne(passengerId);
        if (member != null) {
            passengerName = member.memberName;
            passengerPhoto = member.memberHead;
        }
        passengerPhone = getMyPreferences().getString("phone", "");
        //下面传递的是station的名称和id
        mGasId = getIntent().getLongExtra("mGasId", 0);
        mGasName = getIntent().getStringExtra("mGasName");
        mServiceNo = getIntent().getStringExtra("mServiceNo");
        mOrderNum = getIntent().getStringExtra("mOrderNum");
        double realMoney = getIntent().getDoubleExtra("realMoney", 0);

        stationName.setText(mGasName);
        tvMoney.setText(SysUtil.d2s(realMoney, "0.00"));
        starBar.setStep(true);
        // An untouched bar therefore submits 5.0.
        starBar.setStarMark(5.0f);

        presenter = new GasReviewPresenter(this);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showMessage(this, msg);
    }

    @Override
    public void loading() {
        if (!isFinishing()) {
            // The dialog is created once and reused on later calls.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            // Showing is skipped while the dialog is already up, so repeated loading calls still
            // show only one dialog.
            if (loadingDialog.isShowing() || isFinishing()) {
                return;
            } else {
                // A cancelable dialog can be closed with back, even if the request is still
                // running.
                loadingDialog.setCancelable(true);
                loadingDialog.show();
            }
        }

    }

    @Override
    public void dismissLoading() {
        // A null dialog means loading never created one, so there is nothing to dismiss.
        if (!isFinishing() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
