package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ForgetPasswordActivity from LoginActivity: its WebView loads the reset page from the stand-in, which sends a reset mail for a known email. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordJobTest {

    private ApiStandIn api;

    @Before
    public void startServer() throws Exception {
        api = Jobs.startStandIn("{}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    /** The page at url (posted with form when not null), as a browser would fetch it. */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void resetPageFromTheStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The email is registered first so the reset page knows it.
        Jobs.await(l -> RequestHelper.getInstance().emailRegister(context, "xiaowang", "xw@example.com", "mima123", l));
        LoginActivity login = Jobs.launch(LoginActivity.class, null);
        Jobs.clickText(login, "忘记密码");
        Activity forget = Jobs.openNext(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        // The shadowed WebView loads nothing itself: only the requested URL is recorded, and the
        // page is fetched below over HTTP.
        String url = shadowOf((WebView) forget.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(api.baseUrl() + "/login/rst.php", url);
        assertTrue(fetch(url, null).contains("发送重置邮件"));
        // The form is URL-encoded, so @ is sent as %40; the page answers with the address decoded.
        assertTrue(fetch(url, "email=xw%40example.com").contains("重置邮件已发送到 xw@example.com"));
        // An unregistered address gets its own message rather than a reset mail.
        assertTrue(fetch(url, "email=nobody%40example.com").contains("该邮箱未注册"));
    }
}
