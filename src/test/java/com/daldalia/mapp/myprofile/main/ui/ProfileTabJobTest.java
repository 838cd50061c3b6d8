package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.order.ui.OrderListJobTest;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的 tab: the user and its counts (a follow, an order to pay), the user page's entries, a menu entry, logout.
 * The data has no news (the ticker thread floods the looper under Robolectric).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabJobTest {

    private ApiStandIn api;

    @Before
    public void startServer() throws Exception {
        // Adds user_index as the first key of the shared data: replaceFirst turns its leading "{"
        // into "{"user_index":{…},".
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA.replaceFirst("\\{", "{\"user_index\":{\"permissions_list\":[{\"title\":\"我的收藏\",\"url\":\"\"}]},"));
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void profileTabShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
        String friend = Jobs.registerAndLogIn("xiaoming", "mima123").getId();
        // xiaohong registers last, so xiaohong is the user logged in when the app starts.
        Jobs.registerAndLogIn("xiaohong", "mima123");
        Activity from = OrderListJobTest.context();
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(from, friend, true, 2, l)); // follows xiaoming, as a user page does
        OrderListJobTest.placeOrder(from, "2", false); // an order to pay
        MainActivity main = Jobs.startApp();
        Jobs.waitUntil(() -> main.mainTabHostFragment.getCurrentTabTag() != null, 10000);
        main.gotoProfileTab();
        // The counts come from the single follow of xiaoming; the 我的收藏 entry comes from the seeded
        // permissions_list.
        for (String text : new String[]{"xiaohong", "1关注", "0粉丝", "0分享", "我的收藏"}) {
            Jobs.waitForText(main, text);
        }
        // The unpaid order sets only the pending-payment marker.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_pending_payment).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_pending_delivery).getVisibility());

        main.findViewById(R.id.tv_pending_delivery).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("OrderListAcitivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // Type 2 is the extra that the pending-delivery entry passes.
        assertEquals(2, next.getIntExtra("type", 0));

        Jobs.clickText(main, "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dlg_right_btn).performClick();
        assertNull(CommonUtils.getCurrentUserInfo(main));
        // After logout the tab host shows the share tab.
        assertEquals(MainActivity.TAB_SHARE, main.mainTabHostFragment.getCurrentTabTag());
        main.gotoProfileTab();
        // A condition that is never true makes this a plain 300 ms wait while the looper runs.
        Jobs.waitUntil(() -> false, 300);
        // With no user logged in, the profile tab starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
