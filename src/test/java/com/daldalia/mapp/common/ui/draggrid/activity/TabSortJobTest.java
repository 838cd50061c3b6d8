package com.daldalia.mapp.common.ui.draggrid.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 排序 button of the home feed: a tab dragged in TabSortActivity keeps its place, also on the next start. */
@RunWith(RobolectricTestRunner.class)
public class TabSortJobTest {

    private static final String MENUS = "{\"id\":1,\"name\":\"精选\",\"show_type\":\"1\"},{\"id\":2,\"name\":\"美妆\",\"show_type\":\"1\"},"
            + "{\"id\":3,\"name\":\"家居\",\"show_type\":\"1\"}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void aDraggedTabKeepsItsPlaceInThePagerAndAfterARestart() throws Exception {
        // The home feed's tabs are served under the key "-1".
        api = Jobs.startStandIn("{\"nav_menus\":{\"-1\":[" + MENUS + "]}}");
        MainActivity main = Jobs.startApp();
        // This waits up to 40 s, until the last tab 家居 is shown.
        Jobs.visibleTexts(main, 40000, "家居");
        Jobs.clickText(main, "排序");
        // The request is peeked before openNext consumes it, because receiveResult below needs the
        // same intent.
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity sort = Jobs.openNext(main);

        View grid = sort.findViewById(R.id.dragSort);
        // Cell 2 (家居) is dragged onto cell 1 (美妆), giving 精选, 家居, 美妆.
        View from = ((ViewGroup) grid).getChildAt(2);
        View to = ((ViewGroup) grid).getChildAt(1);
        touch(grid, MotionEvent.ACTION_DOWN, from);
        // The hold exceeds the long-press timeout, so the grid starts a drag instead of treating
        // this as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(grid, MotionEvent.ACTION_MOVE, from);
        touch(grid, MotionEvent.ACTION_MOVE, to);
        touch(grid, MotionEvent.ACTION_UP, to);
        sort.findViewById(R.id.iv_action_bar_back).performClick();
        // 991 is the result code the main screen reorders its tabs on.
        assertEquals(991, shadowOf(sort).getResultCode());
        // Robolectric does not pass results between activities, so the result is handed to the
        // main screen here.
        shadowOf(main).receiveResult(request, 991, shadowOf(sort).getResultIntent());
        Jobs.waitUntil(() -> titles(main).size() == 3, 5000);
        assertEquals("[精选, 家居, 美妆]", titles(main).toString());

        Jobs.stopStandIn(api);
        // A restart with a new tab 新品 first: the saved order must hold for the known tabs, and the
        // new one keeps the served place.
        api = Jobs.startStandIn("{\"nav_menus\":{\"-1\":[{\"id\":4,\"name\":\"新品\",\"show_type\":\"1\"}," + MENUS + "]}}");
        MainActivity again = Jobs.startApp();
        Jobs.waitUntil(() -> titles(again).contains("新品"), 40000);
        assertEquals("[新品, 精选, 家居, 美妆]", titles(again).toString());
    }

    private static void touch(View grid, int action, View cell) {
        long now = SystemClock.uptimeMillis();
        // The touch lands at the cell's centre, in the grid's coordinates.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
                cell.getTop() + cell.getHeight() / 2f, 0));
    }

    /** The home feed's tab titles, in the pager's order. */
    private static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        // The tabs are read from the home fragment's TabLayout, in pager order.
        View home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_HOME).getView();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
