package com.daldalia.mapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;


import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
            Files.write(data.toPath(), ("{\"nav_menus\":{\"-1\":[{\"id\":7,\"name\":\"推荐\",\"show_type\":\"1\"}]},"
                    + "\"products\":[{\"id\":1,\"menu_id\":7,\"name\":\"测试奶粉\",\"price\":99.0,\"counts\":5},"
                    + "{\"id\":2,\"menu_id\":7,\"name\":\"测试面膜\",\"price\":19.0,\"counts\":9}]}").getBytes(StandardCharsets.UTF_8));
        }
        firstProduct = new JsonParser().parse(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("products").get(0).getAsJsonObject().get("name").getAsString();
        server = ApiStandIn.start(0, data);
        System.setProperty("mapp.api.base", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("mapp.api.base");
    }

    @Test
    public void launcherShowsTheTabsAndTheHomeFeed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
        agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        List<String> texts = visibleTexts(activity, 20000, firstProduct);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        for (String text : texts) {
            System.out.println("  " + text);
        }

        TabHost tabs = ((MainActivity) activity).mainTabHostFragment;
        assertEquals(MainActivity.TAB_HOME, tabs.getCurrentTabTag());
        for (String tag : new String[]{MainActivity.TAB_HOME, MainActivity.TAB_SHARE, MainActivity.TAB_ORDER,
                MainActivity.TAB_CART, MainActivity.TAB_PROFILE}) {
            assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
        }
        assertTrue(texts.toString(), texts.contains(firstProduct));
    }

    /** Runs the main looper (its clock too) until a visible text equals expected, or the time is up. */
    private static List<String> visibleTexts(Activity activity, long millis, String expected) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        List<String> texts = new ArrayList<>();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            if (texts.contains(expected)) {
                break;
            }
            Thread.sleep(100);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
