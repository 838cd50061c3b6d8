package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The collections and footprints screens reached from the profile tab, with data collected through
 * RequestHelper first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // Eleven sellers with ids "501" to "5011" (string concatenation, so the eleventh is 5011,
        // not 511) named 达人1 to 达人11.
        StringBuilder sellers = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            sellers.append(i > 1 ? "," : "").append("{\"id\":\"50").append(i).append("\",\"name\":\"达人").append(i).append("\"}");
        }
        api = Jobs.startStandIn("{\"sellers\":[" + sellers + "],\"shares\":[{\"id\":\"301\",\"title\":\"燕麦早餐的做法\",\"show_template\":1}],"
                + "\"products\":[{\"id\":101,\"name\":\"有机燕麦片\",\"price\":39.9}],\"guide_products\":[{\"id\":\"7\",\"name\":\"保湿面霜\"}]}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void followedUsersListPagedAndDropOnUnfollow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("fan", "secret1");
        // follows as the seller page sends them (type 2)
        for (int i = 1; i <= 11; i++) {
            String id = "50" + i;
            // A fresh local per iteration, so the lambda captures an effectively final id.
            Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, id, true, 2, l));
        }
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity screen = Jobs.openFromProfileTab(main, R.id.tv_follow_user_cnts);
        // The newest follow comes first, and 达人1 must be missing: eleven follows do not fit on the
        // first page.
        List<String> texts = Jobs.waitForText(screen, "达人11");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的收藏", "文章", "团购", "商品", "好友")));
        assertFalse(texts.contains("达人1"));

        RecyclerView list = (RecyclerView) visibleList(screen.getWindow().getDecorView());
        // Scrolling to the last item asks for the next page; the wait holds until the adapter
        // grows past 11 items.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() > 11, 10000);
        // Scrolls again so the rows just appended are laid out and 达人1 can be seen.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitForText(screen, "达人1");

        // "5011" is 达人11; after the unfollow, a screen reopened from the profile tab must lead
        // with 达人10.
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "5011", false, 2, l));
        screen.finish();
        main.findViewById(R.id.tv_follow_user_cnts).performClick();
        screen = Jobs.openNext(main);
        texts = Jobs.waitForText(screen, "达人10");
        assertFalse(texts.contains("达人11"));
    }

    @Test
    public void collectedArticleAndProductsInTheirTabsDropOnRemoveAndFootprints() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("keeper", "secret1");
        // as the article page (type 1), the group-buy page (type 5) and the guide product page (type 8) collect
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "301", true, 1, l));
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "101", true, 5, l));
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "7", true, 8, l));
        // Opening the guide product leaves a footprint, checked at the end on 我的足迹.
        Jobs.await(l -> RequestHelper.getInstance().getShoppingGuideInfo(context, 7, l)); // opens the product
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        Activity screen = Jobs.openFromProfileTab(main, R.id.tv_collection);
        Jobs.waitForText(screen, "燕麦早餐的做法");
        Jobs.clickText(screen, "团购");
        Jobs.waitForText(screen, "有机燕麦片");
        Jobs.clickText(screen, "商品");
        Jobs.waitForText(screen, "保湿面霜");

        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "301", false, 1, l));
        screen.finish();
        main.findViewById(R.id.tv_collection).performClick();
        screen = Jobs.openNext(main);
        Jobs.clickText(screen, "团购");
        Jobs.waitForText(screen, "有机燕麦片");
        Jobs.clickText(screen, "文章");
        // Waits up to 1000 ms for the removed article; it must not appear under 文章.
        assertFalse(Jobs.visibleTexts(screen, 1000, "燕麦早餐的做法").contains("燕麦早餐的做法"));

        screen.finish();
        main.findViewById(R.id.tv_fotoplace).performClick();
        screen = Jobs.openNext(main);
        assertTrue(Jobs.waitForText(screen, "保湿面霜").contains("我的足迹"));
    }

    /**
     * Depth-first; returns the first RecyclerView actually shown, so lists on hidden tabs are
     * skipped, and null when none is shown.
     */
    private static View visibleList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = visibleList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
