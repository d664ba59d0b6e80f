/*
 * Singleton that opens the app-wide private preferences file "em" through the global Application
 * Context.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局取值入口
 */
public class App {

    private static final App INSTANCE = new App();

    public static App me() {
        return INSTANCE;
    }

    /**
     * 应用的 "em" 配置
     */
    public SharedPreferences getSharedPreferences() {
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
