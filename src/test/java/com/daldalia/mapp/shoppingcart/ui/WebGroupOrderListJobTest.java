package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "group-order list": the page's submitFromWeb calls (as its WebViewJavascriptBridge sends them)
 * open the product in CommonActivity and the order's payment with ARG_PAYMENT_TO_JSON.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebGroupOrderListJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void pageHandlersOpenTheProductAndThePayment() throws Exception {
        // Reuses the product data of ProductDetailsJobTest, so product id 2 exists and is named
        // 测试面膜.
        api = Jobs.startStandIn(ProductDetailsJobTest.DATA);
        Jobs.registerAndLogIn("webuser", "secret1");
        Jobs.startApp();
        Activity list = Robolectric.buildActivity(WebGroupOrderListActivity.class, new Intent()).setup().get();
        BridgeWebView page = list.findViewById(R.id.third_party_goods_webview);

        // Sent to the "submitFromWeb" handler the same way the page's bridge sends it; no reply
        // callback is needed.
        page.send("submitFromWeb", "{\"action\":\"gotoProduct\",\"id\":\"2\"}", null);
        // The handler starts the next screen asynchronously. peek leaves the intent in place for
        // the getNextStartedActivity below.
        Jobs.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("COMMON_ACTIVITY_PRODUCT_ID"));
        // Building CommonActivity from this intent alone must be enough to load and show the
        // product's name.
        Jobs.waitForText(Robolectric.buildActivity(CommonActivity.class, product).setup().get(), "测试面膜");

        // The order's order_code "A1" must appear as "orderNo" inside the ARG_PAYMENT_TO_JSON
        // extra.
        page.send("submitFromWeb", "{\"action\":\"gotoPayment\",\"order_code\":\"A1\",\"payment_amt\":\"29.00\","
                + "\"user_name\":\"李四\",\"user_mobile\":\"13700000000\",\"user_address\":\"北京\"}", null);
        Jobs.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        Intent pay = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckoutPaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra(CheckoutPaymentTypeActivity.ARG_PAYMENT_TO_JSON).contains("\"orderNo\":\"A1\""));
    }
}
