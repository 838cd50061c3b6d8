package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** The red packet list: open packets with their end time, a taken one by its status, a row opening the grab screen. */
@RunWith(RobolectricTestRunner.class)
public class RedPackageListJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void listsThePacketsAndOpensOne() throws Exception {
        api = Jobs.startStandIn("{\"red_envelops\":["
                + "{\"id\":\"51\",\"price\":5.5,\"title\":\"新人红包\",\"desc\":\"注册即可领取\",\"end_time\":\"2027-01-31\",\"type\":\"新人红包\"},"
                + "{\"id\":\"52\",\"price\":2,\"title\":\"晒单红包\",\"desc\":\"晒单就送\",\"end_time\":\"2027-02-28\",\"type\":\"晒单红包\"}]}");
        Jobs.registerAndLogIn("hongbao2", "secret6");
        // Packet 52 is taken before the list opens, so its row shows 已领取 instead of an end time.
        Jobs.await(l -> RequestHelper.getInstance().getRedTake(RuntimeEnvironment.getApplication(), "52", l));
        Jobs.startApp();
        RedPackageListActivity list = Jobs.launch(RedPackageListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedPackageListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Jobs.waitForText(list, "新人红包");
        // Open packets show their end_time after 截止.
        Jobs.waitForText(list, "截止2027-01-31");
        Jobs.waitForText(list, "已领取");

        // The row of packet 51 opens the grab screen with id "51".
        Jobs.clickText(list, "新人红包");
        Activity grab = Jobs.openNext(list);
        assertEquals("51", grab.getIntent().getStringExtra("id"));
        Jobs.waitForText(grab, "领取红包");
    }
}
