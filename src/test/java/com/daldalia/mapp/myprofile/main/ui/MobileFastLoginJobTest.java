package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MobileFastLoginActivity opened from LoginActivity: image code, SMS code (read from the stand-in's console), a wrong SMS code, login. */
@RunWith(RobolectricTestRunner.class)
public class MobileFastLoginJobTest {

    private ApiStandIn api;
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

    @Test
    public void mobileFastLoginWithSmsCode() {
        LoginActivity login = Jobs.launch(LoginActivity.class, null);
        Jobs.clickText(login, "手机快捷登录");
        Activity fast = Jobs.openNext(login);
        ((InputDeleteView) fast.findViewById(R.id.idv_mobile_number)).getEditText().setText("13800001111");
        fast.findViewById(R.id.btn_get_command).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The image code loads asynchronously, so the test waits for the picture before reading
        // the code.
        assertTrue(Jobs.waitUntil(() -> ((ImageView) dialog.findViewById(R.id.iv_command)).getDrawable() != null, 10000));
        ((EditText) dialog.findViewById(R.id.edit_command)).setText("x" + console.code("[api stand-in] image code"));
        dialog.findViewById(R.id.tv_define).performClick();
        assertTrue(Jobs.waitUntil(() -> "图形验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        ((EditText) dialog.findViewById(R.id.edit_command)).setText(console.code("[api stand-in] image code"));
        dialog.findViewById(R.id.tv_define).performClick();
        // The dialog closes only on the right image code; the SMS code is printed after that.
        assertTrue(Jobs.waitUntil(() -> !dialog.isShowing(), 10000));
        String sms = console.code("[api stand-in] SMS code for 13800001111");

        InputDeleteView code = fast.findViewById(R.id.idv_command);
        // The wrong code is chosen so that it always differs from the real one: if the SMS code is
        // 000000, it types 111111.
        code.getEditText().setText("000000".equals(sms) ? "111111" : "000000");
        fast.findViewById(R.id.btn_login).performClick();
        assertTrue(Jobs.waitUntil(() -> "短信验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        code.getEditText().setText(sms);
        fast.findViewById(R.id.btn_login).performClick();
        // A successful login closes both the fast-login screen and the LoginActivity that opened
        // it.
        assertTrue(Jobs.waitUntil(login::isFinishing, 10000));
        assertTrue(fast.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonUtils.isUserLogin(context));
        // The server's account must carry the mobile number it was logged in with.
        AuthenticateDataTO profile = (AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(context, l));
        assertEquals("13800001111", profile.getMobile_number());
    }
}
