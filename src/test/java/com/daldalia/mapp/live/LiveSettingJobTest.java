package com.daldalia.mapp.live;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Host, create a live (LiveSettingActivity from the live list: cover cropped in LiveCropActivity, uploads, apply/store) and edit one under review (apply/update); reserve one of a product (live/create_stream.php). */
@RunWith(RobolectricTestRunner.class)
public class LiveSettingJobTest {

    /**
     * A single room of hana's with status 0, which the list shows as "审核中". It holds a cover and a
     * clip, so the edit below can check that an untouched cover is kept.
     */
    private static final String DATA = "{\"live_rooms\":[{\"id\":6,\"title\":\"审核中的直播\",\"desc\":\"新品\",\"user_id\":\"100001\",\"user\":{\"name\":\"hana\"},"
            + "\"status\":0,\"begin_time\":\"2099-12-22 20:00:00\",\"end_time\":\"2099-12-22 21:00:00\","
            + "\"pic_big\":\"http://img.shop.example/image/cover.png\",\"notice_video\":\"http://img.shop.example/video/notice.mp4\"}]}";

    private ApiStandIn api;

    @After
    public void stop() {
        Jobs.stopStandIn(api);
    }

    @Test
    public void hostCreatesAndEditsALive() throws Exception {
        api = Jobs.startStandIn(DATA);
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("hana", "secret4");
        // Granted up front so the cover pick goes straight to the gallery without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Jobs.startApp();
        MyLiveActivity my = Jobs.launch(MyLiveActivity.class, new Intent(context, MyLiveActivity.class));
        Jobs.clickText(my, "直播记录");
        Activity list = Jobs.openNext(my);
        list.findViewById(R.id.iv_action_bar_menu).performClick();
        Activity setting = Jobs.openNext(list);
        Jobs.waitForText(setting, "发布互动直播");

        // the code's checks: title, cover, time
        assertEquals("输入直播标题", start(setting));
        ((EditText) setting.findViewById(R.id.ed_title)).setText("年货节直播");
        ((EditText) setting.findViewById(R.id.ed_desc)).setText("坚果礼盒半价");
        assertEquals("选择直播封面", start(setting));

        // the cover: a gallery pick, cropped at 5:4
        cover(setting);

        // the preview clip from the system chooser
        Jobs.clickText(setting, "上传预告短片");
        // Takes the chooser intent off the queue, so it can be answered with receiveResult.
        Intent choose = shadowOf(setting).getNextStartedActivity();
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(setting).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertEquals("选择开始时间", start(setting));

        setting.findViewById(R.id.tv_select_start_time).performClick();
        // Start 2099-12-20 20:00, end 22:00 on the same day.
        LiveSeckillJobTest.pickTime(20, 0);
        setting.findViewById(R.id.tv_select_end_time).performClick();
        LiveSeckillJobTest.pickTime(22, 0);
        setting.findViewById(R.id.tv_start_live).performClick();
        // A longer wait covers the cover and clip uploads that come before apply/store.
        Jobs.waitUntil(setting::isFinishing, 20000);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // the new live, newest first, with the uploaded cover and clip
        List<?> mine = (List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveApplyIndex(context, 1, l));
        // The list is newest first, so the new live is at index 0 ahead of room 6.
        MyLiveBeanTO created = (MyLiveBeanTO) mine.get(0);
        assertEquals("年货节直播 2099-12-20 20:00:00 2099-12-20 22:00:00", created.getTitle() + " " + created.getBegin_time() + " " + created.getEnd_time());
        assertTrue(created.getPic_big(), created.getPic_big().startsWith("http://img.shop.example/image/"));
        assertTrue(created.getNotice_video(), created.getNotice_video().startsWith("http://img.shop.example/video/"));
        Jobs.clickText(my, "直播记录");
        Activity again = Jobs.openNext(my);
        Jobs.waitForText(again, "年货节直播");
        Jobs.waitForText(again, "待开播");

        // edit the one under review from its row (apply/update)
        Jobs.waitUntil(() -> {
            LiveProductManagerJobTest.scrollToEnd(again.getWindow().getDecorView());
            return Jobs.visibleTexts(again, 0, "").contains("审核中");
        }, 10000);
        Jobs.clickText(again, "编辑");
        Activity edit = Jobs.openNext(again);
        Jobs.waitForText(edit, "修改互动直播");
        ((EditText) edit.findViewById(R.id.ed_title)).setText("审核中的直播（改）");
        edit.findViewById(R.id.tv_start_live).performClick();
        Jobs.waitUntil(edit::isFinishing, 10000);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        MyLiveBeanTO edited = (MyLiveBeanTO) Jobs.await(l -> RequestHelper.getInstance().liveDetail(context, "6", l));
        // Only the title changed, so the cover must stay as it is in the data.
        assertEquals("审核中的直播（改） http://img.shop.example/image/cover.png", edited.getTitle() + " " + edited.getPic_big());
    }

