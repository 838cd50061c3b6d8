package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "pay an order" by balance: the user takes a red packet (red_envelop/take.php) into the balance; an order
 * opened as JumpUtils.toCheckoutPaymentTypeActivity opens it is paid from the balance (pay_order.php
 * pay_method 1), reads back paid, and the balance is lowered by its price.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayOrderJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /**
     * pairs alternate key, value. An odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    private static String post(Activity context, String path, String... pairs) throws Exception {
        Map<String, String> map = RequestHelper.getMap(context);
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/" + path, map);
    }

    private Activity from;
    private String code;

    /** The payment screen of an order of 测试面膜 (29.00) that a coupon of 3 lowers, after taking a red packet of this price. */
    private Activity payScreen(String redPacket) throws Exception {
        // The same DATA splice as CheckoutJobTest: coupon OFF worth 3 and red packet "1" worth the
        // given price.
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA.substring(0, ProductDetailsJobTest.DATA.length() - 1)
                + ",\"coupon_sources\":[{\"source_code\":\"OFF\",\"price\":3,\"min_amount\":0}],\"red_envelops\":[{\"id\":\"1\",\"price\":"
                + redPacket + "}]}");
        Jobs.registerAndLogIn("balance", "secret1");
        // A bare Activity serves as the request context and as the starter for JumpUtils.
        from = Robolectric.buildActivity(Activity.class).setup().get();
        Jobs.await(l -> RequestHelper.getInstance().getRedTake(from, "1", l));
        CheckoutJobTest.addressAndCoupon(from, "OFF");
        CartJobTest.addToCart(from, "2");
        String checkout = post(from, "shoppingcart/add_checkout.php", "channel_id", "1", "product_list", "2-1");
        String address = post(from, "user/cnee/get_order_address_list.php");
        // The checkout id is the string under "data" in the add_checkout.php answer.
        String coupons = post(from, "shoppingcart/get_coupon_list.php", "checkout_id", checkout.replaceAll(".*\"data\":\"(\\w+)\".*", "$1"));
        // The coupon id is the first quoted "id" of word characters and hyphens in the coupon
        // list.
        String order = post(from, "shoppingcart/add_order.php", "checkout_id", checkout.replaceAll(".*\"data\":\"(\\w+)\".*", "$1"),
                "address_id", address.replaceAll(".*?\"id\":(\\d+).*", "$1"), "coupon_id", coupons.replaceAll(".*?\"id\":\"([\\w-]+)\".*", "$1"), "note", "");
        code = order.replaceAll(".*\"data\":\"(\\w+)\".*", "$1");

        JumpUtils.toCheckoutPaymentTypeActivity(from, code);
        // The intent JumpUtils started is built straight into the payment activity, so its extras
        // are the real ones.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity pay = Robolectric.buildActivity(CheckoutPaymentTypeActivity.class, intent).setup().get();
        Jobs.waitForText(pay, "张三");
        return pay;
    }

    @Test
    public void balancePaysTheOrder() throws Exception {
        Activity pay = payScreen("50");
        // The 50 balance covers the 26.00 order (29.00 less the coupon of 3), so 0元 remains to
        // pay.
        Jobs.waitForText(pay, "50元");
        Jobs.waitForText(pay, "0元");
        pay.findViewById(R.id.id_confirm_pg_payment_type).performClick();
        Jobs.waitUntil(pay::isFinishing, 10000);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(post(from, "user/tuanorder/get_payment.php", "order_code", code).contains("待打包"));
        // 50 less 26 leaves 24.
        assertEquals("24", balance().toPlainString());
    }

    private java.math.BigDecimal balance() {
        return ((AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(from, l))).getBalance();
    }

    /**
     * A balance short of the price is not sent as a balance pay (pay_method 1): the screen asks the rest (16.00)
     * by Alipay/WeChat; no way chosen, pay_method 3 is sent, so WeChat is asked, which does not pay here;
     * the order stays unpaid and the balance whole.
     */
    @Test
    public void shortBalanceWithoutChoosingAWayTriesWeChat() throws Exception {
        Activity pay = payScreen("10");
        // A balance of 10 against 26.00 leaves 16.00 to pay another way.
        Jobs.waitForText(pay, "16.00元");
        pay.findViewById(R.id.id_confirm_pg_payment_type).performClick();
        Jobs.waitUntil(pay::isFinishing, 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(post(from, "user/tuanorder/get_payment.php", "order_code", code).contains("\"order_price\":\"26.00\""));
        // The balance is untouched by the failed pay.
        assertEquals("10", balance().toPlainString());
    }

    /** The balance spent elsewhere (upgrade.php, 99) after the screen read it: the balance pay shows the refusal; the order stays unpaid. */
    @Test
    public void balanceSpentMeanwhileIsRefused() throws Exception {
        Activity pay = payScreen("100");
        Jobs.waitForText(pay, "0元");
        // upgrade.php spends 99 of the 100 after the screen has read the balance, leaving 1.
        Jobs.await(l -> RequestHelper.getInstance().upgrade(from, l));
        pay.findViewById(R.id.id_confirm_pg_payment_type).performClick();
        Jobs.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(post(from, "user/tuanorder/get_payment.php", "order_code", code).contains("\"order_price\":\"26.00\""));
        assertEquals("1", balance().toPlainString());
    }
}
