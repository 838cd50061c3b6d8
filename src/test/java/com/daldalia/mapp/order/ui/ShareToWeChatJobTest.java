package com.daldalia.mapp.order.ui;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.utils.JumpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Share to WeChat, once the app has started, started with the intent the share sheet (DialogShareActivity) builds through
 * JumpUtils.toShareToWeChatActivity: the text is copied, the images are loaded and handed to WeChat,
 * which this phone does not have.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareToWeChatJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void copiesTheTextAndFindsNoWeChat() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "share.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JumpUtils.toShareToWeChatActivity(app, "燕麦片的三种吃法", new ArrayList<>(Collections.singletonList("file://" + png.getAbsolutePath())));
        // JumpUtils only started the intent; it is taken from the application and launched by
        // hand.
        ShareToWeChatActivity share = Jobs.launch(ShareToWeChatActivity.class, shadowOf(app).getNextStartedActivity());
        Jobs.waitForText(share, "燕麦片的三种吃法");

        // From here startActivity throws when no installed app resolves the intent, as a real
        // phone does, which is how the missing WeChat shows.
        shadowOf(app).checkActivities(true);
        Jobs.clickText(share, "发给微信好友");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("燕麦片的三种吃法", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast comes only after the images have loaded, hence the 10 s wait.
        Jobs.waitUntil(() -> "你还没有安装微信".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
