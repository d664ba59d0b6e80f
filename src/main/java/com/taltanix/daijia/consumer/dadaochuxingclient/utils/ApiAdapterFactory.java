/*
 * Hands out one shared ApiAdapter whose only job is saving preference edits.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.content.SharedPreferences;

/**
 * 按系统版本取得的接口适配
 */
public class ApiAdapterFactory {

    public interface ApiAdapter {
        /**
         * 保存配置修改
         */
        void applyPreferenceChanges(SharedPreferences.Editor editor);
    }

    private static final ApiAdapter API_ADAPTER = new ApiAdapter() {
        @Override
        public void applyPreferenceChanges(SharedPreferences.Editor editor) {
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, returning no success flag.
            editor.apply();
        }
    };

    public static ApiAdapter getApiAdapter() {
        return API_ADAPTER;
    }
}
