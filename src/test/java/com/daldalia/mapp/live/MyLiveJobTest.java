package com.daldalia.mapp.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.utils.RequestHelper;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host, my lives: the host's rooms (apply/index), delete one, start the other (stream/store, stream/update), pause it and end it. */
@RunWith(RobolectricTestRunner.class)
public class MyLiveJobTest {

    static final String DATA = "{\"products\":[{\"id\":101,\"name\":\"有机燕麦片\",\"price\":39.9,\"counts\":120},"
            + "{\"id\":102,\"name\":\"纯棉毛巾三条装\",\"price\":45.0,\"counts\":80}],\"live_rooms\":["
            + "{\"id\":4,\"title\":\"我的新品直播\",\"user_id\":\"100001\",\"user\":{\"name\":\"hana\"},\"tuan_store_id\":\"100001\",\"status\":10,"
            + "\"begin_time\":\"2026-12-20 20:00:00\",\"end_time\":\"2026-12-20 22:00:00\",\"goods\":[101]},"
            + "{\"id\":5,\"title\":\"上月直播\",\"user_id\":\"100001\",\"user\":{\"name\":\"hana\"},\"status\":14,"
            + "\"begin_time\":\"2026-11-20 20:00:00\",\"end_time\":\"2026-11-20 21:30:00\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostListsDeletesStartsPausesAndEndsALive() throws Exception {
        api = Jobs.startStandIn(DATA);
        Context context = RuntimeEnvironment.getApplication();
        MyLiveActivity my = openAsHost(context);
        Jobs.clickText(my, "直播记录");
        Activity list = Jobs.openNext(my);
        Jobs.waitForText(list, "上月直播");
        Jobs.waitForText(list, "已结束");

        // the newest first: the ended one is deleted after the code's question
        Jobs.clickText(list, "删除");
        // The delete only asks first; nothing is sent until the dialog's positive button is
        // pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaving the screen is not enough, so the server's first page is read back and
        // must hold just one room.
        Jobs.waitUntil(() -> !Jobs.visibleTexts(list, 0, "").contains("上月直播"), 10000);
        List<?> mine = (List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveApplyIndex(context, 1, l));
        assertEquals(1, mine.size());
        Jobs.waitForText(list, "我的新品直播");
        Jobs.waitForText(list, "待开播");

        // start: a stream is made, the push screen reports the room on air, then paused
        Jobs.clickText(list, "我的新品直播");
        // The row click opens the push screen asynchronously, so this polls for the started
        // activity before openNext takes it.
        Jobs.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        Activity push = Jobs.openNext(list);
        assertTrue(push instanceof LivePushActivity);
        Jobs.waitForText(push, "准备就绪");
        Jobs.clickText(push, "开始直播");
        Jobs.waitForText(push, "直播中");
        // 直播中 on screen does not prove the server changed, so readRoom polls until it reports 12.
        Jobs.waitUntil(() -> readRoom(context).getStatus() == 12, 10000);
        // The stream's RTMP address ends in the room id, 4.
        assertEquals("rtmp://live.shop.example/live/4", readRoom(context).getStream().getDs_url_rtmp());
        Jobs.clickText(push, "暂停直播");
        Jobs.waitForText(push, "已暂停");
        Jobs.waitUntil(() -> readRoom(context).getStatus() == 13, 10000);
        assertEquals(13, readRoom(context).getStatus());

        // the host closes the push screen: the live has ended, and reads back so in the list
        push.findViewById(com.daldalia.mapp.R.id.iv_close).performClick();
        // Closing the push screen must move the room to 14, and a freshly opened list must then
        // show 已结束.
        Jobs.waitUntil(() -> readRoom(context).getStatus() == 14, 10000);
        assertEquals(14, readRoom(context).getStatus());
        Jobs.clickText(my, "直播记录");
        Jobs.waitForText(Jobs.openNext(my), "已结束");
    }

    @Test
    public void hostLeavingWithBackAfterGoingLiveEndsTheLive() throws Exception {
        api = Jobs.startStandIn(DATA);
        Context context = RuntimeEnvironment.getApplication();
        MyLiveActivity my = openAsHost(context);
        Jobs.clickText(my, "直播记录");
        Activity list = Jobs.openNext(my);
        // Both rooms are listed in this test, and room 4 may sit below the fold, so each poll
        // scrolls to the end before looking.
        Jobs.waitUntil(() -> {
            LiveProductManagerJobTest.scrollToEnd(list.getWindow().getDecorView());
            return Jobs.visibleTexts(list, 0, "").contains("我的新品直播");
        }, 10000);
        Jobs.clickText(list, "我的新品直播");
        Jobs.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        Activity push = Jobs.openNext(list);
        Jobs.clickText(push, "开始直播");
        Jobs.waitUntil(() -> readRoom(context).getStatus() == 12, 10000);

        // the system back key, then the system destroys the finished screen
        push.onBackPressed();
        // finish alone does not destroy the activity here, so onDestroy is called by hand, as the
        // system would; status 14 is only awaited after it.
        assertTrue(push.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(push);
        Jobs.waitUntil(() -> readRoom(context).getStatus() == 14, 10000);
        assertEquals(14, readRoom(context).getStatus());
    }

    /** The host hana, signed in with camera and microphone granted, opens 我的直播 after the app's start. */
    private static MyLiveActivity openAsHost(Context context) throws Exception {
        Jobs.registerAndLogIn("hana", "secret4");
        // Granted before the app starts so the push screen finds camera and microphone already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Jobs.startApp();
        return Jobs.launch(MyLiveActivity.class, new Intent(context, MyLiveActivity.class));
    }

    private static MyLiveBeanTO readRoom(Context context) {
        return (MyLiveBeanTO) Jobs.await(l -> RequestHelper.getInstance().liveDetail(context, "4", l));
    }
}
