/*
 * Turns a Uri into a filesystem path. File Uris return their path directly; any other Uri is
 * looked up through the content resolver's DATA column.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * content:// 或 file:// 地址对应的文件路径，找不到时为 null
     */
    public static String getOriginalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The try-with-resources block closes the cursor. A null cursor, no rows, or a
        // RuntimeException from the query all end in null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            LogUtil.e("FileUtil", e.toString());
        }
        return null;
    }
}
