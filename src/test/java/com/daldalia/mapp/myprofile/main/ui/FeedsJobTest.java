package com.daldalia.mapp.myprofile.main.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.share.ui.ArticleDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home, share and sellers feeds of MainActivity's first three tabs, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedsJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void tabsListTheirRowsLoadMoreAndOpenWhatARowNames() throws Exception {
        // Twelve products, ids 101 to 112 named 商品1 to 商品12, all in menu 1: more than one page, so
        // loading more is exercised.
        StringBuilder products = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            products.append(i > 1 ? "," : "").append("{\"id\":").append(100 + i).append(",\"menu_id\":[1],\"name\":\"商品")
                    .append(i).append("\",\"price\":9.9}");
        }
        // Each tab gets one menu entry, whose id the rows' menu_id point at: 1 for the products
        // and the ad, 11 for the share, 21 for the store.
        api = Jobs.startStandIn("{\"nav_menus\":{\"-1\":[{\"id\":1,\"name\":\"精选\",\"show_type\":\"1\"}],"
                + "\"2\":[{\"id\":11,\"name\":\"晒单\",\"show_type\":\"1\"}],\"4\":[{\"id\":21,\"name\":\"返利\",\"show_type\":\"1\"}]},"
                + "\"ads\":[{\"id\":401,\"ad_type\":0,\"menu_id\":[1],\"title\":\"春季大促\",\"target_page\":\"http://www.mall.example/ad/401.html\"}],"
                + "\"products\":[" + products + "],"
                + "\"shares\":[{\"id\":201,\"menu_id\":[11],\"remark\":\"燕麦片的三种吃法\",\"show_template\":2,\"user_id\":\"1\",\"target_page\":\"haitao://app/share_detail?id=201\"}],"
                + "\"stores\":[{\"id\":301,\"menu_id\":[21],\"name\":\"健康生活馆\",\"promo\":\"返5%\"}]}");
        MainActivity main = Jobs.startApp();
        // A long wait, as the first rows arrive only after the app's whole start.
        assertTrue(Jobs.visibleTexts(main, 40000, "商品1").contains("商品1"));

        ViewGroup banner = (ViewGroup) main.findViewById(R.id.vp_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://www.mall.example/ad/401.html", ad.getStringExtra("url"));

        RecyclerView list = recycler(main.getWindow().getDecorView());
        // The count is taken before scrolling, so the wait below holds until a further page has
        // been appended.
        int firstPage = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(firstPage - 1);
        assertTrue(Jobs.waitUntil(() -> list.getAdapter().getItemCount() > firstPage, 10000));
        // Jumps to the last row so 商品12 is laid out and can be found and clicked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitForText(main, "商品12");

        Jobs.clickText(main, "商品12");
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupItemDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 112 is 100 + 12, the id given to 商品12 above.
        assertEquals("112", ((TuanProductItemTO) details.getSerializableExtra("PRODUCTITEM")).getId());

        main.changeTab(MainActivity.TAB_SHARE);
        Jobs.waitForText(main, "燕麦片的三种吃法");
        Jobs.clickText(main, "燕麦片的三种吃法");
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), article.getComponent().getClassName());
        // The id is read as an int extra; one put as a string would read back as the default 0.
        assertEquals(201, article.getIntExtra("id", 0));

        main.changeTab(MainActivity.TAB_ORDER);
        Jobs.waitForText(main, "健康生活馆");
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
