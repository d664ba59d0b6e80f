/*
 * Turns push-channel broadcasts into stored flags, system notifications and in-app broadcasts.
 * onReceive reads the int "action" extra. One code carries a JSON payload that Gson maps to a
 * PushMessage for handlePushMessage; the other carries a client id that bindDevice registers with
 * the server once, guarded by the "bindDevice" preference. handlePushMessage acts only while the
 * "login" flag in the "em" preferences is true and picks a branch by message type. Most branches
 * call a show*Notify helper when the app is in the background and otherwise send a broadcast with
 * the title, message and order extras. Every helper posts under notification id 1.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.ApiService;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.dadaochuxingclient.params.ApiResult;
import com.taltanix.daijia.consumer.dadaochuxingclient.push.PushMessage;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.LogUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SecurityUtils;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.Utils;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.AgreementActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.LoginActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailReview;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.dadaochuxingclient.view.PostPaid;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 推送接收类
 */

@SuppressLint("CommitPrefEdits")
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTIVCE_MESSAGE = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ACTIVCE_MESSAGE";

    // 绑定失败后已重试的次数
    private int bindRetries;

    /**
     * Only two action codes are handled. Bundle.getInt returns 0 when "action" is absent, so such
     * intents, like any other code, fall to the default case and do nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for an intent with no extras, and the null check then skips all
        // handling.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                // This code carries the pass-through data as raw bytes under "payload"; a missing
                // array is only logged and nothing else happens.
                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset, and Gson fills
                        // the PushMessage fields by name. An exception that fromJson throws on
                        // malformed JSON is not caught here and leaves onReceive.
                        String data = new String(payload);
                        Gson g = new Gson();
                        PushMessage pushMessage = g.fromJson(data, PushMessage.class);
                        LogUtil.e("datadata", "推送数据:" + pushMessage.type);
                        // Dispatch is synchronous, so every preference write, notification and
                        // broadcast below happens inside this onReceive call.
                        handlePushMessage(context, pushMessage);
                    } else {
                        LogUtil.e("datadata", "推送数据:为空");
                    }
                    break;
                // This code delivers the push client id under "clientid". A null id is ignored, so
                // bindDevice is only ever called with a non-null cid.
                case 10002:
                    // 获取到CID后与当前账号绑定
                    String cid = bundle.getString("clientid");
                    LogUtil.e("datadata", "获取到了cid" + cid);
                    LogUtil.e("datadata", "收到了推送");
                    if (cid != null) {
                        // When the device is not yet bound, bindDevice queues an asynchronous
                        // request and returns; its callback runs after onReceive has finished.
                        bindDevice(context, cid);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 推送消息处理
     *
     * @param context 上下文对象
     * @param message 消息
     */
    private void  handlePushMessage(Context context, PushMessage message) {
        // Login is read from the "em" preferences on every message. With no stored flag it
        // defaults to false, and the whole message is then dropped, blacklist updates included.
        SharedPreferences mSp = context.getSharedPreferences("em",
                Context.MODE_PRIVATE);
        boolean mIsLogin = mSp.getBoolean("login", false);
        // 账号已登录，处理登录之后的推送
        if (mIsLogin) {
            // Types are compared with the literal on the left, exactly and case-sensitively, so a
            // null type matches nothing, and a type that matches no branch has no effect. For
            // BLACK_LIST the data is read as a boolean and stored under memberInBlackList.
            if ("BLACK_LIST".equals(message.type)) {
                // 处理黑名单推送
                SharedPreferences.Editor  editor=context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                try
                {
                    // For example, data true stores true. Any exception while reading data, such
                    // as null data, is caught below, so the key is written on every pass through
                    // this branch.
                    boolean memberInBlackList = message.data.getAsBoolean();
                    editor.putBoolean("memberInBlackList", memberInBlackList);
                    editor.apply();

                }catch (Exception e)
                {
                    e.printStackTrace();
                    // The fallback writes false, so a failed read clears any earlier blacklist
                    // flag instead of keeping it.
                    editor.putBoolean("memberInBlackList", false);
                    editor.apply();
                }
            } else if ("NEW_NOTICE".equals(message.type)) {
                    // 处理新消息
                    SharedPreferences.Editor edit = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE).edit();
                    // 标记有新消息
                    edit.putBoolean("haveNewNotice" , true);
                    // The flag and the text are stored before the foreground check, so they are
                    // saved on both paths that follow.
                    edit.putString("notiMessage" , message.description);
                    edit.apply();

                    // Utils.isRunningInBackground chooses the path. In the background, a system
                    // notification is posted whose ticker, title and text all come from string
                    // resources. In the foreground, an in-app broadcast carries the push's own
                    // title and description instead.
                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showNewMessageNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.new_msg),
                                R.mipmap.lg_launcher);
                    } else {
                        // The broadcast has only an action and no explicit target, so every
                        // receiver registered for this action string gets it, and nothing happens
                        // if none is registered.
                        Intent noticeIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_NOTICE_ARRIVED");
                        noticeIntent.putExtra("title", message.title);
                        noticeIntent.putExtra("message", message.description);
                        context.sendBroadcast(noticeIntent);
                    }
            } else if ("ORDER_ACCEPT".equals(message.type)) {
                    // 订单被接单
                    Long orderID = message.data.getAsLong();

                    // ORDER_ACCEPT uses order type 0, the code that ORDER_FINISHED gives the
                    // "daijia" prefix. The same code goes both into the notification intent and
                    // into the broadcast extra.
                    LogUtil.e("datadata", "orderId---->" + orderID);

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        // In the background, showOrderNotify posts a notification that opens
                        // OrderDetailRunning for this order. In the foreground, an ORDER_ACCEPT
                        // broadcast carries orderId and orderType so an open screen can react.
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.driver_accept),
                                    R.mipmap.lg_launcher,
                                    orderID, 0);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 0);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(message.type)) {
                    // 专线订单被接单
                    Long orderID = message.data.getAsLong();

                    // ORDER_ACCEPT_ZHUANXIAN takes the same path with order type 4, the code of
                    // the "zhuanxian" prefix, and reuses the ORDER_ACCEPT broadcast action.
                    LogUtil.e("datadata", "orderId---->" + orderID);

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.driver_accept),
                                    R.mipmap.lg_launcher,
                                    orderID, 4);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 4);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("ARRIVE_PLACE".equals(message.type)) {
                    // 司机到达上车点
                    Long orderID = message.data.getAsLong();

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        // Driver arrival is broadcast under the separate ORDER_ARRIVE action with
                        // order type 0. In the background it still goes through showOrderNotify,
                        // so a tap opens OrderDetailRunning.
                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.driver_arrived),
                                    R.mipmap.lg_launcher,
                                    orderID, 0);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 0);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("WAIT_ORDER_FREIGHT".equals(message.type)) {
                    // 货运到达上车点
                    Long orderID = message.data.getAsLong();

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        // Freight arrival uses order type 2, the "freight" code, with the same
                        // driver_arrived text and ORDER_ARRIVE action as ARRIVE_PLACE.
                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.driver_arrived),
                                    R.mipmap.lg_launcher,
                                    orderID, 2);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 2);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("WAIT_ORDER_ZHUANXIAN".equals(message.type)
                            || "RUN_ORDER_ZHUANXIAN".equals(message.type)) {
                    // 专线到达上车点或开始服务
                    Long orderID = message.data.getAsLong();

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            // Two types share this branch, and in the background only the
                            // notification text differs. For example, WAIT_ORDER_ZHUANXIAN shows
                            // driver_arrived and RUN_ORDER_ZHUANXIAN shows service_begin. Both use
                            // order type 4 and the ORDER_ARRIVE broadcast, whose extras do not
                            // include the message type.
                            String contentStr = "WAIT_ORDER_ZHUANXIAN".equals(message.type) ? context
                                    .getResources().getString(R.string.driver_arrived) : context.getResources()
                                    .getString(R.string.service_begin);
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1), contentStr,
                                    R.mipmap.lg_launcher,
                                    orderID, 4);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 4);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("ORDER_ACCEPT_FREIGHT".equals(message.type)) {
                    // 货运订单被接单
                    Long orderID = message.data.getAsLong();

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        // Freight acceptance uses order type 2 and the look_driver text rather
                        // than driver_accept, then broadcasts under ORDER_ACCEPT like the other
                        // acceptance branches.
                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.look_driver),
                                    R.mipmap.lg_launcher,
                                    orderID, 2);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 2);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("NEW_ACTIVITY".equals(message.type)) {
                    // 新活动通知

                    SharedPreferences.Editor edit = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE).edit();
                    // 标记有新消息
                    edit.putBoolean("haveNewNotice", true);
                    // Only haveNewNotice is set here; notiMessage keeps whatever an earlier
                    // NEW_NOTICE stored.
                    edit.apply();

                    // In the background, showActiveNotify opens a screen chosen from the agreement
                    // and login flags. In the foreground, NEW_ACTIVITY_ARRIVED carries the push
                    // title and description.
                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showActiveNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.new_active_msg),
                                R.mipmap.lg_launcher);
                    } else {
                        Intent activityIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_ACTIVITY_ARRIVED");
                        activityIntent.putExtra("title", message.title);
                        activityIntent.putExtra("message", message.description);
                        context.sendBroadcast(activityIntent);
                    }
            } else if ("ORDER_CONFIRM_ZHUAN".equals(message.type)) {
                    // 专车订单确认费用
                    Long orderId = message.data.getAsLong();

                    // The ORDER_CONFIRM branches differ only in their fixed order type: 1 here, 4
                    // for ZHUANXIAN, 2 for FREIGHT, 3 for ERRAND and 0 for plain ORDER_CONFIRM.
                    // These match the prefix codes that ORDER_FINISHED uses.
                    LogUtil.e("datadata", "orderId--->" + orderId);

                    int orderType = 1;

                    // In the background, a tap opens PostPaid through showPostPaidNotify. In the
                    // foreground, every confirm branch sends the same ORDER_CONFIRM action, so
                    // listeners tell them apart only by the orderType extra.
                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.go_pay),
                                R.mipmap.lg_launcher,
                                orderId, orderType);
                    } else {
                        Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                        finishIntent.putExtra("title", message.title);
                        finishIntent.putExtra("message", message.description);
                        finishIntent.putExtra("orderId", orderId);
                        finishIntent.putExtra("orderType", orderType);
                        context.sendBroadcast(finishIntent);
                    }
            } else if ("ORDER_FINISHED".equals(message.type)) {
                    // 订单完成通知

                    String orderType = message.data.getAsString();
                    // ORDER_FINISHED packs both the service and the id into one string of the form
                    // prefix_id. A null string skips the message.
                    if (orderType != null) {
                        // For example, "zhuanche_123" splits into ["zhuanche", "123"], which gives
                        // code 1 and order id 123. A value with no underscore, or with more than
                        // one such as "a_b_c", has a length other than 2 and is ignored.
                        String[] results = orderType.split("_");
                        if (results.length == 2) {
                            // 订单类型判断
                            int orderTypeCode = -1;
                            // This prefix-to-code table matches the codes used by the other
                            // branches: daijia 0, zhuanche 1, freight 2, errand 3, zhuanxian 4.
                            // The starting value -1 marks an unknown prefix.
                            if ("daijia".equals(results[0])) {
                                orderTypeCode = 0;
                            } else if ("zhuanche".equals(results[0])) {
                                orderTypeCode = 1;
                            } else if ("errand".equals(results[0])) {
                                orderTypeCode = 3;
                            } else if ("freight".equals(results[0])) {
                                orderTypeCode = 2;
                            } else if ("zhuanxian".equals(results[0])) {
                                // 专线
                                orderTypeCode = 4;
                            }
                            // An unknown prefix ends handling without a notification or a
                            // broadcast.
                            if (orderTypeCode == -1) {
                                return;
                            }

                            // Long.parseLong throws NumberFormatException for a non-numeric id
                            // part such as "zhuanche_x", and it is not caught here.
                            long orderId = Long.parseLong(results[1]);

                            boolean isBackgrounded = Utils.isRunningInBackground(context);
                            if (isBackgrounded) {
                                // In the background, a tap opens OrderDetailReview through
                                // showReviewNotify with the decoded id and code. In the
                                // foreground, an ORDER_FINISHED broadcast carries the same pair.
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify),
                                        context.getResources().getString(R.string.tips1),
                                        context.getResources().getString(R.string.pay_complete),
                                        R.mipmap.lg_launcher,
                                        orderId, orderTypeCode);
                            } else {
                                Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_FINISHED");
                                finishIntent.putExtra("title", message.title);
                                finishIntent.putExtra("message", message.description);
                                finishIntent.putExtra("orderId", orderId);
                                finishIntent.putExtra("orderType", orderTypeCode);
                                context.sendBroadcast(finishIntent);
                            }
                        }
                    }
            } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(message.type)) {
                    // 专线订单确认费用
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    // Order type 4 matches the "zhuanxian" prefix code.
                    int orderType = 4;

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.go_pay),
                                R.mipmap.lg_launcher,
                                orderId, orderType);
                    } else {
                        Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                        finishIntent.putExtra("title", message.title);
                        finishIntent.putExtra("message", message.description);
                        finishIntent.putExtra("orderId", orderId);
                        finishIntent.putExtra("orderType", orderType);
                        context.sendBroadcast(finishIntent);
                    }
            } else if ("ORDER_CONFIRM_FREIGHT".equals(message.type)) {
                    // 货运订单确认费用
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    // Order type 2 matches the "freight" prefix code.
                    int orderType = 2;

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.go_pay),
                                R.mipmap.lg_launcher,
                                orderId, orderType);
                    } else {
                        Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                        finishIntent.putExtra("title", message.title);
                        finishIntent.putExtra("message", message.description);
                        finishIntent.putExtra("orderId", orderId);
                        finishIntent.putExtra("orderType", orderType);
                        context.sendBroadcast(finishIntent);
                    }
            } else if ("ORDER_CONFIRM_ERRAND".equals(message.type)) {
                    // 跑腿订单确认费用
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    // Order type 3 matches the "errand" prefix code.
                    int orderType = 3;

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.go_pay),
                                R.mipmap.lg_launcher,
                                orderId, orderType);
                    } else {
                        Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                        finishIntent.putExtra("title", message.title);
                        finishIntent.putExtra("message", message.description);
                        finishIntent.putExtra("orderId", orderId);
                        finishIntent.putExtra("orderType", orderType);
                        context.sendBroadcast(finishIntent);
                    }
            } else if ("ORDER_CONFIRM".equals(message.type)) {
                    // 代驾订单确认费用
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    // Order type 0 matches the "daijia" prefix code, so the confirm type with no
                    // suffix maps to that code.
                    int orderType = 0;

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showPostPaidNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.go_pay),
                                R.mipmap.lg_launcher,
                                orderId, orderType);
                    } else {
                        Intent finishIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                        finishIntent.putExtra("title", message.title);
                        finishIntent.putExtra("message", message.description);
                        finishIntent.putExtra("orderId", orderId);
                        finishIntent.putExtra("orderType", orderType);
                        context.sendBroadcast(finishIntent);
                    }
            } else if ("CANCEL_ORDER".equals(message.type)) {
                    // 代驾订单取消
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    // Cancel branches identify the service by a label read from string resources
                    // instead of a numeric order type. The same label goes to MyOrderActivity and
                    // to the ORDER_CANCEL broadcast, and that broadcast carries no order id.
                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.cancel_daijia),
                                R.mipmap.lg_launcher,
                                orderId, context.getResources().getString(R.string.daijia));
                    } else {
                        Intent cancelIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                        cancelIntent.putExtra("title", message.title);
                        cancelIntent.putExtra("message", message.description);
                        cancelIntent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                        context.sendBroadcast(cancelIntent);
                    }
            } else if ("CANCEL_ORDER_ZHUANCHE".equals(message.type)) {
                    // 专车订单取消
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        // CANCEL_ORDER_ZHUANCHE pairs the cancel_zhuance text with the zhuance
                        // label; both the background and the foreground path use the same label.
                        showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.cancel_zhuance),
                                R.mipmap.lg_launcher,
                                orderId, context.getResources().getString(R.string.zhuance));
                    } else {
                        Intent cancelIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                        cancelIntent.putExtra("title", message.title);
                        cancelIntent.putExtra("message", message.description);
                        cancelIntent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                        context.sendBroadcast(cancelIntent);
                    }
            } else if ("CANCEL_ORDER_FREIGHT".equals(message.type)) {
                    // 货运订单取消
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        // CANCEL_ORDER_FREIGHT pairs the cancel_huoyun text with the huoyun label.
                        showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.cancel_huoyun),
                                R.mipmap.lg_launcher,
                                orderId, context.getResources().getString(R.string.huoyun));
                    } else {
                        Intent cancelIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                        cancelIntent.putExtra("title", message.title);
                        cancelIntent.putExtra("message", message.description);
                        cancelIntent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                        context.sendBroadcast(cancelIntent);
                    }
            } else if ("CANCEL_ORDER_ZHUANXIAN".equals(message.type)) {
                    // 专线订单取消
                    Long orderId = message.data.getAsLong();

                    LogUtil.e("datadata", "orderId--->" + orderId);

                    boolean isBackgrounded = Utils.isRunningInBackground(context);
                    if (isBackgrounded) {
                        // This branch uses the special_line resource as its service label in both
                        // the notification and the broadcast.
                        showCancelNotify(context, context.getResources().getString(R.string.new_notify),
                                context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.cancel_zhuanxian),
                                R.mipmap.lg_launcher,
                                orderId, context.getResources().getString(R.string.special_line));
                    } else {
                        Intent cancelIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                        cancelIntent.putExtra("title", message.title);
                        cancelIntent.putExtra("message", message.description);
                        cancelIntent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                        context.sendBroadcast(cancelIntent);
                    }
            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(message.type)) {
                    // 专车订单被接单
                    Long orderID = message.data.getAsLong();

                    // Order type 1 matches the "zhuanche" prefix; apart from that code, the flow
                    // is the same as ORDER_ACCEPT.
                    LogUtil.e("datadata", "orderId---->" + orderID);

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.driver_accept),
                                    R.mipmap.lg_launcher,
                                    orderID, 1);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 1);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("ORDER_ACCEPT_ERRAND".equals(message.type)) {
                    // 跑腿订单被接单
                    Long orderID = message.data.getAsLong();

                    // Order type 3 is used here, and the background text is service_accept instead
                    // of driver_accept.
                    LogUtil.e("datadata", "orderId---->" + orderID);

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {

                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.service_accept),
                                    R.mipmap.lg_launcher,
                                    orderID, 3);
                        } else {
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", 3);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            } else if ("RUN_ORDER_ERRAND".equals(message.type)
                            || "RUN_ORDER_ZHUAN".equals(message.type)
                            || "RUN_ORDER".equals(message.type)) {
                    // 订单开始服务
                    Long orderID = message.data.getAsLong();

                    // Three start-of-service types share this branch, and the type string picks
                    // the order code below.
                    LogUtil.e("datadata", "orderId---->" + orderID);

                    SharedPreferences sp = context.getSharedPreferences("em",
                            Context.MODE_PRIVATE);
                    boolean isLogin = sp.getBoolean("login", false);
                    if (isLogin) {
                        // The mapping is RUN_ORDER_ERRAND 3, RUN_ORDER_ZHUAN 1 and RUN_ORDER 0.
                        // For example, RUN_ORDER_ZHUAN gives 1, and in the background the
                        // notification opens OrderDetailRunning with type 1.
                        int mOrderType = 0;
                        if ("RUN_ORDER_ERRAND".equals(message.type)) {
                            mOrderType = 3;
                        } else if ("RUN_ORDER_ZHUAN".equals(message.type)) {
                            mOrderType = 1;
                        } else if ("RUN_ORDER".equals(message.type)){
                            mOrderType = 0;
                        } else {
                            return;
                        }
                        boolean isBackgrounded = Utils.isRunningInBackground(context);
                        if (isBackgrounded) {
                            showOrderNotify(context, context.getResources().getString(R.string.new_notify),
                                    context.getResources().getString(R.string.tips1),
                                    context.getResources().getString(R.string.service_begin),
                                    R.mipmap.lg_launcher,
                                    orderID, mOrderType);
                        } else {
                            // Start of service is broadcast under the ORDER_ACCEPT action, the
                            // same as acceptance, so listeners cannot tell the two apart by action
                            // alone.
                            Intent orderIntent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                            orderIntent.putExtra("title", message.title);
                            orderIntent.putExtra("message", message.description);
                            orderIntent.putExtra("orderId", orderID);
                            orderIntent.putExtra("orderType", mOrderType);
                            context.sendBroadcast(orderIntent);
                        }
                    }
            }
        }
    }

    /**
     * 通过订单ID和订单类型显示通知信息
     *
     * @param context   上下文对象
     * @param tips      通知栏提示信息
     * @param title     通知标题
     * @param content   通知内容
     * @param icon      通知图标
     * @param orderID   订单ID
     * @param orderType 订单类型
     */
    private void showOrderNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Builds a tap-to-open notification for OrderDetailRunning that passes orderId and
        // orderType as extras. It is used for accept, arrival and start-of-service pushes.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);

        LogUtil.e("showOrderNotify", "orderType-->" + orderType);

        //flag类型为：FLAG_ACTIVITY_CLEAR_TOP标记的Intent启动时候，如果要启动的Activity实例已经在task中运行，则该task中处于该Activity之上的其它Activity都会被关闭，以便显示当前Intent的Activity。
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT: extras are not part of PendingIntent matching.
        // A second order notification therefore updates the extras of the existing PendingIntent,
        // and the latest order id and type win.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        // The large icon bitmap is decoded from the launcher resource on every call, on the thread
        // that runs onReceive.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL is set on the built notification, so it is dismissed when the user taps
        // it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every helper in this class posts with id 1, so a new push notification replaces the one
        // currently shown. For example, a cancellation replaces an earlier acceptance notice.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 通过订单ID和订单类型显示通知信息
     *
     * @param context   上下文对象
     * @param tips      通知栏提示信息
     * @param title     通知标题
     * @param content   通知内容
     * @param icon      通知图标
     * @param orderID   订单ID
     * @param orderType 订单类型
     */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Uses the same notification layout as showOrderNotify, but a tap opens PostPaid with
        // orderId and orderType. It is called from the ORDER_CONFIRM branches.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This PendingIntent targets a different activity from showOrderNotify's, so the two stay
        // separate even though both use request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 通过订单ID和订单类型显示通知信息
     *
     * @param context   上下文对象
     * @param tips      通知栏提示信息
     * @param title     通知标题
     * @param content   通知内容
     * @param icon      通知图标
     * @param orderID   订单ID
     * @param orderType 订单类型
     */
    private void showReviewNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Opens OrderDetailReview with the id and code decoded from an ORDER_FINISHED push;
        // otherwise it is built like the other order notifications.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 通过服务种类显示订单取消通知信息
     *
     * @param context      上下文对象
     * @param tips         通知栏提示信息
     * @param title        通知标题
     * @param content      通知内容
     * @param icon         通知图标
     * @param orderID      订单ID
     * @param serviceType  服务种类
     */
    private void showCancelNotify(Context context, String tips, String title, String content, int icon, long orderID, String serviceType) {
        // Opens MyOrderActivity with the serviceType label as its only extra, so the screen learns
        // which service was cancelled but not which order.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType", serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All cancel notifications target MyOrderActivity with request code 0, so
        // FLAG_UPDATE_CURRENT rewrites serviceType on the existing PendingIntent to the latest
        // service.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 显示新消息通知消息
     *
     * @param context 上下文对象
     * @param tips    通知栏提示信息
     * @param title   通知标题
     * @param content 通知内容
     * @param icon    通知图标
     */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int icon) {
        // The target activity depends on two flags read at this moment. If isAgreed is false, it
        // opens AgreementActivity. If isAgreed is true and login is false, it opens LoginActivity.
        // If both are true, it opens MessageNotifiActionActivity with message=true. The choice is
        // fixed when the notification is posted, not when it is tapped.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        // 是否已同意用户协议
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", true);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The MessageNotifiActionActivity PendingIntent matches the one built by showActiveNotify,
        // so whichever of the two posts last decides the message extra the tap delivers.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 显示活动通知信息
     *
     * @param context 上下文对象
     * @param tips    通知栏提示信息
     * @param title   通知标题
     * @param content 通知内容
     * @param icon    通知图标
     */
    private void showActiveNotify(Context context, String tips, String title, String content, int icon) {
        // Makes the same flag-based choice as showNewMessageNotify, with two differences: it
        // passes message=false, and a user who has not agreed is sent to
        // MessageNotifiActionActivity without the extra instead of to AgreementActivity.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        // This empty Intent is replaced in each of the three branches below, so it never reaches
        // PendingIntent.getActivity.
        Intent notificationIntent = new Intent();
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        // 是否已同意用户协议
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", false);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 绑定推送设备
     *
     * @param context 上下文对象
     * @param cid     推送设备CID
     */
    private void bindDevice(final Context context, final String cid) {
        // Registers the push cid for the stored phone number. Once a bind succeeds, the
        // "bindDevice" flag stops every later call before any request, whatever cid it carries.
        final SharedPreferences sp = context.getSharedPreferences("em",
                Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String appKey = "YOUR_APP_KEY";
        // The timestamp is taken on each call, so every retry is signed afresh with a new
        // timestamp.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        // The flag is checked before any network work; when it is true, nothing below runs and no
        // callback is registered.
        boolean bindDevice = sp.getBoolean("bindDevice", false);
        if (!bindDevice) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", cid);
            params.put("appKey", "YOUR_APP_KEY");
            params.put("timestamp", timestamp);
            // SecurityUtils.getToken signs the map, which holds the same five values later passed
            // to bindDevice, so the token covers exactly what is sent.
            String token = SecurityUtils.getToken(params);
            apiService.bindDevice(phone, deviceType, cid, appKey, timestamp, token, new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only a non-null result with code 0 sets the flag. Any other code leaves it
                    // false, and because that response arrives through success rather than
                    // failure, no retry is scheduled.
                    if (apiResult != null && apiResult.code == 0) {
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putBoolean("bindDevice", true);
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(edit);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure this retries one second later, at most three times, without
                    // holding the callback's main thread. The retry re-reads the bindDevice flag
                    // and the phone from preferences, so a bind that succeeded in the meantime
                    // stops the retries.
                    if (bindRetries++ < 3) {
                        // The counter is compared before it is incremented, so failures seen at
                        // counts 0, 1 and 2 each schedule a retry and the next failure stops. That
                        // gives up to four requests in total.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry calls bindDevice again with the same context and cid.
                                // bindRetries is not reset, so the limit applies across every
                                // attempt this receiver object makes.
                                bindDevice(context, cid);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
