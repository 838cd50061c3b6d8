package com.daldalia.mapp.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** Host, products: import a store product into the room (goods/product, getIds, store), pause one (setStatus); the watcher's sheet follows. */
@RunWith(RobolectricTestRunner.class)
public class LiveProductManagerJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostImportsAndPausesGoods() throws Exception {
        api = Jobs.startStandIn(MyLiveJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("hana", "secret4");
        Jobs.startApp();
        // as the room's row in the host's list opens it (JumpUtils.toLiveProductManagerActivity)
        Intent intent = new Intent(context, LiveProductManagerActivity.class).putExtra("live_apply_id", 4).putExtra("is_seckill", false);
        ActivityController<LiveProductManagerActivity> controller = Robolectric.buildActivity(LiveProductManagerActivity.class, intent).setup();
        Activity manager = controller.get();
        Jobs.waitForText(manager, "可销售(1)");
        Jobs.waitForText(manager, "有机燕麦片");

        manager.findViewById(R.id.tv_action_right).performClick();
        Activity importing = Jobs.openNext(manager);
        Jobs.waitForText(importing, "有机燕麦片");
        scrollToEnd(importing.getWindow().getDecorView());
        Jobs.waitForText(importing, "纯棉毛巾三条装");
        Jobs.clickText(importing, "纯棉毛巾三条装");
        Jobs.waitForText(importing, "已选1个");
        Jobs.clickText(importing, "已选1个");
        Jobs.waitUntil(importing::isFinishing, 10000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        Jobs.waitForText(manager, "可销售(2)");
        Jobs.waitForText(manager, "暂停销售");
        Jobs.clickText(manager, "暂停销售");
        Jobs.waitForText(manager, "暂停销售(1)");
        Jobs.waitForText(manager, "可销售(1)");

        // edit the one on sale (goods/update): name and price read back in the watcher's sheet
        Jobs.clickText(manager, "编辑");
        Activity edit = Jobs.openNext(manager);
        Jobs.waitForText(edit, "编辑商品");
        ((EditText) edit.findViewById(R.id.ed_product_name)).setText("");
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.ed_product_name)).setText("直播特价燕麦片");
        ((EditText) edit.findViewById(R.id.ed_product_price)).setText("29.9");
        edit.findViewById(R.id.tv_submit).performClick();
        Jobs.waitUntil(edit::isFinishing, 10000);
        assertEquals("已修改", ShadowToast.getTextOfLatestToast());
        AudienceGoodsTO sheet = (AudienceGoodsTO) Jobs.await(l -> RequestHelper.getInstance().liveGoodsAndCoupon(context, 4, l));
        assertEquals(1, sheet.getGoods().size());
        assertEquals("直播特价燕麦片 29.9", sheet.getGoods().get(0).getTuan_product().getPname() + " " + sheet.getGoods().get(0).getTuan_product().getPrice());
    }

    /** Scrolls each shown list to its last row (a list lays out only the rows on screen). */
    private static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
