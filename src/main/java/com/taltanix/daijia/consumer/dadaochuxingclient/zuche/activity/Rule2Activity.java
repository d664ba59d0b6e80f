package com.taltanix.daijia.consumer.dadaochuxingclient.zuche.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.BaseActivity;

/**
 * 一条规则的正文
 */
public class Rule2Activity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule2);
        ((TextView) findViewById(R.id.tv_rule)).setText(getIntent().getStringExtra("rules"));
    }
}
