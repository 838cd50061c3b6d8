package com.daldalia.mapp.order.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.ui.webview.BrowserJobTest;
import com.daldalia.mapp.shoppingcart.ui.CheckoutPaymentTypeActivity;
import com.daldalia.mapp.groupbuying.ui.ProductDetailsJobTest;
import com.daldalia.mapp.myprofile.shippingaddress.ui.IDCardUpdateJobTest;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.widget.ActionModeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;
import standin.api.OrderRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order details from the rows of the profile tab's order list: an unpaid order's items, address and
 * amounts, its pay button, the ID-card upload its channel asks for (read back on reopening), and cancelling it; a shipped order
 * signed for, and its tracking page.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void payCancelSignAndTrack() throws Exception {
        // Turns on the ID card requirement of the product's channel, so order details show the
        // update row.
        String data = ProductDetailsJobTest.DATA.replace("\"idcard\":\"0\"", "\"idcard\":\"1\",\"is_idcard\":1");
        // Drops DATA's closing brace and appends coupon and shipping data. This relies on DATA
        // ending in "}". ALL30 has min_amount 0, so it applies to any order.
        api = Jobs.startStandIn(data.substring(0, data.length() - 1) + ",\"coupon_sources\":[{\"source_code\":\"ALL30\",\"price\":30,\"min_amount\":0}],"
                + "\"shipping\":{\"express_name\":\"顺丰速运\",\"events\":[\"快件已从仓库发出\",\"快件正在派送\"]}}");
        AuthenticateDataTO user = Jobs.registerAndLogIn("details1", "secret1");
        Activity from = OrderListJobTest.context();
        RequestHelper helper = RequestHelper.getInstance();
        // Placed before ALL30 is exchanged. Only the second order takes the user's first coupon.
        String unpaid = OrderListJobTest.placeOrder(from, "2", false);
        Jobs.await(l -> helper.exchangeCouponCode(from, "ALL30", l));
        String paid = OrderListJobTest.placeOrder(from, "2", true);
        // Paid through the API, then shipped. The returned number is the tracking number shown on
        // the shipped order.
        OrderListJobTest.post(from, "user/tuanorder/pay_order.php", "order_code", paid, "pay_method", "1");
        String number = OrderRoutes.ship(api, user.getAccess_token(), paid);

        Activity list = OrderListJobTest.fromProfileTab(R.id.tv_all_order);
        // The unpaid order, placed first, is listed as "订单号: 1" and the paid one as "订单号: 2".
        Jobs.waitForText(list, "订单号: 1");
        Jobs.clickText(list, "订单号: 1");
        Activity details = Jobs.openNext(list);
        Jobs.waitForText(details, "测试面膜");
        Jobs.waitForText(details, "张三");
        Jobs.waitForText(details, "待付款");
        details.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(CheckoutPaymentTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives the order as JSON that holds its code.
        assertTrue(pay.getStringExtra("ARG_PAYMENT_TO_JSON").contains(unpaid));
        // The update row appears only once the details have loaded.
        Jobs.waitForText(details, "更新");
        details.findViewById(R.id.tv_update_id).performClick();
        Activity sheet = Jobs.openNext(details);
        assertEquals("张三", ((EditText) sheet.findViewById(R.id.ed_name)).getText().toString());
        ((EditText) sheet.findViewById(R.id.ed_id_card)).setText("110101199001011234");
        shadowOf(sheet.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        IDCardUpdateJobTest.pick(sheet, R.id.layout_face);
        IDCardUpdateJobTest.pick(sheet, R.id.layout_back);
        sheet.findViewById(R.id.btn_submit).performClick();
        assertTrue(Jobs.waitUntil(sheet::isFinishing, 10000));
        // reopened, the order's recipient reads back uploaded (status 0): no update row
        Jobs.clickText(list, "订单号: 1");
        Activity again = Jobs.openNext(list);
        // tv_wait hides when loading ends; only then does the update row's visibility mean
        // anything.
        assertTrue(Jobs.waitUntil(() -> again.findViewById(R.id.tv_wait).getVisibility() == View.GONE, 10000));
        assertEquals(View.GONE, again.findViewById(R.id.layout_update_id).getVisibility());

        // Cancels on the first details screen, which is still open.
        details.findViewById(R.id.tv_cancel).performClick();
        Jobs.waitForText(details, "已取消");
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        // The list for status 4 no longer holds the cancelled order's code.
        Object unpaidList = Jobs.await(l -> helper.getOrderList(details, 4, 1, l));
        assertFalse(String.valueOf(unpaidList).contains(unpaid));

        Jobs.clickText(list, "订单号: 2");
        Activity shipped = Jobs.openNext(list);
        Jobs.waitForText(shipped, "顺丰速运");
        Jobs.waitForText(shipped, number);
        Jobs.clickText(shipped, "确认签收");
        Jobs.waitForText(shipped, "已签收");
        assertEquals("订单已签收", ShadowToast.getTextOfLatestToast());

        Jobs.clickText(shipped, number); // the tracking row opens the tracking page in the browser
        Activity web = Jobs.openNext(shipped);
        // The tracking page is served by the same API, at its base URL.
        String page = api.baseUrl() + "/track/index.php?track_number=" + number;
        assertEquals(page, ((ActionModeWebView) web.findViewById(R.id.third_party_goods_webview)).getUrl());
        // Events are expected newest first, the reverse of the served order.
        assertTrue(BrowserJobTest.fetch(page).matches("(?s).*运单号：" + number + ".*快件正在派送.*快件已从仓库发出.*")); // newest first
    }
}
