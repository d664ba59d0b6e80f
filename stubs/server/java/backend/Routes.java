package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import static backend.BackendServer.array;
import static backend.BackendServer.copy;
import static backend.BackendServer.dbl;
import static backend.BackendServer.distance;
import static backend.BackendServer.distanceStr;
import static backend.BackendServer.lng;
import static backend.BackendServer.need;
import static backend.BackendServer.page;
import static backend.BackendServer.sortBy;

/**
 * The endpoints of the backend stand-in (part of BackendServer, not the real service): gateway
 * (rental), pay, img and wx (members, push, fuel) paths, each computed from the server's state.
 */
final class Routes {

    private final BackendServer s;

    private Routes(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer server) {
        Routes r = new Routes(server);
        // rental (gateway host)
        server.route(p -> server.db().get("config"), "api/rentappsetting/selectByRentAppSettingId");
        server.route(p -> array(server.list("properties")), "api/rentcontent/selectAllProperty");
        server.route(r::screens, "api/rentcontent/selectContentByPid");
        server.route(r::cars, "api/rentcar/findVehicleByparams");
        server.route(r::stores, "api/rentshop/selectRentshops");
        server.route(r::nearStore, "api/rentshop/selectRentshopsNear");
        server.route(p -> r.store(need(p, "id")), "api/rentshop/selectRentshop");
        server.route(r::newOrder, "api/rentorder/neworder");
        server.route(r::orders, "api/rentorder/selectRentOrders");
        server.route(p -> r.orderOut(r.order(need(p, "id"))), "api/rentorder/selectRentOrder");
        server.route(r::cancel, "api/rentorder/cancel");
        server.route(r::rate, "api/rentorder/rate");
        server.route(r::peccancies, "api/rentorder/selectPeccancysByPassengerId");
        server.route(r::rules, "api/rentnotice/selectCategoryByTopType");
        server.route(r::insertRealName, "api/information/insertInforMation");
        server.route(r::realName, "api/information/selectByPhone");
        // img host: the answer is read as PhotoResult itself, not an envelope
        server.route(p -> {
            JsonObject o = r.uploaded(p);
            o.addProperty("code", 0);
            o.addProperty("message", "ok");
            return new Raw(o);
        }, "upload");
        // pay host
        server.route(r::balancePay, "api/rentpay/prePay");
        server.route(r::wxPay, "api/rentpay/wx/prepay");
        server.route(r::alipay, "api/rentpay/zuchePrePay");
        // wx host: members, push, share, other services' prepay
        server.route(p -> r.member(p.get("phone")), "api/member/findByPhone");
        server.route(r::share, "api/member/shareSuccess");
        server.route(r::bindDevice, "api/push/bindDevice");
        server.route(r::daijiaPrepay, "api/daijia/wx/prepay");
        // fuel (wx host)
        server.route(r::brands, "api/gas/queryBrand");
        server.route(r::stations, "api/gas/queryGasStation");
        server.route(p -> r.stationOut(r.station(need(p, "gasStationId")), null), "api/gas/findOne");
        server.route(r::reviews, "api/gas/queryReview");
        server.route(r::review, "api/gas/review");
        server.route(r::gasOrders, "api/gas/queryOrders");
        server.route(r::discount, "api/gas/discount");
        server.route(r::gasPrepay, "api/gas/prepay");
    }

    // ---------------- rental ----------------

    private Object screens(Map<String, String> p) throws Fail {
        return array(s.where("screens", "pid", need(p, "pid")));
    }

    private String screenName(JsonObject car, String idField) {
        JsonObject o = s.find("screens", "id", car.get(idField).getAsString());
        return o == null ? null : o.get("name").getAsString();
    }

    /** The record of a list whose field has the value; a Fail with the message when there is none. */
    private JsonObject one(String name, String field, Object value, String missing) throws Fail {
        JsonObject o = s.find(name, field, String.valueOf(value));
        if (o == null) {
            throw new Fail(1, missing);
        }
        return o;
    }

