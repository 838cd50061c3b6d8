package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transport channel screen lists the served notices and guides, and opens each notice in
 * WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportChannelJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // One notice and one guide share with show_template 2. The texts waited for below come
        // from these two entries.
        api = Jobs.startStandIn("{\"user_index\":{\"news_list\":[{\"title\":\"春节转运公告\",\"url\":\"https://www.shipping-notice.example/ship/news.php?id=1\"}]},"
                + "\"shares\":[{\"id\":301,\"share_id\":249293,\"title\":\"转运攻略一\",\"user_name\":\"小转\",\"show_template\":2}]}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void channelListsNoticesAndGuidesAndOpensTheirPages() throws Exception {
        Jobs.registerAndLogIn("shipper", "secret1");
        Jobs.startApp();
        // as the profile tab's channel entry opens it (JumpUtils.toTransportChannelActivity); the tab's own
        // news ticker sleeps on Robolectric's clock, so the tab is not started here
        Activity channel = Jobs.launch(TransportChannelActivity.class, new Intent(RuntimeEnvironment.getApplication(), TransportChannelActivity.class));
        for (String text : new String[]{"小转", "转运公告", "春节转运公告", "转运攻略"}) {
            Jobs.waitForText(channel, text);
        }

        // a notice and the notices' "更多" open their pages in the in-app browser
        Jobs.clickText(channel, "春节转运公告");
        // getNextStartedActivity removes the intent it returns. Reading the notice's intent here
        // is what makes the next read return the intent opened by "更多".
        Intent page = shadowOf(channel).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.shipping-notice.example/ship/news.php?id=1", page.getStringExtra("url"));
        Jobs.clickText(channel, "更多");
        // "更多" is expected to open the notice URL without its query: news.php?id=1 becomes
        // news.php.
        assertEquals("https://www.shipping-notice.example/ship/news.php", shadowOf(channel).getNextStartedActivity().getStringExtra("url"));
    }
}
