/*
 * Reports page views to the StatService analytics library and tags crash reports from CrashReport
 * with the logged-in user's id. Each page is keyed by the simple class name of the context or
 * fragment plus an optional suffix. A start and its end only pair up when both calls build the
 * same key. Every page method returns quietly when given a null context or fragment.
 */
package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.mobstat.StatService;
import com.tencent.bugly.crashreport.CrashReport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrackUtils {

    private static final Logger logger = LoggerFactory.getLogger(TrackUtils.class);

    public static void track(Activity activity, String category, String label){
        if(activity == null)return;
    }

    public static void autoTrace(Context context) {
    }

    /**
     * If a user is logged in, their id goes to both CrashReport and StatService first, so crashes
     * and page statistics carry the same user. The key is the class simple name followed by name;
     * for example, a MainActivity with name "Home" gives "MainActivityHome".
     */
    public static void onPageStart( Context context, String name ) {
        if(context == null)
            return;
        if (CommonUtils.isUserLogin(context)){
            String uid  = CommonUtils.getCurrentUserInfo(context).getId();
            CrashReport.setUserId(context, uid);
            StatService.setUserId(context, uid);
        }
        StatService.onPageStart(context,context.getClass().getSimpleName() + name);
    }

    /**
     * Uses an empty suffix, so the key is the class simple name alone; pair it with
     * onPageEnd(context).
     */
    public static void onPageStart( Context context ) {
        if(context == null)
            return;
        onPageStart(context,"");
    }

    /**
     * Builds its key the same way as onPageStart, so pass the same context class and name or the
     * end will not match its start.
     */
    public static void onPageEnd( Context context, String name ) {
        if(context == null)
            return;
        StatService.onPageEnd(context,context.getClass().getSimpleName() + name);
    }

    public static void onPageEnd( Context context ) {
        if(context == null)
            return;
        onPageEnd(context,"");
    }


    public static void start(Context context) {
        StatService.start(context);
    }

    /**
     * The key comes from the fragment's class, so fragments inside one activity are counted as
     * separate pages. Unlike the context-only version, this one sets no user id.
     */
    public static void onPageStart( Context context,Fragment fragment, String name ) {
        if(fragment == null || context == null)
            return;
        StatService.onPageStart(context,fragment.getClass().getSimpleName() + name);
    }

    public static void onPageEnd( Context context,Fragment fragment, String name ) {
        if(fragment == null || context == null)
            return;
        StatService.onPageEnd(context,fragment.getClass().getSimpleName() + name);
    }
}
