package com.daldalia.mapp.share.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.daldalia.mapp.Jobs;
import com.daldalia.mapp.R;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import standin.api.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post composer: opened as JumpUtils.toCommentActivity opens it (from the profile tab); a # topic, a picture, posting. */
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
        // Sending with no text only toasts.
        assertEquals("你还没有输入文字!", ShadowToast.getTextOfLatestToast());

        // # topic: TopicActivity lists tag/get_list.php, a tap hands the topic back
        Jobs.clickText(composer, "#话题");
        // The topic screen was started for a result. It is launched by hand here, and its result
        // is handed back at receiveResult.
        ShadowActivity.IntentForResult forTopic = shadowOf(composer).getNextStartedActivityForResult();
        TopicActivity topics = Jobs.launch(TopicActivity.class, forTopic.intent);
        Jobs.waitForText(topics, "早餐");
        Jobs.clickText(topics, "早餐");
        // A tap on a topic finishes the screen with its result.
        assertTrue(topics.isFinishing());
        shadowOf(composer).receiveResult(forTopic.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        // The text goes in after the topic the result inserted.
        text.append("今天的早餐");

        // a picture of the device's images (MediaStore) through SelectPictureActivity, uploaded on sending
        File photo = File.createTempFile("breakfast", ".jpg");
        // 800×600, wider than the 640 the composer's copy comes out at.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Registered under MediaStore's authority, so the insert below and the picker's query
        // reach the same provider.
        Robolectric.buildContentProvider(Jobs.Gallery.class).create(MediaStore.AUTHORITY);
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DATA, photo.getPath());
        image.put(MediaStore.Images.Media.SIZE, photo.length());
        composer.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // Granted before the tile is clicked, so the picker opens without asking.
        shadowOf(composer.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        composer.findViewById(R.id.layout_plus).performClick(); // the grid's last tile
        ShadowActivity.IntentForResult forPictures = shadowOf(composer).getNextStartedActivityForResult();
        SelectPictureActivity picker = Jobs.launch(SelectPictureActivity.class, forPictures.intent);
        GridView grid = picker.findViewById(R.id.grid);
        // Two items: the camera tile and the one inserted image.
        Jobs.waitUntil(() -> grid.getCount() == 2, 5000);
        // Position 1, since position 0 is the camera tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // the first picture after the camera tile
        // The label counts the pictures chosen out of at most 6.
        Jobs.clickText(picker, "完成(1/6)");
        shadowOf(composer).receiveResult(forPictures.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Jobs.clickText(composer, "发送");
        Jobs.waitUntil(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
        String feed = (String) Jobs.await(l -> RequestHelper.getInstance().getShareList(composer, 11, 1, l));
        ShareListTO list = GsonUtils.fromJson(ShareListTO.class, feed);
        // The newest post comes first.
        assertTrue(list.getData().get(0).getRemark().contains("今天的早餐"));
        List<String> pics = list.getData().get(0).getPic_list(); // as UpYun's stand-in answered the upload
        assertEquals(1, pics.size());
        assertTrue(pics.get(0).startsWith("http://img.shop.example/image/"));
        BufferedImage served = ImageIO.read(new URL(NetUtils.rebase(pics.get(0))));
        // 800 wide in, 640 wide served: the upload is the compressed copy, not the original file.
        assertEquals(640, served.getWidth()); // the composer's compressed copy
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji panel keeps what the font can draw
    public void emojiAndAUser() throws Exception {
        api = Jobs.startStandIn("{\"emojis\":[\"😀\",\"👍\"],\"sellers\":[{\"id\":\"300001\",\"name\":\"小厨娘\"}],\"shares\":[]}");
        Jobs.registerAndLogIn("writer", "secret12");
        Jobs.startApp();
        Context context = RuntimeEnvironment.getApplication();
        // The @ list shows only users followed, so without this follow 小厨娘 would not appear.
        Jobs.await(l -> RequestHelper.getInstance().collectionSet(context, "300001", true, 2, l)); // follows the cook
        Intent intent = new Intent(context, CommentActivity.class)
                .putExtra("store_id", "").putExtra("product_id", "").putExtra("url", "").putExtra("username", "");
        CommentActivity composer = Jobs.launch(CommentActivity.class, intent);
        EditText text = composer.findViewById(R.id.edit_text);
        text.setText("早餐真香");
        // The caret goes after all 4 characters, so the emoji lands at the end.
        text.setSelection(4);

        // the emoji panel takes the keyboard's place; Robolectric has no keyboard: the visible frame (the
        // display's size there) shrinks by half as a keyboard's would
        composer.findViewById(R.id.iv_show_emoji).performClick();
        View root = composer.findViewById(R.id.root);
        // Half the root's height stands for the space a keyboard would leave.
        int half = root.getRootView().getHeight() / 2;
        // Both the height and the real height are set, so the shrink shows in either one the code
        // reads.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(half);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(half);
        // A new layout lets the composer see the smaller frame and show the panel.
        root.requestLayout();
        Jobs.waitForText(composer, "😀");
        Jobs.clickText(composer, "😀");

        // @ a user: TopicActivity lists the users followed, a tap hands the name back
        Jobs.clickText(composer, "@");
        ShadowActivity.IntentForResult forUser = shadowOf(composer).getNextStartedActivityForResult();
        TopicActivity users = Jobs.launch(TopicActivity.class, forUser.intent);
        Jobs.waitForText(users, "小厨娘");
        Jobs.clickText(users, "@TA");
        shadowOf(composer).receiveResult(forUser.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        // The emoji goes in at the caret, then the name with "@" and a space after it.
        assertEquals("早餐真香😀@小厨娘 ", text.getText().toString());

        Jobs.clickText(composer, "发送");
        Jobs.waitUntil(() -> "发布成功!".equals(ShadowToast.getTextOfLatestToast()), 5000);
        String feed = (String) Jobs.await(l -> RequestHelper.getInstance().getShareList(composer, 11, 1, l));
        // The stored text no longer has the trailing space.
        assertEquals("早餐真香😀@小厨娘", GsonUtils.fromJson(ShareListTO.class, feed).getData().get(0).getRemark());
    }
}
