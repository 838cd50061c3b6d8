package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.utils.JumpUtils;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page's file input: the picture picker opens, and every picture picked goes back to the page's callback. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void picturesPickedGoBackToThePage() throws Exception {
        api = Jobs.startStandIn("{}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toWebActivity(from, "http://www.mall.example/about/19/");
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment page = (WebViewFragment) web.getFragment();
        // A one-slot holder: the callback lambda cannot assign a local, so it writes picked[0].
        // Each choose call overwrites it.
        Uri[][] picked = new Uri[1][];
        ShadowActivity.IntentForResult chooser = choose(web, page, picked);

        // a picker that also sets the first picture as the data
        Uri a = Uri.parse("content://media/external/images/1"), b = Uri.parse("content://media/external/images/2");
        ClipData both = ClipData.newRawUri("pictures", a);
        both.addItem(new ClipData.Item(b));
        // The first picture is in both the data and the clip data; the page must get it once, in
        // clip order.
        Intent result = new Intent().setData(a);
        result.setClipData(both);
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, result);
        assertEquals(Arrays.asList(a, b), Arrays.asList(picked[0]));

        // the same page in WebActivity (toWebActivity2)
        JumpUtils.toWebActivity2(from, "http://www.mall.example/about/19/");
        WebActivity other = (WebActivity) Jobs.openNext(from);
        chooser = choose(other, (WebViewFragment) other.getFragment(), picked);
        // With no clip data, the single data Uri is passed on alone.
        shadowOf(other).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(b));
        assertEquals(Arrays.asList(b), Arrays.asList(picked[0]));
    }

    /** The page's file input tapped: the picker the screen starts. */
    private static ShadowActivity.IntentForResult choose(Activity screen, WebViewFragment page, Uri[][] picked) {
        page.webView.getWebChromeClient().onShowFileChooser(page.webView, uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        return chooser;
    }
}
