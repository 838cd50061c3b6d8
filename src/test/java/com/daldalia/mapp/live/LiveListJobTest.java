package com.daldalia.mapp.live;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live list: the home feed's live tab lists the rooms (gateway/index); rows open the room, the preview, the replay. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobTest {

    /**
     * Three rooms, one per row kind: room 1 (status 12) opens the live room, room 2 (status 10)
     * opens the preview, and room 3 (status 14) opens an ended screen that leads to the replay.
     * LiveReminderJobTest and LiveRoomJobTest reuse this data, so changing a title, count or URL
     * here also breaks them.
     */
    static final String DATA = "{\"nav_menus\":{\"-1\":[{\"id\":1,\"name\":\"精选\",\"show_type\":\"1\"},"
            + "{\"id\":5,\"name\":\"直播\",\"show_type\":\"1\",\"is_live\":1}]},"
            + "\"products\":[{\"id\":101,\"menu_id\":[1],\"name\":\"有机燕麦片\",\"price\":39.9,\"counts\":120}],"
            + "\"live_rooms\":["
            + "{\"id\":1,\"title\":\"春季新品直播\",\"user_id\":\"900001\",\"user\":{\"name\":\"小美主播\"},\"tuan_store_id\":\"31\","
            + "\"status\":12,\"likes\":10,\"collect_count\":\"36\",\"begin_time\":\"2026-12-13 10:00:00\",\"end_time\":\"2026-12-13 23:00:00\","
            + "\"stream\":{\"ds_url_rtmp\":\"rtmp://live.shop.example/live/1\",\"us_url\":\"rtmp://push.shop.example/live/1\"},"
            + "\"goods\":[101],\"coupons\":[{\"id\":7,\"name\":\"直播专享券\",\"price\":5,\"min_order_price\":30,\"source_code\":\"LIVE5\"}]},"
            + "{\"id\":2,\"title\":\"周末好物预告\",\"desc\":\"周六晚八点\",\"user_id\":\"900002\",\"user\":{\"name\":\"阿杰\"},"
            + "\"status\":10,\"begin_time\":\"2026-12-19 20:00:00\"},"
            + "{\"id\":3,\"title\":\"上周回放\",\"user_id\":\"900002\",\"user\":{\"name\":\"阿杰\"},\"status\":14,"
            + "\"notice_video\":\"http://video.shop.example/3.mp4\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void feedListsRoomsAndRowsOpenThem() throws Exception {
        api = Jobs.startStandIn(DATA);
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "直播");
        Jobs.clickText(main, "直播");
        Jobs.waitForText(main, "春季新品直播");
        // The watcher count comes from room 1's collect_count "36".
        Jobs.waitForText(main, "36人围观");
        Jobs.waitForText(main, "周末好物预告");

        Jobs.clickText(main, "周末好物预告");
        Activity preview = Jobs.openNext(main);
        assertTrue(preview instanceof WaitLiveDetailsActivity);
        Jobs.waitForText(preview, "直播预告");
        Jobs.waitForText(preview, "开播时间：2026-12-19 20:00");
        Jobs.waitForText(preview, "提醒我");

        // The preview was started from main, and main's list is still laid out, so the next row is
        // clicked in main directly.
        Jobs.clickText(main, "春季新品直播");
        // Peek, don't take: the intent must stay queued so openNext can build the room from it.
        Jobs.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        // The room is given the pull address ds_url_rtmp, not the push address us_url.
        assertEquals("rtmp://live.shop.example/live/1", shadowOf(main).peekNextStartedActivity().getStringExtra("url"));
        Activity room = Jobs.openNext(main);
        assertTrue(room instanceof LiveBroadcastActivity);
        Jobs.waitForText(room, "小美主播");
        // "+10" is room 1's likes count from the data.
        Jobs.waitForText(room, "+10");
        room.finish();

        // Room 3 is the last row and may be off screen, where the list has not laid it out, so it
        // could not be found.
        scrollToEnd(main.getWindow().getDecorView());
        Jobs.waitForText(main, "上周回放");
        Jobs.clickText(main, "上周回放");
        Activity ended = Jobs.openNext(main);
        ended.findViewById(com.daldalia.mapp.R.id.iv_thing_cover).performClick();
        Activity replay = Jobs.openNext(ended);
        assertTrue(replay instanceof LiveVideoActivity);
        // The replay path is room 3's notice_video.
        assertEquals("http://video.shop.example/3.mp4", replay.getIntent().getStringExtra("path"));
    }

    /** Scrolls each shown list to its last row (a list lays out only the rows on screen). */
    private static void scrollToEnd(View view) {
        // A hidden list, or one without an adapter, falls through to the ViewGroup branch and its
        // children are searched. A list that does match is scrolled, but its own children are not
        // searched.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
