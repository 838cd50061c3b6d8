package com.daldalia.mapp.pt;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.CollectionTitlePagerViewerAdapter;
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
 * tabs with the rows of message/get_list.php; a row of a "groupBuy" tab opens the details (their rules),
 * a row of the "groupOrder" tab the order info (its title).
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
        // This one message is the row each tab's list shows; without it clickRow never finds a row
        // and fails after 10 s.
        api = Jobs.startStandIn("{\"messages\":[{\"id\":1,\"category_id\":\"1\",\"content\":\"三人成团\",\"create_time\":\"2026-12-13 10:00:00\"}]}");
        Jobs.registerAndLogIn("group1", "secret1");
        MainActivity main = Jobs.startApp();
        // The link is handled as if a page had tried to load it; the list it starts is picked up
        // by openNext.
        WebViewClientUtils.shouldOverrideUrlLoading(main, null, true, "haitao://app/group_buy");
        Activity list = Jobs.openNext(main);
        assertEquals(GroupBuyListActivity.class, list.getClass());
        Jobs.waitForText(list, "拼团");
        Jobs.waitForText(list, "保健");

        // a row of the "工具" tab ("groupBuy", message/get_list.php) opens the details
        clickRow(list, 1);
        Activity details = Jobs.openNext(list);
        assertEquals(GroupBuyDetailsActivity.class, details.getClass());
        details.findViewById(R.id.tv_rule).performClick();
        // The rules open in a dialog, so its window is searched, not the activity's.
        assertTrue(Jobs.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 5000, "拼团规则").contains("拼团规则"));

        // a row of the first tab ("groupOrder") opens the order info
        clickRow(list, 0);
        // The same list, now on the first tab, starts a second activity.
        Jobs.waitForText(Jobs.openNext(list), "拼单详情");
    }

    /** Selects the tab at this position and clicks the first row its page shows. */
    private static void clickRow(Activity list, int tab) {
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The adapter's fragment for that position; its view exists only once the pager has built
        // the page.
        Fragment page = ((CollectionTitlePagerViewerAdapter) ((ViewPager) list.findViewById(R.id.pager)).getAdapter()).getItem(tab);
        // One-element array so the lambda can hand back the list it found.
        RecyclerView[] rows = new RecyclerView[1];
        // The list is read only once the page has a view; a row count above 0 means the rows have
        // loaded. False after 10 s fails the test.
        assertTrue(Jobs.waitUntil(() -> page.getView() != null && (rows[0] = page.getView().findViewById(R.id.recycleView)).getChildCount() > 0, 10000));
        rows[0].getChildAt(0).performClick();
    }
}
