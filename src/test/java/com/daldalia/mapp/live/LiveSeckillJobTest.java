package com.daldalia.mapp.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Host, seckill: choose a room product in the manager, set price and times (seckill/store); it reads back in seckill/index and the watcher's sheet; close it and remove it. */
@RunWith(RobolectricTestRunner.class)
public class LiveSeckillJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostCreatesASeckill() throws Exception {
        api = Jobs.startStandIn(MyLiveJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        RequestHelper helper = RequestHelper.getInstance();
        Jobs.registerAndLogIn("hana", "secret4");
        Jobs.startApp();

        // as the seckill manager's add button opens it (JumpUtils.toLiveCreateSecKillActivity)
        Intent intent = new Intent(context, LiveCreateSecKillActivity.class).putExtra("live_apply_id", 4).putExtra("live_time", "2026-12-20 20:00");
        Activity create = Jobs.launch(LiveCreateSecKillActivity.class, intent);
        create.findViewById(R.id.tv_submit).performClick();
        // Submitting with no product is stopped with a toast before the price or times are
        // checked.
        assertEquals("先选择商品", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.layout_add).performClick();
        // Kept so the picker's result can be handed back below; the result is not delivered back
        // to the create screen without receiveResult.
        Intent pick = shadowOf(create).peekNextStartedActivity();
        Activity manager = Jobs.openNext(create);
        Jobs.waitForText(manager, "有机燕麦片");
        Jobs.clickText(manager, "有机燕麦片");
        Jobs.waitForText(manager, "添加(1/1)");
        // resuming a paused product on the third tab keeps the choice
        Jobs.clickText(manager, "添加(1/1)");
        ShadowActivity picked = shadowOf(manager);
        shadowOf(create).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        // The original price shown is the chosen product's price, 39.9.
        Jobs.waitForText(create, "原价￥39.9");

        ((EditText) create.findViewById(R.id.ed_product_price)).setText("29.9");
        create.findViewById(R.id.tv_select_start_time).performClick();
        // Start 2099-12-20 20:00, end 20:30 on the same day.
        pickTime(20, 0);
        create.findViewById(R.id.tv_select_end_time).performClick();
        pickTime(20, 30);
        create.findViewById(R.id.tv_submit).performClick();
        Jobs.waitUntil(create::isFinishing, 10000);
        assertEquals("已创建", ShadowToast.getTextOfLatestToast());

        // Status 0 lists the seckills that have not yet started; the new one must be there.
        List<?> waiting = (List<?>) Jobs.await(l -> helper.getLiveSeckillIndex(context, 1, 4, 0, null, l));
        LiveGoods seckill = (LiveGoods) waiting.get(0);
        assertEquals("29.9 2099-12-20 20:00:00 2099-12-20 20:30:00", seckill.getSeckill_price() + " " + seckill.getBegin_time() + " " + seckill.getEnd_time());
        AudienceGoodsTO sheet = (AudienceGoodsTO) Jobs.await(l -> helper.liveGoodsAndCoupon(context, 4, l));
        // The watcher's sheet carries the seckill price on the room's good.
        assertEquals("29.9", sheet.getGoods().get(0).getSeckill().getSeckill_price());

        // as the room's row opens the manager: close it (seckill/close), then remove it from the ended (seckill/destroy)
        Intent managing = new Intent(context, LiveSeckillManagerActivity.class).putExtra("live_apply_id", 4).putExtra("live_time", "2026-12-20 20:00");
        Activity seckills = Jobs.launch(LiveSeckillManagerActivity.class, managing);
        Jobs.clickText(seckills, "未开始");
        Jobs.waitForText(seckills, "关闭");
        Jobs.clickText(seckills, "关闭");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The close button leaves the row once the seckill is closed.
        Jobs.waitUntil(() -> !Jobs.visibleTexts(seckills, 0, "").contains("关闭"), 10000);
        assertEquals("已关闭", ShadowToast.getTextOfLatestToast());
        // Launched afresh so the ended tab loads with the closed seckill.
        Activity again = Jobs.launch(LiveSeckillManagerActivity.class, managing);
        Jobs.clickText(again, "已结束");
        Jobs.waitForText(again, "移除");
        Jobs.clickText(again, "移除");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitUntil(() -> !Jobs.visibleTexts(again, 0, "").contains("移除"), 10000);
        assertEquals("已移除", ShadowToast.getTextOfLatestToast());
        // Status 2 is the ended list, which must be empty after the removal.
        assertEquals(0, ((List<?>) Jobs.await(l -> helper.getLiveSeckillIndex(context, 1, 4, 2, null, l))).size());
        // Once the seckill is removed, the good in the sheet carries no seckill at all.
        assertEquals(null, ((AudienceGoodsTO) Jobs.await(l -> helper.liveGoodsAndCoupon(context, 4, l))).getGoods().get(0).getSeckill());
    }

    /** The code's date dialog, then its time dialog: 2099-12-20 at hour:minute. */
    static void pickTime(int hour, int minute) {
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so 11 is December: 2099-12-20.
        date.updateDate(2099, 11, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date dialog's callback open the time dialog before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
