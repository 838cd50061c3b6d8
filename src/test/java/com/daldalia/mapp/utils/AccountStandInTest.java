package com.daldalia.mapp.utils;

import android.content.Context;
import android.os.Looper;

import com.daldalia.mapp.auth.to.AuthenticateDataTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountStandInTest {

    interface Request {
        void send(HttpRequestListener listener);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStandIn api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        File data = folder.newFile("data.json");
        Files.write(data.toPath(), "{}".getBytes());
        api = ApiStandIn.start(0, data);
        System.setProperty(NetUtils.API_BASE_PROPERTY, api.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(NetUtils.API_BASE_PROPERTY);
        api.stop();
    }

    /** Sends the request and returns the listener's value: the success object, or "failed: " + message. */
    private Object await(Request request) throws InterruptedException {
        final Object[] result = new Object[1];
        request.send(new HttpRequestListener() {
            public void onSuccess(Object o) {
                result[0] = o;
            }

            public void onFailure(String message) {
                result[0] = "failed: " + message;
            }
        });
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void registersLogsInWithTheDigestAndReadsTheProfileBack() throws Exception {
        final RequestHelper helper = RequestHelper.getInstance();
        AuthenticateDataTO registered = (AuthenticateDataTO) await(l -> helper.emailRegister(context, "xiaoming", "xm@example.com", "mima123", l));
        assertEquals("xm@example.com", registered.getEmail());

        final String nonce = CommonUtils.generateNonce();
        assertEquals("failed: 用户名或密码错误", await(l -> helper.login(context, "xiaoming", nonce, CommonUtils.digest(nonce, "mima124"), l)));
        AuthenticateDataTO session = (AuthenticateDataTO) await(l -> helper.login(context, "xm@example.com", nonce, CommonUtils.digest(nonce, "mima123"), l));
        assertFalse(StringUtils.isBlank(session.getAccess_token()));

        assertEquals("failed: 请先登录", await(l -> helper.getUserInfo(context, l)));
        CommonUtils.persistUserInfo(session, context);
        AuthenticateDataTO profile = (AuthenticateDataTO) await(l -> helper.getUserInfo(context, l));
        assertEquals("xiaoming", profile.getName());
        assertEquals(registered.getId(), profile.getId());
    }
}
