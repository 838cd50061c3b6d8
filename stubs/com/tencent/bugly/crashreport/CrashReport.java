// Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport; the served 2.6.6 AAR is empty): logs instead of reporting.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initCrashReport " + appId + " debug=" + isDebug);
    }

    public static void setUserId(Context context, String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void postCatchedException(Throwable thr) {
        Log.w(TAG, "postCatchedException", thr);
    }
}
