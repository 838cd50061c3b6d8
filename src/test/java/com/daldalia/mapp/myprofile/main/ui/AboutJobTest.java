package com.daldalia.mapp.myprofile.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.daldalia.mapp.Jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AboutActivity as JumpUtils.toAboutActivity opens it: version, news from user/about.php, cache cleared, a newer version offered and downloaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    private ApiStandIn api;

    @Before
    public void startServer() throws Exception {
        // One news item and a 9.1.0 release. The test expects the offered download under
        // api.baseUrl(), not under the host written here.
        api = Jobs.startStandIn("{\"about_news\":[{\"title\":\"关于达利亚\",\"url\":\"\"}],"
                + "\"version\":{\"version\":\"9.1.0\",\"desc\":\"修复问题\",\"url\":\"http://dl.shop.example/mapp-9.1.0.apk\"}}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void aboutShowsNewsClearsCacheAndOffersTheUpdate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.startApp();
        // Drains what startApp queued on the main looper before the test writes into the cache
        // dir.
        shadowOf(Looper.getMainLooper()).idle();
        File cached = new File(context.getCacheDir(), "page.html");
        // 4096 bytes in the cache, so the screen must show a size other than 0KB before clearing.
        Files.write(cached.toPath(), new byte[4096]);
        AboutActivity about = Jobs.launch(AboutActivity.class, new Intent(context, AboutActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        List<String> texts = Jobs.waitForText(about, "关于达利亚");
        assertTrue(texts.toString(), texts.contains("当前版本号 : V 1.0"));
        assertFalse(texts.toString(), texts.contains("0KB"));

        Jobs.clickText(about, "清除缓存");
        Jobs.waitForText(about, "0KB");
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        Jobs.clickText(about, "检查更新");
        // The update check answers asynchronously; the toast naming 9.1.0 is what marks it done.
        assertTrue(Jobs.waitUntil(() -> "发现新版本 9.1.0".equals(ShadowToast.getTextOfLatestToast()), 10000));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work run so the download intent has been started before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(api.baseUrl() + "/mapp-9.1.0.apk", download.getDataString());
        try (InputStream apk = new URL(download.getDataString()).openStream()) {
            assertEquals("mapp 9.1.0", new Scanner(apk, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
