/*
 * Gives presenters the app's private preferences file named em, so every caller shares one store.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;

public class BasePresenter {

    public SharedPreferences getMyPreferences(Context context) {
        return context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
