/*
 * Reads the foreground state kept by the app's own Application subclass. Both methods cast the
 * application context, so they throw ClassCastException under any other Application class.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.content.Context;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.Application;

public class Utils {

    /**
     * 当前显示的界面的类名，没有时为空串
     */
    public static String getCurrentActivityName(Context context) {
        return ((Application) context.getApplicationContext()).getCurrentActivityName();
    }

    /**
     * 应用没有可见的界面时为 true
     */
    public static boolean isRunningInBackground(Context context) {
        return ((Application) context.getApplicationContext()).isInBackground();
    }
}
