package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.base.to.MessageEvent;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links: each haitao:// action a page or feed row hands to WebViewClientUtils opens its screen with the link's ids. */
@RunWith(RobolectricTestRunner.class)
public class WebLinksJobTest {

    /**
     * One live room, id 7, hosted by user 500 rather than the logged-in user. The player must get
     * the pull stream ds_url_rtmp, not the push stream us_url.
     */
    static final String DATA = "{\"live_rooms\":[{\"id\":7,\"title\":\"新品直播\",\"user_id\":\"500\",\"user\":{\"name\":\"ann\"},\"status\":12,"
            + "\"begin_time\":\"2026-12-20 20:00:00\",\"end_time\":\"2026-12-20 22:00:00\","
            + "\"stream\":{\"us_url\":\"rtmp://push.shop.example/live/7\",\"ds_url_rtmp\":\"rtmp://live.shop.example/live/7\"}}]}";

    /** link, the screen it opens, then extra name / value pairs. */
    static final Object[][] LINKS = {
            {"user_login", "LoginActivity"},
            {"user_tuan_order_detail?code=T100", "OrderDetailsActivity", "order_code", "T100"},
            {"user_address", "ProfileAddressListActivity"},
            {"rebate", "RebateActivity"},
            {"red_envelop_list", "RedPackageListActivity"},
            {"user_ship_order_pay?code=S7", "TransportPaymentActivity", "orderId", "S7"},
            {"ship", "TransportChannelActivity"},
            {"live", "MyLiveActivity"},
            {"exchange_rate", "CurrencyConverterActivity"},
            {"create_work_order?cid=3&aid=T100&sid=5", "CreateWorkOrderActivity", "cate_id", "3", "asso_id", "T100", "ship_id", "5"},
            {"user_account", "AccountActivity", "type", 1},
            {"search?keyword=oat&menuid=2", "SearchResultActivity", "keyword", "oat", "selectIndex", 2},
            {"group_buy", "GroupBuyListActivity"},
            {"share_review?id=31", "CommentDetailsActivity", "comment_id", "31"},
            {"share_detail?id=201", "ArticleDetailsActivity", "id", 201},
            {"bijia_detail?id=8", "ShoppingGuideDetailsActivity", "id", "8", "type", 2},
            {"tuan_store_detail?id=12", "SellerDetailsActivity", "id", 12, "type", 1002},
            {"faxian_product_detail?id=9", "ShoppingGuideDetailsActivity", "id", "9", "type", 1},
            {"faxian_store_detail?id=13", "SellerDetailsActivity", "id", 13, "type", 1001},
            {"brand_detail?id=14", "SellerDetailsActivity", "id", 14, "type", 1003},
            {"user_detail?id=9", "ChatHelperActivity"},
            {"user_detail?id=15", "SellerDetailsActivity", "id", 15, "type", 1004},
            {"red_envelop_detail?id=21", "GrabRedPackageActivity", "id", "21"},
            {"user_homepage", "MainActivity", "APP_NOTIFICATION_KEY", "3"},
    };

    private ApiStandIn api;
    /**
     * Set by onEvent when the talk link posts an event with code 50001.
     */
    private String talkedTo;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /**
     * Receives events only while registered, which is just around the talk link. Other codes are
     * ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent<String> event) {
        if (event.getCode() == 50001) {
            talkedTo = event.getObj();
        }
    }

    @Test
    public void eachLinkOpensItsScreen() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("lina", "secret24");
        // A plain Activity stands for the page. Screens it starts are read from its shadow in the
        // order they were started.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // Each row is link, simple class name, then extra name / value pairs. user_detail with id
        // 9 opens ChatHelperActivity, while id 15 opens SellerDetailsActivity.
        for (Object[] row : LINKS) {
            // With true, an http link opens a new WebViewActivity. With false, it loads in the
            // given view, as shown at the end.
            WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/" + row[0]);
            Intent next = shadowOf(page).getNextStartedActivity();
            // Only the simple class name is checked, not the package.
            assertTrue(row[0] + " opened " + next, next != null && next.getComponent().getClassName().endsWith("." + row[1]));
            for (int i = 2; i < row.length; i += 2) {
                // The expected value is compared with equals, so the extra's type matters.
                // share_detail must put the int 201, while bijia_detail puts the string "8".
                assertEquals(row[0] + " " + row[i], row[i + 1], next.getExtras().get((String) row[i]));
            }
        }
        assertTrue(page.isFinishing()); // user_homepage leaves the page for the user tab

        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/user_tuan_order_pay?code=T100");
        // The order code travels inside the JSON extra, not as an extra of its own.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("ARG_PAYMENT_TO_JSON").contains("T100"));
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/tuan_product_detail?id=101");
        // The product link passes a serialized TuanProductItemTO whose id is the link's id, 101.
        assertEquals("101", ((TuanProductItemTO) shadowOf(page).getNextStartedActivity().getSerializableExtra("PRODUCTITEM")).getId());
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/haitao_app_set");
        // haitao_app_set opens the system screen for the overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page).getNextStartedActivity().getAction());

        // a live room another user hosts: its player with the room's stream
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/live_detail?id=7");
        Intent[] live = new Intent[1];
        // The live link needs a server round trip before it starts the player, so poll up to 10 s.
        // The array lets the lambda keep the intent.
        Jobs.waitUntil(() -> (live[0] = shadowOf(page).getNextStartedActivity()) != null, 10000);
        assertTrue(live[0].getComponent().getClassName().endsWith(".LiveBroadcastActivity"));
        assertEquals("rtmp://live.shop.example/live/7", live[0].getStringExtra("url"));

        // The assertion after unregister holds only if the event is delivered during the
        // shouldOverrideUrlLoading call.
        EventBus.getDefault().register(this);
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/talk?q=ann");
        EventBus.getDefault().unregister(this);
        assertEquals("ann", talkedTo);

        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "haitao://com.daldalia.mapp/red_envelop_alipay");
        // No Alipay app is installed, so a toast is shown and no intent is started.
        assertEquals("没有安装支付宝客户端", ShadowToast.getTextOfLatestToast());

        // shop apps are not opened, an http link opens a new page or loads in this one
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "taobao://item.taobao.com/item.htm?id=1");
        assertNull(shadowOf(page).getNextStartedActivity());
        WebViewClientUtils.shouldOverrideUrlLoading(page, null, true, "https://www.mall.example/a.html", "share_id=201");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/a.html", web.getStringExtra("url"));
        assertEquals("http://www.mall.example/jump/app.php?share_id=201", web.getStringExtra("backgroundUrl"));
        WebView view = new WebView(page);
        WebViewClientUtils.shouldOverrideUrlLoading(page, view, false, "https://www.mall.example/b.html");
        assertNull(shadowOf(page).getNextStartedActivity());
        // With false and a view, the link is loaded into that view and nothing is started.
        assertEquals("https://www.mall.example/b.html", view.getUrl());
    }
}
