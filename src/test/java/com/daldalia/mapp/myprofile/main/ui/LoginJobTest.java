package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.widget.InputDeleteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoginActivity opened by the logged-out 我的 tab: empty fields, the QQ/WeChat/Weibo stand-ins, a wrong password, then login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private ApiStandIn api;

    @Before
    public void startServer() throws Exception {
        api = Jobs.startStandIn("{\"user_index\":{}}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void loginFromTheProfileTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The account is created through the API before the app starts, so the login screen has a
        // real user to accept.
        Jobs.await(l -> RequestHelper.getInstance().emailRegister(context, "xiaogang", "xg@example.com", "mima123", l));
        MainActivity main = Jobs.startApp();
        Jobs.waitUntil(() -> main.mainTabHostFragment.getCurrentTabTag() != null, 10000);
        main.gotoProfileTab();
        Jobs.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 10000);
        // The request is kept because the result has to be handed back to main by hand at the end.
        Intent request = shadowOf(main).peekNextStartedActivity();
        Activity login = Jobs.openNext(main);
        assertTrue(login instanceof LoginActivity);

        login.findViewById(R.id.btn_login).performClick();
        // With empty fields, clicking login shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        // None of the three social logins can complete here; each ends in its own toast.
        Jobs.clickText(login, "QQ");
        assertEquals("QQ登录失败", ShadowToast.getTextOfLatestToast());
        Jobs.clickText(login, "微信");
        assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());
        Jobs.clickText(login, "微博");
        assertEquals("微博登录失败", ShadowToast.getTextOfLatestToast());

        ((InputDeleteView) login.findViewById(R.id.idv_account)).getEditText().setText("xg@example.com");
        ((InputDeleteView) login.findViewById(R.id.idv_password)).getEditText().setText("mima124");
        login.findViewById(R.id.btn_login).performClick();
        Jobs.waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("用户名或密码错误"), 10000);
        // A wrong password leaves the login screen open.
        assertFalse(login.isFinishing());

        ((InputDeleteView) login.findViewById(R.id.idv_password)).getEditText().setText("mima123");
        login.findViewById(R.id.btn_login).performClick();
        Jobs.waitUntil(login::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("xiaogang", CommonUtils.getCurrentUserInfo(context).getName());
        // Robolectric does not pass the result back on its own; main only refreshes to show the
        // name once it receives it.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        Jobs.waitForText(main, "xiaogang");
    }
}
