package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "pay a transport order": TransportPaymentActivity as JumpUtils.toTransportPaymentActivity opens it
 * shows the order (user/ship/order/get_payment.php) and the balance; Alipay, which the stand-in never
 * pays, leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransportPaymentJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void alipayLeavesTheTransportOrderUnpaid() throws Exception {
        // One ship order, id 501, which is the id opened below; its price 36.5 must show on the
        // page as "36.5元".
        api = Jobs.startStandIn("{\"ship_orders\":[{\"id\":501,\"price\":36.5,\"user_name\":\"王五\",\"user_mobile\":\"13900000000\","
                + "\"user_address\":\"上海市 浦东新区 世纪大道1号\"}]}");
        Jobs.registerAndLogIn("shipper", "secret1");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toTransportPaymentActivity(from, "501");
        // Built from the intent JumpUtils started, so the payment screen gets the extras JumpUtils
        // put on it.
        Activity pay = Robolectric.buildActivity(TransportPaymentActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertTrue(Jobs.waitForText(pay, "王五").contains("36.5元"));

        pay.findViewById(R.id.fg_profile_topup_ck_alipay).performClick();
        pay.findViewById(R.id.id_confirm_pg_payment_type).performClick();
        // The failure toast comes only after the payment reply, so poll for up to 10 s before
        // asserting it.
        Jobs.waitUntil(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // The order can still be read for id 501 after the failed payment.
        assertTrue(String.valueOf(Jobs.await(l -> RequestHelper.getInstance().getTransportOrderInfo(from, "501", l))).contains("王五"));
    }
}
