package com.daldalia.mapp.utils;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃上报
 */
public class BuglyUtils {

    private static final String APP_ID = "";

    private BuglyUtils() {
    }

    public static void init(Context context, boolean debug) {
        // The application context keeps the reporter from holding an Activity.
        CrashReport.initCrashReport(context.getApplicationContext(), APP_ID, debug);
    }

    public static void postCatchedException(String tag, String message) {
        // Wrapped in a new exception, so the reported stack trace points here rather than at the
        // caller.
        CrashReport.postCatchedException(new RuntimeException(tag + message));
    }
}
