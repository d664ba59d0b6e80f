/*
 * Holds one OkHttpClient for the whole app and builds Retrofit services on it with Gson conversion
 * and RxJava call adapters. Every request passes through an interceptor that calls hostUrl. This
 * lets the em.host property send traffic elsewhere without rebuilding any client.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 + OkHttp 3 的网络入口。
 * 服务器设置：系统属性 em.host（如 http://127.0.0.1:8765）设置时，每个请求的 scheme、host、port
 * 在发出时换成它，路径和参数不变；未设置时按代码里写的地址请求。
 */
public class HttpClient {

    public static final String HOST_PROPERTY = "em.host";

    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient okHttpClient;

    private HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Only the URL is swapped. The method, headers and body carry over from
                        // the original request through newBuilder.
                        return chain.proceed(chain.request().newBuilder()
                                .url(hostUrl(chain.request().url())).build());
                    }
                })
                .build();
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Builds a new Retrofit on each call, all sharing the same OkHttpClient and interceptor.
     * Retrofit requires baseUrl to end with a slash.
     */
    public <T> T createApi(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * 按 em.host 换掉地址的 scheme、host、port（请求时读取）
     */
    public static HttpUrl hostUrl(HttpUrl url) {
        String host = System.getProperty(HOST_PROPERTY);
        // An empty value, or one that HttpUrl.parse rejects, leaves the URL as it is. A value
        // without a port takes the scheme's default, so http gives port 80.
        HttpUrl to = host == null || host.isEmpty() ? null : HttpUrl.parse(host);
        if (to == null) {
            return url;
        }
        return url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }

    public static String hostUrl(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A string that HttpUrl cannot parse is returned unchanged instead of failing.
        return httpUrl == null ? url : hostUrl(httpUrl).toString();
    }
}
