package com.daldalia.mapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备信息与第三方 App 跳转
 */
public class AppUtil {

    private static final Logger logger = LoggerFactory.getLogger(AppUtil.class);

    public static final String TAOBAO_SECHME = "taobao://";
    /**
     * Ends in "url=", so the target address is appended directly to it.
     */
    public static final String TMALL_SECHME = "tmall://page.tm/webview?url=";
    public static final String ALIPAY = "alipays://platformapi/startapp";

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String TMALL_PACKAGE = "com.tmall.wireless";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    /**
     * Any failure is logged and turns into null, so callers must handle null.
     */
    public static String getDevicesId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            logger.error("getDevicesId: " + e);
            return null;
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTaobaoClientAvailable(Context context) {
        return isInstalled(context, TAOBAO_PACKAGE);
    }

    public static boolean isTmallClientAvailable(Context context) {
        return isInstalled(context, TMALL_PACKAGE);
    }

    public static boolean isAlipayClientAvailable(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, WEIBO_PACKAGE);
    }

    /**
     * Flags 0 only asks whether the package exists. NameNotFoundException means it is absent.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 用 scheme 打开其他 App
     */
    public static void openOtherApp(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开本应用的系统设置页
     */
    public static void openAPPSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's name opens its own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
