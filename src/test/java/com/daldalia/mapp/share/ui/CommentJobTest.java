package com.daldalia.mapp.share.ui;

import android.content.Intent;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post composer: opened as JumpUtils.toCommentActivity opens it (from the profile tab); a # topic, posting. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void postWithATopic() throws Exception {
        api = Jobs.startStandIn("{\"tags\":[{\"id\":\"31\",\"name\":\"早餐\"},{\"id\":\"32\",\"name\":\"护肤\"}],"
                + "\"shares\":[{\"id\":201,\"title\":\"燕麦片的三种吃法\",\"user_id\":\"300001\"}]}");
        Jobs.registerAndLogIn("writer", "secret12");
        Jobs.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("store_id", "").putExtra("product_id", "").putExtra("url", "").putExtra("username", "");
        CommentActivity composer = Jobs.launch(CommentActivity.class, intent);
        EditText text = composer.findViewById(R.id.edit_text);

        Jobs.clickText(composer, "发送");
        assertEquals("你还没有输入文字!", ShadowToast.getTextOfLatestToast());

        // # topic: TopicActivity lists tag/get_list.php, a tap hands the topic back
        Jobs.clickText(composer, "#话题");
        ShadowActivity.IntentForResult forTopic = shadowOf(composer).getNextStartedActivityForResult();
        TopicActivity topics = Jobs.launch(TopicActivity.class, forTopic.intent);
        Jobs.waitForText(topics, "早餐");
        Jobs.clickText(topics, "早餐");
        assertTrue(topics.isFinishing());
        shadowOf(composer).receiveResult(forTopic.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        text.append("今天的早餐");

        Jobs.clickText(composer, "发送");
        Jobs.waitUntil(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        String feed = (String) Jobs.await(l -> RequestHelper.getInstance().getShareList(composer, 11, 1, l));
        ShareListTO list = GsonUtils.fromJson(ShareListTO.class, feed);
        assertTrue(list.getData().get(0).getRemark().contains("今天的早餐"));
    }
}
