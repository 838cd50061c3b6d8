package com.daldalia.mapp.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Host, products (and the keyword product search, LiveProductActivity): import a store product into the room (goods/product, getIds, store), put one on top (sort-top), pause one (setStatus), remove a sold-out one (destroy); the watcher's sheet follows. */
@RunWith(RobolectricTestRunner.class)
public class LiveProductManagerJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostImportsAndPausesGoods() throws Exception {
        // the room also holds a sold-out product
        api = Jobs.startStandIn(MyLiveJobTest.DATA.replace("\"goods\":[101]", "\"goods\":[101,103]")
                .replace("\"counts\":120}", "\"counts\":120},{\"id\":103,\"name\":\"竹纤维袜\",\"price\":19.0,\"counts\":0}"));
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("hana", "secret4");
        Jobs.startApp();
        // as the room's row in the host's list opens it (JumpUtils.toLiveProductManagerActivity)
        Intent intent = new Intent(context, LiveProductManagerActivity.class).putExtra("live_apply_id", 4).putExtra("is_seckill", false);
        // The controller is kept so that pause().resume() below can make the manager reload after
        // the import.
        ActivityController<LiveProductManagerActivity> controller = Robolectric.buildActivity(LiveProductManagerActivity.class, intent).setup();
        Activity manager = controller.get();
        // Sold-out product 103 is not counted here; it lists under "已售空(1)".
        Jobs.waitForText(manager, "可销售(1)");
        Jobs.waitForText(manager, "有机燕麦片");

        manager.findViewById(R.id.tv_action_right).performClick();
        Activity importing = Jobs.openNext(manager);
        Jobs.waitForText(importing, "有机燕麦片");
        // The towel row lies below the first screen and must be scrolled into layout before it can
        // be tapped.
        scrollToEnd(importing.getWindow().getDecorView());
        Jobs.waitForText(importing, "纯棉毛巾三条装");
        Jobs.clickText(importing, "纯棉毛巾三条装");
        Jobs.waitForText(importing, "已选1个");
        // Tapping the selection count submits the import; the screen closes on success.
        Jobs.clickText(importing, "已选1个");
        Jobs.waitUntil(importing::isFinishing, 10000);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // The import happens on another screen; only a resume of the manager shows the count go
        // from 1 to 2.
        controller.pause().resume();
        Jobs.waitForText(manager, "可销售(2)");
        // the second on top (goods/sort-top): it lists first
        Jobs.waitUntil(() -> {
            scrollToEnd(manager.getWindow().getDecorView());
            return Jobs.visibleTexts(manager, 0, "").contains("纯棉毛巾三条装");
        }, 10000);
        clickInRow(manager, "纯棉毛巾三条装", R.id.layout_set_top);
        Jobs.waitUntil(() -> "已置顶".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // This reads the on-sale list back from the server for room 4, page 1. The towel, id 102,
        // must come first once it is set on top.
        List<?> onSale = (List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveGoodsIndex(context, 1, 4, 0, null, l));
        assertEquals("102", ((LiveGoods) onSale.get(0)).getGoods_id());
        Jobs.waitForText(manager, "暂停销售");
        Jobs.clickText(manager, "暂停销售");
        // After pausing, each tab holds one product: one paused and one still on sale.
        Jobs.waitForText(manager, "暂停销售(1)");
        Jobs.waitForText(manager, "可销售(1)");

        // the sold-out one is removed (goods/destroy) after the code's question
        Jobs.clickText(manager, "已售空(1)");
        Jobs.waitForText(manager, "竹纤维袜");
        clickInRow(manager, "竹纤维袜", R.id.layout_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitForText(manager, "已售空(0)");
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        Jobs.clickText(manager, "可销售(1)");
        Jobs.waitForText(manager, "编辑");

        // edit the one on sale (goods/update): name and price read back in the watcher's sheet
        Jobs.clickText(manager, "编辑");
        Activity edit = Jobs.openNext(manager);
        Jobs.waitForText(edit, "编辑商品");
        ((EditText) edit.findViewById(R.id.ed_product_name)).setText("");
        edit.findViewById(R.id.tv_submit).performClick();
        // An empty name is rejected with a toast, before any request is sent.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.ed_product_name)).setText("直播特价燕麦片");
        ((EditText) edit.findViewById(R.id.ed_product_price)).setText("29.9");
        edit.findViewById(R.id.tv_submit).performClick();
        Jobs.waitUntil(edit::isFinishing, 10000);
        assertEquals("已修改", ShadowToast.getTextOfLatestToast());
        AudienceGoodsTO sheet = (AudienceGoodsTO) Jobs.await(l -> RequestHelper.getInstance().liveGoodsAndCoupon(context, 4, l));
        // Exactly one good is in the watcher's sheet: the paused product and the removed sold-out
        // product do not appear there.
        assertEquals(1, sheet.getGoods().size());
        assertEquals("直播特价燕麦片 29.9", sheet.getGoods().get(0).getTuan_product().getPname() + " " + sheet.getGoods().get(0).getTuan_product().getPrice());
    }

    @Test
    public void keywordListsMatchingProducts() throws Exception {
        api = Jobs.startStandIn(MyLiveJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        Jobs.startApp();
        // as JumpUtils.toLiveProductActivity builds it
        Activity search = Jobs.launch(LiveProductActivity.class, new Intent(context, LiveProductActivity.class).putExtra("keyword", "燕麦"));
        List<String> texts = Jobs.waitForText(search, "有机燕麦片");
        // The keyword 燕麦 must filter the list, not just show every product.
        assertEquals(false, texts.contains("纯棉毛巾三条装"));
        // choosing one opens its details
        Jobs.clickText(search, "有机燕麦片");
        // getNextStartedActivity takes the intent off the queue, unlike the peek used elsewhere.
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupItemDetailsActivity.class.getName() + " 101", details.getComponent().getClassName() + " "
                + ((TuanProductItemTO) details.getSerializableExtra("PRODUCTITEM")).getId());
    }

    /** Clicks the view of this id in the list row that shows the text. */
    private static void clickInRow(Activity screen, String text, int id) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view shows the text. findViewsWithText also matches views whose text only
        // contains it, and the first match is used.
        View row = found.get(0);
        // Climbs from the text view to the first ancestor that holds the target id; findViewById
        // also checks the view itself.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        // Runs the work the click posted on the main looper before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls each shown list to its last row (a list lays out only the rows on screen). */
    static void scrollToEnd(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
