/*
 * Agreement screen that MainActivity redirects to until isAgreed is set. agree takes a View so it
 * can act as a click handler; it stores the flag and opens MainActivity, then finishes so Back
 * cannot return here.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;

/**
 * 用户协议：同意后记下 isAgreed 并回到主界面
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    public void agree(View view) {
        getPreferencesEditor().putBoolean("isAgreed", true).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
