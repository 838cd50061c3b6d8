package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screenshot the phone adds to its gallery while the app is in front: its share screen, the picture with the app's strip below it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotShareJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void newScreenshotOpensItsShareScreen() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.startApp();
        Jobs.waitUntil(() -> false, 200); // the agreement accepted: the SDKs start, and the screenshot watch with the next screen shown
        // Started again so the screenshot watch begins with a screen shown after the agreement.
        Jobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The test provider is registered under MediaStore's authority, so the insert below goes
        // through it.
        Robolectric.setupContentProvider(Jobs.Gallery.class, MediaStore.AUTHORITY);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots/Screenshot_20261213.png");
        shot.getParentFile().mkdirs();
        // A plain blue 200×300 picture lets the composed image be checked by single pixels.
        Bitmap picture = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, shot.getAbsolutePath());
        // MediaStore keeps DATE_ADDED in seconds; the current time makes the row a new one.
        row.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Jobs.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // The share screen gets the path as a file URI.
        assertEquals("file://" + shot.getAbsolutePath(), next.getStringExtra("path"));
        Activity screen = Jobs.launch(ScreenShotActivity.class, next);
        ImageView image = screen.findViewById(R.id.image_view);
        // The wait ends only once exactly one composed file is in the share cache, so composed[0]
        // below is that file.
        assertTrue(Jobs.waitUntil(() -> image.getDrawable() != null && new File(FileUtils.getSDPath(screen, "/haitao/cache/share/")).listFiles().length == 1, 10000));
        File[] composed = new File(FileUtils.getSDPath(screen, "/haitao/cache/share/")).listFiles();
        byte[] bytes = java.nio.file.Files.readAllBytes(composed[0].toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(200, shared.getWidth()); // the picture, the logo and QR strip scaled to its width below it
        // At (100, 150) the pixel lies in the blue picture. Row 305 lies in the strip below its
        // 300 rows, where the red channel must exceed 200.
        assertTrue(shared.getHeight() > 300 && Color.blue(shared.getPixel(100, 150)) > 200 && Color.red(shared.getPixel(100, 150)) < 50 && Color.red(shared.getPixel(100, 305)) > 200);

        screen.findViewById(R.id.sharing_to_btn_qq).performClick();
        // The QQ share is logged under "Tencent" and must name the composed file.
        assertTrue(ShadowLog.getLogsForTag("Tencent").get(0).msg.contains(composed[0].getName()));
        screen.findViewById(R.id.sharing_to_btn_sina_weibo).performClick();
        assertEquals("你还没有安装微博客户端", ShadowToast.getTextOfLatestToast());
    }
}
