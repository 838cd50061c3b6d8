package com.daldalia.mapp.share.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.utils.OkHttpClientManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shopping guide: compared prices, opened as JumpUtils.toShoppingGuideDetailsActivity(id, 2) opens it from a feed row;
 * a guide product (type 1), as a guide product row's price opens it (SwipeMultiAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingGuideJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void pricesBySiteAndTheSitesPage() throws Exception {
        api = Jobs.startStandIn("{\"cmp_prices\":[{\"id\":\"61\",\"name\":\"保湿面霜 50ml\",\"price_list\":["
                + "{\"store_name\":\"乐天\",\"area\":\"韩国\",\"price_foreign\":35000,\"price_currency\":\"KRW\",\"price_cny\":\"188\","
                + "\"is_tuan\":0,\"purchasing_url\":\"http://www.lotte.example/p/61\"}]}]}");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingGuideDetailsActivity.class).putExtra("id", "61").putExtra("type", 2);
        ShoppingGuideDetailsActivity guide = Jobs.launch(ShoppingGuideDetailsActivity.class, intent);
        Jobs.waitForText(guide, "保湿面霜 50ml");
        for (int i = 0; i < 10 && !Jobs.visibleTexts(guide, 1, "").contains("乐天"); i++) {
            ArticleJobTest.swipeUp(guide.findViewById(R.id.recycleView)); // below the header: the prices by site
        }
        List<String> texts = Jobs.waitForText(guide, "乐天");
        assertTrue(texts.contains("188元") && texts.contains("35000.0KRW"));
        Jobs.clickText(guide, "直达");
        Intent web = shadowOf(guide).getNextStartedActivity(); // the site's page in the in-app browser
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.lotte.example/p/61", web.getStringExtra("url"));
    }

    @Test
    public void guideProductWithItsPrice() throws Exception {
        api = Jobs.startStandIn("{\"guide_products\":[{\"id\":\"81\",\"name\":\"维生素C 500粒\",\"store_name\":\"iHerb\",\"store_id\":3,"
                + "\"price_en\":35.0,\"price_cn\":238.0,\"currency\":\"USD\",\"exchange_rate\":\"6.8\"}],\"shares\":[]}");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingGuideDetailsActivity.class).putExtra("id", "81").putExtra("type", 1);
        ShoppingGuideDetailsActivity guide = Jobs.launch(ShoppingGuideDetailsActivity.class, intent);
        List<String> texts = Jobs.waitForText(guide, "维生素C 500粒");
        assertTrue(texts.toString(), texts.contains("35.0USD") && texts.contains("238.0")); // the site's price in its currency, and in yuan
        View store = guide.findViewById(R.id.image_view); // the store's floating button: a tap opens its page
        assertTrue(store.isShown());
        long now = SystemClock.uptimeMillis();
        store.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        store.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent seller = shadowOf(guide).getNextStartedActivity();
        assertEquals(SellerDetailsActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals(3, seller.getIntExtra("id", 0));
    }

    @Test
    public void productWithNoPricesEndsLoadingWhenItsPriceListAnswersLast() throws Exception {
        api = Jobs.startStandIn("{\"cmp_prices\":[]}"); // no price data for product 62
        Jobs.startApp();
        Field field = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpClientManager.getInstance());
        field.set(OkHttpClientManager.getInstance(), client.newBuilder().addInterceptor(chain -> {
            Response reply = chain.proceed(chain.request());
            if (chain.request().url().encodedPath().endsWith("get_price_list.php")) {
                LockSupport.parkNanos(1_000_000_000L); // the price list arrives after the other two replies
            }
            return reply;
        }).build());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingGuideDetailsActivity.class).putExtra("id", "62").putExtra("type", 2);
            ShoppingGuideDetailsActivity guide = Jobs.launch(ShoppingGuideDetailsActivity.class, intent);
            View empty = guide.findViewById(R.id.layout_no_data);
            assertTrue("still loading", Jobs.waitUntil(empty::isShown, 10000));
            assertFalse(guide.findViewById(R.id.layout_loading).isShown());
        } finally {
            field.set(OkHttpClientManager.getInstance(), client);
        }
    }
}
