package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet of a guide product as its price button opens it: the coupon shown and taken, Weibo missing, a WeChat share recorded. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void showsTheCouponAndRecordsTheShare() throws Exception {
        // Coupon price "20" and deal_price "79.0" must read 20元优惠券 券后79元, without the .0.
        api = Jobs.startStandIn("{\"guide_products\":[{\"id\":\"7\",\"name\":\"保湿面霜\",\"store_name\":\"海外店\",\"url\":\"http://www.store.example/p/7\","
                + "\"coupon_type\":1,\"coupon\":{\"price\":\"20\",\"deal_price\":\"79.0\",\"url\":\"http://coupon.example/7\"}}]}");
        Jobs.registerAndLogIn("sharer", "secret1");
        Activity from = Jobs.startApp();
        JumpUtils.toDialogShare(from, 1, "7", "0", "保湿面霜");
        Activity sheet = Jobs.openNext(from);

        Jobs.waitForText(sheet, "20元优惠券 券后79元");
        // After 1.5 s more, no later reply may replace the coupon with the not-found notice.
        Jobs.waitUntil(() -> false, 1500);
        assertFalse(Jobs.visibleTexts(sheet, 0, "").contains("没找到该商品隐藏优惠券"));
        Jobs.clickText(sheet, "立即领券");
        // The coupon page opens with its link in the "url" extra.
        assertEquals("http://coupon.example/7", shadowOf(sheet).getNextStartedActivity().getStringExtra("url"));

        Jobs.clickText(sheet, "微博");
        assertEquals("你还没有安装微博客户端", ShadowToast.getTextOfLatestToast());
        Jobs.clickText(sheet, "微信");
        // Choosing WeChat closes the sheet before WeChat replies.
        assertTrue(sheet.isFinishing());
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        // A success response (errCode 0) is delivered as WeChat would return it to
        // WXEntryActivity.
        Jobs.launch(WXEntryActivity.class, new Intent()).onResp(shared);
        // Recording happens after the response, so this polls until the product's own url appears
        // among the recorded shares.
        assertTrue(Jobs.waitUntil(() -> {
            try {
                return post(sheet, "event/on_content_shared.php", "url", "http://check.example").contains("\"url\":\"http://www.store.example/p/7\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 10000));
    }

    /** QQ: the sheet hands the product's jump link to the QQ SDK and closes; the QQ stand-in reports its error, which the app only logs, and no share is recorded. */
    @Test
    public void qqTargetGetsTheJumpLink() throws Exception {
        api = Jobs.startStandIn("{\"guide_products\":[{\"id\":\"7\",\"name\":\"保湿面霜\",\"store_name\":\"海外店\",\"url\":\"http://www.store.example/p/7\"}]}");
        Jobs.registerAndLogIn("qqsharer", "secret1");
        Activity from = Jobs.startApp();
        JumpUtils.toDialogShare(from, 1, "7", "0", "保湿面霜");
        Activity sheet = Jobs.openNext(from);
        // The sharing info's url starts empty. This waits until it is filled, so QQ gets a link.
        Jobs.waitUntil(() -> sheet.getIntent().getParcelableExtra(SharingInfoTO.class.getCanonicalName()) != null
                && !"".equals(((SharingInfoTO) sheet.getIntent().getParcelableExtra(SharingInfoTO.class.getCanonicalName())).getUrl()), 10000);
        Jobs.clickText(sheet, "分享赚钱");
        sheet.findViewById(R.id.sharing_to_btn_qq).performClick();
        assertTrue(sheet.isFinishing());
        String sent = ShadowLog.getLogsForTag("Tencent").get(0).msg;
        // The product url is percent-encoded inside the jump link.
        assertTrue(sent, sent.contains("http://www.shop.example/jump/app.php?url=http%3A%2F%2Fwww.store.example%2Fp%2F7&source="));
        assertTrue(sent.endsWith(": no QQ app"));
        assertEquals(1, com.google.gson.JsonParser.parseString(post(sheet, "event/on_content_shared.php", "url", "http://check.example"))
                .getAsJsonObject().getAsJsonArray("data").size());
    }

    /** The stand-in's reply to a request made as RequestHelper makes it (its session parameters). */
    private static String post(Activity context, String path, String... pairs) throws Exception {
        Map<String, String> map = RequestHelper.getMap(context);
        // Pairs are key, value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/" + path, map);
    }
}
