package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.HistoryPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product sheet's tools as a guide product's price button opens it, and the share panel a page opens. */
@RunWith(RobolectricTestRunner.class)
public class ProductToolsJobTest {

    private static final String DATA = "{\"guide_products\":[{\"id\":\"7\",\"name\":\"保湿面霜\",\"store_name\":\"海外店\",\"url\":\"http://www.store.example/p/7\","
            + "\"upc_id\":61,\"history\":{\"current_price\":99,\"current_currency\":\"USD\",\"cny_price\":680.5,\"x\":\"12-01,12-08\",\"y\":\"120,99\"}}],"
            + "\"cmp_prices\":[{\"id\":\"61\",\"name\":\"保湿面霜 50ml\",\"price_list\":[{\"store_name\":\"乐天\",\"area\":\"韩国\",\"price_cny\":\"188\","
            + "\"is_tuan\":0,\"purchasing_url\":\"http://www.lotte.example/p/61\"}]}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void comparesCollectsDrawsHistoryAndWatchesThePrice() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("toolsuser", "secret1");
        Activity from = Jobs.startApp();
        JumpUtils.toDialogShare(from, 1, "7", "61", "保湿面霜");
        Activity sheet = Jobs.openNext(from);
        Jobs.waitForText(sheet, "乐天");
        assertTrue(Jobs.waitForText(sheet, "保湿面霜 50ml").contains("188元"));
        // the collect count is drawn from the product info, which has its own request
        assertTrue(Jobs.waitUntil(() -> sheet.findViewById(R.id.layout_collection).getTag() != null, 20000));

        sheet.findViewById(R.id.layout_collection).performClick();
        Jobs.waitForText(sheet, "1");
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        Object product = Jobs.await(l -> RequestHelper.getInstance().getShoppingGuideInfo(sheet, 7, l));
        assertTrue(((HistoryProductTO) product).isIs_collected());

        Jobs.clickText(sheet, "历史价");
        Jobs.waitForText(sheet, "当前99USD  约680.5元");
        LineChart chart = sheet.findViewById(R.id.chart);
        touch(chart, 0, MotionEvent.ACTION_UP); // a tap selects the nearest point: the first
        assertEquals("12-01\n120.0", ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString());

        View seekBar = sheet.findViewById(R.id.sb_price_remind);
        touch(seekBar, 0, MotionEvent.ACTION_DOWN);
        touch(seekBar, 10000, MotionEvent.ACTION_UP); // dragged past the end: the bar stops at the current price
        Jobs.waitForText(sheet, "低于99提醒我");
        assertTrue(Jobs.waitUntil(() -> notifyPrice(sheet) == 99, 5000));
        Jobs.clickText(sheet, "低于99提醒我"); // closes the alert
        Jobs.waitUntil(() -> "关闭提醒".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(0, notifyPrice(sheet), 0);

        Jobs.clickText(sheet, "分享赚钱");
        sheet.findViewById(R.id.layout_currency_converter).performClick();
        assertEquals(CurrencyConverterActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharePanelOffersTheSavedProductsHistoryAndTheForwarder() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingToActivity.class)
                .putExtra("CURRENT_URL", "http://www.store.example/p/7")
                .putExtra("BOX_METADATA_JSON", "{\"shop_id\":\"1234567\",\"url_add_address\":\"http://box.example/address/add\"}")
                .putExtra("FORWARDER_ADDRESS_JSON", "{\"first_name\":\"Li\",\"city\":\"Portland\"}");
        SharingToActivity unknown = Jobs.launch(SharingToActivity.class, new Intent(RuntimeEnvironment.getApplication(), SharingToActivity.class)
                .putExtra("CURRENT_URL", "http://www.store.example/p/8"));
        SharingToActivity panel = Jobs.launch(SharingToActivity.class, intent);
        View history = panel.findViewById(R.id.sharing_to_btn_price_history);
        assertTrue(Jobs.waitUntil(() -> history.getVisibility() == View.VISIBLE, 10000));
        // the unknown page's save_url reply came first (one AsyncTask after the other): no history button
        assertEquals(View.GONE, unknown.findViewById(R.id.sharing_to_btn_price_history).getVisibility());
        history.performClick();
        assertEquals("http://h5.shopsite.example/faxian/product/product_price_history.php?id=7", shadowOf(panel).getResultIntent().getStringExtra("ACTION_DATA"));

        panel = Jobs.launch(SharingToActivity.class, intent);
        panel.findViewById(R.id.sharing_to_btn_forwarder).performClick();
        assertEquals("goto_address_page", shadowOf(panel).getResultIntent().getStringExtra("ACTION"));
        assertEquals("http://box.example/address/add", shadowOf(panel).getResultIntent().getStringExtra("ACTION_DATA"));
    }

    @Test
    public void forwarderWithoutShopDataClosesThePanel() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.startApp();
        SharingToActivity panel = Jobs.launch(SharingToActivity.class, new Intent(RuntimeEnvironment.getApplication(), SharingToActivity.class)
                .putExtra("CURRENT_URL", "http://www.store.example/p/7")
                .putExtra("FORWARDER_ADDRESS_JSON", "{\"first_name\":\"Li\",\"city\":\"Portland\"}"));
        View forwarder = panel.findViewById(R.id.sharing_to_btn_forwarder);
        assertEquals(View.VISIBLE, forwarder.getVisibility());
        forwarder.performClick(); // no box metadata, so no address page to hand back
        assertEquals("goto_address_page", shadowOf(panel).getResultIntent().getStringExtra("ACTION"));
        assertTrue(panel.isFinishing());
    }

    private static double notifyPrice(Activity context) {
        return ((HistoryPriceTO) Jobs.await(l -> RequestHelper.getInstance().getHistoryPrice(context, "7", l))).getNotify_price();
    }

    private static void touch(View view, float x, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 1, 0));
    }
}
