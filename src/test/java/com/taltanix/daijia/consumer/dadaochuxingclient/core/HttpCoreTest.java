/*
 * Checks how ExceptionUtil turns each kind of request failure into a code and a user text. The
 * models talk either to the backend replacement or, through the em.host property, to a FakeHost.
 * errorOf subscribes and idles the main looper until the error arrives. Each test gets a fresh
 * FakeHost, and stopFake restores the default ProxySelector because one test replaces it for the
 * whole JVM.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taltanix.daijia.consumer.dadaochuxingclient.AppTestCase;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.exception.DataException;
import com.taltanix.daijia.consumer.dadaochuxingclient.exception.ExceptionUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.receiver.PushReceiver;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.OrderDetailsModel;
import com.taltanix.daijia.consumer.dadaochuxingclient.zuche.model.RuleModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

/**
 * The error kinds ExceptionUtil tells apart, as the first commit's models meet them, and the
 * em.host setting.
 */
public class HttpCoreTest extends AppTestCase {

    private FakeHost fake;
    /**
     * Saved before each test so stopFake can put back the JVM-wide selector that the last test
     * replaces.
     */
    private ProxySelector proxySelector;

    @Before
    public void startFake() throws IOException {
        fake = new FakeHost();
        proxySelector = ProxySelector.getDefault();
    }

    @After
    public void stopFake() {
        fake.stop();
        ProxySelector.setDefault(proxySelector);
    }

    /**
     * onNext is ignored. If no error arrives within waitFor's 10 s the helper fails, so a call
     * that succeeds fails the test.
     */
    private static Throwable errorOf(Observable<?> observable) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(o -> { }, error::set);
        waitFor(() -> error.get() != null);
        return error.get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void failedEnvelopeShowsTheServersMessage() {
        // The test expects the backend to refuse this cancel with a non-zero code and a message.
        // ExceptionUtil must pass both through unchanged.
        Throwable e = errorOf(new OrderDetailsModel().cancelRentOrder(987654));
        assertTrue(e instanceof DataException);
        DataException de = (DataException) e;
        assertNotEquals(0, de.code());
        assertEquals(de.code(), ExceptionUtil.getCode(e));
        assertTrue(de.message() != null && !de.message().isEmpty());
        assertEquals(de.message(), ExceptionUtil.message(e));
    }

    @Test
    public void transportFailuresShowFixedTexts() {
        // Points the models at the FakeHost, whose status and body each later step changes before
        // asking again.
        System.setProperty("em.host", fake.url());
        fake.status = 500;
        Throwable e = errorOf(new RuleModel().queryRules());
        assertTrue(e instanceof HttpException);
        assertEquals(text(R.string.net_error), ExceptionUtil.message(e));
        assertEquals(-998, ExceptionUtil.getCode(e));

        fake.status = 200;
        // The rules come as a string where a list belongs.
        fake.body = "{\"code\":0,\"message\":\"ok\",\"data\":\"rules\"}";
        // A body whose data does not match the expected list type fails conversion, which
        // ExceptionUtil maps to the data-error text.
        assertEquals(text(R.string.data_error), ExceptionUtil.message(errorOf(new RuleModel().queryRules())));

        // Once stopped, the fake's port refuses connections, which maps to the connect-fail text.
        // The timeout case is built directly because the fake never stalls.
        fake.stop();
        assertEquals(text(R.string.connect_fail), ExceptionUtil.message(errorOf(new RuleModel().queryRules())));

        assertEquals(text(R.string.connect_time_out), ExceptionUtil.message(new SocketTimeoutException()));
    }

    @Test
    public void unsetHostSettingLeavesUrlsAsWritten() {
        // With em.host cleared, the URL the app builds must reach the network unchanged.
        System.clearProperty("em.host");
        // The fake is the HTTP proxy, so it sees the absolute URL the app asked for.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Returned for every URI, so no request leaves the machine, whatever host it
                // names.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", fake.server.getAddress().getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // The receiver is fed this action code and client id. The test waits until bindDevice is
        // true in the em preferences, then checks the URI the fake saw.
        Intent intent = new Intent().putExtra("action", 10002).putExtra("clientid", "cid-1");
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
        waitFor(() -> prefs().getBoolean("bindDevice", false));
        assertEquals("http://wx.host.example/api/push/bindDevice", fake.lastUri);
    }
}
