package com.daldalia.mapp.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 监听系统截屏：新增的截图出现在媒体库时打开截图分享页
 */
public class ScreenshotObserver {

    private static final Logger logger = LoggerFactory.getLogger(ScreenshotObserver.class);
    /**
     * Only images added in the last 10 seconds count as new screenshots.
     */
    private static final long MAX_AGE_MILLIS = 10 * 1000L;

    private ContentObserver observer;
    private String lastPath;

    public void start() {
        // Calling start again while registered does nothing.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatest();
            }
        };
        try {
            Utils.getApp().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (SecurityException e) {
            logger.error("screenshot observer: " + e);
            observer = null;
        }
    }

    public void stop() {
        if (observer != null) {
            Utils.getApp().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    private void checkLatest() {
        Context context = Utils.getApp();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds, so it is scaled to milliseconds before comparing with
            // currentTimeMillis.
            long added = cursor.getLong(1) * 1000L;
            // lastPath stops repeated change notifications for the same file from opening the page
            // twice. A path counts only if its lower-cased form contains "screenshot".
            if (path == null || path.equals(lastPath) || !path.toLowerCase().contains("screenshot")
                    || System.currentTimeMillis() - added > MAX_AGE_MILLIS) {
                return;
            }
            lastPath = path;
            logger.debug("截屏 " + path);
            JumpUtils.toScreenShotActivity(context, "file://" + path, null, null, null);
        } catch (Exception e) {
            logger.error("screenshot query: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
