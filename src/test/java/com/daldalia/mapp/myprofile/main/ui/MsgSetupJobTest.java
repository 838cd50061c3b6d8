package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.to.MessageCateListTO;
import com.daldalia.mapp.utils.RequestHelper;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MsgSetupActivity as JumpUtils.toMsgSetupActivity opens it: the categories, one switched on and read back; silence mode to JPush. */
@RunWith(RobolectricTestRunner.class)
public class MsgSetupJobTest {

    private ApiStandIn api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // One category with two items: 订单通知 on and 评论与点赞 off. The assertions below depend on this
        // order and these states.
        api = Jobs.startStandIn("{\"message_categories\":[{\"id\":\"1\",\"name\":\"交易消息\",\"list\":["
                + "{\"id\":\"11\",\"name\":\"订单通知\",\"enable\":1},{\"id\":\"21\",\"name\":\"评论与点赞\",\"enable\":0}]}]}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    private MsgSetupActivity open() {
        MsgSetupActivity setup = Jobs.launch(MsgSetupActivity.class, new Intent(context, MsgSetupActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // 评论与点赞 is the last item, so once it shows, the whole list has been built.
        Jobs.waitForText(setup, "评论与点赞");
        return setup;
    }

    /** The switch in the row that shows this name. */
    private static SwitchButton switchOf(Activity screen, String name) {
        ViewGroup rows = screen.findViewById(R.id.layout_root);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup items = rows.getChildAt(i).findViewById(R.id.layout_cate);
            for (int j = 0; j < items.getChildCount(); j++) {
                View row = items.getChildAt(j);
                if (name.equals(((android.widget.TextView) row.findViewById(R.id.tv_msg_name)).getText().toString())) {
                    return row.findViewById(R.id.sb_msg_status);
                }
            }
        }
        throw new AssertionError(name + " not shown");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchAMessageCategoryAndSilence() throws Exception {
        Jobs.registerAndLogIn("xiaosun", "mima123");
        Jobs.startApp();
        // The main looper is drained so the work started by the app is done before the settings
        // screen opens.
        shadowOf(Looper.getMainLooper()).idle();
        MsgSetupActivity setup = open();
        assertTrue(switchOf(setup, "订单通知").isChecked());
        assertFalse(switchOf(setup, "评论与点赞").isChecked());

        switchOf(setup, "评论与点赞").performClick();
        assertTrue(Jobs.waitUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        List<MessageCateListTO> read = (List<MessageCateListTO>) Jobs.await(l -> RequestHelper.getInstance().getMessageCategoryList(context, 1, l));
        // Item 1 of category 0 is 评论与点赞 in the seed; the switch must have changed it on the
        // server.
        assertEquals(1, read.get(0).getList().get(1).getEnable());
        // A fresh screen shows the state read back from the server, not the switch that was just
        // clicked.
        assertTrue(switchOf(open(), "评论与点赞").isChecked());

        SwitchButton silence = setup.findViewById(R.id.sb_msg_silence);
        assertTrue(silence.isChecked());
        silence.performClick();
        // The default passed is true, so this passes only if false was actually written.
        assertFalse(SPUtils.getInstance().getBoolean("silence_mode", true));
    }
}
