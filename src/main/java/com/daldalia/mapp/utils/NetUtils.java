package com.daldalia.mapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具
 */
public class NetUtils {

    /** 系统属性：设置后所有 HTTP 请求发往该地址（如 http://127.0.0.1:8181），只保留原 URL 的路径和参数 */
    public static final String API_BASE_PROPERTY = "mapp.api.base";

    private NetUtils() {
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // Null when no network is active.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 设置了 mapp.api.base 时，把 http(s) URL 的协议、主机和端口换成该地址；未设置时原样返回。
     */
    public static String rebase(String url) {
        // Read on every call, so setting or clearing the property takes effect immediately.
        String base = System.getProperty(API_BASE_PROPERTY);
        if (base == null || base.trim().isEmpty() || url == null) {
            return url;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int end = url.length();
        // The earliest '/', '?' or '#' ends the host part. With none, the tail is empty and only
        // the base is returned.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        base = base.trim();
        // One trailing slash is removed so it is not doubled with the tail's leading slash.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(end);
    }
}
