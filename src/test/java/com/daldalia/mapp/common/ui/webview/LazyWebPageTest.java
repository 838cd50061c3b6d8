package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** A page not yet shown (a pager's other tab, user-visible hint false) waits with its loading view, then loads when shown. */
@RunWith(RobolectricTestRunner.class)
public class LazyWebPageTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void aHiddenTabLoadsWhenShown() throws Exception {
        api = Jobs.startStandIn("{}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toWebActivity(from, "http://www.mall.example/about/19/");
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment tab = WebViewFragment.newInstance("http://www.mall.example/about/20/", "隐私政策", false, false);
        tab.setUserVisibleHint(false); // as a FragmentPagerAdapter does for the tabs beside the shown one
        // commitNow runs the transaction at once, so the fragment's view exists, still unloaded,
        // before the hint turns true.
        web.getSupportFragmentManager().beginTransaction().add(R.id.container_framelayout, tab).commitNow();
        tab.setUserVisibleHint(true);
        // Showing the tab loads its own address, with the host swapped for the server's.
        assertEquals(api.baseUrl() + "/about/20/", tab.webView.getUrl());
    }
}
