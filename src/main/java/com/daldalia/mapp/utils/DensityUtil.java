package com.daldalia.mapp.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dpValue) {
        // Uses the application context, so this can be called without a Context at hand.
        return dip2px(Utils.getApp(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dipTopx(context, dpValue);
    }
}
