/*
 * Static helpers for the rental screens: an install check by data directory, a Baidu coordinate
 * conversion, permission prompts shown as Snackbars, view id generation on old Android versions, a
 * sum of optional rental fees, and splitting of comma-separated photo lists. The only shared state
 * is the id counter.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.util;

import android.app.Activity;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentData;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.entry.RentFee;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Utils {

    /**
     * 判断是否安装目标应用
     *
     * @param packageName 目标应用安装后的包名
     * @return 是否已安装目标应用
     */
    public static boolean isInstallByread(String packageName) {
        // The check is only that the directory exists; the package manager is not asked.
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 百度坐标解密
     *
     * @param bd_lat 百度地图纬度
     * @param bd_lon 百度地图经度
     * @return 纬度和经度组成的数组
     */
    public static double[] bd_decrypt(double bd_lat, double bd_lon) {
        // Removes the fixed Baidu offsets from longitude and latitude, then shrinks the radius and
        // turns the angle by small sine and cosine terms before converting back. The result is
        // returned latitude first, the same order as the arguments.
        double X_PI = Math.PI * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new double[]{gg_lat, gg_lon};
    }



    /**
     * Shows a Snackbar that stays until acted on; its confirm action opens this app's settings
     * page, where a denied permission can be granted. Nothing is shown when view or activity is
     * null.
     */
    public static void handleDenied(final Activity activity, View view, int stringResId) {
        if (view == null || activity == null) {
            return;
        }
        Snackbar
                .make(view, stringResId, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SysUtil.toAppSetting(activity);
                    }
                }).show();
    }


    /**
     * Same Snackbar as handleDenied, but its confirm action asks again for the given permissions
     * with requestCode, so the result comes back to the activity's permission callback.
     */
    public static void handleRationale(final Activity activity, View view, int stringResId, final String[] permissions, final int requestCode) {

        if (view == null || activity == null) {
            return;
        }
        Snackbar
                .make(view, stringResId, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    }
                }).show();

    }


    /**
     * Counter for generated ids below API 17; it starts at 1, so 0 is never returned.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // API 17 and above use the platform generator and leave the counter untouched.
        if (Build.VERSION.SDK_INT >= 17) {
            return View.generateViewId();
        } else {

            // Compare-and-set loop: if another thread moves the counter between the get and the
            // set, the loop retries, so each caller gets a distinct value. Example: at 0x00FFFFFF
            // that value is returned and the counter goes back to 1.
            for (; ; ) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }



    /**
     * Adds up the open optional fees for the current rental. Closed fees, unknown tags and a null
     * or empty list add 0. passDay and the cap come from the shared RentData instance, and passDay
     * is read once before the loop.
     */
    public static double getOptionsFee(List<RentFee> fees) {

        double money = 0;
        if (null != fees && !fees.isEmpty()) {

            int passDay = RentData.getInstance().getPassDay();


            for (RentFee fee : fees) {
                if (fee.isOpen) {
                    switch (fee.tag) {

                        case 1://一次性收取
                        case 5:
                            money += fee.itemMoney;
                            break;
                        case 2://按天收取
                            money += fee.itemMoney * passDay;
                            break;
                        case 3://按天收取
                            money += fee.itemMoney * passDay;
                            break;
                        // Example: itemMoney 30 over 5 days is 150, so with a cap of 100 the fee
                        // adds 100, while 2 days add 60.
                        case 4://按天收取，不超过封顶费用
                            double cFee = fee.itemMoney * passDay;
                            double capFee = RentData.getInstance().getCapFee();
                            money += cFee < capFee ? cFee : capFee;
                            break;
                    }
                }


            }
        }

        return money;
    }


    /**
     * Returns the first comma-separated entry, or null when the string is null, empty or holds no
     * entry.
     */
    public static String getRentFirstPhoto(String rentPicture) {

        if (!TextUtils.isEmpty(rentPicture)) {
            String[] paths = getPhotoPath(rentPicture);
            // split drops trailing empty parts, so a string of commas alone gives no path.
            if (paths != null && paths.length > 0) {
                return paths[0];
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty input; otherwise splits on commas without trimming spaces.
     */
    public static String[] getPhotoPath(String photolist) {
        if (TextUtils.isEmpty(photolist)) {
            return null;
        }
        return photolist.split(",");
    }

}
