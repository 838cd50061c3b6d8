package com.daldalia.mapp.utils;

import android.app.Application;
import android.os.Looper;

import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RequestHelper through OkHttpClientManager against a server on 127.0.0.1, reached via mapp.api.base. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestHelperTest {

    private HttpServer server;
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for mapp.api.base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler serves every path. It records the request body per path and replies 200 with
        // the body set in replies, or 500 "oops" when none is set.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            bodies.put(path, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String reply = replies.get(path);
            byte[] out = (reply == null ? "oops" : reply).getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent, so the client reads exactly the body written below.
            exchange.sendResponseHeaders(reply == null ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // RequestHelper then sends to this server. The property is cleared in stopServer so later
        // tests do not reach a stopped port.
        System.setProperty("mapp.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared before stopping, so no request can be aimed at this server's port once it is
        // gone.
        System.clearProperty("mapp.api.base");
        server.stop(0);
    }

    @Test
    public void loginIsSentToTheLocalBaseAndItsDataParsedIntoTheTO() {
        replies.put("/V6/login.php", "{\"error_code\":0,\"error_message\":\"\",\"data\":{\"name\":\"lily\",\"access_token\":\"t1\"}}");
        Result<Object> r = new Result<>();
        RequestHelper.getInstance().login(RuntimeEnvironment.getApplication(), "lily", "n1", "d1", r);
        r.await();
        AuthenticateDataTO to = (AuthenticateDataTO) r.success;
        assertEquals("lily", to.getName());
        assertEquals("t1", to.getAccess_token());
        // The form body carries the nonce as the field "nonce".
        assertTrue(bodies.get("/V6/login.php").contains("nonce=n1"));
    }

    @Test
    public void listFormParsesEachElementOfData() {
        replies.put("/V6/user/about.php", "{\"error_code\":0,\"data\":[{\"title\":\"a\",\"url\":\"u1\"},{\"title\":\"b\",\"url\":\"u2\"}]}");
        Result<List<UserIndexTO.NewsListBean>> r = new Result<>();
        RequestHelper.getInstance().userAbout(RuntimeEnvironment.getApplication(), r);
        r.await();
        assertEquals(2, r.success.size());
        assertEquals("b", r.success.get(1).getTitle());
    }

    @Test
    public void serverErrorsReachOnFailure() {
        Result<Object> r = new Result<>();
        RequestHelper.getInstance().userIndex(RuntimeEnvironment.getApplication(), r);
        r.await();
        assertTrue(r.failure != null);

        // An HTTP 200 with a non-zero error_code still goes to onFailure, with error_message as
        // its text.
        replies.put("/V6/user/index.php", "{\"error_code\":10001,\"error_message\":\"请先登录\",\"data\":null}");
        Result<Object> r2 = new Result<>();
        RequestHelper.getInstance().userIndex(RuntimeEnvironment.getApplication(), r2);
        r2.await();
        assertEquals("请先登录", r2.failure);
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Records whichever callback ran. await idles the main looper, so callbacks posted there run
     * on the test thread.
     */
    private static class Result<T> implements HttpRequestListener<T> {
        T success;
        String failure;
        boolean done;

        @Override
        public void onSuccess(T message) {
            success = message;
            done = true;
        }

        @Override
        public void onFailure(String message) {
            failure = message;
            done = true;
        }

        void await() {
            // Gives up after 10 s. If neither callback has run by then, it fails with "no
            // callback".
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            assertTrue("no callback", done);
        }
    }
}
