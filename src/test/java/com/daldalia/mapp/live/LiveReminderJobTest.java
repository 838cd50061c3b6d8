package com.daldalia.mapp.live;

import android.app.Activity;
import android.content.Context;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Waiting room and reminder: the feed's remind button sets it (gateway/addNotice), the preview screen takes it back (delNotice). */
@RunWith(RobolectricTestRunner.class)
public class LiveReminderJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void remindFromTheFeedAndCancelInTheWaitingRoom() throws Exception {
        // Room 2 (status 10) is the one with a remind button in this data.
        api = Jobs.startStandIn(LiveListJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        // A user must be logged in, because the read-back below checks that user's isCollect on
        // room 2.
        Jobs.registerAndLogIn("carol", "secret3");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "直播");
        Jobs.clickText(main, "直播");
        Jobs.waitForText(main, "周末好物预告");
        Jobs.clickText(main, "提醒我");
        Jobs.waitForText(main, "取消提醒");
        MyLiveBeanTO read = (MyLiveBeanTO) Jobs.await(l -> RequestHelper.getInstance().liveDetail(context, "2", l));
        assertTrue(read.isCollect());

        Jobs.clickText(main, "周末好物预告");
        Activity waiting = Jobs.openNext(main);
        // "周六晚八点" is room 2's desc, which the feed row does not show.
        Jobs.waitForText(waiting, "周六晚八点");
        Jobs.waitForText(waiting, "取消提醒");
        // the screen shows the row's room at once and then the details it asks for; tap once they are in
        Jobs.waitUntil(() -> false, 3000);
        Jobs.clickText(waiting, "取消提醒");
        Jobs.waitForText(waiting, "提醒我");
        assertEquals("已取消提醒", ShadowToast.getTextOfLatestToast());
        // Cancelling on the preview screen must clear the same flag the feed set.
        read = (MyLiveBeanTO) Jobs.await(l -> RequestHelper.getInstance().liveDetail(context, "2", l));
        assertFalse(read.isCollect());
    }
}
