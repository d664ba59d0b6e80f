package com.taltanix.daijia.consumer.dadaochuxingclient;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend replacement runs on 127.0.0.1 with its seed data, and the
 * "em" preferences start empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        backend.reset();
    }

    /** ButterKnife's debounce is static and re-enabled by a post that a paused looper may drop. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The pay stand-ins answer unpaid again after a test that set them. */
    @After
    public void unpaid() {
        WXAPIFactory.setResultCode(BaseResp.ErrCode.ERR_USER_CANCEL);
        PayTask.setResultStatus("6001");
    }

    protected SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /** Agreed and logged in as the seeded member with the given phone, as LoginActivity leaves it. */
    protected void logIn(String phone, long memberId, long companyId) {
        prefs().edit().putBoolean("isAgreed", true).putBoolean("login", true).putString("phone", phone)
                .putLong("memberID", memberId).putLong("memberCompanyId", companyId)
                .putLong("companyID", companyId).apply();
    }

    /** Runs the main looper until the condition holds (network work runs on other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in 10 s");
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            ShadowLooper.idleMainLooper();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
