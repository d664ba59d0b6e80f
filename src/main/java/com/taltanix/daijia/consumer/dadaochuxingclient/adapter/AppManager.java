/*
 * Keeps one shared stack of open activities that callers add to and remove from themselves, and
 * closes every tracked activity of a given class.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 界面栈：创建时加入，销毁时移除，可按类关闭
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭该类的所有界面
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy, so the stack can change during the loop without breaking
        // iteration; matching uses equals on the class, so subclasses stay open.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
