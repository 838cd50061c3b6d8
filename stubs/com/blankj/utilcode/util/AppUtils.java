// Stand-in for utilcode's AppUtils (com.blankj.utilcode.util): the app's package name and version name.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;

public final class AppUtils {
    public static String getAppPackageName() {
        return Utils.getApp().getPackageName();
    }

    public static String getAppVersionName() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
