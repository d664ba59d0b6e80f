/*
 * Downloads an APK update through the system DownloadManager and reports on it by broadcast. Each
 * start passes a URL and a progress flag. download checks that the download provider is enabled,
 * enqueues the request, saves its id under APK_DOWNLOAD_ID and registers an inner completion
 * receiver, plus a content observer when progress was requested. Observer notifications start an
 * 800 ms poll on a single-thread scheduler; its samples pass through downLoadHandler and go out as
 * BC_DOWNLOAD_PROGRESS broadcasts. On completion the receiver broadcasts BC_DOWNLOAD_RESULT, hands
 * the file to SysUtil.installApk and stops the service, and onDestroy then tears everything down.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.update;

import android.app.DownloadManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.taltanix.daijia.consumer.dadaochuxingclient.R;
import com.taltanix.daijia.consumer.dadaochuxingclient.app.App;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.FileUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.SysUtil;
import com.taltanix.daijia.consumer.dadaochuxingclient.utils.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdateService extends Service {

    private static final String TAG = "UpdateService";
    /**
     * Message.what value for a polled progress sample handled by downLoadHandler.
     */
    private static final int HANDLE_DOWNLOAD = 1;

    /**
     * Start-intent extra keys for the APK URL and for whether progress broadcasts are wanted.
     */
    public static final String UPDATE_URL = "update_url";
    public static final String UPDATE_PROGRESS = "update_progress";
    /**
     * Extras carried by BC_DOWNLOAD_PROGRESS (bytes so far, total bytes) and by BC_DOWNLOAD_RESULT
     * (a boolean).
     */
    public static final String DOWNLOAD_SIZE = "download_size";
    public static final String TOTAL_SIZE = "total_size";
    public static final String DOWNLOAD_RESULT = "download_result";

    /**
     * Action strings of the broadcasts this service sends; listeners must filter on exactly these.
     */
    public static final String BC_DOWNLOAD_PROGRESS = "com.taltanix.daijia.consumer.dadaochuxingclient.base.update.progress";
    public static final String BC_DOWNLOAD_RESULT = "com.taltanix.daijia.consumer.dadaochuxingclient.base.update.fail";

    private DownloadManager downloadManager;
    private DownLoadBroadcast downLoadBroadcast;
    private DownloadChangeObserver downloadObserver;
    /**
     * Id of the most recently enqueued download; each new start overwrites it, and both the
     * receiver and the poller look only at this id.
     */
    private long downloadId;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Set from each start intent; it decides whether registerContentObserver does anything.
     */
    private boolean isProgress;

    /**
     * Built while the service object is constructed, which happens on the main thread, so it uses
     * the main looper. Polling runs on the executor thread and posts here, so the broadcasts are
     * sent from the main thread.
     */
    private Handler downLoadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_DOWNLOAD:
                    // arg1 is bytes downloaded and arg2 is total bytes. The -1 defaults and an
                    // unknown total are filtered out: (0, -1) is dropped, while (512, 2048) is
                    // broadcast.
                    if (msg.arg1 >= 0 && msg.arg2 > 0) {
                        Intent intent = new Intent(BC_DOWNLOAD_PROGRESS);
                        intent.putExtra(DOWNLOAD_SIZE, msg.arg1);
                        intent.putExtra(TOTAL_SIZE, msg.arg2);
                        sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards, and it does nothing here.
            return false;
        }
    });

    /**
     * Run repeatedly on the scheduler thread once DownloadChangeObserver schedules it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private void updateProgress() {
        int[] bytesAndStatus = getBytesAndStatus(downloadManager, downloadId);
        // Packs bytes so far as arg1, total as arg2 and the status, boxed, as obj.
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD
                ,bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    public UpdateService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service without redelivering one, and no
        // download starts in that case.
        if (intent != null) {
            String url = intent.getStringExtra(UPDATE_URL);
            isProgress = intent.getBooleanExtra(UPDATE_PROGRESS, false);

            // Only a refused start sends a failure result here; the outcome of an accepted
            // download is reported by the completion receiver.
            boolean isSucceed = download(url);
            if (!isSucceed) {
                sendResult(false);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistering both listeners, dropping queued progress messages and stopping the poller
        // keeps anything from firing into a destroyed service.
        unregisterContentObserver();
        unregisterBroadcast();

        if (downLoadHandler != null) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }

        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }

        super.onDestroy();
    }

    public boolean download(@NonNull String url) {
        boolean isSucceed;

        // A null or empty URL, a disabled download provider or an unparseable URI each return
        // false without enqueueing anything.
        if (TextUtils.isEmpty(url)) {
            isSucceed = false;
        } else if (!isValid()) {
            isSucceed = false;
        } else {
            //创建下载任务

            if (downloadManager == null) {
                downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            }

            DownloadManager.Request request;
            try {
                // Request throws IllegalArgumentException for URIs that are not http or https.
                request = new DownloadManager.Request(Uri.parse(url));
            } catch (NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            String title = getString(R.string.app_name);
            // Fixed file name, so every update is saved to the same path in the public Downloads
            // directory.
            String apkName = "customer_update.apk";

            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The mime type comes from the URL's file extension; an unrecognised extension gives
            // null.
            String suffix = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(suffix);

            // Allows Wi-Fi or mobile data but not roaming, shows a visible notification and lists
            // the file in the Downloads app.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                    | DownloadManager.Request.NETWORK_MOBILE)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setAllowedOverRoaming(false)
                    .setVisibleInDownloadsUi(true)
                    .setMimeType(mimeString)
                    .setTitle(getString(R.string.str_update))
                    .setDescription(title + getString(R.string.loading2))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

            // Listeners are registered before enqueue so the receiver is already in place when the
            // completion broadcast for the new id arrives.
            registerBroadcast();
            registerContentObserver();
            downloadId = downloadManager.enqueue(request);
            // Stored so DownLoadBroadcastReceiver can find the same download from outside this
            // service.
            App.me().getSharedPreferences().edit().putLong("APK_DOWNLOAD_ID", downloadId).apply();

            isSucceed = true;
        }

        return isSucceed;
    }

    /**
     * 检查下载服务是否能用
     *
     * @return boolean true: 能用 false: 不能用+提示
     */
    private boolean isValid() {
        String packageName = "com.android.providers.downloads";
        // Enabled state of the system download provider, the package that backs DownloadManager.
        int state = getPackageManager().getApplicationEnabledSetting(packageName);

        boolean isValid;
        // The default and explicitly enabled states pass; any of the three disabled states fails.
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
            isValid = true;
        } else {
            ToastUtil.showMessage(this, getString(R.string.can_not_update));
            Intent intent;

            // A service must add NEW_TASK to start an activity. The provider's own details page is
            // tried first, and the full app list is the fallback when no activity handles it.
            try {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + packageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            isValid = false;
        }

        return isValid;
    }

    /**
     * 注册下载内容监听
     */
    private void registerContentObserver() {
        // Without the progress flag no observer or poller is created, so no progress broadcasts
        // are sent.
        if (isProgress) {
            // 再次启动时先注销上一次的监听
            unregisterContentObserver();
            // No Handler is given, so onChange runs on the thread that delivers the change
            // notification.
            downloadObserver = new DownloadChangeObserver(null);
            // Watches this URI only (notifyForDescendants is false) for changes to this app's
            // downloads.
            getContentResolver()
                    .registerContentObserver(Uri.parse("content://downloads/my_downloads"), false,
                            downloadObserver);
        }
    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
            downloadObserver = null;
        }
    }

    /**
     * 注册下载状态监听
     */
    private void registerBroadcast() {
        // Both the completion and the notification-click actions are registered, but onReceive has
        // a case only for completion.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);       // 广播监听下载完成事件
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);    // 广播监听下载通知栏事件
        // 再次启动时先注销上一次的广播
        unregisterBroadcast();
        // The previous receiver was unregistered just above, so at most one is registered at a
        // time.
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, intentFilter);
    }

    private void unregisterBroadcast() {
        if (downLoadBroadcast != null) {
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }

    /**
     * 获取下载的状态
     *
     * @param manager    下载管理器
     * @param downloadId 下载id
     */
    private int[] getBytesAndStatus(DownloadManager manager, long downloadId) {
        // Layout is {bytes so far, total bytes, status}; {-1, -1, 0} is returned when there is no
        // manager or no matching row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        if (manager != null) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor cursor = null;
            try {
                cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // and it propagates after the finally block closes the cursor.
                    bytesAndStatus[0] = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = cursor.getInt(
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return bytesAndStatus;
    }

    /**
     * 广播下载结果，安装/关闭appdialog
     *
     * @param result 下载结果，true-成功 false-失败
     */
    private void sendResult(boolean result) {
        // Receivers read the boolean under DOWNLOAD_RESULT.
        Intent intent = new Intent(BC_DOWNLOAD_RESULT);
        intent.putExtra(DOWNLOAD_RESULT, result);
        sendBroadcast(intent);
    }

    /**
     * notify downLoad status
     */
    private class DownLoadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Id of the download this broadcast is about, or -1 when the extra is absent.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Status is read for this service's own downloadId, not for downId.
            int[] ints = getBytesAndStatus(downloadManager, downloadId);

            switch (intent.getAction()) {
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:         //下载完成广播

                    // A status other than successful sends a failure result. A successful status
                    // acts only when the broadcast's id is this service's download.
                    if (ints[2] == DownloadManager.STATUS_SUCCESSFUL) {
                        if (downId == downloadId) {
                            if (downId != -1 && downloadManager != null) {
                                Uri downloadedFileUri = downloadManager.getUriForDownloadedFile(downloadId);
                                // The result is true only when DownloadManager returns a URI for
                                // the finished file.
                                sendResult(downloadedFileUri != null);
                                String path = FileUtil.getOriginalPath(context, downloadedFileUri);
                                //安装apk
                                SysUtil.installApk(context, path);
                            }
                        }
                    } else {
                        sendResult(false);
                    }
                    // Every completion broadcast ends the service, and onDestroy then unregisters
                    // this receiver and the observer.
                    stopSelf();
                    break;
            }
        }
    }

    private class DownloadChangeObserver extends ContentObserver {
        /**
         * Building an observer replaces the scheduler: the previous one is shut down so its
         * polling stops, and a new single-thread one takes its place.
         */
        DownloadChangeObserver(Handler handler) {
            super(handler);
            // 上一次启动的进度线程先关闭
            if (scheduledExecutorService != null) {
                scheduledExecutorService.shutdown();
            }
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (scheduledExecutorService != null) {
                // Each notification schedules updateProgress at once and then every 800 ms on that
                // single thread until the scheduler is shut down.
                scheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 800, TimeUnit.MILLISECONDS);
            }
        }
    }
}
