/*
 * Serializes objects to JSON with one Gson instance, created once and shared by all calls.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
