/*
 * Shows the notiMessage text saved in preferences, or empty text if there is none. Opening the
 * screen sets haveNewNotice to false even when the text is empty.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

/**
 * 显示保存的推送消息 notiMessage，并清除新消息标记 haveNewNotice
 */
public class MessageNotifiActionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextView tvMessage = (TextView) findViewById(R.id.tv_message);
        tvMessage.setText(getMyPreferences().getString("notiMessage", ""));
        getPreferencesEditor().putBoolean("haveNewNotice", false).apply();
    }
}
