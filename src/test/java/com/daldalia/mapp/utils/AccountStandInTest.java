package com.daldalia.mapp.utils;

import android.content.Context;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AccountStandInTest {

    private ApiStandIn api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Empty data: no account exists until emailRegister below creates one.
        api = Jobs.startStandIn("{}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void registersLogsInWithTheDigestAndReadsTheProfileBack() throws Exception {
        final RequestHelper helper = RequestHelper.getInstance();
        AuthenticateDataTO registered = (AuthenticateDataTO) Jobs.await(l -> helper.emailRegister(context, "xiaoming", "xm@example.com", "mima123", l));
        assertEquals("xm@example.com", registered.getEmail());

        final String nonce = CommonUtils.generateNonce();
        assertEquals("failed: 用户名或密码错误", Jobs.await(l -> helper.login(context, "xiaoming", nonce, CommonUtils.digest(nonce, "mima124"), l)));
        // The same account also signs in by its email.
        AuthenticateDataTO session = (AuthenticateDataTO) Jobs.await(l -> helper.login(context, "xm@example.com", nonce, CommonUtils.digest(nonce, "mima123"), l));
        assertFalse(StringUtils.isBlank(session.getAccess_token()));

        // Nothing is persisted yet, so the profile request carries no session and is refused.
        assertEquals("failed: 请先登录", Jobs.await(l -> helper.getUserInfo(context, l)));
        CommonUtils.persistUserInfo(session, context);
        AuthenticateDataTO profile = (AuthenticateDataTO) Jobs.await(l -> helper.getUserInfo(context, l));
        assertEquals("xiaoming", profile.getName());
        // The profile read with the persisted session is the registered account.
        assertEquals(registered.getId(), profile.getId());
    }
}
