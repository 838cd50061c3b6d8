package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.service.ClipboardService;
import com.daldalia.mapp.myprofile.main.to.MessageListTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    private ApiStandIn api;

    @Before
    public void start() throws Exception {
        // Product 7's name matches the text copied to the clipboard below, and the one message
        // belongs to category 1, the only category.
        api = Jobs.startStandIn("{\"message_categories\":[{\"id\":\"1\",\"name\":\"订单消息\",\"list\":[]}],"
                + "\"products\":[{\"id\":7,\"name\":\"测试奶粉\"}],\"guide_products\":[{\"id\":\"7\",\"name\":\"测试奶粉 800g\"}],\"messages\":[{\"id\":1,\"category_id\":\"1\",\"content\":\"您的订单已发货\",\"create_time\":\"2026-12-13 10:00:00\",\"user_nick\":\"系统消息\"}]}");
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void messageListAndClipboardAlertFromTheProfileTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("reader", "secret1");
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before the profile tab opens, so it is already there when the tab reads
        // it.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "好价 测试奶粉"));
        main.gotoProfileTab();
        Jobs.waitUntil(() -> main.findViewById(R.id.action_bar_profile_chat).isShown(), 10000);
        // the profile tab checks the clipboard: a copied product name gets the server's alert
        Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the service start, so the service is built and run here with
        // the recorded intent.
        Robolectric.buildService(ClipboardService.class, check).create().startCommand(0, 1);
        Jobs.waitUntil(() -> "测试奶粉".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The wait can time out without failing; this assert is what fails the test.
        assertEquals("测试奶粉", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.action_bar_profile_chat).performClick();
        Activity messages = Jobs.openNext(main);
        List<String> texts = Jobs.waitForText(messages, "您的订单已发货");
        // Besides the message, the screen shows its title, an "all" tab and the seeded category.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的消息", "全部", "订单消息")));

        Object served = Jobs.await(l -> RequestHelper.getInstance().getMessageList(context, "1", 1, l));
        assertEquals(1, ((List<MessageListTO>) served).get(0).getStatus());
    }

    @Test
    public void savedPriceAlertListedAndDeletedFromTheProfileTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("watcher", "secret1");
        // as the price-ratio dialog saves it: watch (1) a price drop (1) to 80
        Jobs.await(l -> RequestHelper.getInstance().priceNotification(context, "7", 80, 1, 1, l));
        MainActivity main = Jobs.startApp();
        Jobs.waitForText(main, "我的");
        // The alert list is opened from the row on the profile tab.
        Activity alerts = Jobs.openFromProfileTab(main, R.id.layout_notify_price);
        List<String> texts = Jobs.waitForText(alerts, "测试奶粉 800g");
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("降价补货提醒", "降价提醒", "补货提醒")));

        alerts.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该商品降价提醒?", ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        // The row goes away asynchronously, so the test waits before checking the screen.
        Jobs.waitUntil(() -> !Jobs.visibleTexts(alerts, 0, "").contains("测试奶粉 800g"), 10000);
        assertFalse(Jobs.visibleTexts(alerts, 0, "").contains("测试奶粉 800g"));
        Object served = Jobs.await(l -> RequestHelper.getInstance().getPriceNotifyList(context, 1, 1, l));
        assertEquals(0, ((List<?>) served).size());
    }
}
