/*
 * Registers itself for activity lifecycle callbacks in onCreate and keeps two values from them: a
 * count of started activities and the class name of the last resumed one. getContext returns the
 * instance stored in onCreate, so it is null before that runs.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 应用入口，保存全局 Context，并记录前台界面（供 utils.Utils 判断前后台和当前界面）
 */
public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {

    private static Application instance;

    /**
     * 已 start 未 stop 的界面个数，0 即在后台
     */
    private int startedCount;
    private String currentActivityName = "";

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(this);
    }

    public boolean isInBackground() {
        return startedCount <= 0;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop arrive in pairs, and the next activity starts before the previous one
        // stops, so moving between screens keeps the count above 0.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Not cleared on pause or stop, so it still names the last resumed activity while the app
        // is in the background.
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
