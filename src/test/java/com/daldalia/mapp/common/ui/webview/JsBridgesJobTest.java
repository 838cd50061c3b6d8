package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.shoppingcart.ui.WebGroupOrderListActivity;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;
import com.daldalia.mapp.utils.JumpUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JS bridges: each interface the app adds to its pages, called as the page's script calls it. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgesJobTest {

    static final String DATA = "{\"pages\":{\"/tuan\":{\"title\":\"我的拼团\",\"body\":\"<p>拼团订单</p>\"},"
            + "\"/about/19/\":{\"title\":\"用户协议\",\"body\":\"<p>协议</p>\"}}}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void pagesCallTheApp() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("nora", "secret24");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        // a product description: a tapped picture opens the gallery at it among the page's pictures
        JumpUtils.toProductDetailsActivity(from, "<p><img src=\"//img.shop.example/a.jpg\"><img src=\"//img.shop.example/b.jpg\"></p>");
        Activity details = Jobs.openNext(from);
        ShadowWebView description = shadowOf((android.webkit.WebView) details.findViewById(R.id.webview));
        ((ImageClickJavascriptInterface) description.getJavascriptInterface("imagelistener")).openImage("http://img.shop.example/b.jpg");
        Intent gallery = shadowOf(details).getNextStartedActivity();
        assertTrue(gallery.getComponent().getClassName().endsWith(".GalleryActivity"));
        assertEquals(Arrays.asList("http://img.shop.example/a.jpg", "http://img.shop.example/b.jpg"), gallery.getStringArrayListExtra("images"));
        // b.jpg is the second picture, so the gallery opens at index 1.
        assertEquals(1, gallery.getIntExtra("selectPosition", -1));

        // the browser's "Android": the page hands over its sharing data and its address
        JumpUtils.toWebActivity(from, "http://www.mall.example/about/19/");
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment page = (WebViewFragment) web.getFragment();
        GrabJavaScriptInterface android = (GrabJavaScriptInterface) shadowOf((android.webkit.WebView) page.webView.getView()).getJavascriptInterface("Android");
        android.receivedImageUrl("http://img.shop.example/a.jpg");
        android.receivedDescription("示例商城的用户协议");
        // The #top fragment is kept as handed over, both in getCurrentURL and in the shared
        // address.
        android.getURL(api.baseUrl() + "/about/19/#top");
        assertEquals("http://img.shop.example/a.jpg", page.getSharingImgURL());
        assertEquals("示例商城的用户协议", page.getSharingDesc());
        // Ready to share after the image, the description and the address have been handed over.
        assertTrue(page.isReadyToShare);
        assertEquals(api.baseUrl() + "/about/19/#top", page.getCurrentURL());
        // share: the sheet gets the page's address, its title (onReceivedTitle) and what the page handed over
        page.webView.getWebChromeClient().onReceivedTitle(page.webView, "用户协议");
        // another page opened with its own title and closed leaves this page's title alone
        JumpUtils.toWebActivity(from, "http://www.mall.example/tuan");
        // Built straight from the started intent so its lifecycle can be run through to destroy.
        ActivityController<WebViewActivity> other = Robolectric.buildActivity(WebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        WebViewFragment otherPage = (WebViewFragment) other.get().getFragment();
        otherPage.webView.getWebChromeClient().onReceivedTitle(otherPage.webView, "我的拼团");
        other.pause().stop().destroy();
        // The sheet must still carry 用户协议, not the destroyed page's 我的拼团.
        web.findViewById(R.id.action_bar_sharing_to).performClick();
        Intent sheet = shadowOf(web).getNextStartedActivity();
        assertTrue(sheet.getComponent().getClassName().endsWith(".DialogShareActivity"));
        SharingInfoTO shared = sheet.getParcelableExtra(SharingInfoTO.class.getCanonicalName());
        // Compared in this order: address, title, description, image.
        assertEquals(Arrays.asList(api.baseUrl() + "/about/19/#top", "用户协议", "示例商城的用户协议", "http://img.shop.example/a.jpg"),
                Arrays.asList(shared.getUrl(), shared.getTitle(), shared.getDesc(), shared.getImgURL()));

        // the group orders page (JsBridge): a product, then paying an order once the user is read back from the stand-in
        WebGroupOrderListActivity orders = Jobs.launch(WebGroupOrderListActivity.class, null);
        BridgeWebView bridge = (BridgeWebView) orders.findViewById(R.id.third_party_goods_webview);
        // Launched without an intent, the screen still builds its address on the server base with
        // /tuan.
        assertEquals(api.baseUrl() + "/tuan", bridge.getUrl());
        // The action field picks what the screen does: gotoProduct opens the product with this id.
        bridge.send("submitFromWeb", "{\"action\":\"gotoProduct\",\"id\":\"101\"}", "");
        Intent[] next = new Intent[1];
        Jobs.waitUntil(() -> (next[0] = shadowOf(orders).getNextStartedActivity()) != null, 5000);
        assertEquals("101", next[0].getStringExtra("COMMON_ACTIVITY_PRODUCT_ID"));
        bridge.send("submitFromWeb", "{\"action\":\"gotoPayment\",\"order_code\":\"T100\",\"payment_amt\":\"39.90\"}", "");
        // Longer wait, because the user is read back from the server before the payment screen
        // opens.
        Jobs.waitUntil(() -> (next[0] = shadowOf(orders).getNextStartedActivity()) != null, 10000);
        assertTrue(next[0].getComponent().getClassName().endsWith(".CheckoutPaymentTypeActivity"));
        String payment = next[0].getStringExtra("ARG_PAYMENT_TO_JSON");
        // The order code and amount reach the payment screen as given, inside ARG_PAYMENT_TO_JSON.
        assertTrue(payment, payment.contains("T100") && payment.contains("39.90"));
    }
}
