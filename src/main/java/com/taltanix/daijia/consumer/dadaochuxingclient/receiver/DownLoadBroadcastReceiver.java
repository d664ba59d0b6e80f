/*
 * Handles the system download-complete broadcast for the APK whose id UpdateService.download saves
 * under APK_DOWNLOAD_ID. It looks that id up in DownloadManager and acts on the row's status: on
 * success it opens the package installer for the local file, on failure it deletes the download,
 * and in both cases it removes the saved id. An exception while reading the row is logged, and the
 * cursor is closed in the finally block.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.App;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            SharedPreferences sp = App.me().getSharedPreferences();
            // With no saved id the lookup uses 0; if the query returns no row, moveToFirst fails
            // and nothing is done.
            long downLoadId = sp.getLong("APK_DOWNLOAD_ID", 0);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downLoadId);
            Cursor cursor = downloadManager.query(query);
            try {
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only success and failure are handled; a pending, running or paused download
                    // keeps the saved id for the next completion broadcast.
                    switch (status) {
                        case (DownloadManager.STATUS_SUCCESSFUL): {             //下载完毕
                            String downLoadUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (downLoadUri != null){
                                Intent intentA = new Intent(Intent.ACTION_VIEW);
                                intentA.setDataAndType(Uri.parse(downLoadUri), "application/vnd.android.package-archive");
                                // NEW_TASK is required because the activity is started from a
                                // receiver context, not from an activity.
                                intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentA);
                            }
                            // A null local URI skips the installer prompt, but the id is still
                            // cleared.
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        }
                        case (DownloadManager.STATUS_FAILED): {                 //下载失败
                            downloadManager.remove(downLoadId);
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        }
                    }

                }
            }catch (Exception e){
                Log.w(DownLoadBroadcastReceiver.class.getName(), e);
            }finally {
                if(cursor != null) {
                    cursor.close();
                }
            }
        }
    }

}
