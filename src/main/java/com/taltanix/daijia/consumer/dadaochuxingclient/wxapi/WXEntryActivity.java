/*
 * Receives WeChat's callback for a share request and reports the result to the user. A failure is
 * logged and shown as a toast. A success shows a toast, and when the transaction tag is "Wechat"
 * or "WechatMoments" that platform is reported to the server along with the phone number saved in
 * preferences. The activity closes itself after every response, so it never stays on screen.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.wxapi;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  private IWXAPI api;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.entry);
    // The false argument turns off signature checking for this instance. handleIntent then reads
    // the intent WeChat launched the activity with and passes the result to onReq or onResp on
    // this handler.
    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    api.registerApp("YOUR_WECHAT_APP_ID");
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq baseReq) {

  }

  @Override
  public void onResp(BaseResp baseResp) {
    // Any code other than ERR_OK, including a cancel, counts as a failure and sends no report to
    // the server.
    if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
      LogUtil.e(
        "WXEntryActivity",
        "errCode:" + baseResp.errCode + ",errStr:" + baseResp.errStr + ",openId:" + baseResp.openId
      );
      Toast.makeText(this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
      // The transaction string is the tag set when the share was sent. Any other tag still shows
      // the success toast but sends no report.
      if (baseResp.transaction.equals("WechatMoments")) {
        shareSuccess("WechatMoments");
      } else if (baseResp.transaction.equals("Wechat")) {
        shareSuccess("Wechat");
      }
    }
    // finish runs after both branches, so the activity closes on success and on failure alike.
    finish();
  }

  public void shareSuccess(String sharePlatform) {
    // The phone number defaults to an empty string if none was saved, and it is sent as is.
    SharedPreferences preferences = getSharedPreferences("em", MODE_PRIVATE);
    String phone = preferences.getString("phone", "");
    Api.getInstance().shareSuccess(phone, sharePlatform, new Api.ApiCallbackJSON2() {
      @Override
      public void doSuccess(String response) {
        Log.e("shareSuccess", "shareSuccess");
      }

      @Override
      public void doError(String msg) {
        Log.e("share", "shareFailed--->" + msg);
      }

      @Override
      public void connErr() {
        Log.e("share", "shareFailed--->connErr");
      }
    });
  }
}
