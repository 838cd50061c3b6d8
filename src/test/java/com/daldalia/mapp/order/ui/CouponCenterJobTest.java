package com.daldalia.mapp.order.ui;

import android.app.Activity;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.order.to.CouponBeanTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** Coupon centre from the profile tab: take a coupon, it is in the user's list; a second take is refused. */
@RunWith(RobolectricTestRunner.class)
public class CouponCenterJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void takesACouponIntoTheUsersList() throws Exception {
        // One source with user_counts_limit 1, so the first take succeeds and the second is
        // refused. Its price 20 is read back from the user's list.
        api = Jobs.startStandIn("{\"coupon_sources\":[{\"source_code\":\"NEW20\",\"price\":20,\"price_limit\":\"满100可用\","
                + "\"min_amount\":100,\"category\":\"全场通用\",\"platform\":\"APP\",\"store_name\":\"自营\",\"start\":\"2026-12-01\","
                + "\"end\":\"2027-01-31\",\"user_counts_limit\":1}]}");
        Jobs.registerAndLogIn("coupon1", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity centre = Jobs.openFromProfileTab(main, R.id.tv_coupon);
        assertEquals(CouponCenterActivity.class, centre.getClass());

        // The coupon screen lists the sources only once its 领券中心 tab is picked.
        Jobs.clickText(centre, "领券中心");
        Jobs.waitForText(centre, "限领1次");
        Jobs.clickText(centre, "领取");
        // After one take, the label gains "您已领取1张".
        Jobs.waitForText(centre, "限领1次 您已领取1张");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        Object mine = Jobs.await(l -> RequestHelper.getInstance().getCouponList(centre, 1, l));
        assertEquals(20.0, ((List<CouponBeanTO>) mine).get(0).getPrice(), 0);

        Jobs.clickText(centre, "领取");
        // The refusal toast comes later than the click, so it is polled.
        Jobs.waitUntil(() -> "已达到领取上限".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("已达到领取上限", ShadowToast.getTextOfLatestToast());
    }
}
