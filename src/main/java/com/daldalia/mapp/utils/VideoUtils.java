package com.daldalia.mapp.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 视频缩略图与路径
 */
public class VideoUtils {

    private static final Logger logger = LoggerFactory.getLogger(VideoUtils.class);

    private VideoUtils() {
    }

    /**
     * Returns null when the source cannot be read or has no frame. Otherwise the frame is scaled
     * and cropped to width by height.
     */
    public static Bitmap createVideoThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            logger.error("createVideoThumbnail: " + e);
        } finally {
            // Release is in finally, so the retriever is freed even when setDataSource throws. A
            // failure of release itself is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so bitmap must not be used after
        // this call.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * content:// 或 file:// 的视频 Uri 转文件路径
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris give their path directly, without a query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
        } catch (Exception e) {
            logger.error("getPath: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // This is the fallback when the query throws, returns no cursor or has no row. It returns
        // the Uri's own path component.
        return uri.getPath();
    }
}
