package com.daldalia.mapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabHost;

import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a phone does it: the stand-in server, then the Application and the launcher activity
 * the manifest names; the privacy agreement is accepted with a click; the screen goes to
 * target/start-screen.png and its visible texts to the console. With -Dmapp.start.data=FILE the
 * stand-in serves that data file (the README's start command), else a small one the test writes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    private static ApiStandIn server;
    private static String firstProduct;

    @BeforeClass
    public static void startServer() throws Exception {
        String given = System.getProperty("mapp.start.data");
        File data = given != null ? new File(given) : File.createTempFile("start", ".json");
        if (given == null) {
            // The default data has one home menu under "-1" and two products in it. The first
            // product is the text the home feed is awaited with.
            Files.write(data.toPath(), ("{\"nav_menus\":{\"-1\":[{\"id\":7,\"name\":\"推荐\",\"show_type\":\"1\"}]},"
                    + "\"products\":[{\"id\":1,\"menu_id\":7,\"name\":\"测试奶粉\",\"price\":99.0,\"counts\":5},"
                    + "{\"id\":2,\"menu_id\":7,\"name\":\"测试面膜\",\"price\":19.0,\"counts\":9}]}").getBytes(StandardCharsets.UTF_8));
        }
        // Read from whichever file is served, so any data file works. It needs a non-empty
        // "products" array whose first entry has a name, or setup fails here.
        firstProduct = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().get("name").getAsString();
        // Started only after the file is written.
        server = Jobs.startStandIn(data);
    }

    @AfterClass
    public static void stopServer() {
        // Also clears the base property, so later classes do not point at a stopped server.
        Jobs.stopStandIn(server);
    }

    @Test
    public void launcherShowsTheTabsAndTheHomeFeed() throws Exception {
        MainActivity activity = Jobs.startApp();
        // A timeout is not checked here. The texts are still printed, and the assertion at the end
        // fails instead.
        List<String> texts = Jobs.visibleTexts(activity, 20000, firstProduct);

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode is what makes draw() produce real pixels. The bitmap takes the
        // laid-out size of the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // FileOutputStream does not create target/, so that directory must already exist.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }

        TabHost tabs = activity.mainTabHostFragment;
        assertEquals(MainActivity.TAB_HOME, tabs.getCurrentTabTag());
        for (String tag : new String[]{MainActivity.TAB_HOME, MainActivity.TAB_SHARE, MainActivity.TAB_ORDER,
                MainActivity.TAB_CART, MainActivity.TAB_PROFILE}) {
            // All five tab tags must be registered, not only the current one.
            assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
        }
        assertTrue(texts.toString(), texts.contains(firstProduct));
    }
}
