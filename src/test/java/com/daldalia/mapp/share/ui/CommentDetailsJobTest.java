package com.daldalia.mapp.share.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.share.to.ArticleTO;
import com.daldalia.mapp.share.to.CommentTO;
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

/** Comment details: opened as JumpUtils.toCommentDetailsActivity opens it from a comment row; a reply. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailsJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void replyToAComment() throws Exception {
        // Comment 501 has one reply, 502 (parent_id "501"); the reply has no dig_num.
        api = Jobs.startStandIn("{\"shares\":[{\"id\":201,\"title\":\"燕麦片的三种吃法\",\"user_id\":\"300001\",\"them_type\":1}],"
                + "\"share_comments\":[{\"id\":\"501\",\"share_id\":\"201\",\"parent_id\":\"\",\"info\":\"烤的最香\",\"user_id\":\"300002\","
                + "\"user_name\":\"阿木\",\"create_time\":\"2026-12-02 09:00:00\",\"dig_num\":\"1\"},{\"id\":\"502\",\"share_id\":\"201\","
                + "\"parent_id\":\"501\",\"info\":\"同意\",\"user_id\":\"300001\",\"user_name\":\"小厨娘\",\"create_time\":\"2026-12-02 10:00:00\"}]}");
        Jobs.registerAndLogIn("reader", "secret12");
        Jobs.startApp();
        // The comment id is passed as a string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailsActivity.class).putExtra("comment_id", "501");
        CommentDetailsActivity details = Jobs.launch(CommentDetailsActivity.class, intent);
        Jobs.waitForText(details, "烤的最香");
        Jobs.waitForText(details, "同意"); // its reply, though nobody has rewarded it

        View bar = details.findViewById(R.id.layout_store_bottom);
        bar.findViewById(R.id.layout_comment).performClick();
        // A pause so the dialog has shown before it is filled in.
        Jobs.waitUntil(() -> false, 300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("试试加蜂蜜");
        dialog.findViewById(R.id.btn_submit).performClick();
        Jobs.waitUntil(() -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        ArticleJobTest.swipeUp(details.findViewById(R.id.recycleView)); // the new reply is the last row
        Jobs.waitForText(details, "试试加蜂蜜");

        @SuppressWarnings("unchecked")
        List<CommentTO> replies = (List<CommentTO>) Jobs.await(l -> RequestHelper.getInstance().getCommentReViewList(details, "501", 1, l));
        // Page 1 of the replies starts with the newest one.
        assertEquals("试试加蜂蜜", replies.get(0).getInfo());
        // Three on the article: comment 501, reply 502 and the new reply. Replies count toward the
        // total.
        assertEquals(3, ((ArticleTO) Jobs.await(l -> RequestHelper.getInstance().getArticleDetails(details, 201, l))).getReview_num());
    }
}
