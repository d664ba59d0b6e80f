/*
 * Sends requests to the backend through the shared OkHttp client and turns the JSON envelope into
 * callbacks. Each public method builds either a GET URL with HttpUrl query parameters or a POST
 * form, then hands it to send, which enqueues the call and picks success, error or connection
 * failure. Most methods wrap a string callback with json2, which forwards data as JSON text. Every
 * endpoint except findOne and prepay is resolved against the fixed HOST; those two take their URL
 * from the caller.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.app;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.http.HttpClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 回调方式的接口。返回 {"code":0,"message":"ok","data":...}：code 0 回调 doSuccess(data)，
 * 否则 doError(message)；连接失败回调 connErr()。回调在网络线程上执行。
 */
public class Api {

    /**
     * Base for every relative endpoint path below; paths are appended directly, so it has to end
     * with a slash.
     */
    private static final String HOST = "http://wx.host.example/";

    private static final Api INSTANCE = new Api();

    public static Api getInstance() {
        return INSTANCE;
    }

    /**
     * Element-level callback used by send; for each request send calls one of these three methods,
     * and data is null when the envelope has no data key.
     */
    public interface ApiCallbackJson1 {
        void doSuccess(JsonElement data);

        void doError(String message);

        void connErr();
    }

    /**
     * String form of the callback, adapted to the element form by json2.
     */
    public interface ApiCallbackJSON2 {
        /**
         * @param data 返回的 data，JSON 字符串
         */
        void doSuccess(String data);

        void doError(String message);

        void connErr();
    }

    /**
     * 查询订单，urlHost 以 "?" 结尾
     */
    public void findOne(String urlHost, long orderId, ApiCallbackJson1 callback) {
        // Concatenated as-is with no encoding, unlike the HttpUrl-built methods; e.g. urlHost
        // "…/find?" and orderId 42 give "…/find?orderId=42".
        send(urlHost + "orderId=" + orderId, null, callback);
    }

    /**
     * 根据手机号查询会员信息
     */
    public void loadMemberInfo(String phone, ApiCallbackJSON2 callback) {
        // addQueryParameter percent-encodes the value, so the phone is sent encoded whatever
        // characters it holds.
        send(HttpUrl.parse(HOST + "api/member/findByPhone").newBuilder()
                .addQueryParameter("phone", phone).build().toString(), null, json2(callback));
    }

    /**
     * 加油站详情
     */
    public void queryByGasStationId(long gasStationId, ApiCallbackJSON2 callback) {
        send(HttpUrl.parse(HOST + "api/gas/findOne").newBuilder()
                .addQueryParameter("gasStationId", String.valueOf(gasStationId)).build().toString(), null, json2(callback));
    }

    /**
     * 加油站评论，page 从 1 开始
     */
    public void queryMoreEvaluate(long gasStationId, int page, int limit, ApiCallbackJSON2 callback) {
        // The limit argument goes out under the parameter name rows.
        send(HttpUrl.parse(HOST + "api/gas/queryReview").newBuilder()
                .addQueryParameter("gasStationId", String.valueOf(gasStationId))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("rows", String.valueOf(limit)).build().toString(), null, json2(callback));
    }

    /**
     * 微信预支付，url 为订单页保存的支付地址
     */
    public void prepay(String url, long orderId, double budget, ApiCallbackJSON2 callback) {
        // POSTs to the caller's URL; budget uses String.valueOf, so 12.5 is sent as "12.5", and
        // values of 10^7 or more take exponent form such as "1.0E7", unlike gasPrepay's fixed two
        // decimals.
        send(url, new FormBody.Builder()
                .add("orderId", String.valueOf(orderId))
                .add("budgetPay", String.valueOf(budget)).build(), json2(callback));
    }

    /**
     * 分享成功上报
     */
    public void shareSuccess(String phone, String sharePlatform, ApiCallbackJSON2 callback) {
        send(HOST + "api/member/shareSuccess", new FormBody.Builder()
                .add("phone", phone)
                .add("sharePlatform", sharePlatform).build(), json2(callback));
    }

    /**
     * Adapts a string callback to the element callback send expects; String.valueOf gives the
     * element's JSON text, and a missing data key becomes the text "null".
     */
    private static ApiCallbackJson1 json2(final ApiCallbackJSON2 callback) {
        return new ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                callback.doSuccess(String.valueOf(data));
            }

            @Override
            public void doError(String message) {
                callback.doError(message);
            }

