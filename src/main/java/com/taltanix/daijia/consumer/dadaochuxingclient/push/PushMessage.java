/*
 * Plain holder for a push message whose data field stays as raw Gson JSON.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.push;

import com.google.gson.JsonElement;

public class PushMessage {
    public String type;
    public String title;
    public String description;
    public JsonElement data;
}
