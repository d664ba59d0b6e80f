/*
 * Registers a Listener with five @Subscribe methods on the shared RxBus and checks which ones a
 * post reaches, and on which thread. Both tests unregister their listener, the first in a finally
 * block, because the bus from getDefault outlives a single test. Thread checks compare against the
 * main looper's thread. waitFor idles that looper so MAIN deliveries can run.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.taltanix.daijia.consumer.dadaochuxingclient.AppTestCase;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.RxBus;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.Subscribe;
import com.taltanix.daijia.consumer.dadaochuxingclient.rxbus.ThreadMode;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RxBus delivers by @Subscribe code and parameter type, on the threadMode's thread, until
 * unRegister; "refresh rent order" (code 1, a String) is the event the app posts.
 */
public class RxBusTest extends AppTestCase {

    /**
     * Its collections are thread-safe because IO deliveries write from another thread while the
     * test reads them.
     */
    public static class Listener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final Map<String, Thread> threads = new ConcurrentHashMap<>();

        /**
         * Keeps only the latest thread per name, so each name is expected to arrive once.
         */
        private void got(String name) {
            calls.add(name);
            threads.put(name, Thread.currentThread());
        }

        @Subscribe(code = 1, threadMode = ThreadMode.MAIN)
        public void onMain(String event) {
            got("main:" + event);
        }

        @Subscribe(code = 1)
        public void onCurrent(String event) {
            got("current:" + event);
        }

        @Subscribe(code = 1, threadMode = ThreadMode.IO)
        public void onIo(String event) {
            got("io:" + event);
        }

        @Subscribe(code = 2)
        public void onOtherCode(String event) {
            got("code2:" + event);
        }

        @Subscribe(code = 1)
        public void onOtherType(Integer event) {
            got("int:" + event);
        }
    }

    @Test
    public void deliversToMatchingCodeAndTypeOnItsThread() {
        Listener listener = new Listener();
        RxBus.getDefault().register(listener);
        try {
            // Matches the three code-1 methods that take a String, so three calls are awaited. The
            // code-2 method and the Integer method stay silent.
            RxBus.getDefault().post(1, "refresh rent order");
            // CURRENT_THREAD runs inside post; MAIN waits for the main looper.
            assertEquals(Thread.currentThread(), listener.threads.get("current:refresh rent order"));
            assertTrue(!listener.calls.contains("main:refresh rent order"));
            waitFor(() -> listener.calls.size() == 3);
            assertSame(Looper.getMainLooper().getThread(), listener.threads.get("main:refresh rent order"));
            // IO only has to be off the main thread; which other thread runs it is not checked.
            assertNotSame(Looper.getMainLooper().getThread(), listener.threads.get("io:refresh rent order"));

            // Each of these two posts matches exactly one method, taking the count from three to
            // five.
            RxBus.getDefault().post(2, "x");
            RxBus.getDefault().post(1, 5);
            waitFor(() -> listener.calls.size() == 5);
            assertTrue(listener.calls.contains("code2:x"));
            assertTrue(listener.calls.contains("int:5"));
        } finally {
            RxBus.getDefault().unRegister(listener);
        }
    }

    @Test
    public void stopsAfterUnRegister() throws InterruptedException {
        Listener listener = new Listener();
        RxBus.getDefault().register(listener);
        // Unregistered before the post, so nothing may arrive. The sleep and looper idle give any
        // IO or MAIN delivery time to show up if the listener were still wired.
        RxBus.getDefault().unRegister(listener);
        RxBus.getDefault().post(1, "refresh rent order");
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(0, listener.calls.size());
    }
}