    private JsonObject store(long id) throws Fail {
        return one("stores", "id", id, "门店不存在");
    }

    private JsonObject car(long id) throws Fail {
        return one("cars", "id", id, "车辆不存在");
    }

    /** A car as RentCar: its screen ids named, its store's name. */
    private JsonObject carOut(JsonObject car) throws Fail {
        JsonObject o = copy(car);
        o.addProperty("brandName", screenName(car, "brandId"));
        o.addProperty("displacement", screenName(car, "displacementId"));
        o.addProperty("transmission", screenName(car, "transmissionId"));
        o.addProperty("shopName", store(car.get("shopId").getAsLong()).get("shopName").getAsString());
        return o;
    }

    private Object cars(Map<String, String> p) throws Fail {
        Long shopId = lng(p, "shopId");
        final String[] filters = {"typeId", "brandId", "displacementId", "transmissionId", "seat"};
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject car : s.list("cars")) {
            boolean ok = shopId == null || car.get("shopId").getAsLong() == shopId;
            for (String f : filters) {
                ok &= lng(p, f) == null || car.get(f).getAsLong() == lng(p, f);
            }
            if (ok) {
                JsonObject o = carOut(car);
                if (p.get("lat") != null && p.get("lng") != null) {
                    JsonObject st = store(car.get("shopId").getAsLong());
                    o.addProperty("distance", distance(dbl(p, "lat", 0), dbl(p, "lng", 0),
                            st.get("lat").getAsDouble(), st.get("lng").getAsDouble()));
                    o.addProperty("distanceStr", distanceStr(o.get("distance").getAsDouble()));
                }
                l.add(o);
            }
        }
        if (shopId == null && p.get("lat") != null) {
            sortBy(l, "distance", true);
        }
        Long price = lng(p, "price");
        if (price != null) {
            sortBy(l, "rent", price == 1);
        }
        return page(l, p, "page", "rows");
    }

    /** The stores of a city (all when none is named), nearest first, with their distance. */
    private List<JsonObject> storesNear(Map<String, String> p) {
        String city = p.get("city");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : s.list("stores")) {
            String c = st.get("city").getAsString();
            if (city == null || city.isEmpty() || city.startsWith(c) || c.startsWith(city)) {
                JsonObject o = copy(st);
                double d = distance(dbl(p, "lat", 0), dbl(p, "lng", 0), st.get("lat").getAsDouble(), st.get("lng").getAsDouble());
                o.addProperty("distance", d);
                o.addProperty("distanceStr", distanceStr(d));
                l.add(o);
            }
        }
        sortBy(l, "distance", true);
        return l;
    }

    private Object stores(Map<String, String> p) {
        return page(storesNear(p), p, "page", "rows");
    }

    private Object nearStore(Map<String, String> p) {
        List<JsonObject> l = storesNear(p);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject order(long id) throws Fail {
        return one("rentOrders", "id", id, "订单不存在");
    }

    /** An order as RentOrder: ve is its car. */
    private JsonObject orderOut(JsonObject order) throws Fail {
        JsonObject o = copy(order);
        JsonObject car = car(order.get("vehicle").getAsLong());
        JsonObject ve = new JsonObject();
        for (String f : new String[]{"id", "name", "plateNo", "photos", "pregrant", "proportion"}) {
            ve.add(f, car.get(f));
        }
        o.add("ve", ve);
        return o;
    }

    private Object newOrder(Map<String, String> p) throws Fail {
        JsonObject car = car(need(p, "vehicle"));
        memberById(need(p, "passengerId"));
        if (need(p, "rentTime") <= need(p, "bookTime")) {
            throw new Fail(2, "还车时间须晚于取车时间");
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("appkey")) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        for (String f : new String[]{"bookTime", "rentTime", "shopId", "passengerId", "vehicle", "payType", "takeCarWay", "backCarWay"}) {
            o.addProperty(f, need(p, f));
        }
        for (String f : new String[]{"rentFee", "totalFee"}) {
            o.addProperty(f, dbl(p, f, 0));
        }
        long id = s.nextId();
        o.addProperty("id", id);
        o.addProperty("orderNo", "ZC" + id);
        o.addProperty("status", 1);
        o.addProperty("payed", 0);
        o.addProperty("category", p.get("category") == null ? car.get("name").getAsString() : p.get("category"));
        s.add("rentOrders", o);
        return id;
    }

    private Object orders(Map<String, String> p) throws Fail {
        Long passengerId = lng(p, "passengerId");
        String key = p.get("plateNoOrPassengerPhone");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.list("rentOrders")) {
            JsonObject out = orderOut(o);
            boolean ok = passengerId == null || passengerId == 0 || o.get("passengerId").getAsLong() == passengerId;
            if (key != null && !key.trim().isEmpty()) {
                ok &= key.equals(o.get("passengerPhone").getAsString()) || key.equals(out.getAsJsonObject("ve").get("plateNo").getAsString());
            }
            if (ok) {
                l.add(out);
            }
        }
        sortBy(l, "id", false);
        return page(l, p, "page", "rows");
    }

    private Object cancel(Map<String, String> p) throws Fail {
        JsonObject o = order(need(p, "id"));
        int status = o.get("status").getAsInt();
        if (status != 1 && status != 2) {
            throw new Fail(2, "订单当前状态不能取消");
        }
        double payed = o.get("payed").getAsDouble();
        if (payed > 0) {
            JsonObject m = s.find("members", "memberId", o.get("passengerId").getAsString());
            m.addProperty("balance", m.get("balance").getAsDouble() + payed);
        }
        o.addProperty("status", 6);
        return null;
    }

    private Object rate(Map<String, String> p) throws Fail {
        JsonObject o = order(need(p, "id"));
        double score = dbl(p, "score", 0);
        if (o.get("status").getAsInt() != 4) {
            throw new Fail(2, "订单当前状态不能评价");
        }
        if (score <= 0 || score > 5) {
            throw new Fail(3, "请评分");
        }
        o.addProperty("status", 5);
        o.addProperty("score", score);
        o.addProperty("scoreMemo", p.get("scoreMemo"));
        return null;
    }

    private Object peccancies(Map<String, String> p) throws Fail {
        List<JsonObject> l = s.where("peccancies", "passengerId", need(p, "passengerId"));
        sortBy(l, "time", false);
        return array(l);
    }

    private Object rules(Map<String, String> p) throws Fail {
        return array(s.where("rules", "topType", need(p, "topType")));
    }

    private Object insertRealName(Map<String, String> p) throws Fail {
        for (String f : new String[]{"phone", "name", "idcard", "drivernumber", "idcardpositivephoto", "idcardbackphoto", "driverphoto"}) {
            if (p.get(f) == null || p.get(f).trim().isEmpty()) {
                throw new Fail(1, "缺少参数 " + f);
            }
        }
        JsonObject o = s.find("realNames", "phone", p.get("phone"));
        if (o != null && o.get("status").getAsInt() == 2) {
            throw new Fail(2, "已实名认证");
        }
        if (o == null) {
            o = new JsonObject();
            s.add("realNames", o);
        }
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("appkey")) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        o.addProperty("status", 3);
        return null;
    }

    private Object realName(Map<String, String> p) {
        JsonObject o = s.find("realNames", "phone", String.valueOf(p.get("phone")));
        JsonObject r = new JsonObject();
        r.addProperty("status", o == null ? 1 : o.get("status").getAsInt());
        return r;
    }

    /** {"url":..} of the uploaded file part (the last one when several). */
    private JsonObject uploaded(Map<String, String> p) throws Fail {
        String url = null;
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (p.containsKey(e.getKey() + ".filename")) {
                url = e.getValue();
            }
        }
        if (url == null) {
            throw new Fail(1, "没有上传文件");
        }
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    // ---------------- pay ----------------

    /** The unpaid order id (or orderGroupId) and the amount due now, which must equal the amount sent. */
    private JsonObject payable(Map<String, String> p) throws Fail {
        JsonObject o = orderOut(order(need(p, p.containsKey("id") ? "id" : "orderGroupId")));
        if (o.get("status").getAsInt() != 1) {
            throw new Fail(2, "订单不是待支付状态");
        }
        double total = o.get("totalFee").getAsDouble();
        double due = o.get("payType").getAsInt() == 1 ? total : o.getAsJsonObject("ve").get("proportion").getAsDouble() * total * 0.01;
        double amount = dbl(p, p.containsKey("payed") ? "payed" : "amount", 0);
        if (Math.abs(amount - due) > 0.01) {
            throw new Fail(3, "支付金额不符");
        }
        o.addProperty("due", amount);
        return o;
    }

    private Object balancePay(Map<String, String> p) throws Fail {
        JsonObject o = payable(p);
        JsonObject m = s.find("members", "memberId", o.get("passengerId").getAsString());
        double amount = o.get("due").getAsDouble();
        if (m == null || m.get("balance").getAsDouble() < amount) {
            throw new Fail(4, "余额不足");
        }
        m.addProperty("balance", m.get("balance").getAsDouble() - amount);
        JsonObject stored = order(o.get("id").getAsLong());
        stored.addProperty("status", 2);
        stored.addProperty("payed", amount);
        return null;
    }

    private Object wxPay(Map<String, String> p) throws Fail {
        JsonObject o = payable(p);
        return wxRequest(o.get("orderNo").getAsString(), o.get("due").getAsDouble());
    }

    /** A WeChat app pay request for an order number and amount, signed as WeChat signs one. */
    private JsonObject wxRequest(String orderNo, double amount) {
        JsonObject pay = s.db().getAsJsonObject("pay");
        long now = System.currentTimeMillis();
        Map<String, String> m = new TreeMap<>();
        m.put("appid", pay.get("wxAppId").getAsString());
        m.put("partnerid", pay.get("wxPartnerId").getAsString());
        m.put("prepayid", "wx" + now + orderNo);
        m.put("noncestr", md5(orderNo + now + amount).substring(0, 16));
        m.put("timestamp", String.valueOf(now / 1000));
        m.put("package", "Sign=WXPay");
        JsonObject o = new JsonObject();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        o.addProperty("sign", md5(sb + "key=" + pay.get("wxKey").getAsString()).toUpperCase(Locale.US));
        JsonObject record = copy(o);
        record.addProperty("orderNo", orderNo);
        record.addProperty("amount", amount);
        s.add("prepays", record);
        return o;
    }

    private Object alipay(Map<String, String> p) throws Fail {
        JsonObject o = payable(p);
        JsonObject pay = s.db().getAsJsonObject("pay");
        String info = "app_id=" + pay.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&out_trade_no="
                + o.get("orderNo").getAsString() + "&subject=" + o.get("category").getAsString()
                + "&total_amount=" + String.format(Locale.US, "%.2f", o.get("due").getAsDouble())
                + "&timestamp=" + System.currentTimeMillis() / 1000;
        JsonObject r = new JsonObject();
        r.addProperty("orderInfo", info + "&sign=" + md5(info));
        return r;
    }

    private Object daijiaPrepay(Map<String, String> p) throws Fail {
        double budget = dbl(p, "budgetPay", 0);
        if (budget <= 0) {
            throw new Fail(2, "支付金额有误");
        }
        return wxRequest("DJ" + need(p, "orderId"), budget);
    }

    // ---------------- members, share, push ----------------

    private Object member(String phone) throws Fail {
        return one("members", "memberPhone", phone, "no_vip");
    }

    private Object share(Map<String, String> p) throws Fail {
        String platform = p.get("sharePlatform");
        if (!"Wechat".equals(platform) && !"WechatMoments".equals(platform)) {
            throw new Fail(1, "未知的分享平台");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", p.get("phone"));
        o.addProperty("sharePlatform", platform);
        o.addProperty("created", System.currentTimeMillis());
        s.add("shares", o);
        return null;
    }

    private Object bindDevice(Map<String, String> p) throws Fail {
        Map<String, String> signed = new TreeMap<>(p);
        String token = signed.remove("token");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (token == null || !token.equals(md5(sb.toString()))) {
            throw new Fail(1, "token error");
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"phone", "deviceType", "cid", "appKey"}) {
            o.addProperty(f, p.get(f));
        }
        s.add("devices", o);
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- fuel ----------------

    private Object brands(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject st : s.list("stations")) {
            if (!a.contains(st.get("brand"))) {
                a.add(st.get("brand"));
            }
        }
        return a;
    }

    private JsonObject station(long id) throws Fail {
        return one("stations", "gsId", id, "加油站不存在");
    }

    private List<JsonObject> stationReviews(long gsId) {
        List<JsonObject> l = s.where("reviews", "gasStationId", gsId);
        sortBy(l, "created", false);
        return l;
    }

    /** A station as GasStation: reviewScore the mean of its reviews, review the newest, distance from (lat,lng) when given. */
    private JsonObject stationOut(JsonObject st, double[] from) {
        JsonObject o = copy(st);
        List<JsonObject> reviews = stationReviews(st.get("gsId").getAsLong());
        double sum = 0;
        for (JsonObject r : reviews) {
            sum += r.get("score").getAsDouble();
        }
        o.addProperty("reviewScore", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0);
        o.add("review", reviews.isEmpty() ? JsonNull.INSTANCE : reviews.get(0));
        if (from != null) {
            double d = distance(from[0], from[1], st.get("lat").getAsDouble(), st.get("lng").getAsDouble());
            o.addProperty("distance", d);
            o.addProperty("distanceStr", distanceStr(d));
        }
        return o;
    }

    private JsonObject price(JsonObject st, String gasNum) {
        for (JsonElement e : st.getAsJsonArray("priceList")) {
            if (e.getAsJsonObject().get("gasNum").getAsString().equals(gasNum)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object stations(Map<String, String> p) {
        String brand = p.get("brand");
        String gasNum = p.get("gasNum");
        boolean privilege = "true".equals(p.get("privilege"));
        double[] from = {dbl(p, "lat", 0), dbl(p, "lng", 0)};
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : s.list("stations")) {
            if ((brand == null || brand.equals(st.get("brand").getAsString()))
                    && (gasNum == null || price(st, gasNum) != null)
                    && (!privilege || st.get("privilege").getAsBoolean())) {
                JsonObject o = stationOut(st, from);
                if (gasNum != null) {// the asked grade's price leads the list
                    JsonArray prices = new JsonArray();
                    prices.add(price(o, gasNum));
                    o.getAsJsonArray("priceList").remove(prices.get(0));
                    prices.addAll(o.getAsJsonArray("priceList"));
                    o.add("priceList", prices);
                }
                l.add(o);
            }
        }
        sortBy(l, "distance", true);
        return page(l, p, "page", "rows");
    }

    private Object reviews(Map<String, String> p) throws Fail {
        return page(stationReviews(station(need(p, "gasStationId")).get("gsId").getAsLong()), p, "page", "rows");
    }

    private Object review(Map<String, String> p) throws Fail {
        JsonObject order = s.find("gasOrders", "orderNum", String.valueOf(p.get("orderNum")));
        if (order == null || !order.get("paid").getAsBoolean()) {
            throw new Fail(1, "订单不存在");
        }
        if (order.get("review").getAsBoolean()) {
            throw new Fail(2, "订单已评价");
        }
        double score = dbl(p, "score", 0);
        if (score <= 0 || score > 5) {
            throw new Fail(3, "请评分");
        }
        JsonObject st = station(order.get("gsId").getAsLong());
        String content = p.get("content") == null ? "" : p.get("content");
        order.addProperty("review", true);
        order.addProperty("reviewScore", score);
        order.addProperty("reviewContent", content);
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("id", s.nextId());
        r.add("gasStationId", st.get("gsId"));
        r.add("gasStationName", st.get("name"));
        r.addProperty("serviceNo", p.get("serviceNo"));
        r.addProperty("orderNo", p.get("orderNum"));
        r.addProperty("clientName", p.get("passengerName"));
        r.addProperty("clientPhone", p.get("passengerPhone"));
        r.addProperty("clientPhoto", p.get("passengerPhoto"));
        r.addProperty("content", content);
        r.addProperty("score", score);
        r.addProperty("created", now);
        r.addProperty("updated", now);
        s.add("reviews", r);
        return null;
    }

    private Object gasOrders(Map<String, String> p) throws Fail {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : s.where("gasOrders", "memberId", need(p, "memberId"))) {
            if (o.get("paid").getAsBoolean()) {
                l.add(o);
            }
        }
        sortBy(l, "created", false);
        return page(l, p, "page", "rows");
    }

    private JsonObject memberById(long id) throws Fail {
        return one("members", "memberId", id, "no_vip");
    }

    /** The member's coupons that no paid order has used; an unpaid prepay keeps its coupon free. */
    private List<JsonObject> coupons(long memberId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : s.where("coupons", "memberId", memberId)) {
            boolean used = c.get("used").getAsBoolean();
            for (JsonObject o : s.where("gasOrders", "couponId", c.get("id").getAsLong())) {
                used |= o.get("paid").getAsBoolean();
            }
            if (!used) {
                l.add(c);
            }
        }
        return l;
    }

    private double perLitre(JsonObject st) {
        return st.get("privilege").getAsBoolean() ? 0.3 : 0;
    }

    private Object discount(Map<String, String> p) throws Fail {
        JsonObject m = memberById(need(p, "memberId"));
        JsonObject o = new JsonObject();
        o.add("coupons", array(coupons(m.get("memberId").getAsLong())));
        o.addProperty("discount", perLitre(station(need(p, "gsId"))));
        o.add("balance", m.get("balance"));
        return o;
    }

    private Object gasPrepay(Map<String, String> p) throws Fail {
        JsonObject m = memberById(need(p, "memberId"));
        JsonObject st = station(need(p, "gsId"));
        JsonObject price = price(st, String.valueOf(p.get("gasNum")));
        if (price == null) {
            throw new Fail(1, "该站没有此油品");
        }
        double money = dbl(p, "money", 0);
        if (money <= 0) {
            throw new Fail(2, "请输入加油金额");
        }
        JsonObject coupon = null;
        long couponId = lng(p, "couponId") == null ? 0 : lng(p, "couponId");
        if (couponId != 0) {
            for (JsonObject c : coupons(m.get("memberId").getAsLong())) {
                if (c.get("id").getAsLong() == couponId) {
                    coupon = c;
                }
            }
            if (coupon == null) {
                throw new Fail(3, "优惠券不可用");
            }
        }
        double off = Math.round(money / price.get("price").getAsDouble() * perLitre(st) * 100) / 100.0;
        double real = Math.max(0.01, Math.round((money - off - (coupon == null ? 0 : coupon.get("money").getAsDouble())) * 100) / 100.0);
        String orderNum = "JY" + s.nextId();
        JsonObject o = new JsonObject();
        o.addProperty("orderNum", orderNum);
        o.add("memberId", m.get("memberId"));
        o.add("passengerName", m.get("memberName"));
        o.addProperty("passengerPhone", p.get("phone"));
        o.addProperty("created", System.currentTimeMillis());
        o.addProperty("paid", false);
        o.addProperty("review", false);
        o.addProperty("reviewScore", 0);
        o.add("gsId", st.get("gsId"));
        o.add("gsServiceNo", st.get("serviceNo"));
        o.add("gsName", st.get("name"));
        o.addProperty("gasNum", p.get("gasNum"));
        o.addProperty("money", money);
        o.addProperty("realMoney", real);
        o.addProperty("couponId", couponId);
        s.add("gasOrders", o);
        JsonObject r = wxRequest(orderNum, real);
        r.addProperty("orderNum", orderNum);
        r.addProperty("realMoney", real);
        return r;
    }
}
