package com.daldalia.mapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The steps every job test repeats: the stand-in, sign-in, the start, waiting for texts, clicks. */
public final class Jobs {

    private Jobs() {
    }

    /** A request made through the app's own RequestHelper call. */
    public interface Request {
        void send(HttpRequestListener listener);
    }

    /** Starts the stand-in on a free port serving this data file (JSON text) and points the app at it. */
    public static ApiStandIn startStandIn(String json) throws Exception {
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return startStandIn(data);
    }

    public static ApiStandIn startStandIn(File data) throws Exception {
        ApiStandIn api = ApiStandIn.start(0, data);
        // The app takes its API base from this property, so it has to be set before the first
        // request.
        System.setProperty(NetUtils.API_BASE_PROPERTY, api.baseUrl());
        return api;
    }

    public static void stopStandIn(ApiStandIn api) {
        // Cleared even when api is null, so a failed start leaves no base pointing at a stopped
        // server.
        System.clearProperty(NetUtils.API_BASE_PROPERTY);
        if (api != null) {
            api.stop();
        }
    }

    /** What the stand-in prints to the console (its SMS and image codes) while a test runs; close() gives System.out back. */
    public static final class Console implements AutoCloseable {
        /**
         * Captured before System.out is replaced, so close() restores the real stream.
         */
        private final PrintStream stdout = System.out;
        private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

        private Console() {
            // Autoflush is on, so printed output reaches the buffer without an explicit flush.
            System.setOut(new PrintStream(printed, true) {
                @Override
                public void write(byte[] b, int off, int len) {
                    super.write(b, off, len);
                    // Every write is echoed to the real console, so the output still shows while
                    // it is being captured.
                    stdout.write(b, off, len);
                }
            });
        }

        /** The last code printed on a line starting with prefix, e.g. "[api stand-in] SMS code for 138…: 123456". */
        public String code(String prefix) {
            Matcher m = Pattern.compile(Pattern.quote(prefix) + "[^:]*: (\\d+)").matcher(printed.toString());
            String code = null;
            // Keeps the last match, so a resent code wins over earlier ones. Returns null when
            // nothing matches.
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        }

        @Override
        public void close() {
            System.setOut(stdout);
        }
    }

    public static Console console() {
        return new Console();
    }

    /** Runs the request and returns the listener's value: the success object, or "failed: " + message. */
    public static Object await(Request request) {
        // The result is held in an array so the listener can set it. Null means "not answered
        // yet", so a success carrying null waits the full 10 s and returns null.
        final Object[] result = new Object[1];
        request.send(new HttpRequestListener() {
            public void onSuccess(Object o) {
                result[0] = o;
            }

            public void onFailure(String message) {
                result[0] = "failed: " + message;
            }
        });
        // The wait's outcome is ignored, so a request that times out returns null.
        waitUntil(() -> result[0] != null, 10000);
        return result[0];
    }

    /**
     * Registers name (email name@example.com) through register.php and logs it in through login.php with
     * the app's nonce and digest; the session login.php returned is stored as LoginActivity stores it.
     */
    public static AuthenticateDataTO registerAndLogIn(String name, String password) {
        Context context = RuntimeEnvironment.getApplication();
        RequestHelper helper = RequestHelper.getInstance();
        // The registration result is ignored, so a name that is already registered still goes on
        // to log in.
        await(l -> helper.emailRegister(context, name, name + "@example.com", password, l));
        // A fresh nonce for each login. Only the digest of the nonce and password is sent.
        String nonce = CommonUtils.generateNonce();
        Object session = await(l -> helper.login(context, name, nonce, CommonUtils.digest(nonce, password), l));
        // Fails on a failure text and also on a timeout, which gives null.
        if (!(session instanceof AuthenticateDataTO)) {
            fail("login: " + session);
        }
        CommonUtils.persistUserInfo((AuthenticateDataTO) session, context);
        return (AuthenticateDataTO) session;
    }

