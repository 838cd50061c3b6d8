// Stand-in for utilcode's ActivityUtils (com.blankj.utilcode.util): starts an activity from the top activity, else from the app in a new task.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public final class ActivityUtils {
    public static boolean startActivity(Intent intent) {
        Activity top = Utils.getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Log.e("ActivityUtils", "intent is unavailable");
            return false;
        }
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
