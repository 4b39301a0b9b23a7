/*
 * Maps a Uri to a file-system path. A file Uri gives its path directly, a content Uri is resolved
 * through the DATA column of a query, and any other scheme gives null.
 */
package com.prilelio.v20240815.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * file: 直接取路径；content: 从内容提供者的DATA列读取路径
     */
    public static String getFilePathByUri_BELOWAPI11(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // A null cursor or one with no rows leaves the path null; only the first row is read.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
        }
        return path;
    }
}
