package com.daldalia.mapp.pt;

import android.app.Activity;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group buy: the list opened by the app link WebViewClientUtils handles (haitao://…/group_buy) shows its
 * tabs; the details and order-info screens, started as the feed rows start them (JumpUtils), show the
 * rules and their title.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void groupBuyScreensOpen() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.registerAndLogIn("group1", "secret1");
        MainActivity main = Jobs.startApp();
        WebViewClientUtils.shouldOverrideUrlLoading(main, null, true, "haitao://app/group_buy");
        Activity list = Jobs.openNext(main);
        assertEquals(GroupBuyListActivity.class, list.getClass());
        Jobs.waitForText(list, "拼团");
        Jobs.waitForText(list, "保健");

        JumpUtils.toGroupBuyDetailsActivity(list);
        Activity details = Jobs.openNext(list);
        details.findViewById(R.id.tv_rule).performClick();
        assertTrue(Jobs.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 5000, "拼团规则").contains("拼团规则"));

        JumpUtils.toGroupBuyOrderInfoActivity(list);
        Jobs.waitForText(Jobs.openNext(list), "拼单详情");
    }
}
