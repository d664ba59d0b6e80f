/*
 * Shows the result of a WeChat payment and sends the user back to the screen the payment came
 * from. onCreate reads the wxPayFrom tag from preferences, and onResp uses that tag to choose both
 * the navigation on success and the retry option on failure. For a failed payment that came from
 * "MapActivity", the button asks the server for a new prepay order using values saved in
 * preferences and sends a fresh PayReq to WeChat. Results of that network call come back through
 * the handler, which closes the progress dialog and then either finishes the activity or shows a
 * message.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.adapter.AppManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.GasDetailActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.gas.activity.PayOilActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyAccount;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.PaotuiVerifyActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.ZhuanxianVerifyActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.OrderManageActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.PayRentActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity.ZuOrderDetailsActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  private TextView thanks;
  private TextView payResult;
  private ImageView img_result;
  private Button btn_result;
  private int errcode;
  private String fromResource;
  private IWXAPI api;
  ProgressHUD progressHUD;
  private String url;
  private long orderId;
  private double budget;

  /**
   * Message 11 closes the progress dialog and finishes the activity, and message 5 closes it and
   * shows msg.obj as a toast. Other codes are ignored. The handler runs these on the looper of the
   * thread that created the activity, so the API callbacks reach the UI through it.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case 11:
          if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
          }
          finish();
          break;
        case 5:
          if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
          }
          ToastUtil.showMessage(WXPayEntryActivity.this, (String) msg.obj);
          break;
      }
      return false;
    }
  });

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pay_result_activity);

    payResult = (TextView) findViewById(R.id.pay_result);
    thanks = (TextView) findViewById(R.id.thanks);
    img_result = (ImageView) findViewById(R.id.result_img);
    btn_result = (Button) findViewById(R.id.btn_result);
    // Reading the tag here, before handleIntent is called, is needed because onResp depends on it.
    // An empty default matches no branch, so a successful payment then stays on this screen.
    fromResource = getMyPreferences().getString("wxPayFrom", "");
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq req) {
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // When the activity is reused, replacing its intent makes getIntent return the latest one. The
    // new WeChat result is then passed again to onResp.
    setIntent(intent);
    api.handleIntent(intent, this);
  }

  @Override
  public void onResp(final BaseResp resp) {

    errcode = resp.errCode;
    String resultString = resp.transaction;
    LogUtil.e("datadata", "resp.code--->" + resp.errCode);
    LogUtil.e("datadata", "fromResource -->" + fromResource);
    // An error code of 0 means the payment succeeded. Any other value takes the failure branch
    // below.
    if (errcode == 0) {
      payResult.setText(getResources().getString(R.string.pay_succeed));
      payResult.setTextColor(getResources().getColor(R.color.orange));
      img_result.setImageResource(R.mipmap.pay_success_img);
      btn_result.setVisibility(View.GONE);
      thanks.setVisibility(View.VISIBLE);
      // The 1000 ms delay lets the success view stay visible before navigation. Each branch clears
      // the screens in the payment flow that matches its tag before finishing. For example,
      // "PayRentActivity" posts a refresh event to the order list and closes the rental detail and
      // payment screens without starting a new activity.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (fromResource.equals("RechargeActivity")) {
            Intent intent = new Intent(WXPayEntryActivity.this, MyAccount.class);
            startActivity(intent);
            finish();
          } else if (fromResource.equals("MapActivity")) {
            Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
            startActivity(intent);
            finish();
          } else if (fromResource.equals("ZhuanCheActivity")) {
            Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
            AppManager.getAppManager().finishActivity(ZhuanxianVerifyActivity.class);
            startActivity(intent);
            finish();
          } else if ("PayRentActivity".equals(fromResource)) {
            RxBus.getDefault().post(1, OrderManageActivity.EVENT_REFRESH);
            AppManager.getAppManager().finishActivity(ZuOrderDetailsActivity.class);
            AppManager.getAppManager().finishActivity(PayRentActivity.class);
            finish();
          } else if ("PAOTUIACTIVITY".equals(fromResource)) {
            Intent intent = new Intent(WXPayEntryActivity.this, MyOrderActivity.class);
            AppManager.getAppManager().finishActivity(PaotuiVerifyActivity.class);
            startActivity(intent);
            finish();
          }
        }
      }, 1000);
      // The gas-station case navigates right away and is not delayed. No branch of the delayed
      // runnable matches "GAS_ACTIVITY", so that runnable then does nothing.
      if ("GAS_ACTIVITY".equals(fromResource)) {
        Intent i = new Intent(this, MyOrderActivity.class);
        i.putExtra("serviceType", getString(R.string.gas_station));
        startActivity(i);
        finish();
        AppManager.getAppManager().finishActivity(GasDetailActivity.class);
        AppManager.getAppManager().finishActivity(PayOilActivity.class);
      }
    } else {
      // Only payments that came from "MapActivity" get a retry handler. Every other failure falls
      // through to the plain failure view below, where the button is hidden.
      if (fromResource.equals("MapActivity")) {
        payResult.setTextColor(getResources().getColor(R.color.gray));
        payResult.setText(getResources().getString(R.string.pay_fail));
        btn_result.setText(getResources().getString(R.string.re_pay));
        img_result.setImageResource(R.mipmap.pay_failed_img);
        thanks.setVisibility(View.INVISIBLE);
        btn_result.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            progressHUD = ProgressHUD.show(WXPayEntryActivity.this, getResources().getString(R.string.please_wait), false, true, null);
            // These values are read on each click, not once in onCreate, so the latest saved order
            // is used. The budget was saved as a float and is widened to a double here. A missing
            // key gives an empty URL, an order id of 0 and a budget of 0.
            url = getMyPreferences().getString("rePayUrl", "");
            orderId = getMyPreferences().getLong("rePayOrderId", 0);
            budget = getMyPreferences().getFloat("rePayBudgetPay", 0);
            Api.getInstance().prepay(url, orderId, budget, new Api.ApiCallbackJSON2() {
              @Override
              public void doSuccess(String result) {
                try {
                  JSONObject json = new JSONObject(result);
                  // A reply without a retcode field is treated as a prepay order. The fields are
                  // copied into a PayReq for WeChat, and a missing field throws the JSONException
                  // handled below.
                  if (null != json && !json.has("retcode")) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appid");
                    req.partnerId = json.getString("partnerid");
                    req.prepayId = json.getString("prepayid");
                    req.nonceStr = json.getString("noncestr");
                    req.timeStamp = json.getString("timestamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data";

                    IWXAPI api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, req.appId);
                    // Message 11 is queued before sendReq, so this activity finishes once the
                    // handler runs. The next result then arrives through a new launch of this
                    // activity.
                    handler.sendEmptyMessage(11);
                    api.sendReq(req);
                  } else {
                    // This path and a JSON error close the progress dialog and show why.
                    Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
                    handler.obtainMessage(5, json.getString("retmsg")).sendToTarget();
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                  handler.obtainMessage(5, getResources().getString(R.string.data_error)).sendToTarget();
                }
              }

              @Override
              public void doError(String msg) {
                // Server errors and connection errors both use message 5, which closes the
                // progress dialog and shows the text.
                Message msg1 = new Message();
                msg1.what = 5;
                msg1.obj = msg;
                handler.sendMessage(msg1);
              }

              @Override
              public void connErr() {
                Message msg1 = new Message();
                msg1.what = 5;
                msg1.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg1);
              }
            });
          }
        });
      } else {
        // Without a retry option, the button is hidden and only the failure text and image stay on
        // screen.
        payResult.setTextColor(getResources().getColor(R.color.gray));
        payResult.setText(getResources().getString(R.string.pay_fail));
        btn_result.setVisibility(View.GONE);
        img_result.setImageResource(R.mipmap.pay_failed_img);
        thanks.setVisibility(View.INVISIBLE);
      }
    }
  }
}
