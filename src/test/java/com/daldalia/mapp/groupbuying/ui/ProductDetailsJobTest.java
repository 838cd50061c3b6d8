package com.daldalia.mapp.groupbuying.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.myprofile.main.ui.LoginActivity;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.widget.ActionModeWebView;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "product details": a home feed row opens the details from tuan/get.php with the articles about it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailsJobTest {

    /** Two products of two stores with options, stock and images; an article about the first. */
    public static final String DATA = "{\"areas\":[{\"id\":\"2\",\"name\":\"日本\"},{\"id\":\"4\",\"name\":\"韩国\"}],\"nav_menus\":{\"-1\":[{\"id\":7,\"name\":\"推荐\",\"show_type\":\"1\"}]},"
            + "\"products\":[{\"id\":1,\"menu_id\":7,\"name\":\"测试奶粉\",\"price\":99.0,\"counts\":5,\"store_id\":1,\"store_name\":\"奶粉店\","
            + "\"shipping_weight\":1,\"big_pic\":\"http://img.shop.example/1.jpg\",\"pic_list\":[\"http://img.shop.example/1a.jpg\",\"http://img.shop.example/1b.jpg\"],"
            + "\"desc\":\"<p>进口奶粉<img src='http://img.shop.example/1d.jpg'></p>\",\"options\":[1,3]},"
            + "{\"id\":2,\"menu_id\":7,\"name\":\"测试面膜\",\"price\":19.0,\"counts\":9,\"store_id\":2,\"store_name\":\"面膜店\",\"options\":[2]},"
            + "{\"id\":3,\"menu_id\":[],\"name\":\"测试奶粉大罐\",\"price\":150.0,\"counts\":1,\"store_id\":1,\"store_name\":\"奶粉店\"}],"
            + "\"shares\":[{\"id\":9,\"menu_id\":[],\"tuan_sku_id\":[1],\"title\":\"冲调\",\"remark\":\"奶粉冲调心得\",\"user_name\":\"奶粉妈妈\",\"show_template\":2}],"
            + "\"specials\":[{\"id\":5,\"title\":\"奶粉专题\",\"html\":\"<p>冬季囤货</p>\"}],"
            + "\"shipping_channels\":[{\"id\":\"1\",\"name\":\"邮政小包\",\"intro\":\"7-15天\",\"fee\":10,\"idcard\":\"0\"},"
            + "{\"id\":\"2\",\"name\":\"顺丰速运\",\"intro\":\"3-5天\",\"fee\":20,\"fee_per_kg\":5,\"idcard\":\"1\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /** A feed row opened from the start, as a logged-out user. */
    public static Activity openDetails(String name) throws Exception {
        MainActivity main = Jobs.startApp();
        // Waits up to 30 seconds for the name, since the feed loads on the app's first start.
        Jobs.visibleTexts(main, 30000, name);
        Jobs.clickText(main, name);
        return Jobs.openNext(main);
    }

    @Test
    public void feedRowOpensTheDetailsWithArticles() throws Exception {
        api = Jobs.startStandIn(DATA);
        Activity details = openDetails("测试奶粉");
        assertTrue(details instanceof GroupItemDetailsActivity);
        // "99.00" and "1.00kg" come from price 99.0 and shipping_weight 1 shown with two decimals.
        assertTrue(Jobs.waitForText(details, "测试奶粉").containsAll(Arrays.asList("奶粉店", "99.00", "1.00kg")));
        RecyclerView list = details.findViewById(R.id.recycleView);
        // The articles sit at the list's end and show only once scrolled there.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        List<String> texts = Jobs.waitForText(details, "奶粉冲调心得");

        details.findViewById(R.id.fg_home_item_float_add_to_cart).performClick();
        // Logged out, adding to cart asks to log in; the right button leads to LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void specialsRowOpensTheSpecialPageInTheBrowser() throws Exception {
        api = Jobs.startStandIn(DATA);
        Activity details = openDetails("测试奶粉");
        Jobs.waitForText(details, "测试奶粉");
        ListView specials = details.findViewById(R.id.listview_home_details_topic);
        // Position 0 is the only special, id 5, which the URL below is built from.
        specials.performItemClick(null, 0, 0);
        Activity web = Jobs.openNext(details);
        assertTrue(web instanceof WebViewActivity);
        String url = api.baseUrl() + "/tuan/specil/view.php?id=5";
        assertEquals(url, ((ActionModeWebView) web.findViewById(R.id.third_party_goods_webview)).getUrl());
        // Fetches the same URL directly: the server renders the title as h1 ahead of the special's
        // html.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(IOUtils.toString(page, StandardCharsets.UTF_8).contains("<h1>奶粉专题</h1><p>冬季囤货</p>"));
        }
    }

    @Test
    public void likeAndFavouriteReadBackOnReopening() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("fan", "secret1");
        // Product 2, logged in, so favourite and like are stored for this user.
        Activity details = openDetails("测试面膜");
        Jobs.waitForText(details, "测试面膜");
        details.findViewById(R.id.fg_home_item_float_favorite).performClick();
        Jobs.waitForText(details, "已收藏");
        details.findViewById(R.id.fg_home_item_float_thumb).performClick();
        Jobs.waitUntil(() -> "1".equals(((TextView) details.findViewById(R.id.fg_home_details_item_thumb)).getText().toString()), 10000);

        // Reopening by id "2" loads afresh, so the favourite and like must read back from the
        // server.
        JumpUtils.toGroupItemDetailsActivity(details, "2");
        Activity again = Jobs.openNext(details);
        Jobs.waitForText(again, "测试面膜");
        assertEquals("已收藏", ((TextView) again.findViewById(R.id.textView2)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.fg_home_details_item_thumb)).getText().toString());
    }
}
