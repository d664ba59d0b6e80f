package com.taltanix.daijia.consumer.dadaochuxingclient.core;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A one-answer HTTP server on 127.0.0.1 for the transport cases the backend replacement never
 * gives (a bad status, a body of the wrong shape); it records the last request line's URI.
 */
public class FakeHost {

    final HttpServer server;
    /**
     * Volatile because the handler runs on the server's thread while the test reads and sets these
     * fields.
     */
    volatile String lastUri;
    volatile int status = 200;
    public volatile String body = "{\"code\":0,\"message\":\"ok\"}";

    public FakeHost() throws IOException {
        // Port 0 lets the system pick a free port; url() reads back the one it got.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastUri = exchange.getRequestURI().toString();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is counted in UTF-8 bytes, not characters, so non-ASCII bodies are not
            // cut short.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
