package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The in-app browser on a shopping site's product page: the bottom bar's price in yuan, tapped, opens PriceInfoDialog. */
@RunWith(RobolectricTestRunner.class)
public class PriceInfoJobTest {

    /**
     * One product at 99 USD and a USD rate of 7.1; the bar's price and the dialog's fields are
     * computed from these.
     */
    private static final String DATA = "{\"guide_products\":[{\"id\":\"7\",\"name\":\"保湿面霜\",\"url\":\"http://www.store.example/p/7\","
            + "\"update_time\":\"2026-12-01 10:00:00\",\"history\":{\"current_price\":99,\"current_currency\":\"USD\"}}],"
            + "\"exchange_rates\":[{\"money_name\":\"美元\",\"money_name_en\":\"USD\",\"exchange_rate\":7.1}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void theProductPagesPriceOpensThePriceDialog() throws Exception {
        api = Jobs.startStandIn(DATA);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toWebActivity(from, "http://www.store.example/p/7"); // as DialogShareActivity's compared price row opens its shop
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment page = (WebViewFragment) web.getFragment();
        page.webView.getWebViewClient().onPageStarted(page.webView, page.webView.getUrl(), null); // as the WebView starts the page

        TextView price = web.findViewById(R.id.tv_product_price);
        // 99 × 7.1 = 702.9, shown with two decimals as 约702.90元.
        assertTrue(Jobs.waitUntil(() -> "约702.90元".equals(price.getText().toString()), 10000)); // 99 USD at 7.1
        price.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("USD", ((TextView) dialog.findViewById(R.id.tv_money_name)).getText().toString());
        assertEquals("该价格更新于 2026-12-01 10:00:00", ((TextView) dialog.findViewById(R.id.tv_update_time)).getText().toString());
        // The trailing space after the rate is part of the expected text.
        assertEquals("当前汇率 7.1 ", ((TextView) dialog.findViewById(R.id.info)).getText().toString());
        // The foreign field starts at the product's current price.
        assertEquals("99", ((TextView) dialog.findViewById(R.id.ed_change_price)).getText().toString());
        EditText rmb = dialog.findViewById(R.id.ed_rmb_price);
        assertEquals("702.90", rmb.getText().toString());
        EditText foreign = dialog.findViewById(R.id.ed_change_price);
        // Focus is set first, as a tap would, before the text changes.
        assertTrue(foreign.requestFocus()); // tapped, then typed into: the yuan follow at the rate
        foreign.setText("10");
        // 10 × 7.1 = 71, shown without decimals, unlike the 702.90 first filled in.
        assertEquals("71", rmb.getText().toString());
    }
}
