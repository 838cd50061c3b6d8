package com.daldalia.mapp.common.ui.draggrid.bean;

import android.app.Application;
import android.content.Context;

import com.daldalia.mapp.common.ui.draggrid.db.SQLHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Runs on Robolectric with a plain Application; the helpers below build and read beans by name
 * only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabSortManageTest {

    /**
     * Beans carrying only a name; the order of the arguments is the order they are saved in.
     */
    private static List<TabSortBean> tabs(String... names) {
        List<TabSortBean> list = new ArrayList<>();
        for (String name : names) {
            TabSortBean bean = new TabSortBean();
            bean.setName(name);
            list.add(bean);
        }
        return list;
    }

    /**
     * The names in list order, so the assertions check order as well as content.
     */
    private static List<String> names(List<TabSortBean> beans) {
        List<String> list = new ArrayList<>();
        for (TabSortBean bean : beans) {
            list.add(bean.getName());
        }
        return list;
    }

    @Test
    public void aReorderedModuleIsReadBackInItsNewOrder() {
        Context context = RuntimeEnvironment.getApplication();
        // getManage keeps its manager in this static field; clearing it lets the call build one on
        // this test's SQLHelper rather than reuse one left by an earlier test.
        TabSortManage.appManage = null;
        TabSortManage manage = TabSortManage.getManage(new SQLHelper(context), context);
        manage.saveUserChannel(tabs("推荐", "美妆", "母婴"), "home");
        manage.saveOtherChannel(tabs("数码"), "home");
        manage.saveUserChannel(tabs("攻略"), "share");

        // as DragAdapter saves after a drag: the module is cleared and both lists written again
        manage.deleteAllChannel("home");
        manage.saveUserChannel(tabs("推荐", "母婴", "美妆"), "home");
        manage.saveOtherChannel(tabs("数码", "家居"), "home");

        assertEquals(Arrays.asList("推荐", "母婴", "美妆"), names(manage.getUserChannel("home")));
        assertEquals(Arrays.asList("数码", "家居"), names(manage.getOtherChannel("home")));
        // deleteAllChannel("home") must leave the "share" module's tabs in place.
        assertEquals(Arrays.asList("攻略"), names(manage.getUserChannel("share")));
    }
}
