package com.daldalia.mapp.chathelper.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.chathelper.db.DatabaseHelper;
import com.daldalia.mapp.chathelper.views.InputMessageView;
import com.daldalia.mapp.utils.WebViewClientUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat helper from a page link: questions answered by keyword, kept in the local store, older ones on pulling down. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void answersQuestionsAndKeepsTheConversation() throws Exception {
        // A question containing a keyword gets that answer. Any other question gets
        // assistant_no_answer.
        api = Jobs.startStandIn("{\"assistant_answers\":["
                + "{\"id\":1,\"keyword\":\"启动小助手\",\"text\":\"您好，我是海淘小助手\",\"user_name\":\"海淘小助手\"},"
                + "{\"id\":2,\"keyword\":\"运费\",\"text\":\"运费按包裹重量计算\",\"user_name\":\"海淘小助手\"}],"
                + "\"assistant_no_answer\":{\"id\":3,\"text\":\"抱歉，没有找到答案\",\"user_name\":\"海淘小助手\"}}");
        MainActivity main = Jobs.startApp();
        Activity chat = open(main);
        Jobs.waitForText(chat, "您好，我是海淘小助手");

        // Input of spaces only is refused with a toast, and nothing is stored.
        send(chat, "  ");
        assertEquals("消息为空", ShadowToast.getTextOfLatestToast());
        send(chat, "运费怎么算");
        Jobs.waitForText(chat, "运费按包裹重量计算");
        for (int i = 1; i <= 9; i++) {
            send(chat, "问题" + i);
        }
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // 21 items: the greeting plus 10 questions, each with its answer.
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() == 21, 10000);
        // The conversation is in the local store, not only in the list.
        assertEquals(21, new DatabaseHelper(RuntimeEnvironment.getApplication()).getMessageTODao().count());
        chat.finish();

        Activity again = open(main);
        RecyclerView reopened = again.findViewById(R.id.recyclerView);
        Jobs.waitUntil(() -> reopened.getAdapter().getItemCount() == 21, 10000);
        assertEquals(21, reopened.getAdapter().getItemCount());
        // The list reopens at its end, so the oldest question is off screen.
        List<String> texts = Jobs.waitForText(again, "问题9");
        assertFalse(texts.contains("运费怎么算"));
        reopened.scrollToPosition(0);
        Jobs.waitForText(again, "运费怎么算");
        // Pulling down loads older stored messages. Only after that does the first greeting come
        // into view at the top.
        pullDown(again.findViewById(R.id.swipeRefresh));
        Jobs.waitUntil(() -> reopened.getAdapter().getItemCount() > 21, 10000);
        assertEquals(22, reopened.getAdapter().getItemCount());
        reopened.scrollToPosition(0);
        assertTrue(Jobs.visibleTexts(again, 5000, "您好，我是海淘小助手").contains("您好，我是海淘小助手"));
    }

    private static Activity open(MainActivity main) {
        // The page link the chat helper is opened from. The screen it starts is taken as the chat.
        WebViewClientUtils.shouldOverrideUrlLoading(main, null, true, "haitao://com.daldalia.mapp/user_detail?id=9");
        return Jobs.openNext(main);
    }

    private static void send(Activity chat, String text) {
        ((InputMessageView) chat.findViewById(R.id.input_message_view)).getInput().setText(text);
        Jobs.clickText(chat, "发送");
        // Gives each answer time to arrive before the next question is sent.
        Jobs.waitUntil(() -> false, 300);
    }

    /** A finger dragging the list down from its top, as a user pulls for older messages. */
    private static void pullDown(SwipeRefreshLayout layout) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t. The moves go from y 60 to 450 in steps of 30, which makes
        // 14 events.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 450; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 450, 0));
        assertTrue(layout.isRefreshing());
        // The spinner's animation, run as it is drawn, ends in the listener's onRefresh; nothing draws here.
        try {
            // Depends on the support library's private field name. A rename shows up as an
            // AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
