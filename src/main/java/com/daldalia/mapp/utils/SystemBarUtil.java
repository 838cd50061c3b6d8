package com.daldalia.mapp.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class SystemBarUtil {

    private SystemBarUtil() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and bar backgrounds enabled, or setStatusBarColor
        // shows no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 状态栏着色
     */
    public static void setTintColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
    }

    /**
     * 状态栏与页面背景同色，浅色背景时用深色文字
     */
    public static void setBackgroundColor(Activity activity, int color) {
        setStatusBarTextColor(activity, isLight(color), color);
    }

    /**
     * dark 为 true 时状态栏文字为深色
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark, int color) {
        setStatusBarColor(activity, color);
        // Dark status bar icons exist only from API 23. Below that, only the color changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    private static boolean isLight(int color) {
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        // Luma uses the weights 0.299/0.587/0.114 scaled by 1000, so 186000 means 186 on a 0–255
        // scale. White gives 255000 and counts as light; pure red gives 76245 and counts as dark.
        // Alpha is ignored.
        return r * 299 + g * 587 + b * 114 >= 186000;
    }
}
