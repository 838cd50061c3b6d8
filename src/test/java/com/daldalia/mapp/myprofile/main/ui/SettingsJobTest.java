package com.daldalia.mapp.myprofile.main.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SettingActivity as JumpUtils.toSettingActivity opens it: the user's info, nick, signature, email, area, avatar saved and read back; QQ/WeChat/Weibo binding. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private ApiStandIn api;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        api = Jobs.startStandIn("{\"areas\":[{\"id\":\"1\",\"name\":\"中国\"},{\"id\":\"2\",\"name\":\"日本\"}]}");
    }

    @After
    public void stopServer() {
        Jobs.stopStandIn(api);
    }

    private static SettingActivity open(Context context) {
        // isFocusDown is set to false explicitly.
        return Jobs.launch(SettingActivity.class, new Intent(context, SettingActivity.class).putExtra("isFocusDown", false));
    }

    /** Opens the row's dialog, types text and submits it; the toast that follows. */
    private static String edit(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.findViewById(R.id.tv_submit).performClick();
        // Waiting for the dialog to close means the toast read next belongs to this submit.
        Jobs.waitUntil(() -> !dialog.isShowing(), 10000);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowAndSaveTheUsersInfo() throws Exception {
        Jobs.registerAndLogIn("xiaozhang", "mima123");
        Jobs.startApp();
        SettingActivity setting = open(context);
        Jobs.waitForText(setting, "xiaozhang");
        // The email is the one registerAndLogIn gave the user; 立即绑定 appears because nothing is
        // bound yet.
        List<String> texts = Jobs.waitForText(setting, "xiaozhang@example.com");
        assertTrue(texts.toString(), texts.contains("立即绑定"));

        assertEquals("修改成功", edit(setting, R.id.layout_english_name, "Zhang"));
        assertEquals("修改成功", edit(setting, R.id.layout_autograph, "天天向上"));
        assertEquals("修改成功", edit(setting, R.id.layout_email, "zhang@example.com"));

        setting.findViewById(R.id.layout_region).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        region.findViewById(R.id.layout_input).performClick();
        // layout_input opens a second dialog with the area list, and the region dialog stays
        // behind it.
        assertTrue(Jobs.waitUntil(() -> ShadowDialog.getLatestDialog() != region, 10000));
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // The list fills asynchronously with the two seeded areas; index 1 is 日本.
        Jobs.waitUntil(() -> areas.getChildCount() == 2, 10000);
        areas.getChildAt(1).findViewById(R.id.tv_area).performClick();
        // The choice is saved from the first region dialog, not from the list.
        region.findViewById(R.id.tv_submit).performClick();
        assertTrue(Jobs.waitUntil(() -> !region.isShowing(), 10000));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Camera and image-read permissions are granted before the avatar dialog opens.
        shadowOf(setting.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        setting.findViewById(R.id.layout_pic).performClick();
        Dialog picDialog = ShadowDialog.getLatestDialog();
        picDialog.findViewById(R.id.layout_plus).performClick();
        // Hands the screen a 64 x 64 picture as the picker's result.
        Jobs.returnPicture(setting, 64, 64);
        picDialog.findViewById(R.id.tv_submit).performClick();
        assertTrue(Jobs.waitUntil(() -> !picDialog.isShowing(), 10000));

        setting.findViewById(R.id.layout_bind_wechat).performClick();
        assertEquals("您还未安装微信客户端!", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.layout_bind_sina).performClick();
        assertEquals("绑定出错", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        setting.findViewById(R.id.layout_bind_qq).performClick();
        // QQ binding shows no toast, so the check is that the count is unchanged; the latest toast
        // text would still be Weibo's.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // A new screen shows the values read back from the server.
        Activity reopened = open(context);
        for (String text : new String[]{"Zhang", "天天向上", "zhang@example.com", "日本"}) {
            texts = Jobs.waitForText(reopened, text);
        }
        AuthenticateDataTO user = (AuthenticateDataTO) Jobs.await(l -> RequestHelper.getInstance().getUserInfo(context, l));
        // The photo URL is rebased before it is fetched; a width of 64 shows that the uploaded
        // picture is the one stored.
        try (InputStream photo = new URL(NetUtils.rebase(user.getPhoto())).openStream()) {
            assertEquals(64, ImageIO.read(photo).getWidth());
        }
    }
}