            @Override
            public void connErr() {
                callback.connErr();
            }
        };
    }

    /**
     * body 为 null 时 GET，否则 POST 表单
     */
    private void send(String url, FormBody body, final ApiCallbackJson1 callback) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException on an unparsable URL, for
            // example a findOne prefix without a scheme; this is reported as connErr instead of
            // reaching the caller. POST is chosen only when a body exists, as OkHttp requires.
            request = new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build();
        } catch (IllegalArgumentException e) {
            callback.connErr();
            return;
        }
        // enqueue runs the call asynchronously, so the public methods return before any callback
        // fires.
        HttpClient.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.connErr();
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject result;
                int code;
                try {
                    // A non-2xx answer closes its body to free the connection and is turned into
                    // an IOException, so it takes the connErr path, not doError.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code());
                    }
                    // A malformed body, a non-object root, or a missing or non-numeric code throws
                    // a runtime exception, which is caught below and reported as a data error.
                    result = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    code = result.get("code").getAsInt();
                } catch (IOException e) {
                    callback.connErr();
                    return;
                } catch (RuntimeException e) {
                    // The text is looked up through the application Context, since send holds no
                    // Activity.
                    callback.doError(Application.getContext().getString(R.string.data_error));
                    return;
                }
                if (code == 0) {
                    callback.doSuccess(result.get("data"));
                } else {
                    JsonElement message = result.get("message");
                    // A missing or JSON-null message yields doError(null); e.g. {"code":3} gives
                    // doError(null), and {"code":3,"message":"x"} gives doError("x").
                    callback.doError(message == null || message.isJsonNull() ? null : message.getAsString());
                }
            }
        });
    }

    // gas

    /**
     * 加油站品牌
     */
    public void queryBrand(ApiCallbackJSON2 callback) {
        send(HOST + "api/gas/queryBrand", null, json2(callback));
    }

    /**
     * 附近的加油站，brand、gasNum 为 null 时不筛选，page 从 1 开始
     */
    public void queryGasStation(String brand, String gasNum, boolean privilege, double lat, double lng,
                                int page, int rows, ApiCallbackJSON2 callback) {
        // The five fixed parameters are always sent; privilege goes out as "true" or "false", and
        // lat 31.2 as "31.2".
        HttpUrl.Builder url = HttpUrl.parse(HOST + "api/gas/queryGasStation").newBuilder()
                .addQueryParameter("lat", String.valueOf(lat))
                .addQueryParameter("lng", String.valueOf(lng))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("rows", String.valueOf(rows))
                .addQueryParameter("privilege", String.valueOf(privilege));
        // A null filter leaves its parameter out entirely rather than sending an empty value.
        if (brand != null) {
            url.addQueryParameter("brand", brand);
        }
        if (gasNum != null) {
            url.addQueryParameter("gasNum", gasNum);
        }
        send(url.build().toString(), null, json2(callback));
    }

    /**
     * 会员的加油订单，page 从 1 开始
     */
    public void queryGasOrders(long memberId, int page, int rows, ApiCallbackJSON2 callback) {
        send(HttpUrl.parse(HOST + "api/gas/queryOrders").newBuilder()
                .addQueryParameter("memberId", String.valueOf(memberId))
                .addQueryParameter("page", String.valueOf(page))
                .addQueryParameter("rows", String.valueOf(rows)).build().toString(), null, json2(callback));
    }

    /**
     * 评价加油订单
     */
    public void gasReview(long gsId, String gsName, String orderNum, String serviceNo, String passengerName,
                          String passengerPhone, String passengerPhoto, float score, String content,
                          ApiCallbackJSON2 callback) {
        // Every field except passengerPhoto goes through String.valueOf, so each of these keys is
        // always present; score 4.5f is sent as "4.5".
        FormBody.Builder body = new FormBody.Builder()
                .add("gsId", String.valueOf(gsId))
                .add("gsName", String.valueOf(gsName))
                .add("orderNum", String.valueOf(orderNum))
                .add("serviceNo", String.valueOf(serviceNo))
                .add("passengerName", String.valueOf(passengerName))
                .add("passengerPhone", String.valueOf(passengerPhone))
                .add("score", String.valueOf(score))
                .add("content", String.valueOf(content));
        // The photo key is added only when a photo is given.
        if (passengerPhoto != null) {
            body.add("passengerPhoto", passengerPhoto);
        }
        send(HOST + "api/gas/review", body.build(), json2(callback));
    }

    /**
     * 加油优惠：优惠券、每升优惠、余额
     */
    public void queryGasDiscount(long memberId, long gsId, ApiCallbackJSON2 callback) {
        send(HttpUrl.parse(HOST + "api/gas/discount").newBuilder()
                .addQueryParameter("memberId", String.valueOf(memberId))
                .addQueryParameter("gsId", String.valueOf(gsId)).build().toString(), null, json2(callback));
    }

    /**
     * 加油下单并微信预支付，couponId 为 0 时不用优惠券
     */
    public void gasPrepay(long memberId, String phone, long gsId, String gasNum, double money, long couponId,
                          ApiCallbackJSON2 callback) {
        // money is formatted with Locale.US and two decimals, so the separator is always '.'; e.g.
        // 123.456 is sent as "123.46".
        send(HOST + "api/gas/prepay", new FormBody.Builder()
                .add("memberId", String.valueOf(memberId))
                .add("phone", String.valueOf(phone))
                .add("gsId", String.valueOf(gsId))
                .add("gasNum", String.valueOf(gasNum))
                .add("money", String.format(java.util.Locale.US, "%.2f", money))
                .add("couponId", String.valueOf(couponId)).build(), json2(callback));
    }
}
