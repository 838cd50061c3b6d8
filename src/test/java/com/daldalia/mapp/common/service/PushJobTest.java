package com.daldalia.mapp.common.service;

import android.app.Application;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.common.ui.RedPackageListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A tapped JPush notification of a link type, broadcast as JPush does, opens the screen its link names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void openedNotificationOpensItsLink() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"5\",\"target_id\":\"haitao://com.daldalia.mapp/red_envelop_list\"}"));
        Jobs.waitUntil(() -> false, 300);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RedPackageListActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Intent push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }
}
