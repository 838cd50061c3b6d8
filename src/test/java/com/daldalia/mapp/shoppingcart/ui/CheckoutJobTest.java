package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs "checkout preview" and "pay an order": from the cart tab a selected item goes to checkout
 * (add_checkout.php) with the default address and a coupon; submitting (add_order.php) creates the
 * order in the stand-in and takes the item out of the cart; the payment screen shows the amounts and
 * Alipay, which the stand-in never pays, leaves the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class CheckoutJobTest {

    /**
     * DATA is one JSON object: its closing brace is cut off, coupon_sources is appended, and the
     * brace is closed again. This relies on DATA ending with "}".
     */
    static final String DATA = ProductDetailsJobTest.DATA.substring(0, ProductDetailsJobTest.DATA.length() - 1)
            + ",\"coupon_sources\":[{\"source_code\":\"CUT5\",\"price\":5,\"price_limit\":\"无门槛\",\"min_amount\":0,\"start\":\"2026-12-01\",\"end\":\"2027-01-31\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /** A default address and a coupon for the logged-in user, through the app's own calls. */
    static void addressAndCoupon(Context context, String coupon) throws Exception {
        RequestHelper helper = RequestHelper.getInstance();
        Jobs.await(l -> helper.addNewAddress(context, "张三", "1", "13800000000", "人民路1号", "浙江", "杭州", "0", "310000", l));
        String list = CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/user/cnee/get_order_address_list.php",
                RequestHelper.getMap(context));
        Map<String, String> setDefault = RequestHelper.getMap(context);
        // The non-greedy regex takes the first "id": digits in the list, which is the address just
        // added when the user has only this one. With no match, replaceAll returns the whole
        // response.
        setDefault.put("id", list.replaceAll(".*?\"id\":(\\d+).*", "$1"));
        setDefault.put("is_default", "1");
        CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/user/cnee/set_default_address.php", setDefault);
        Jobs.await(l -> helper.exchangeCouponCode(context, coupon, l));
    }

    /** From the cart tab: selects 测试奶粉 and checks out its store; the checkout preview it opens. */
    static Activity checkout(MainActivity main) throws Exception {
        CartJobTest.addToCart(main, "1", "2");
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_HOME);
        main.mainTabHostFragment.setCurrentTabByTag(MainActivity.TAB_CART);
        Jobs.waitForText(main, "测试面膜");
        CartJobTest.clickInRow(main, "测试奶粉", R.id.cb_shopping_cart_item_selector);
        Jobs.waitForText(main, "¥109.00");
        // The row showing ¥109.00 is the store group's footer, which holds the go-to-payment
        // button.
        CartJobTest.clickInRow(main, "¥109.00", R.id.goto_payment_footer_of_shopping_cart_group);
        // Waits for the checkout start before openNext reads it.
        Jobs.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        return Jobs.openNext(main);
    }

    @Test
    public void checkoutWithCouponCreatesTheOrderAndAlipayLeavesItUnpaid() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("payer", "secret1");
        MainActivity main = CartJobTest.openCartTab();
        addressAndCoupon(main, "CUT5");
        Activity preview = checkout(main);
        Jobs.waitForText(preview, "张三");
        // The preview shows the item total 109.00元 and also 10.00元.
        assertTrue(Jobs.waitForText(preview, "109.00元").contains("10.00元"));

        preview.findViewById(R.id.id_coupon_section_pg_checkout_preview_activity).performClick();
        Activity coupons = Jobs.openNext(preview);
        Jobs.waitForText(coupons, "优惠券 CUT5");
        Jobs.clickText(coupons, "优惠券 CUT5");
        // Robolectric does not hand a finished activity's result back to the caller, so the chosen
        // coupon is passed to onActivityResult by hand.
        Intent chosen = shadowOf(coupons).getResultIntent();
        ((CheckoutPreviewActivity) preview).onActivityResult(CheckoutPreviewActivity.REQUEST_CODE_COUPON_SELECTION, Activity.RESULT_OK, chosen);
        // 109.00 less the CUT5 coupon of 5 is 104.00.
        Jobs.waitForText(preview, "104.00元");

        preview.findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).performClick();
        Jobs.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 10000);
        Activity pay = Jobs.openNext(preview);
        // Submitting the order takes 测试奶粉 out of the cart; only 测试面膜 x1 is left.
        assertEquals("[测试面膜 x1]", CartJobTest.cart(main).toString());
        Jobs.waitForText(pay, "104.00元");
        Jobs.waitForText(pay, "张三");

        pay.findViewById(R.id.fg_profile_topup_ck_alipay).performClick();
        pay.findViewById(R.id.id_confirm_pg_payment_type).performClick();
        Jobs.waitUntil(pay::isFinishing, 10000);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = RequestHelper.getMap(main);
        // The order code is read from the PaymentTO JSON passed to the payment screen.
        order.put("order_code", String.valueOf(new com.google.gson.Gson().fromJson(pay.getIntent().getStringExtra("ARG_PAYMENT_TO_JSON"),
                com.daldalia.mapp.shoppingcart.to.PaymentTO.class).getOrderNo()));
        String payment = CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/user/tuanorder/get_payment.php", order);
        assertTrue(payment, payment.contains("\"order_price\":\"104.00\""));
    }

    @Test
    public void aClearedCouponIsNotSent() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("clearer", "secret1");
        MainActivity main = CartJobTest.openCartTab();
        addressAndCoupon(main, "CUT5");
        Activity preview = checkout(main);
        Jobs.waitForText(preview, "张三");
        preview.findViewById(R.id.id_coupon_section_pg_checkout_preview_activity).performClick();
        Activity coupons = Jobs.openNext(preview);
        Jobs.waitForText(coupons, "优惠券 CUT5");
        Jobs.clickText(coupons, "优惠券 CUT5");
        ((CheckoutPreviewActivity) preview).onActivityResult(CheckoutPreviewActivity.REQUEST_CODE_COUPON_SELECTION, Activity.RESULT_OK,
                shadowOf(coupons).getResultIntent());
        Jobs.waitForText(preview, "104.00元");
        // Clearing the coupon restores 109.00; the payment screen showing 109.00 proves no coupon
        // was sent with the order.
        preview.findViewById(R.id.coupon_clear_of_checkout_preview).performClick();
        Jobs.waitForText(preview, "109.00元");

        preview.findViewById(R.id.id_goto_payment_pg_checkout_preview_activity).performClick();
        Jobs.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null, 10000);
        Jobs.waitForText(Jobs.openNext(preview), "109.00元");
    }
}
