package com.daldalia.mapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.daldalia.mapp.common.service.MyReceiver;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.utils.Constants;
import com.daldalia.mapp.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's shell: tabs, notification keys, the guide, the foreground flag a push reads, back. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void tabsNotificationKeysGuideForegroundAndBack() throws Exception {
        api = Jobs.startStandIn("{\"nav_menus\":{\"-1\":[{\"id\":1,\"name\":\"精选\",\"show_type\":\"1\"}],"
                + "\"2\":[{\"id\":11,\"name\":\"晒单\",\"show_type\":\"1\"}]}}");
        MainActivity main = Jobs.startApp();
        Jobs.visibleTexts(main, 40000, "精选");

        // what a tap on the tab's indicator does (Robolectric's TabHost does not put indicators in its TabWidget)
        main.mainTabHostFragment.setCurrentTab(1);
        assertEquals(MainActivity.TAB_SHARE, main.mainTabHostFragment.getCurrentTabTag());
        Jobs.waitForText(main, "晒单");
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra(Constants.APP_NOTIFICATION_KEY, "3"));
        assertEquals(MainActivity.TAB_PROFILE, main.mainTabHostFragment.getCurrentTabTag());
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra(Constants.APP_NOTIFICATION_KEY, "1"));
        assertEquals(MainActivity.TAB_HOME, main.mainTabHostFragment.getCurrentTabTag());

        JumpUtils.toGuideActivity(main, new ArrayList<>(Arrays.asList("http://img.shop.example/1.jpg", "http://img.shop.example/2.jpg")));
        Activity guide = Jobs.openNext(main);
        // the guide in front (the lifecycle callbacks count from the agreement on): a type 5 notification opens no message page
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppApplication.getApp().isForeground());
        shadowOf(app).clearNextStartedActivities();
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"target_id\":\"9\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Jobs.visibleTexts(guide, 1000, "立即体验").contains("立即体验"));
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(1);
        Jobs.clickText(guide, "立即体验");
        assertTrue(guide.isFinishing());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
