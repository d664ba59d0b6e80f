/*
 * Logs a member in by phone number. login checks the input, shows a loading indicator and asks Api
 * for member info. On success it calls save on the parsed Member and writes the preference keys
 * that MainActivity reads and later removes on logout, then opens MainActivity. Every callback
 * moves to the UI thread before touching views, and every path hides the loading indicator.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.Member;

/**
 * 手机号登录：Api.loadMemberInfo 查到会员后保存会员和登录信息，no_vip 提示用户不存在
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
    }

    public void login(View view) {
        // Surrounding spaces are trimmed, so a phone made only of spaces counts as empty and no
        // request is sent.
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage(this, getString(R.string.input_phone));
            return;
        }
        showLoading(this);
        Api.getInstance().loadMemberInfo(phone, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(final String data) {
                // Api callbacks are not assumed to arrive on the UI thread, so views are touched
                // and the activity started only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading(LoginActivity.this);
                        Member member = new Gson().fromJson(data, Member.class);
                        member.save();
                        // login, phone, memberID, memberCompanyId, companyID and companyName are
                        // exactly the keys that MainActivity.logout clears. finish keeps the login
                        // screen out of the back stack.
                        getPreferencesEditor().putBoolean("login", true).putString("phone", phone)
                                .putLong("memberID", member.memberId).putLong("memberCompanyId", member.memberCompanyId)
                                .putLong("companyID", member.companyId).putString("companyName", member.companyName)
                                .apply();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    }
                });
            }

            @Override
            public void doError(final String message) {
                // The server code no_vip becomes the localized no-user text; any other message is
                // shown as received.
                showError("no_vip".equals(message) ? getString(R.string.no_user) : message);
            }

            @Override
            public void connErr() {
                showError(getString(R.string.conn_error));
            }
        });
    }

    private void showError(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading(LoginActivity.this);
                showMessage(LoginActivity.this, message);
            }
        });
    }
}
