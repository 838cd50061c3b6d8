package com.daldalia.mapp.common.service;

import android.app.Application;
import android.content.Intent;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.service.ClipboardService;
import com.daldalia.mapp.common.ui.PushMessageActivity;
import com.daldalia.mapp.common.ui.RedPackageListActivity;
import com.daldalia.mapp.myprofile.main.ui.LoginActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.widget.InputDeleteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped JPush notification of a link type, broadcast as JPush does, opens the screen its link names. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void openedNotificationOpensItsLink() throws Exception {
        api = Jobs.startStandIn("{}");
        Jobs.startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The registration broadcast goes out before any notification, so the app holds a
        // registration ID when the opened notification arrives.
        app.sendBroadcast(push("cn.jpush.android.intent.REGISTRATION").putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        // The type here is the string "5", while the background test sends the number 5. Both
        // forms must lead to the red packet list.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"5\",\"target_id\":\"haitao://com.daldalia.mapp/red_envelop_list\"}"));
        // The condition never holds, so this only lets 300 ms of queued work run before the
        // started activity is read.
        Jobs.waitUntil(() -> false, 300);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RedPackageListActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Login binds the push account; in the background a type 5 notification shows PushMessageActivity, a blank
     * alias result binds again, a type 6 one copies its text, which the profile tab then sends to the server.
     */
    @Test
    public void pushAccountBackgroundDialogAndClipboard() throws Exception {
        api = Jobs.startStandIn("{\"products\":[{\"id\":\"7\",\"name\":\"保湿面霜\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The account is registered through the API before the app starts, so the login screen
        // below can sign in with it.
        Jobs.await(l -> RequestHelper.getInstance().emailRegister(app, "pushuser", "pushuser@example.com", "secret1", l));
        MainActivity main = Jobs.startApp();
        Jobs.waitUntil(() -> false, 200); // the agreement accepted: the SDKs start
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((InputDeleteView) login.get().findViewById(R.id.idv_account)).getEditText().setText("pushuser@example.com");
        ((InputDeleteView) login.get().findViewById(R.id.idv_password)).getEditText().setText("secret1");
        login.get().findViewById(R.id.btn_login).performClick();
        assertTrue(Jobs.waitUntil(() -> login.get().isFinishing(), 10000));
        login.pause().stop().destroy(); // no screen of the app is left started: it is in the background

        // This arrives while no screen is started. It must show PushMessageActivity with the title
        // and alert, not open the link directly.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 3)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "红包到账").putExtra("cn.jpush.android.ALERT", "您有一个新红包")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"target_id\":\"haitao://com.daldalia.mapp/red_envelop_list\"}"));
        Jobs.waitUntil(() -> false, 300);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog's intent is launched by hand so its texts and its button can be checked.
        Activity message = Jobs.launch(PushMessageActivity.class, dialog);
        assertTrue(Jobs.visibleTexts(message, 0, "").containsAll(java.util.Arrays.asList("红包到账", "您有一个新红包")));
        Jobs.clickText(message, "去看看");
        assertEquals(RedPackageListActivity.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());

        // An alias result carrying an error code makes the app bind the push account again. The
        // count of 3 checked at the end relies on this.
        app.sendBroadcast(push("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("message_type", "alias").putExtra("error_code", 6002));
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":6,\"alert\":\"好物 http://www.shop.example/p/7\"}"));
        Jobs.waitUntil(() -> false, 300);
        // Robolectric records a started service without running it, so ClipboardService is built
        // and started here from the recorded intent, with start ID 1.
        Robolectric.buildService(ClipboardService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好物 http://www.shop.example/p/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.gotoProfileTab();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the profile tab starts ClipboardService again; this is its second start.
        Robolectric.buildService(ClipboardService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
        assertTrue(Jobs.waitUntil(() -> "保湿面霜".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // bound at login and again for the blank alias: this call is the third
        Map<String, String> map = RequestHelper.getMap(app);
        assertTrue(CommonUtils.submitDataAndGetFullResponseString("http://api.shop.example:80/V6/event/on_push_account_bound.php", map).contains("\"data\":3"));
    }

    /**
     * Category and package are the app's own, so only the app's receivers get the broadcast.
     */
    private static Intent push(String action) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
    }
}
