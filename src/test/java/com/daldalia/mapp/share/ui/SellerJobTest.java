package com.daldalia.mapp.share.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Seller pages as JumpUtils.toSellerDetailsActivity(id, kind) opens them: a group-buy store (1002, from the cart),
 * a brand (1003, from a product), a user (1004, from an article's author), a guide store (1001, from a guide item).
 */
@RunWith(RobolectricTestRunner.class)
public class SellerJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void storeHeaderAndItsProducts() throws Exception {
        // Product 101 belongs to store 1, so its absence shows the first tab lists only store 3's
        // products.
        api = Jobs.startStandIn("{\"stores\":[{\"id\":\"3\",\"name\":\"美妆小铺\",\"type\":\"韩国直邮\",\"area\":\"韩国\",\"collect_num\":\"8\"}],"
                + "\"products\":[{\"id\":103,\"name\":\"保湿面霜\",\"price\":128.0,\"store_id\":3},{\"id\":101,\"name\":\"有机燕麦片\",\"price\":39.9,\"store_id\":1}],"
                + "\"shares\":[{\"id\":201,\"title\":\"面霜试用\",\"store_id\":3,\"show_template\":3}]}");
        Jobs.registerAndLogIn("buyer", "secret12");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerDetailsActivity.class).putExtra("id", 3).putExtra("type", 1002);
        SellerDetailsActivity seller = Jobs.launch(SellerDetailsActivity.class, intent);
        Jobs.waitForText(seller, "美妆小铺");
        List<String> texts = Jobs.waitForText(seller, "保湿面霜"); // the first tab: the store's products
        assertFalse(texts.contains("有机燕麦片"));

        // The collect count is the clickable text, so the click finds it by its value.
        Jobs.clickText(seller, "8"); // collects the store
        Jobs.waitUntil(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        SellerDetailsActivity again = Jobs.launch(SellerDetailsActivity.class, intent); // reopened, it reads back collected
        Jobs.waitForText(again, "9");
        Jobs.clickText(again, "9");
        Jobs.waitUntil(() -> "取消收藏!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        Jobs.waitForText(again, "8");
    }

    @Test
    public void brandUserAndGuideStorePages() throws Exception {
        StringBuilder shares = new StringBuilder();
        // The rows share user 300001, brand 5 and store 7, so each of the three pages below has
        // rows of its own.
        for (int i = 1; i <= 11; i++) { // a page and one more
            shares.append(i > 1 ? "," : "").append("{\"id\":").append(200 + i).append(",\"title\":\"早餐").append(i)
                    .append("\",\"user_id\":\"300001\",\"brand_id\":5,\"store_id\":7,\"show_template\":3}");
        }
        // This row has a different user, brand and store, and every page must leave it out.
        shares.append(",{\"id\":299,\"title\":\"别人的分享\",\"user_id\":\"300002\",\"brand_id\":6,\"store_id\":8,\"show_template\":3}");
        api = Jobs.startStandIn("{\"brands\":[{\"id\":\"5\",\"name\":\"雪花秀\",\"product_num\":\"12\",\"collect_num\":\"3\"}],"
                + "\"sellers\":[{\"id\":\"300001\",\"name\":\"小厨娘\",\"remark\":\"爱做早餐\"}],"
                + "\"stores\":[{\"id\":\"7\",\"name\":\"乐天免税店\",\"domain\":\"lotte.example\"}],\"shares\":[" + shares + "]}");
        Jobs.registerAndLogIn("buyer", "secret12");
        Jobs.startApp();

        SellerDetailsActivity brand = open(5, 1003);
        Jobs.waitForText(brand, "雪花秀");
        TabLayout tabs = brand.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick(); // the brand's articles: 商品, 团购, 分享
        Jobs.waitForText(brand, "早餐1");

        SellerDetailsActivity user = open(300001, 1004);
        Jobs.waitForText(user, "爱做早餐");
        Jobs.waitForText(user, "早餐1"); // the first tab: the user's articles, more on scrolling
        // At most 40 swipes, stopping as soon as 早餐11 shows; if it never shows, the waitForText
        // below fails.
        for (int i = 0; i < 40 && !Jobs.visibleTexts(user, 1, "").contains("早餐11"); i++) {
            ArticleJobTest.swipeUp(user.findViewById(R.id.recycleView));
        }
        assertFalse(Jobs.waitForText(user, "早餐11").contains("别人的分享"));
        Jobs.clickText(user, "关注");
        Jobs.waitUntil(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The follow count becomes part of the button text, 1 after one follow.
        Jobs.waitForText(user, "1关注");
        SellerDetailsActivity again = open(300001, 1004); // reopened, the page reads back the follow and its count
        Jobs.waitForText(again, "1关注");
        Jobs.clickText(again, "1关注");
        Jobs.waitUntil(() -> "取消关注!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("取消关注!", ShadowToast.getTextOfLatestToast());

        SellerDetailsActivity store = open(7, 1001);
        Jobs.waitForText(store, "乐天免税店");
        List<String> texts = Jobs.waitForText(store, "早餐1");
        // The guide store page shows its 热门商品 section and only the shares of store 7.
        assertTrue(texts.contains("热门商品") && !texts.contains("别人的分享"));
    }

    /**
     * Builds the same extras, "id" as int and "type", that the first test puts on its intent.
     */
    private static SellerDetailsActivity open(int id, int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerDetailsActivity.class).putExtra("id", id).putExtra("type", kind);
        return Jobs.launch(SellerDetailsActivity.class, intent);
    }
}
