/*
 * Receives callbacks from the push SDK's intent service: a client id triggers device registration
 * with the backend, and a pass-through payload is parsed from JSON into a PushMessage and routed
 * by its type string. Each routed message either posts a system notification, when
 * Utils.isRunningInBackground reports the app in the background, or otherwise sends a broadcast
 * whose action names the event and whose extras carry title, message and order fields. Shared
 * state lives in the "em" SharedPreferences file: "login" gates all handling, "isAgreed" picks
 * some notification targets, and "bindDevice" marks a finished registration. The show*Notify
 * helpers build near-identical notifications that all post under id 1, so each new one replaces
 * the last.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.ApiService;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.RetrofitUtils;
import com.taltanix.daijia.consumer.dadaochuxingclient.params.ApiResult;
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
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 负责接收GT消息，且触发相应的动作。
 */
public class EIntentService extends GTIntentService {

    // 绑定失败后已重试的次数
    private int bindRetries;

    /**
     * Left empty, as are the online-state and command-result callbacks below; only the client-id
     * and payload callbacks drive any behaviour in this service.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 获取cid
     *
     * @param context
     * @param clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.e("datadata", "获取到了cid" + clientId);
        // A null client id is ignored, so no registration is attempted until the SDK delivers a
        // real id.
        if (clientId != null) {
            // bindDevice skips the network call once the "bindDevice" preference is true, so
            // repeated client-id callbacks after a successful bind only cost a preferences read.
            bindDevice(context, clientId);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload is the raw body of a pass-through message; a null body is only logged and
        // nothing else happens.
        byte[] payload = gtTransmitMessage.getPayload();// 透传
        if (payload != null) {
            // new String(byte[]) decodes with the platform's default charset, so the sender's
            // encoding must match it for non-ASCII titles and descriptions to survive.
            String dataMessage = new String(payload);
            Gson gson = new Gson();
            // Gson fills PushMessage fields by JSON key; a payload without a "type" key leaves
            // type null, which matches none of the string comparisons in handlePushMessage, so the
            // message is dropped.
            PushMessage pushMessage = gson.fromJson(dataMessage, PushMessage.class);
            LogUtil.e("datadata", "推送数据:" + pushMessage.type);
            // Handling runs synchronously inside this callback, including preference writes,
            // broadcasts and notification posting.
            handlePushMessage(context, pushMessage);
        } else {
            LogUtil.e("datadata", "推送数据:为空");
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * 处理推送的消息
     *
     * @param context
     * @param pushMessage
     */
    private void handlePushMessage(Context context, PushMessage pushMessage) {
        // The login flag is read once up front; when it is false or missing, every message type is
        // dropped, including blacklist and notice updates.
        SharedPreferences mSp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean mIsLogin = mSp.getBoolean("login", false);
        if (mIsLogin) {
            // Each branch below compares with the constant first ("X".equals(type)), so a null
            // type falls through all branches without an exception.
            if ("BLACK_LIST".equals(pushMessage.type)) {
                //推送消息,判断会员是否在黑名单中
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                try {
                    // data is read as a boolean; a missing data element or one that cannot be read
                    // as a boolean throws inside the try, and the catch then stores false instead.
                    boolean black = pushMessage.data.getAsBoolean();
                    editor.putBoolean("memberInBlackList", black);
                    editor.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the member is recorded as not blacklisted, so a malformed
                    // BLACK_LIST message clears an earlier true value rather than leaving it in
                    // place.
                    editor.putBoolean("memberInBlackList", false);
                    editor.apply();
                }
            } else if ("NEW_NOTICE".equals(pushMessage.type)) {  //新消息通知
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // apply() writes to disk asynchronously but updates the in-memory preferences at
                // once, so later reads in this process already see haveNewNotice true and the
                // stored description.
                editor.putBoolean("haveNewNotice", true);
                editor.putString("notiMessage", pushMessage.description);
                editor.apply();
                // The background path shows fixed resource strings and ignores the pushed title
                // and description; only the foreground broadcast carries the pushed text.
                if (Utils.isRunningInBackground(context)) {
                    showNewMessageNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_msg), R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_NOTICE_ARRIVED");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    // In the foreground no notification is posted; only receivers registered for
                    // this action learn of the notice.
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT".equals(pushMessage.type)) {  //代驾---》订单被接受通知
                // data must hold a numeric order id here, and getAsLong sits outside any try, so a
                // non-numeric or absent data element ends handlePushMessage with an exception. The
                // same holds for every branch that calls getAsLong.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                // The login flag is read again from the same file; it has already passed at the
                // top of the method, so this only differs if the value changed between the two
                // reads.
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        // Notification callers pass new_notify as the ticker, tips1 as the title
                        // and a per-event string as the content text, matching showOrderNotify's
                        // tips, title, content order.
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 0);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        // orderID is a boxed Long, so Java overload resolution picks
                        // putExtra(String, Serializable) here rather than putExtra(String, long);
                        // the value stored is still a Long.
                        intent.putExtra("orderId", orderID);
                        // The orderType codes used throughout follow the mapping spelled out in
                        // the ORDER_FINISHED branch: 0 "daijia", 1 "zhuanche", 2 "freight", 3
                        // "errand", 4 "zhuanxian". Unsuffixed event types use 0, _ZHUAN/_ZHUANCHE
                        // use 1, _FREIGHT 2, _ERRAND 3 and _ZHUANXIAN 4.
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(pushMessage.type)) {// 包车领取
                // Same flow as ORDER_ACCEPT, but with orderType 4 in both the notification and the
                // broadcast.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 4);
                    } else {
                        // The ORDER_ACCEPT action is shared by every order type; receivers can
                        // only tell the types apart by the orderType extra.
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ARRIVE_PLACE".equals(pushMessage.type)) {  //代驾---》司机已经到达
                // Unlike the accept branches, this one does not log the parsed id before use.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderID, 0);
                    } else {
                        // ORDER_ARRIVE is the action shared by ARRIVE_PLACE, WAIT_ORDER_FREIGHT
                        // and both ZHUANXIAN wait/run types below.
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 0);
                        context.sendBroadcast(intent);

                    }
                }
            } else if ("WAIT_ORDER_FREIGHT".equals(pushMessage.type)) { //货运---》司机已经到达
                // Freight arrival reuses the driver_arrived text and ORDER_ARRIVE action, with
                // orderType 2.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_arrived), R.mipmap.lg_launcher, orderID, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("WAIT_ORDER_ZHUANXIAN".equals(pushMessage.type) || "RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                // Two event types share this branch; they differ only in the notification text
                // chosen below.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        String contentStr = "";
                        // RUN_ORDER_ZHUANXIAN shows service_begin and WAIT_ORDER_ZHUANXIAN shows
                        // driver_arrived. The foreground broadcast below is identical for both, so
                        // a receiver can tell them apart only by the pushed title and message.
                        if ("RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {//已经开始服务
                            contentStr = context.getResources().getString(R.string.service_begin);
                        } else {
                            contentStr = context.getResources().getString(R.string.driver_arrived);
                        }
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                contentStr, R.mipmap.lg_launcher, orderID, 4);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 4);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_FREIGHT".equals(pushMessage.type)) { //货运---》订单被接受通知
                // Freight acceptance uses the look_driver text, where the other accept branches
                // use driver_accept or service_accept.
                Long orderID = pushMessage.data.getAsLong();
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.look_driver), R.mipmap.lg_launcher, orderID, 2);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 2);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("NEW_ACTIVITY".equals(pushMessage.type)) {
                // NEW_ACTIVITY raises the same haveNewNotice flag as NEW_NOTICE but leaves
                // notiMessage unchanged, so the stored text still belongs to the last NEW_NOTICE.
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("haveNewNotice", true);
                editor.apply();
                if (Utils.isRunningInBackground(context)) {
                    // Background delivery goes through showActiveNotify, whose tap target depends
                    // on the isAgreed and login preferences.
                    showActiveNotify(context, context.getResources().getString(R.string.new_notify),
                            context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_active_msg), R.mipmap.lg_launcher);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_ACTIVITY_ARRIVED");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ZHUAN".equals(pushMessage.type)) {  //专车结束通知
                // The order-confirm branches do not re-read the login flag; they rely on the check
                // at the top. Their notifications open the PostPaid screen.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 1;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    // The ORDER_CONFIRM action is shared by all five confirm types, told apart by
                    // orderType (1 here).
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_FINISHED".equals(pushMessage.type)) {  //订单支付完成
                // data is expected as a "<kind>_<id>" string. For example, "zhuanche_123" splits
                // into ["zhuanche", "123"], which gives orderType 1 and orderId 123.
                String str = pushMessage.data.getAsString();
                if (str != null) {
                    String[] strs = str.split("_");
                    // Anything other than exactly two parts is ignored. For example, "daijia_5_x"
                    // yields three parts, and a string with no underscore yields one.
                    if (strs.length == 2) {
                        int orderType = -1;
                        if ("daijia".equals(strs[0])) {
                            orderType = 0;
                        } else if ("zhuanche".equals(strs[0])) {
                            orderType = 1;
                        } else if ("errand".equals(strs[0])) {
                            orderType = 3;
                        } else if ("freight".equals(strs[0])) {
                            orderType = 2;
                        } else if ("zhuanxian".equals(strs[0])) {
                            orderType = 4;
                        }

                        // An unrecognised prefix leaves orderType at -1, and the message is
                        // dropped without a notification or broadcast.
                        if (orderType != -1) {
                            // Long.parseLong throws NumberFormatException for a non-numeric id
                            // part, such as "daijia_abc", and nothing in this method catches it.
                            long orderId = Long.parseLong(strs[1]);
                            if (Utils.isRunningInBackground(context)) {
                                // Completed payments open OrderDetailReview through
                                // showReviewNotify instead of a running or payment screen.
                                showReviewNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                        context.getResources().getString(R.string.pay_complete), R.mipmap.lg_launcher, orderId, orderType);
                            } else {
                                Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_FINISHED");
                                intent.putExtra("title", pushMessage.title);
                                intent.putExtra("message", pushMessage.description);
                                // orderId here is a primitive long, so putExtra(String, long) is
                                // chosen, unlike the boxed Long ids in the other branches.
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", orderType);
                                context.sendBroadcast(intent);
                            }
                        }
                    }
                }
            } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(pushMessage.type)) {
                // Same flow as ORDER_CONFIRM_ZHUAN with orderType 4.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 4;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_FREIGHT".equals(pushMessage.type)) { //货运结束
                // Same flow with orderType 2.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 2;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM_ERRAND".equals(pushMessage.type)) {  //跑腿结束
                // Same flow with orderType 3.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 3;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_CONFIRM".equals(pushMessage.type)) {  //代驾结束通知
                // Same flow with orderType 0, for the unsuffixed confirm type.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                int orderType = 0;
                if (Utils.isRunningInBackground(context)) {
                    showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("orderType", orderType);
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER".equals(pushMessage.type)) { //代驾---》订单被取消通知
                // The parsed order id is only logged and passed to showCancelNotify; the broadcast
                // carries the localized service name as serviceType and no orderId.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_daijia), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.daijia));
                } else {
                    // ORDER_CANCEL is the action shared by all four cancel types, told apart by
                    // the serviceType string instead of a numeric orderType.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)) { //专车---》订单被取消通知
                // Same flow as CANCEL_ORDER with the cancel_zhuance text and the zhuance service
                // name.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuance), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.zhuance));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_FREIGHT".equals(pushMessage.type)) { //货运---》订单被取消通知
                // Same flow with the cancel_huoyun text and the huoyun service name.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_huoyun), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.huoyun));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                    context.sendBroadcast(intent);
                }
            } else if ("CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)) { //包车---》订单被取消通知
                // Same flow with the cancel_zhuanxian text; the service name comes from the
                // special_line resource.
                Long orderId = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId--->" + orderId);
                if (Utils.isRunningInBackground(context)) {
                    showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            context.getResources().getString(R.string.cancel_zhuanxian), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.special_line));
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                    context.sendBroadcast(intent);
                }
            } else if ("ORDER_ACCEPT_ZHUANCHE".equals(pushMessage.type)) { //专车---》订单被接受通知
                // Same flow as ORDER_ACCEPT with orderType 1.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.driver_accept), R.mipmap.lg_launcher, orderID, 1);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 1);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("ORDER_ACCEPT_ERRAND".equals(pushMessage.type)) { //跑腿---》订单被接受通知
                // Errand acceptance uses the service_accept text with orderType 3.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    if (Utils.isRunningInBackground(context)) {
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_accept), R.mipmap.lg_launcher, orderID, 3);
                    } else {
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", 3);
                        context.sendBroadcast(intent);
                    }
                }
            } else if ("RUN_ORDER_ERRAND".equals(pushMessage.type) || "RUN_ORDER_ZHUAN".equals(pushMessage.type)
                    || "RUN_ORDER".equals(pushMessage.type)) {
                // Three "service started" types share this branch and are mapped to orderType 3, 1
                // or 0 below.
                Long orderID = pushMessage.data.getAsLong();
                LogUtil.e("datadata", "orderId---->" + orderID);
                SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                if (sp.getBoolean("login", false)) {
                    int mOrderType = -1;
                    if ("RUN_ORDER_ERRAND".equals(pushMessage.type)) {
                        mOrderType = 3;
                    } else if ("RUN_ORDER_ZHUAN".equals(pushMessage.type)) {
                        mOrderType = 1;
                    } else if ("RUN_ORDER".equals(pushMessage.type)) {
                        mOrderType = 0;
                    }
                    if (mOrderType == -1) {
                        return;
                    }
                    if (Utils.isRunningInBackground(context)) {
                        // All three use the service_begin text and open OrderDetailRunning, like
                        // the accept notifications.
                        showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                                context.getResources().getString(R.string.service_begin), R.mipmap.lg_launcher, orderID, mOrderType);
                    } else {
                        // Started-service messages reuse the ORDER_ACCEPT action, so foreground
                        // receivers get the same action as for an accepted order. Only the pushed
                        // title and message differ.
                        Intent intent = new Intent("com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT");
                        intent.putExtra("title", pushMessage.title);
                        intent.putExtra("message", pushMessage.description);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", mOrderType);
                        context.sendBroadcast(intent);
                    }
                }
            }
        }
    }

    /**
     * 服务进行中通知
     *
     * @param context
     * @param tips
     * @param title
     * @param content
     * @param icon
     */
    private void showOrderNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Builds the notification for an accepted, arrived or started order, and a tap opens
        // OrderDetailRunning with orderId and orderType extras. showPostPaidNotify,
        // showReviewNotify and showCancelNotify repeat these steps and differ only in the target
        // activity and extras.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        //title=通知行标题；
        //content=需要显示内容；
        //tips=通知tips；
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // FLAG_ACTIVITY_CLEAR_TOP makes a tap that finds the target activity already in the task
        // clear the activities above it and deliver the intent there, instead of stacking a second
        // copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means PendingIntents for the same component
        // match regardless of extras, so the existing one is reused with the newest extras. For
        // example, accepting order 7 and then order 9 leaves a single PendingIntent carrying
        // orderId 9.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        // The large icon is decoded from the launcher bitmap on every call; the icon parameter
        // passed in by callers is not what sets it.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        // tips becomes the ticker text, while title and content fill the two visible lines of the
        // notification.
        builder.setTicker(tips);
        // The shown time is the moment of posting, not any time carried in the push message.
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        // FLAG_AUTO_CANCEL removes the notification from the shade once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Every helper in this class posts with id 1, so any new notification replaces the one
        // currently shown. For example, a cancel notice arriving after an accept notice leaves
        // only the cancel notice visible.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 订单结束待支付通知
     *
     * @param context
     * @param tips
     * @param title
     * @param content
     * @param icon
     */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Used by the ORDER_CONFIRM* branches; a tap opens PostPaid with orderId and orderType so
        // the user can pay for the finished order.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        //title=通知行标题；
        //content=需要显示内容；
        //tips=通知tips；
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares request code 0 with the other helpers, but PendingIntents for PostPaid only match
        // other PostPaid intents, so extras from an earlier PostPaid notification are overwritten
        // here.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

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
        // Same id 1 as the other helpers, so this replaces any order, cancel or notice
        // notification still showing.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 支付完成通知
     *
     * @param context
     * @param tips
     * @param title
     * @param content
     * @param icon
     */
    private void showReviewNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        // Used only by the ORDER_FINISHED branch; a tap opens OrderDetailReview with the order id
        // and type parsed from the "<kind>_<id>" string.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        //title=通知行标题；
        //content=需要显示内容；
        //tips=通知tips；
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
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
        // Posting under id 1 replaces the notification currently shown.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 订单被取消通知
     *
     * @param context
     * @param tips
     * @param title
     * @param content
     * @param icon
     */
    private void showCancelNotify(Context context, String tips, String title, String content, int icon, long orderID, String serviceType) {
        // A tap opens MyOrderActivity with only a serviceType extra, the localized service name
        // chosen by the caller, so the screen cannot tell which order was cancelled.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        //title=通知行标题；
        //content=需要显示内容；
        //tips=通知tips；
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        // serviceType is a resource string such as the daijia or zhuance text, not one of the
        // numeric orderType codes.
        notificationIntent.putExtra("serviceType", serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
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
     * The tap target depends on two preferences. Without "isAgreed" it is AgreementActivity;
     * agreed and logged in, it is MessageNotifiActionActivity with message=true; agreed but logged
     * out, it is LoginActivity.
     */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int icon) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent;
        // The flags are read when the notification is built, not when it is tapped, so changes
        // made in between do not alter the target.
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin, isAgreed;
        isLogin = sp.getBoolean("login", false);
        isAgreed = sp.getBoolean("isAgreed", false);
        // isAgreed is checked before login, so an unagreed user goes to AgreementActivity even
        // while logged in.
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                // The message extra is true here and false in showActiveNotify, which lets
                // MessageNotifiActionActivity tell notices from activity announcements.
                notificationIntent.putExtra("message", true);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Only this method and showActiveNotify can target MessageNotifiActionActivity, so a
        // notice and an announcement share one PendingIntent, and the later call's message extra
        // wins.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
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
        // Id 1 again, so a notice notification replaces a pending order notification.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Builds the announcement notification for NEW_ACTIVITY, choosing its target from the same two
     * preferences as showNewMessageNotify.
     */
    private void showActiveNotify(Context context, String tips, String title, String content, int icon) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent();
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        boolean isLogin, isAgreed;
        isLogin = sp.getBoolean("login", false);
        isAgreed = sp.getBoolean("isAgreed", false);
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                // message=false marks this as an announcement rather than a notice.
                notificationIntent.putExtra("message", false);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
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
        // Posting under id 1 replaces the notification currently shown.
        mNotificationManager.notify(1, notification);
    }

    /**
     * 绑定此设备，和手机号。进行消息推送。
     *
     * @param clientId
     */
    private void bindDevice(final Context context, final String clientId) {
        // Registers this device's client id together with the stored phone number, so the backend
        // can address pushes to this phone.
        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        // A missing phone preference falls back to the empty string, and the request is still sent
        // with it.
        String phone = sp.getString("phone", "");

        final String appKey = "YOUR_APP_KEY";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        String cid = clientId;

        // After a success has set "bindDevice", every later call returns at once, including
        // scheduled retries.
        boolean bindDevice = sp.getBoolean("bindDevice", false);
        if (!bindDevice) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);

            // The token is derived from these five entries, which hold the same values passed one
            // by one in the call below.
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", clientId);
            params.put("appKey", appKey);
            params.put("timestamp", timestamp);

            // The token is computed per attempt from a fresh timestamp, so tokens from one attempt
            // are not reused in another.
            String token = SecurityUtils.getToken(params);

            apiService.bindDevice(phone, deviceType, cid, appKey, timestamp, token, new Callback<ApiResult>() {
                @Override
                public void success(ApiResult apiResult, Response response) {
                    // Only a non-null result with code 0 counts as bound. Any other code in a
                    // successful HTTP response neither sets the flag nor triggers a retry, so
                    // binding is attempted again only on the next client-id callback.
                    if (apiResult != null && apiResult.code == 0) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("bindDevice", true);
                        // The flag is committed through the adapter from ApiAdapterFactory rather
                        // than the editor.apply() calls used elsewhere in this file.
                        ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                    }
                }

                // bindRetries belongs to this service instance and is raised on every failure.
                // With the post-increment, failures seen at counts 0, 1 and 2 schedule a retry and
                // the fourth does not, giving at most one call plus three retries for the
                // instance.
                @Override
                public void failure(RetrofitError error) {
                    // 失败后等待1秒重试，最多重试3次；等待不占用回调所在的主线程
                    if (bindRetries++ < 3) {
                        // The retry repeats the whole call, including a new timestamp and token.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry re-reads the phone and "bindDevice" preferences, so a
                                // phone saved in the meantime is used, and a flag already set
                                // makes the retry do nothing.
                                bindDevice(context, clientId);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
