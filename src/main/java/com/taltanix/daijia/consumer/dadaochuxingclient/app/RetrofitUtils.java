/*
 * Builds Retrofit 1 service proxies that send through a wrapping Client: each request is copied
 * with its URL passed through HttpClient.hostUrl, then run by a stock UrlConnectionClient.
 * ENDPOINT is only the base that Retrofit puts before the interface paths.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.app;

import com.taltanix.daijia.consumer.dadaochuxingclient.http.HttpClient;

import java.io.IOException;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Retrofit 1 的接口创建；请求地址同样按 em.host 设置改写（见 HttpClient.hostUrl）
 */
public class RetrofitUtils {

    private static final String ENDPOINT = "http://wx.host.example";

    public static <T> T create(Class<T> service) {
        return new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .setClient(new Client() {
                    private final Client client = new UrlConnectionClient();

                    @Override
                    public Response execute(Request request) throws IOException {
                        // A new Request carries the rewritten URL; method, headers and body are
                        // passed through unchanged.
                        return client.execute(new Request(request.getMethod(), HttpClient.hostUrl(request.getUrl()),
                                request.getHeaders(), request.getBody()));
                    }
                })
                .build()
                .create(service);
    }
}
