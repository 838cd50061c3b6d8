package com.daldalia.mapp.customer.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Customer service from the profile tab: the ad banner, the open work orders a page at a time, a row's details. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceJobTest {

    /**
     * The categories and the warehouse are shared with the create-order test; the single ad fills
     * the banner.
     */
    static final String DATA = "{\"ads\":[{\"id\":9,\"place_id\":187,\"ad_type\":0,\"title\":\"客服公告\",\"pic\":\"\",\"target_page\":\"\"}],"
            + "\"workorder_categories\":[{\"id\":\"2\",\"name\":\"包裹未入库\"},{\"id\":\"5\",\"name\":\"团购咨询\"},{\"id\":\"30\",\"name\":\"其他\"}],"
            + "\"warehouses\":[{\"id\":\"7\",\"name\":\"东京仓\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void listsTheOpenWorkOrdersPageByPageAndOpensOne() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("kefu1", "secret1");
        RequestHelper helper = RequestHelper.getInstance();
        for (int i = 1; i <= 12; i++) {
            String info = "问题" + i;
            Jobs.await(l -> helper.submitWorkOrder(RuntimeEnvironment.getApplication(), "30", "", "", info, null, l));
        }
        // Ids run from 1001 in submission order, so 1012 is 问题12. Closing it leaves 11 open.
        Jobs.await(l -> helper.closeWorkOrder(RuntimeEnvironment.getApplication(), "1012", l));

        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        CustomerActivity customer = (CustomerActivity) Jobs.openFromProfileTab(main, R.id.tv_customer_service);

        // List.contains matches whole texts, so 问题11 does not count as 问题1. The first page holds
        // 问题11, but neither the closed 问题12 nor the oldest, 问题1.
        List<String> texts = Jobs.waitForText(customer, "问题11");
        assertFalse(texts.contains("问题12"));
        assertFalse(texts.contains("问题1"));
        assertTrue(((ViewGroup) customer.findViewById(R.id.layout_banner)).getChildCount() > 0);

        Jobs.clickText(customer, "问题11");
        Activity details = Jobs.openNext(customer);
        // The row's id is handed to the details screen as the "id" extra.
        assertEquals("1011", details.getIntent().getStringExtra("id"));
        Jobs.waitForText(details, "其他");

        RecyclerView list = customer.findViewById(R.id.recycleView);
        // Scrolling to the end brings in the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitForText(customer, "问题1");
        // 11 open orders; the adapter counts one row more.
        assertEquals(11, list.getAdapter().getItemCount() - 1);

        Jobs.clickText(customer, "已关闭");
        // The closed tab lists 问题12.
        Jobs.waitForText(customer, "问题12");
    }
}
