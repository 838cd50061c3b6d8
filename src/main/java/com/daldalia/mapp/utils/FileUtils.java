package com.daldalia.mapp.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件与缓存目录工具
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 应用外部存储（不可用时用内部存储）下的子目录，不存在时创建；返回以 / 结尾的路径
     */
    public static String getSDPath(Context context, String subDir) {
        // This is null when external storage is unavailable, hence the fallback to internal
        // storage.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Ends with a separator so callers can append a file name directly, as getImagePath does.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 编辑后图片的保存路径
     */
    public static String getImagePath(Context context) {
        // Names are unique to the millisecond; two calls within the same millisecond return the
        // same path.
        return getSDPath(context, "/haitao/cache/image/") + "edit_" + System.currentTimeMillis() + ".jpg";
    }

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += getDirSize(file);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有文件（保留目录本身）
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied first because File.delete fails on a non-empty
                // directory. Delete results are ignored.
                deleteDirWithFile(file);
            }
            file.delete();
        }
    }

    public static String formatFileSize(long size) {
        // Two decimals are always shown. For example, 1536 gives 1.50KB and 1048576 gives 1.00MB.
        // Below 1024, raw bytes are shown with no decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
