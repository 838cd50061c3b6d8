package com.daldalia.mapp.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.DialogShareActivity;
import com.daldalia.mapp.common.ui.GrabRedPackageActivity;
import com.daldalia.mapp.share.to.ArticleTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Article: opened as JumpUtils.toArticleDetailsActivity opens it; comments, reward, share, red packet. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

    private ApiStandIn api;

    /** An article by user 300001 with 11 comments (one more than a page) and a red packet. */
    static String data() {
        StringBuilder comments = new StringBuilder();
        for (int i = 1; i <= 11; i++) {
            // The comma goes before every item but the first, so the array stays valid JSON.
            comments.append(i > 1 ? "," : "").append("{\"id\":\"").append(500 + i).append("\",\"share_id\":\"201\",\"parent_id\":\"\",")
                    .append("\"info\":\"评论").append(i).append("\",\"user_id\":\"300001\",\"user_name\":\"小厨娘\",\"create_time\":\"2026-12-0")
                    .append(i % 9 + 1).append(" 10:00:00\",\"dig_num\":\"0\"}");
        }
        // hongbao_id 7 is the id the red packet page must receive; dig_num "12" is what a 有用
        // raises to 13.
        return "{\"shares\":[{\"id\":201,\"title\":\"燕麦片的三种吃法\",\"promo\":\"早餐\",\"info\":\"<p>煮、泡、烤</p>\","
                + "\"user_id\":\"300001\",\"user_name\":\"小厨娘\",\"them_type\":1,\"show_template\":3,\"dig_num\":\"12\","
                + "\"collect_num\":0,\"hongbao_id\":7,\"create_time\":\"2026-12-01 10:00:00\"}],"
                + "\"share_comments\":[" + comments + "]}";
    }

    /** A finger drawn up the view, as a user scrolls a list. */
    static void swipeUp(View view) {
        // All events share the down time t; each move is 10 ms later.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Each of the ten moves goes y/15 further up, so the finger ends at y/3, where the
            // cancel lands. With a height of 1000: y = 800, steps of 53.3, end at 266.7.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * y / 15, 0));
        }
        // the drag ends as a cancel, so that no row under the finger takes it for a tap at the end of the list
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_CANCEL, x, y / 3, 0));
        // A condition that never holds makes this a 300 ms pause before the next swipe.
        Jobs.waitUntil(() -> false, 300);
    }

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void readCommentRewardShareAndRedPacket() throws Exception {
        api = Jobs.startStandIn(data());
        Jobs.registerAndLogIn("reader", "secret12");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class).putExtra("id", 201);
        ArticleDetailsActivity article = Jobs.launch(ArticleDetailsActivity.class, intent);
        article.onWindowFocusChanged(true); // the window gets focus, as on a phone: the article loads then

        List<String> texts = Jobs.waitForText(article, "燕麦片的三种吃法");
        System.out.println(texts);
        assertTrue(texts.contains("小厨娘"));
        // follow the author and collect the article: both read back on reopening
        Jobs.clickText(article, "关注");
        Jobs.waitForText(article, "取消关注");
        // Looked up inside the bottom bar, since the rows have views of the same ids.
        article.findViewById(R.id.layout_store_bottom).findViewById(R.id.layout_collected).performClick();
        Jobs.waitUntil(() -> "收藏成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // A second instance with the same intent: the follow and the collect have to come back
        // from the server.
        ArticleDetailsActivity again = Jobs.launch(ArticleDetailsActivity.class, intent);
        again.onWindowFocusChanged(true);
        Jobs.waitForText(again, "已关注");

        RecyclerView list = article.findViewById(R.id.recycleView);
        // At most 25 swipes. The loop stops once the end-of-list text shows, so all 11 comments
        // (two pages) have loaded.
        for (int i = 0; i < 25 && !Jobs.visibleTexts(article, 1, "").contains("已经到底了"); i++) {
            swipeUp(list); // to the comments, then the next pages
        }
        System.out.println(Jobs.waitForText(article, "评论1"));

        // write a comment: the code's check for an empty one, then a real one
        View bar = article.findViewById(R.id.layout_store_bottom); // the rows have views of these ids too
        bar.findViewById(R.id.layout_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A pause so the dialog has shown before its button is clicked.
        Jobs.waitUntil(() -> false, 300);
        dialog.findViewById(R.id.btn_submit).performClick();
        // The empty check toasts at once; nothing is posted.
        assertEquals("你还没有输入评论内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("我也试了第一种");
        dialog.findViewById(R.id.btn_submit).performClick();
        Jobs.waitForText(article, "我也试了第一种");
        Jobs.waitUntil(() -> false, 500);
        System.out.println(Jobs.visibleTexts(article, 1, ""));
        @SuppressWarnings("unchecked")
        List<CommentTO> first = (List<CommentTO>) Jobs.await(l -> RequestHelper.getInstance().getArticleReViewList(article, 201, 1, l));
        assertEquals("我也试了第一种", first.get(0).getInfo());

        // reward the author from the bottom bar: no amount, then more than the (empty) balance
        bar.findViewById(R.id.layout_reward).performClick();
        Jobs.waitUntil(() -> false, 300);
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.btn_submit).performClick();
        assertEquals("你还没有输入打赏金额!", ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.edit_text)).setText("5");
        reward.findViewById(R.id.btn_submit).performClick();
        // The reward asks for confirmation in a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Jobs.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("打赏失败"), 5000);
        // The newly registered reader has nothing in the balance, so the reward fails.
        assertEquals("打赏失败 余额不足", ShadowToast.getTextOfLatestToast());
        reward.findViewById(R.id.iv_close).performClick(); // opened again, the amount is still cut to 10 characters
        // The same dialog object is shown again below, so it must have closed first.
        Jobs.waitUntil(() -> !reward.isShowing(), 1000);
        Jobs.waitUntil(() -> false, 200);
        bar.findViewById(R.id.layout_reward).performClick();
        ((EditText) reward.findViewById(R.id.edit_text)).setText("123456789012");
        // Twelve digits typed, ten kept.
        assertEquals("1234567890", ((EditText) reward.findViewById(R.id.edit_text)).getText().toString());
        // The failed reward left no record on the article.
        assertEquals("0", ((RewardTO) Jobs.await(l -> RequestHelper.getInstance().getRewardList(article, 1, 201, l))).getCounts());

        // share opens the share sheet; the red packet opens its page
        article.getSupportActionBar().getCustomView().findViewById(R.id.iv_action_bar_menu).performClick();
        assertEquals(DialogShareActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        View packet = article.findViewById(R.id.iv_hongbao);
        long t = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at (5, 5) taps the packet through its touch handling.
        packet.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        packet.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(GrabRedPackageActivity.class.getName(), next.getComponent().getClassName());
        // hongbao_id 7 arrives as the string "7".
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void usefulAndAReward() throws Exception {
        // Drops the closing brace of data() and appends a red envelope of 20, keeping the JSON
        // whole.
        api = Jobs.startStandIn(data().substring(0, data().length() - 1) + ",\"red_envelops\":[{\"id\":\"1\",\"price\":20}]}");
        Jobs.registerAndLogIn("reader", "secret12");
        Jobs.startApp();
        Context context = RuntimeEnvironment.getApplication();
        Jobs.await(l -> RequestHelper.getInstance().getRedTake(context, "1", l)); // 20 into the balance
        Intent intent = new Intent(context, ArticleDetailsActivity.class).putExtra("id", 201);
        ArticleDetailsActivity article = Jobs.launch(ArticleDetailsActivity.class, intent);
        article.onWindowFocusChanged(true);
        Jobs.waitForText(article, "燕麦片的三种吃法");
        View bar = article.findViewById(R.id.layout_store_bottom);

        // 有用: marked, read back on reopening, taken back
        bar.findViewById(R.id.layout_dig).performClick();
        Jobs.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // 12 from the data plus this one.
        assertEquals("13", ((TextView) bar.findViewById(R.id.tv_dig)).getText().toString());
        ArticleDetailsActivity again = Jobs.launch(ArticleDetailsActivity.class, intent);
        again.onWindowFocusChanged(true);
        Jobs.waitForText(again, "13");
        // The first instance's bar again: a second click takes the 有用 back.
        bar.findViewById(R.id.layout_dig).performClick();
        TextView dig = bar.findViewById(R.id.tv_dig);
        // Waits for any change from 13, then checks it went back to 12.
        Jobs.waitUntil(() -> !"13".equals(dig.getText().toString()), 5000);
        assertEquals("12", dig.getText().toString());
        assertEquals("12", ((ArticleTO) Jobs.await(l -> RequestHelper.getInstance().getArticleDetails(context, 201, l))).getDig_num());

        // a reward of 5 from the balance of 20: the article's reward list shows it, the balance drops
        bar.findViewById(R.id.layout_reward).performClick();
        Jobs.waitUntil(() -> false, 300);
        Dialog reward = ShadowDialog.getLatestDialog();
        ((EditText) reward.findViewById(R.id.edit_text)).setText("5");
        reward.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Jobs.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("打赏成功"), 5000);
        // The amount comes back formatted as 5.0.
        assertEquals("打赏成功 5.0", ShadowToast.getTextOfLatestToast());
        ArticleDetailsActivity third = Jobs.launch(ArticleDetailsActivity.class, intent);
        third.onWindowFocusChanged(true);
        assertTrue(Jobs.waitForText(third, "reader 打赏了 5.0 元").contains("收到 1 次打赏, 共 5.0 元 "));
        // 20 − 5 = 15. toPlainString also pins the scale: "15", not "15.00".
        assertEquals("15", ((AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(context, l))).getBalance().toPlainString());
    }
}
