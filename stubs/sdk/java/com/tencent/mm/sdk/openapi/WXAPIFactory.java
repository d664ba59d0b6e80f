// Stand-in for the WeChat SDK (billing and sign-in): sendReq answers unpaid (user cancel) to the app's wxapi activity unless a test sets the code.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static volatile int resultCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** For tests only: the errCode of the answers to later requests (default ERR_USER_CANCEL). */
    public static void setResultCode(int errCode) {
        resultCode = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req instanceof PayReq;
                Intent answer = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"))
                        .putExtra("wx_errCode", resultCode);
                if (resultCode != BaseResp.ErrCode.ERR_OK) {
                    answer.putExtra("wx_errStr", resultCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "cancelled" : "failed");
                }
                if (!(context instanceof Activity)) {
                    answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("wx_errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("wx_errCode", BaseResp.ErrCode.ERR_COMM);
                resp.errStr = intent.getStringExtra("wx_errStr");
                resp.transaction = intent.getStringExtra("wx_transaction");
                resp.openId = intent.getStringExtra("wx_openId");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
