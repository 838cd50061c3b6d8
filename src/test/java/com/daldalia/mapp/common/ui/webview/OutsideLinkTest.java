package com.daldalia.mapp.common.ui.webview;

import android.content.Intent;
import android.net.Uri;

import com.daldalia.mapp.Jobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;

/** A haitao:// link from another app (the manifest's VIEW scheme) opens WebActivity at the link's url. */
@RunWith(RobolectricTestRunner.class)
public class OutsideLinkTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void opensTheLinksPage() throws Exception {
        api = Jobs.startStandIn("{}");
        // The inner address is encoded so its ':' and '/' stay inside the url parameter.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("haitao://com.daldalia.mapp/web?url="
                + Uri.encode("http://www.mall.example/about/19/")));
        // The manifest's filter must resolve this link to WebActivity.
        assertEquals(WebActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        // The url parameter, decoded, is the page the screen opens.
        WebActivity web = Jobs.launch(WebActivity.class, view);
        assertEquals(api.baseUrl() + "/about/19/", ((WebViewFragment) web.getFragment()).webView.getUrl());
    }
}
