package com.daldalia.mapp.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** Host, coupons: create one (coupon/store; an empty amount or date shows the code's check); it reads back in the list and the watcher's sheet; void it (coupon/destroy). */
@RunWith(RobolectricTestRunner.class)
public class LiveCouponJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostCreatesACoupon() throws Exception {
        api = Jobs.startStandIn(MyLiveJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("hana", "secret4");
        Jobs.startApp();
        MyLiveActivity my = Jobs.launch(MyLiveActivity.class, new Intent(context, MyLiveActivity.class));
        Jobs.clickText(my, "优惠券");
        Activity coupons = Jobs.openNext(my);
        // The right action opens the create screen.
        coupons.findViewById(R.id.tv_action_right).performClick();
        Activity create = Jobs.openNext(coupons);
        Jobs.waitForText(create, "创建优惠券");

        type(create, R.id.ed_coupon_name, "满50减10");
        // Only a name given: the first check is the amounts.
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("设置满减金额", ShadowToast.getTextOfLatestToast());
        type(create, R.id.ed_min_order_price, "50");
        type(create, R.id.ed_price, "10");
        // Amounts set, so the next check is the start date.
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("设置开始时间", ShadowToast.getTextOfLatestToast());
        // DatePickerDialog months are zero-based, so 11 reads back as month 12.
        pickDate(create, R.id.tv_select_start_time, 2026, 11, 20);
        pickDate(create, R.id.tv_select_end_time, 2026, 11, 31);
        Jobs.waitForText(create, "2026-12-31");
        type(create, R.id.ed_number_limit, "100");
        type(create, R.id.ed_user_get_number_limit, "1");
        type(create, R.id.ed_description, "直播间专享");
        create.findViewById(R.id.tv_submit).performClick();
        Jobs.waitUntil(create::isFinishing, 10000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // Status 10, page 1: the list the new coupon joins at index 0.
        List<?> mine = (List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveCoupon(context, 10, 1, l));
        assertEquals("满50减10", ((LiveCouponTO) mine.get(0)).getName());
        // The picked day is stored from the start of that day.
        assertEquals("2026-12-20 00:00:00", ((LiveCouponTO) mine.get(0)).getStart_date());
        AudienceGoodsTO sheet = (AudienceGoodsTO) Jobs.await(l -> RequestHelper.getInstance().liveGoodsAndCoupon(context, 4, l));
        // The sheet's price is the reduction typed in ed_price, 10.
        assertEquals(10.0, sheet.getCoupon().get(0).getPrice(), 0.001);

        Jobs.clickText(my, "优惠券");
        Activity list = Jobs.openNext(my);
        Jobs.waitForText(list, "满50减10");
        Jobs.waitForText(list, "2026-12-20 - 2026-12-31");

        // voided (coupon/destroy) after the code's question: it leaves the tab and the watcher's sheet
        int shown = Collections.frequency(Jobs.visibleTexts(list, 0, ""), "满50减10");
        list.findViewById(R.id.tv_to_void).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.waitUntil(() -> Collections.frequency(Jobs.visibleTexts(list, 0, ""), "满50减10") == shown - 1, 10000);
        // Toast and count are joined in one assertion so a failure shows both.
        assertEquals("已作废 " + (shown - 1), ShadowToast.getTextOfLatestToast() + " " + Collections.frequency(Jobs.visibleTexts(list, 0, ""), "满50减10"));
        List<?> voided = (List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveCoupon(context, 14, 1, l));
        // The coupon now appears in the list asked for with status 14.
        assertEquals(14, ((LiveCouponTO) voided.get(0)).getStatus());
        AudienceGoodsTO after = (AudienceGoodsTO) Jobs.await(l -> RequestHelper.getInstance().liveGoodsAndCoupon(context, 4, l));
        // The voided coupon leaves the watcher's sheet, which then holds none.
        assertEquals(0, after.getCoupon().size());
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Opens the picker through the field, sets the date and confirms it.
     */
    private static void pickDate(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
