package com.daldalia.mapp.myprofile.main.ui;

import android.app.Dialog;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.CommonUtils;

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

/** 我的 tab: the user, the user page's entries, a menu entry, logout. The data has no news (the ticker thread floods the looper under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabJobTest {

    private ApiStandIn api;

    @Before
    public void startServer() throws Exception {
        api = Jobs.startStandIn("{\"user_index\":{\"permissions_list\":[{\"title\":\"我的收藏\",\"url\":\"\"}]}}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void profileTabShowsTheUserOpensItsScreensAndLogsOut() throws Exception {
        Jobs.registerAndLogIn("xiaohong", "mima123");
        MainActivity main = Jobs.startApp();
        Jobs.waitUntil(() -> main.mainTabHostFragment.getCurrentTabTag() != null, 10000);
        main.gotoProfileTab();
        for (String text : new String[]{"xiaohong", "0粉丝", "我的收藏"}) {
            Jobs.waitForText(main, text);
        }

        main.findViewById(R.id.tv_pending_delivery).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("OrderListAcitivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(2, next.getIntExtra("type", 0));

        Jobs.clickText(main, "退出登录");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dlg_right_btn).performClick();
        assertNull(CommonUtils.getCurrentUserInfo(main));
        assertEquals(MainActivity.TAB_SHARE, main.mainTabHostFragment.getCurrentTabTag());
        main.gotoProfileTab();
        Jobs.waitUntil(() -> false, 300);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
