package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register by mobile (MobileFastRegisterActivity, then MobileFastRegisterAgainActivity) and by email, from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private ApiStandIn api;
    private final Context context = RuntimeEnvironment.getApplication();
    private Jobs.Console console;

    @Before
    public void startServer() throws Exception {
        api = Jobs.startStandIn("{}");
        console = Jobs.console();
    }

    @After
    public void stopServer() {
        console.close();
        Jobs.stopStandIn(api);
    }

    private static void type(Activity screen, int id, String text) {
        ((InputDeleteView) screen.findViewById(id)).getEditText().setText(text);
    }

    /**
     * Each call makes a new nonce and sends the password only as its digest with that nonce. The
     * result is the user's data, or a "failed: …" string.
     */
    private Object logIn(String name, String password) {
        String nonce = CommonUtils.generateNonce();
        return Jobs.await(l -> RequestHelper.getInstance().login(context, name, nonce, CommonUtils.digest(nonce, password), l));
    }

    @Test
    public void registerByMobileAndByEmail() {
        LoginActivity login = Jobs.launch(LoginActivity.class, null);
        Jobs.clickText(login, "手机注册");
        Activity mobile = Jobs.openNext(login);
        // The image code loads asynchronously; the console holds the code only once the picture is
        // there.
        assertTrue(Jobs.waitUntil(() -> ((ImageView) mobile.findViewById(R.id.iv_command)).getDrawable() != null, 10000));
        type(mobile, R.id.idv_mobile_number, "13900002222");
        ((EditText) mobile.findViewById(R.id.ed_command)).setText(console.code("[api stand-in] image code"));
        mobile.findViewById(R.id.btn_next).performClick();
        // Without the agreement ticked, next stops at this toast.
        assertEquals("请勾选用户服务协议与隐私条款", ShadowToast.getTextOfLatestToast());
        // Clicking 查看 ticks the agreement, so the second click goes on.
        Jobs.clickText(mobile, "查看");
        mobile.findViewById(R.id.btn_next).performClick();
        // The first mobile screen finishes as it opens MobileFastRegisterAgainActivity.
        assertTrue(Jobs.waitUntil(mobile::isFinishing, 10000));
        Activity again = Jobs.openNext(mobile);
        type(again, R.id.idv_verify_code, console.code("[api stand-in] SMS code for 13900002222"));
        again.findViewById(R.id.btn_register).performClick();
        assertTrue(Jobs.waitUntil(login::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AuthenticateDataTO profile = (AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(context, l));
        assertEquals("13900002222", profile.getMobile_number());

        // The user is removed so the email path starts logged out.
        CommonUtils.removeCurrentUserInfo(context);
        login = Jobs.launch(LoginActivity.class, null);
        Jobs.clickText(login, "邮箱注册");
        Activity email = Jobs.openNext(login);
        type(email, R.id.idv_username, "xiaoli");
        type(email, R.id.idv_email, "xl@example.com");
        type(email, R.id.idv_password, "mima123");
        type(email, R.id.idv_password_confirm, "mima124");
        email.findViewById(R.id.btn_register).performClick();
        // A fixed wait, because a mismatched confirmation gives nothing the test can wait for.
        Jobs.waitUntil(() -> false, 500);
        // The mismatched passwords must not have created the account.
        assertEquals("failed: 用户名或密码错误", logIn("xiaoli", "mima123"));
        type(email, R.id.idv_password_confirm, "mima123");
        email.findViewById(R.id.btn_register).performClick();
        assertTrue(Jobs.waitUntil(login::isFinishing, 10000));
        assertEquals("xiaoli", CommonUtils.getCurrentUserInfo(context).getName());
        // The new account also logs in by email.
        assertEquals("xl@example.com", ((AuthenticateDataTO) logIn("xl@example.com", "mima123")).getEmail());

        Activity taken = Jobs.launch(EmailRegisterActivity.class, null);
        type(taken, R.id.idv_username, "xiaoli2");
        // The email differs only in case from the registered one, and it still counts as taken.
        type(taken, R.id.idv_email, "XL@example.com");
        type(taken, R.id.idv_password, "mima123");
        type(taken, R.id.idv_password_confirm, "mima123");
        taken.findViewById(R.id.btn_register).performClick();
        assertTrue(Jobs.waitUntil(() -> "邮箱已被注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(taken.isFinishing());
    }
}
