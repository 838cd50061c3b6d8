package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.provider.MediaStore;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browser: the register screen's user agreement link opens WebViewActivity, which loads the page from the stand-in; a picture of a page saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobTest {

    /** A 40×30 PNG (base64), the page picture the stand-in serves. */
    public static final String BOX_PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAIAAADRv8uKAAAAK0lEQVR42u3NMQ0AAAgDsHmafweIQgYcTfo3056IWCwWi8VisVgsFov/xguuIJqsZHn2tgAAAABJRU5ErkJggg==";

    static final String DATA = "{\"pages\":{\"/about/19/\":{\"title\":\"用户协议\",\"body\":\"<a href='/about/20/'>隐私政策</a>\"},"
            + "\"/about/20/\":{\"title\":\"隐私政策\",\"body\":\"<p>只在下单时使用您的地址。</p>\"},\"/pics/box.png\":{\"png\":\""
            + BOX_PNG + "\"}}}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void opensThePageShowsItsTitleAndGoesBack() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.registerAndLogIn("mona", "secret24");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toWebActivity(from, "http://www.mall.example/about/19/"); // as MobileFastRegisterActivity does
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment page = (WebViewFragment) web.getFragment();

        // Only the host changes; the path /about/19/ is kept from the address handed to
        // toWebActivity.
        String agreement = api.baseUrl() + "/about/19/";
        assertEquals(agreement, page.webView.getUrl());
        // fetch reads what the server returns for the address, apart from the WebView.
        assertTrue(fetch(agreement).contains("<title>用户协议</title>"));

        // the page's title: onReceivedTitle keeps it for sharing, the page's script hands it to the bar
        page.webView.getWebChromeClient().onReceivedTitle(page.webView, "用户协议");
        assertEquals("用户协议", page.mTitle);
        ShadowWebView shadow = shadowOf((android.webkit.WebView) page.webView.getView());
        shadow.pushEntryToHistory(agreement); // what a WebView records on each page it shows
        Object bridge = shadow.getJavascriptInterface("Android");
        ((GrabJavaScriptInterface) bridge).receivedTitle("用户协议");
        Jobs.waitForText(web, "用户协议");

        // a link of the page loads in the same page; back goes back to the agreement, then closes
        String privacy = api.baseUrl() + "/about/20/";
        // False means the client lets the WebView load the link itself.
        assertFalse(page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, privacy));
        page.webView.loadUrl(privacy);
        // Two entries now, so the first back steps to the agreement and leaves the screen open;
        // with one entry left, the second back finishes it.
        shadow.pushEntryToHistory(privacy);
        assertTrue(fetch(privacy).contains("<title>隐私政策</title>"));
        web.onBackPressed();
        assertEquals(agreement, page.webView.getUrl());
        assertFalse(web.isFinishing());

        // page tools: pull to refresh loads the page again; a selected text copied
        page.onRefresh();
        assertEquals(agreement, shadow.getLastLoadedUrl());
        Object select = shadow.getJavascriptInterface("JSInterface");
        // The interface is reached by reflection; setAccessible lets the call through even if the
        // method or its class is not public.
        java.lang.reflect.Method callback = select.getClass().getMethod("callback", String.class, String.class);
        callback.setAccessible(true);
        // The first argument is the selected text, the second the action; "复制" copies it and shows
        // 复制成功.
        callback.invoke(select, "示例商城", "复制");
        Jobs.waitUntil(() -> "复制成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 3000);
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) web.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("示例商城", clipboard.getText().toString());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void savesAPictureOfThePage() throws Exception {
        api = Jobs.startStandIn(DATA);
        Jobs.startApp(); // the start sets up the image loader
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.toWebActivity(from, "http://www.mall.example/about/19/");
        WebViewActivity web = (WebViewActivity) Jobs.openNext(from);
        WebViewFragment page = (WebViewFragment) web.getFragment();

        // a long press on a picture of the page: the code's menu, then 保存图片 puts it in the gallery
        android.webkit.WebView view = (android.webkit.WebView) page.webView.getView();
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, "http://img.shop.example/pics/box.png"));
        android.content.ContentResolver resolver = web.getContentResolver();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        // The stream is registered before the save. The first insert into a fresh resolver gets
        // row 1, so the saved bytes land in this stream.
        shadowOf(resolver).registerOutputStream(android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved); // the first insert's row
        shadowOf(view).getOnLongClickListener().onLongClick(view); // as the WebView hands on a long press
        android.widget.ListView menu = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The save item is second in the menu, at index 1.
        assertEquals("保存图片", menu.getItemAtPosition(1));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        Jobs.waitUntil(() -> "图片保存成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // The picture is stored as JPEG, though the page serves a PNG.
        assertEquals("image/jpeg", shadowOf(resolver).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        byte[] jpeg = saved.toByteArray(); // the page's 40x30 picture
        // A height of 30 shows the stored bytes decode to the served picture.
        assertEquals(30, android.graphics.BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
    }

    /**
     * Reads the whole response as UTF-8 text; try-with-resources closes the stream on every path.
     */
    public static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(org.apache.commons.io.IOUtils.toByteArray(in), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
