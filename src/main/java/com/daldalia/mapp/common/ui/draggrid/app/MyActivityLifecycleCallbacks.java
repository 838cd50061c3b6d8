/*
 * Application-wide lifecycle listener that works out foreground and background state from started
 * and stopped activity counts. activityCount goes up on each start and down on each stop. Reaching
 * 1 refreshes the JPush alias, and reaching 0 clears AppApplication's foreground flag and stops
 * the screenshot observer. Each resume sets the flag and starts the observer again. The listener
 * also remembers the last SearchResultActivity created and finishes it when an
 * AlibcWebViewActivity is created.
 */
package com.daldalia.mapp.common.ui.draggrid.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.baichuan.android.trade.ui.activity.AlibcWebViewActivity;
import com.alibaba.imagesearch.ui.SearchResultActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ScreenshotObserver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final Logger logger = LoggerFactory.getLogger("AppApplication");

    private ScreenshotObserver screenshotObserver = new ScreenshotObserver();

    /**
     * The most recently created search result screen; the reference stays set after that screen is
     * finished.
     */
    private SearchResultActivity searchResultActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logger.debug("onActivityCreated " + activity.getClass());

        if (activity != null && activity instanceof SearchResultActivity) {
            searchResultActivity = (SearchResultActivity) activity;
        }

        // When the web view screen is created, the remembered search screen is finished, if one
        // was recorded.
        if (activity != null && activity instanceof AlibcWebViewActivity) {
            if (searchResultActivity != null) {
                searchResultActivity.finish();
            }
        }
    }

    /**
     * Started activities minus stopped ones. Example: A starts (0 to 1, alias refreshed); A opens
     * B, so B starts (2) and A stops (1), with no state change; pressing home stops B (0), which
     * marks the app as in the background.
     */
    private int activityCount;

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        logger.debug("onActivityStarted " + activityCount);
        logger.debug("APP前后台状态 " + AppApplication.getApp().isForeground());
        if (activityCount == 1) {
            logger.debug("前后台状态: " + "后台回到了前台");
            CommonUtils.jPushGetAlias(AppApplication.getApp());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logger.debug("onActivityResumed " + activity.getClass());
        AppApplication.getApp().setForeground(true);

        screenshotObserver.start();

    }

    @Override
    public void onActivityPaused(Activity activity) {
        logger.debug("onActivityPaused " + activity.getClass());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        logger.debug("onActivityStopped " + activityCount);
        if (activityCount == 0) {
            AppApplication.getApp().setForeground(false);
            logger.debug("前后台状态: " + "前台回到了后台");

            screenshotObserver.stop();

        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        logger.debug("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logger.debug("onActivityDestroyed " + activity.getClass());
    }
}
