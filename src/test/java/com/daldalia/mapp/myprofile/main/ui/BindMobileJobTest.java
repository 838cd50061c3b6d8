package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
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

/** BindMobileActivity from the settings' 绑定手机 row: bind a mobile, then replace it (forceReplace); the settings show it. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileJobTest {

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

    private SettingActivity settings() {
        // Each call launches a fresh settings screen, so it reads the user's mobile anew.
        return Jobs.launch(SettingActivity.class, new Intent(context, SettingActivity.class).putExtra("isFocusDown", false));
    }

    /** From the settings' bind row: image code, SMS code, bind. */
    private void bind(SettingActivity setting, String mobile) {
        setting.findViewById(R.id.layout_bind_mobile).performClick();
        Activity bind = Jobs.openNext(setting);
        ((InputDeleteView) bind.findViewById(R.id.idv_mobile_number)).getEditText().setText(mobile);
        bind.findViewById(R.id.btn_get_command).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Jobs.waitUntil(() -> ((ImageView) dialog.findViewById(R.id.iv_command)).getDrawable() != null, 10000));
        ((EditText) dialog.findViewById(R.id.edit_command)).setText(console.code("[api stand-in] image code"));
        dialog.findViewById(R.id.tv_define).performClick();
        // The dialog only closes on an accepted code; on failure the message is the latest toast.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), Jobs.waitUntil(() -> !dialog.isShowing(), 10000));
        ((InputDeleteView) bind.findViewById(R.id.idv_command)).getEditText().setText(console.code("[api stand-in] SMS code for " + mobile));
        bind.findViewById(R.id.btn_login).performClick();
        // The bind screen finishing is the sign the server accepted the bind.
        assertTrue(Jobs.waitUntil(bind::isFinishing, 10000));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindAndReplaceTheMobile() throws Exception {
        Jobs.registerAndLogIn("xiaozhao", "mima123");
        Jobs.startApp();
        SettingActivity setting = settings();
        Jobs.waitForText(setting, "xiaozhao");
        bind(setting, "13700003333");
        setting = settings();
        // The settings mask the middle four digits: first three and last four stay.
        Jobs.waitForText(setting, "137****3333");
        // A second bind onto an account that already has a mobile must replace it, not be refused.
        bind(setting, "13700004444");
        Jobs.waitForText(settings(), "137****4444");
        // The screen only shows the masked form, so the full number is read back from the server.
        AuthenticateDataTO user = (AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(context, l));
        assertEquals("13700004444", user.getMobile_number());
    }
}
