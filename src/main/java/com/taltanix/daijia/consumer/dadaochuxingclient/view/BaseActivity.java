/*
 * Base screen for the app's activities: it joins the AppManager list on create and leaves it on
 * destroy, and it offers a loading HUD, a snackbar, access to the "em" preferences and a
 * runtime-permission check. Between onStart and onStop it registers seven receivers for app
 * events, each guarded by EVENT_PERMISSION. Each receiver shows an AlertDialog whose confirm
 * button opens a screen. The choice depends either on the login and agreement flags in preferences
 * or on the name of the activity currently in front. The accept, arrive, confirm and pay-complete
 * receivers share the alertDialog field, so a new event replaces the dialog left by the previous
 * one.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.adapter.AppManager;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Api;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.App;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.Application;
import com.taltanix.daijia.consumer.dadaochuxingclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.dadaochuxingclient.snackbar.SnackBar;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.CrashHandler;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.Utils;
import com.taltanix.daijia.consumer.dadaochuxingclient.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.dadaochuxingclient.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Serves as its own snackbar click listener, so a tap on a bar shown by snackBarShow clears and
 * hides that bar.
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {
    protected Application mApp;
    /**
     * Created lazily by the first showLoading call and reused after that, so each activity holds
     * at most one HUD.
     */
    ProgressHUD dialog;
    /**
     * Last dialog shown by the accept, arrive, confirm or pay-complete receivers. Each of them
     * dismisses it before showing its own, so at most one of those four is open at a time. The
     * notice, activity and cancel dialogs are not stored here.
     */
    AlertDialog alertDialog;
    /**
     * The receivers in onStart each filter on one of these action strings. Because they register
     * with EVENT_PERMISSION, a broadcast is delivered only if its sender holds that permission.
     */
    public final static String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_NOTICE_ARRIVED";
    //新活动到达
    public final static String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.NEW_ACTIVITY_ARRIVED";
    //接单
    public final static String ORDER_ACCEPT = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ACCEPT";
    //司机已到达
    public final static String ORDER_ARRIVE = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_ARRIVE";
    //确认付款
    public final static String ORDER_CONFIRM = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CONFIRM";
    //订单取消
    public final static String ORDER_CANCEL = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_CANCEL";
    //服务完成
    public final static String ORDER_FINISHED = "com.taltanix.daijia.consumer.dadaochuxingclient.view.activity.ORDER_FINISHED";
    //只收本应用（同签名）发出的以上广播
    public final static String EVENT_PERMISSION = "com.taltanix.daijia.consumer.dadaochuxingclient.permission.APP_EVENT";
    //消息广播接收器

    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    /**
     * These fields and newNoticeReceiver above are replaced with new instances on every onStart.
     * onStop unregisters exactly the instances stored here, so the two methods must stay paired.
     */
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;

    /**
     * Stays null until snackBarShow first runs, and is replaced by each later call.
     */
    SnackBar snackBar;
    String message = "";

    /**
     * Builds and shows a new bar on every call, with a duration of 2000 passed as a short. Only
     * the newest bar is kept for onMessageClick to hide.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }


    /*
    * 设置沉浸式状态栏
    * */
    @TargetApi(21)
    protected void setStateBar() {

        // Works only on API 21 and up. It reads child 0 of the content view, so it must be called
        // after setContentView. If it is called earlier, that child is null and only the
        // translucent flag gets applied.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows
                //,而是设置 ContentView 的第一个子
                // View 。使其不为系统 View 预留空间.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with removeActivity in onDestroy, so the manager tracks this activity for exactly
        // its created lifetime.
        AppManager.getAppManager().addActivity(this);
        // mApp is the shared application object cast to the app's Application type. It is then
        // handed to a new CrashHandler on every onCreate.
        mApp = (Application) Application.getContext();
        new CrashHandler(mApp);

    }


    @Override
    protected void onStart() {
        super.onStart();

        //推送消息
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        // A null scheduler means onReceive runs on the main thread. That lets every receiver below
        // build and show dialogs directly.
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, newNoticeFilter, EVENT_PERMISSION, null);

        //活动消息
        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter, EVENT_PERMISSION, null);

        //订单后台处理状态
        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter, EVENT_PERMISSION, null);

        //司机已到达
        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter, EVENT_PERMISSION, null);

        //确认付款
        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter, EVENT_PERMISSION, null);

        //订单取消
        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter, EVENT_PERMISSION, null);

        //订单完成
        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayFilter, EVENT_PERMISSION, null);

    }

    /**
     * Maps order type 0 to 3 onto four lookup endpoints. Any other type makes no call at all.
     */
    private void findOnOrder(final long orderId, final int type) {
        if (type == 0) {
            findOne("http://wx.host.example/api/daijia/findOne?", orderId, type);
        } else if (type == 1) {
            findOne("http://wx.host.example/api/zhuanche/findOne?", orderId, type);
        } else if (type == 2) {
            findOne("http://wx.host.example/api/freight/findByOrderId?", orderId, type);
        } else if (type == 3) {
            findOne("http://wx.host.example/api/errand/v2/orders/findOne?", orderId, type);
        }
    }

    /**
     * Shows the loading HUD and then asks Api for the order. On success, the JSON is parsed into a
     * ShenBuOrder and the caller's type is stored on it, so the order records which kind it is.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(BaseActivity.this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // Overwritten on every successful lookup. Only the most recent order is kept.
                mOrder = gson.fromJson(data, ShenBuOrder.class);
                mOrder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    private ShenBuOrder mOrder;

    /**
     * Private "em" preferences file. The notice and activity receivers read its "login" and
     * "isAgreed" flags, and both flags default to false.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", MODE_PRIVATE);
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    /**
     * 显示加载对话框
     */
    @Override
    public void showLoading(Context context) {
        // Does nothing once the activity is finishing, so no dialog is shown on a window that is
        // going away. After the first call creates the HUD with the given context, later calls
        // only show the same HUD again and ignore the context argument.
        if (!this.isFinishing()) {
            if (dialog == null) {
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
            } else if (!dialog.isShowing())
                dialog.show();
        }
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void hideLoading(Context context) {

        // Dismisses only a HUD that exists and is showing, and skips the call while the activity
        // is finishing.
        if (dialog != null && dialog.isShowing() && !this.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * 显示消息
     */
    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    /**
     * 关闭界面
     */
    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // Null until snackBarShow has run at least once, so a click before that changes nothing.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }

    }

    @Override
    protected void onStop() {

        super.onStop();
        // Unregistering a receiver that was never registered throws IllegalArgumentException. All
        // seven must therefore have been registered by the matching onStart.
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from AppManager before the framework tears it down, mirroring the
        // add in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    //新推送消息
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Routing takes agreement first: if "isAgreed" is false, AgreementActivity
                    // opens whatever "login" holds. If agreed but not logged in, LoginActivity
                    // opens. If both are true, MessageNotifiActionActivity opens with "message"
                    // set to true. A fresh install has both flags at false and lands on the
                    // agreement screen.
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            noticeIntent.putExtra("message", true);
                            BaseActivity.this.startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            BaseActivity.this.startActivity(loginIntent);
                        }
                    } else {
                        Intent intent1 = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent1);
                    }
                }
            }).show();
        }
    }

    //新活动dialog
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // Same routing as the notice dialog, except "message" is false here.
                            // That flag is what tells MessageNotifiActionActivity that an activity
                            // message, not a notice, sent the user.
                            noticeIntent.putExtra("message", false);
                            BaseActivity.this.startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            BaseActivity.this.startActivity(loginIntent);
                        }
                    } else {
                        Intent intent1 = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent1);
                    }
                }
            }).show();
        }
    }

    //订单被接单
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes any order dialog still open from an earlier event, so dialogs don't stack.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //获取订单ID
            Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    //判断现在处于哪一个界面 如果是OrderDetailRunning 则不跳转 否则跳转到OrderDetailRunning
                    if (!currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.finish();
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });
            // Keeps the shown dialog so the next order event can dismiss it.
            alertDialog = builder.show();
        }
    }


    //司机已经到达
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            //获取订单ID
            final Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.finish();
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }


    //流程结束 返回乘客端的确认页面 确认付款
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {


                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                // A missing orderId or orderType falls back to 0.
                final long orderId = intent.getLongExtra("orderId", 0);
                final int orderType = intent.getIntExtra("orderType", 0);
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setTitle(title);
                builder.setMessage(message);

                // Cannot be dismissed by back or an outside tap. The user has to choose confirm or
                // cancel.
                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String currentName = Utils.getCurrentActivityName(context);
                        //不在支付界面时才跳转
                        if (!currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.PostPaid")) {
                            //跳转到选择支付方式页面
                            Intent postPaidIntent = new Intent(context, PostPaid.class);
                            postPaidIntent.putExtra("orderId", orderId);
                            postPaidIntent.putExtra("orderType", orderType);
                            BaseActivity.this.startActivity(postPaidIntent);
                        }
                        if (currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning")) {
                            BaseActivity.this.finish();
                        }
                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        String currentName = Utils.getCurrentActivityName(context);
                        // Cancel only closes the running-order screen and opens no payment screen.
                        if (currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning")) {
                            BaseActivity.this.finish();
                        }
                    }
                });

                alertDialog = builder.show();
            }

    }


    //乘客选择支付完成支付结束
    class OrderPayCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // A missing orderId or orderType falls back to 0.
            final Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Opens OrderDetailReview unless the front screen is already OrderDetailReview
                    // or PostPaid. In either of those cases the tap only closes the dialog.
                    if (!currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailReview") && !currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.PostPaid")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailReview.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    //订单被取消  被后台取消 跳转到我的订单
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // serviceType is read as a string and passed unchanged to MyOrderActivity.
            final String serviceType = intent.getStringExtra("serviceType");

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable and not stored in alertDialog. The other order receivers therefore
            // never dismiss this dialog.
            builder.setCancelable(false);

            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String currentName = Utils.getCurrentActivityName(context);
                    // Checks the type of this activity, not the name of the front screen. If this
                    // already is MyOrderActivity, its list is refreshed instead of opening another
                    // instance.
                    if (!(BaseActivity.this instanceof MyOrderActivity)) {
                        //跳转到我的订单界面
                        Intent cancelIntent = new Intent(context, MyOrderActivity.class);
                        //意图携带参数serviceType
                        cancelIntent.putExtra("serviceType", serviceType);
                        BaseActivity.this.startActivity(cancelIntent);

                    } else {
                        MyOrderActivity activity = (MyOrderActivity) BaseActivity.this;
                        activity.onRefresh();
                    }

                    // Finishes a running-order screen after the cancel, so back doesn't return to
                    // an order that is gone.
                    if (currentName.equals("com.taltanix.daijia.consumer.dadaochuxingclient.view.OrderDetailRunning")) {
                        finish();
                    }

                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Its (View) signature fits a layout's android:onClick attribute. It simply closes the screen.
     */
    public void backAction(View view) {
        finish();
    }

    /**
     * @param permissions       请求的权限
     * @param shouldShowStr     用户未勾选拒绝权限再次拒绝后，弹出弹窗给出提示
     * @param refuseStr         用户勾选拒绝后再次进入时的弹框的内容
     * @param requestCode       请求码
     * @param rootView          从哪个可视的view显示弹框
     * @param perCallback       权限均已授予时的回调
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, String shouldShowStr, String refuseStr,
                                     final int requestCode, View rootView, PermissionCallback perCallback) {

        // Collects the grant state of every permission. canNext stays true only if all are
        // granted; for example, one granted and one denied gives false. An empty array leaves it
        // true and calls perAccept.
        int[] permissionInt = new int[permissions.length];
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext &= permissionInt[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (canNext) {
            perCallback.perAccept();
        } else {
            // Only the first permission decides whether the rationale snackbar is shown.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            Log.e("shouldShow", shouldShow + "");
            // A rationale is due after an earlier plain denial. The snackbar's confirm action
            // requests the whole array again.
            if (shouldShow) {
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG).setAction(
                        R.string.ensure, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(BaseActivity.this, permissions,
                                        requestCode);
                            }
                        }).show();
            } else {
                // Without a rationale, the permission is either being asked for the first time or
                // was refused with "don't ask again". A per-request-code flag in the app
                // preferences tells the two apart; for example, requestCode 1 uses the key
                // "notFirstLocPer1".
                SharedPreferences preferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                boolean notFirstShow = preferences.getBoolean("notFirstLocPer" + requestCode, false);
                if (notFirstShow) {
                    Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG).setAction(
                            R.string.ensure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the system app-details settings screen for this
                                    // package, where the user can grant the permission by hand.
                                    PackageManager pm = getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                } else {
                    // This is the first request for this code. The flag is set right after asking,
                    // whatever the user answers, so later calls with this code take the settings
                    // route when no rationale applies.
                    requestPermissions(permissions, requestCode);
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    editor.apply();
                }
            }
        }

    }

    //检查权限回调
    public interface PermissionCallback {
        /**
         * Called only when every permission was already granted at check time. Answers to a
         * request arrive through the activity's onRequestPermissionsResult, not through this
         * callback.
         */
        void perAccept();
    }
}