    @Test
    public void hostReservesALiveOfAProduct() throws Exception {
        api = Jobs.startStandIn(MyLiveJobTest.DATA);
        Context context = RuntimeEnvironment.getApplication();
        Jobs.registerAndLogIn("hana", "secret4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        Jobs.startApp();
        // as the home tab's live entry opens it (HomeItemFragment: JumpUtils.toLiveSettingActivity(activity, "", product_id))
        Intent intent = new Intent(context, LiveSettingActivity.class).putExtra("store_id", "").putExtra("product_id", "102");
        Activity setting = Jobs.launch(LiveSettingActivity.class, intent);
        ((EditText) setting.findViewById(R.id.ed_title)).setText("毛巾专场");
        ((EditText) setting.findViewById(R.id.ed_desc)).setText("纯棉好物");
        Jobs.clickText(setting, "预约直播");
        assertEquals("选择封面", ShadowToast.getTextOfLatestToast());
        cover(setting);
        Jobs.clickText(setting, "预约直播");
        // Reserving asks for a start time only. The read-back below gives 09:07 to 21:07, an end
        // 12 hours later, and goods_count 1 for product 102.
        LiveSeckillJobTest.pickTime(9, 7);
        Jobs.waitUntil(setting::isFinishing, 20000);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        MyLiveBeanTO reserved = (MyLiveBeanTO) ((List<?>) Jobs.await(l -> RequestHelper.getInstance().getLiveApplyIndex(context, 1, l))).get(0);
        assertEquals("毛巾专场 2099-12-20 09:07:00 2099-12-20 21:07:00 1",
                reserved.getTitle() + " " + reserved.getBegin_time() + " " + reserved.getEnd_time() + " " + reserved.getGoods_count());
    }

    /** Picks a photo in the gallery for the cover and confirms the crop screen: the cropped cover is 5:4. */
    private static void cover(Activity setting) throws Exception {
        Jobs.clickText(setting, "上传封面");
        // A 400×200 picture, which is not 5:4, so the crop must actually reshape it.
        Jobs.returnPicture(setting, 400, 200);
        // Peeked so the crop intent can be answered below, after openNext builds the crop screen
        // from it.
        Intent cropping = shadowOf(setting).peekNextStartedActivity();
        Activity crop = Jobs.openNext(setting);
        // The sure button is tapped on each poll until the screen finishes, since an early tap may
        // not close it; waitUntil's result must be true.
        assertTrue(Jobs.waitUntil(() -> {
            crop.findViewById(R.id.tv_sure).performClick();
            return crop.isFinishing();
        }, 10000));
        ShadowActivity cropped = shadowOf(crop);
        BufferedImage cover = ImageIO.read(new File(cropped.getResultIntent().getStringExtra("cropSavePath")));
        // 5:4 means 5 × height equals 4 × width, for example 500×400 gives 2000 on both sides.
        assertEquals(5 * cover.getHeight(), 4 * cover.getWidth());
        shadowOf(setting).receiveResult(cropping, cropped.getResultCode(), cropped.getResultIntent());
    }

    private static String start(Activity setting) {
        setting.findViewById(R.id.tv_start_live).performClick();
        // String.valueOf turns a missing toast into "null", so the assertion fails with a message
        // instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
