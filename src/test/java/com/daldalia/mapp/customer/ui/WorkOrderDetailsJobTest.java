package com.daldalia.mapp.customer.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.customer.to.WorkOrderDetailsTO;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A work order's details: its replies a page at a time, a reply written in the dialog with a picture, closing it. */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderDetailsJobTest {

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    /** Work order 1001 with replies 回复1 to 回复11, its details screen open. */
    private WorkOrderDetailsActivity openWithElevenReplies() throws Exception {
        api = Jobs.startStandIn(CustomerServiceJobTest.DATA);
        Jobs.registerAndLogIn("kefu3", "secret3");
        RequestHelper helper = RequestHelper.getInstance();
        Jobs.await(l -> helper.submitWorkOrder(RuntimeEnvironment.getApplication(), "30", "", "", "账户问题", null, l));
        for (int i = 1; i <= 11; i++) {
            String info = "回复" + i;
            Jobs.await(l -> helper.addWorkOrderComment(RuntimeEnvironment.getApplication(), "1001", info, null, l));
        }
        Jobs.startApp();
        return Jobs.launch(WorkOrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailsActivity.class).putExtra("id", "1001"));
    }

    @Test
    public void repliesToAWorkOrderAndClosesIt() throws Exception {
        WorkOrderDetailsActivity details = openWithElevenReplies();
        RequestHelper helper = RequestHelper.getInstance();
        List<String> texts = Jobs.waitForText(details, "回复11");
        assertFalse(texts.contains("回复1"));
        Jobs.waitForText(details, "账户问题");
        RecyclerView list = details.findViewById(R.id.recycleView);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitForText(details, "回复1");

        Jobs.clickText(details, "评论");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("你还没有输入回复内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("已经收到，谢谢");
        CreateWorkOrderJobTest.pickPicture(details, dialog.findViewById(R.id.gridview));
        dialog.findViewById(R.id.btn_submit).performClick();
        list.scrollToPosition(0);
        Jobs.waitForText(details, "已经收到，谢谢\n\uFFFC"); // the picture the stand-in serves, in the reply's text
        TextView reply = list.getChildAt(1).findViewById(R.id.tv_comment_info);
        ImageSpan picture = ((Spanned) reply.getText()).getSpans(0, reply.length(), ImageSpan.class)[0];
        assertTrue(picture.getSource().matches("http://img.shop.example/workorder/.*\\.jpg"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1 + 10 + 2, list.getAdapter().getItemCount()); // details, a page of replies, load-more foot and line

        Jobs.clickText(details, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Jobs.waitUntil(() -> details.findViewById(R.id.tv_hint_close).getVisibility() == View.VISIBLE, 10000);
        assertEquals("工单已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, details.findViewById(R.id.tv_add_comment).getVisibility());
        Object closed = Jobs.await(l -> helper.workOrderDetails(RuntimeEnvironment.getApplication(), "1001", l));
        assertEquals(2, ((WorkOrderDetailsTO) closed).getStatus());
    }

    @Test
    public void stoppingTwiceAtTheEndLoadsTheNextPageOnce() throws Exception {
        WorkOrderDetailsActivity details = openWithElevenReplies();
        Jobs.waitForText(details, "回复11");
        RecyclerView list = details.findViewById(R.id.recycleView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Jobs.waitForText(details, "回复2"); // the end of page 1 is laid out
        for (int i = 0; i < 2; i++) { // scrolling comes to rest at the end twice before page 2 is answered
            list.smoothScrollBy(0, 1);
            list.stopScroll();
        }
        Jobs.waitUntil(() -> list.getAdapter().getItemCount() > 14, 5000);
        assertEquals(1 + 11 + 2, list.getAdapter().getItemCount()); // details, both pages once, foot and line
    }
}