    /** The launcher activity the manifest names, started as a phone starts it, the privacy agreement accepted. */
    public static MainActivity startApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the manifest's launch intent, so the test follows whatever the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The agreement is clicked only when the latest dialog is a showing AlertDialog. Otherwise
        // the start goes on without a click.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            AlertDialog agreement = (AlertDialog) ShadowDialog.getLatestDialog();
            if (agreement.isShowing()) {
                agreement.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        // Throws ClassCastException if the manifest's launcher is not MainActivity.
        return (MainActivity) activity;
    }

    /** Starts the screen with this intent (null: an empty one), as the caller in the code would. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity the screen started last (its intent consumed), created, started and resumed. */
    public static Activity openNext(Activity from) {
        // getNextStartedActivity consumes the intent. A second call gives the next one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, or the time is up. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Each round advances the paused looper's clock by 100 ms, so posted delays fire while
            // real time moves only by the 50 ms sleep.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked at least once, even when millis is 0.
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // The sleep lets background threads, such as network responses, make progress
                // between rounds.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and an interrupted wait counts as a timeout.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper until a visible text of the screen equals expected (or the time is up); the texts. */
    public static List<String> visibleTexts(View root, long millis, String expected) {
        List<String> texts = new ArrayList<>();
        waitUntil(() -> {
            // Cleared each round, so the list reflects only the last walk of the view tree.
            texts.clear();
            collect(root, texts);
            // Compares whole texts exactly; a substring does not count.
            return texts.contains(expected);
        }, millis);
        // Returned on timeout too, so callers can print or assert on what was shown.
        return texts;
    }

    public static List<String> visibleTexts(Activity activity, long millis, String expected) {
        return visibleTexts(activity.getWindow().getDecorView(), millis, expected);
    }

    /** Waits until the screen shows the text, and fails with what it shows otherwise. */
    public static List<String> waitForText(Activity activity, String expected) {
        List<String> texts = visibleTexts(activity, 20000, expected);
        assertTrue(expected + " not in " + texts, texts.contains(expected));
        return texts;
    }

    /** Clicks the visible view that shows this text (or the nearest clickable parent of it). */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            fail(text + " not shown");
        }
        // Climbs to the nearest clickable ancestor. It stops at the root, whose parent is not a
        // View.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs whatever the click posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under view whose text is text, or null. */
    public static View find(View view, String text) {
        // isShown() is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped. The search is depth-first and returns the first match in child order.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The picture picker the screen started answers as SelectPictureActivity does: a new width×height JPEG in select_result. */
    public static void returnPicture(Activity screen, int width, int height) throws IOException {
        // Consumes the picker's intent, so it cannot be opened again by openNext.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        File picture = File.createTempFile("picture", ".jpg");
        // Only the size matters; the pixels are left at their initial value.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    /**
     * The profile tab shown (by gotoProfileTab: under Robolectric the tab indicators are not wired to the
     * TabHost), its entry `id` tapped once the tab holds it: the screen that entry starts.
     */
    public static Activity openFromProfileTab(MainActivity main, int id) {
        main.gotoProfileTab();
        // The tab's entries appear only after its fragment has built its view, so the click waits
        // for them.
        waitUntil(() -> main.findViewById(id) != null, 10000);
        main.findViewById(id).performClick();
        return openNext(main);
    }

    /** The phone's media store (MediaStore): the rows added, newest first, answering a query with the columns it asks. */
    public static class Gallery extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserted at the front, so queries return the newest first. The returned id is the
            // new row count: the first insert gets 1, the second 2.
            rows.add(0, values);
            // Observers of the uri are told to query again.
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns follow the projection exactly, and a column a row lacks comes back null.
            // Selection, args and sort order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same type.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is deleted; the call reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Nothing is changed; the call reports 0 rows.
            return 0;
        }
    }
}
