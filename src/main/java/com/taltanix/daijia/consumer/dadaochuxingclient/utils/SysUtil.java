/*
 * Stateless helpers for formatting times and numbers, checking connectivity, opening the app's
 * settings page, launching an APK install and starting WeChat Pay.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SysUtil {

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String dateFormat(long time, String pattern) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads. Locale.CHINA fixes any month or weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 数字按 pattern（如 "0.00"）转成文字
     */
    public static String d2s(double d, String pattern) {
        // Uses DecimalFormat's default HALF_EVEN rounding and the symbols of the default locale,
        // unlike df below, which rounds half up.
        return new DecimalFormat(pattern).format(d);
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double df(double d, int scale) {
        // Going through String.valueOf uses the double's shortest decimal form, so 2.675 with
        // scale 2 becomes 2.68. new BigDecimal(2.675) would hold a value just below 2.675 and
        // round to 2.67. NaN or infinity throws NumberFormatException.
        return new BigDecimal(String.valueOf(d)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both count as not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void toAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 安装下载好的 apk
     */
    public static void installApk(Context context, String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the Application, start this
        // intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用服务端的预支付单调起微信支付，结果由 WXPayEntryActivity 按 wxPayFrom（from）处理
     */
    public static void wxPay(Context context, JSONObject json, String from) throws JSONException {
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        req.extData = "app data";
        // from is saved under wxPayFrom in the em preferences before the request is sent. A
        // missing JSON key throws JSONException earlier, so nothing is saved or sent.
        context.getSharedPreferences("em", Context.MODE_PRIVATE).edit().putString("wxPayFrom", from).apply();
        WXAPIFactory.createWXAPI(context, req.appId).sendReq(req);
    }
}
