/*
 * Logs any uncaught exception with its thread name and stack trace, then passes it to the default
 * handler that was installed before. The constructor makes this instance the process-wide default
 * unless a CrashHandler is already there.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.app.Application;
import android.util.Log;

/**
 * 未捕获异常：记录日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Application application) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 每个界面创建时都会 new，只装一次
        if (!(defaultHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e("CrashHandler", thread.getName() + ": " + Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
