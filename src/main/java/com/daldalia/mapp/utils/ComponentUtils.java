package com.daldalia.mapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 界面组件工具：提示、登录提醒，以及分享到 QQ / 微信 / 微博
 */
public class ComponentUtils {

    private static final Logger logger = LoggerFactory.getLogger(ComponentUtils.class);

    /** QQ 分享参数（与 QQ SDK 的 QQShare 常量同值） */
    private static final String QQ_KEY_TYPE = "req_type";
    private static final String QQ_TITLE = "title";
    private static final String QQ_SUMMARY = "summary";
    private static final String QQ_TARGET_URL = "targetUrl";
    private static final String QQ_IMAGE_URL = "imageUrl";
    private static final String QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    /**
     * Setting this flag opens the QZone share; it is set only when toQZone is true.
     */
    private static final String QQ_EXT_INT = "cflag";
    private static final int QQ_TYPE_DEFAULT = 1;
    private static final int QQ_TYPE_IMAGE = 5;
    private static final int QQ_FLAG_QZONE_AUTO_OPEN = 1;
    private static final int WX_THUMB_SIZE = 150;

    private ComponentUtils() {
    }

    public static void toastMsg(Context context, String msg) {
        show(context, msg, Gravity.NO_GRAVITY);
    }

    public static void toastMsgToCenter(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    /**
     * Same as toastMsgToCenter.
     */
    public static void toastFail(Context context, String msg) {
        show(context, msg, Gravity.CENTER);
    }

    private static void show(Context context, String msg, int gravity) {
        // A null context or blank message shows nothing.
        if (context == null || StringUtils.isBlank(msg)) {
            return;
        }
        // The application context keeps the toast from holding the Activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // NO_GRAVITY leaves the system's default toast position.
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public static int dip2px(Context context, float dpValue) {
        return CommonUtils.dipTopx(context, dpValue);
    }

    /**
     * 登录失效等情况提示重新登录
     */
    public static void showRemindLoginDialog(final Context context, int msgRes) {
        // A dialog on a finishing Activity would fail to attach its window, so nothing is shown.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(msgRes)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JumpUtils.toLoginActivity(context);
                    }
                })
                .show();
    }

    public static Bitmap scaleImg(Bitmap bitmap, int newWidth, int newHeight) {
        return ImageUtil.zoomImg(bitmap, newWidth, newHeight);
    }

    public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the rounded rect stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // SRC_IN keeps source pixels only where the rounded mask drawn just before is opaque.
        // Radius 0 gives a plain copy.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // ---------------- QQ ----------------

    private static final IUiListener QQ_LISTENER = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            logger.debug("qq share complete");
        }

        @Override
        public void onError(UiError uiError) {
            logger.debug("qq share error " + (uiError == null ? "" : uiError.errorMessage));
        }

        @Override
        public void onCancel() {
            logger.debug("qq share cancel");
        }
    };

    private static Tencent shareToQQ(Activity activity, Bundle params, boolean toQZone) {
        if (toQZone) {
            params.putInt(QQ_EXT_INT, QQ_FLAG_QZONE_AUTO_OPEN);
        }
        // A new instance on every share. It is returned so the caller keeps the one tied to this
        // request.
        Tencent tencent = Tencent.createInstance(Constants.QQ_APP_ID, activity.getApplicationContext());
        tencent.shareToQQ(activity, params, QQ_LISTENER);
        return tencent;
    }

    /**
     * 分享网页到 QQ，toQZone 为 true 时打开空间
     */
    public static Tencent shareToQQ(Activity activity, String url, String title, String imgURL, String desc, boolean toQZone) {
        Bundle params = new Bundle();
        params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
        params.putString(QQ_TITLE, title);
        params.putString(QQ_SUMMARY, desc);
        params.putString(QQ_TARGET_URL, url);
        params.putString(QQ_IMAGE_URL, imgURL);
        return shareToQQ(activity, params, toQZone);
    }

    public static Tencent shareImgToQQ(Activity activity, String imgPath) {
        Bundle params = new Bundle();
        params.putInt(QQ_KEY_TYPE, QQ_TYPE_IMAGE);
        params.putString(QQ_IMAGE_LOCAL_URL, localPath(imgPath));
        return shareToQQ(activity, params, false);
    }

    public static Tencent shareToQQZoneImg(Activity activity, String imgPath) {
        Bundle params = new Bundle();
        params.putInt(QQ_KEY_TYPE, QQ_TYPE_IMAGE);
        params.putString(QQ_IMAGE_LOCAL_URL, localPath(imgPath));
        return shareToQQ(activity, params, true);
    }

    public static Tencent shareTextToQQ(Activity activity, String text) {
        Bundle params = new Bundle();
        params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
        params.putString(QQ_TITLE, text);
        // Text shares carry no target URL; the text fills both title and summary.
        params.putString(QQ_SUMMARY, text);
        return shareToQQ(activity, params, false);
    }

    public static Tencent shareTextToQQZone(Activity activity, String text) {
        Bundle params = new Bundle();
        params.putInt(QQ_KEY_TYPE, QQ_TYPE_DEFAULT);
        params.putString(QQ_TITLE, text);
        params.putString(QQ_SUMMARY, text);
        return shareToQQ(activity, params, true);
    }

    private static String localPath(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    // ---------------- 微信 ----------------

    private static IWXAPI wxApi(Context context) {
        // Registered on every call, before any request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.WX_APP_ID, true);
        api.registerApp(Constants.WX_APP_ID);
        return api;
    }

    private static void sendToWX(Context context, WXMediaMessage msg, String type, boolean toCircle) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The message type followed by the current millis, so different kinds of request made in
        // the same millisecond still differ.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // toCircle picks the timeline; otherwise the message goes to a chat.
        req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A refused request is only logged; the user gets no feedback.
        if (!wxApi(context).sendReq(req)) {
            logger.debug("wechat share not sent");
        }
    }

    private static byte[] thumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Forced to 150×150 without keeping the aspect ratio, then JPEG at quality 85 to keep it
        // small. A null bitmap yields a null thumbnail.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, WX_THUMB_SIZE, WX_THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /**
     * 分享网页到微信，toCircle 为 true 时到朋友圈
     */
    public static void shareToWX(Context context, String url, String title, String imgURL, Bitmap img, String desc, boolean toCircle) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumbData(img);
        // imgURL is only logged. The thumbnail comes from the img bitmap.
        logger.debug("share to wx " + url + " " + imgURL);
        sendToWX(context, msg, "webpage", toCircle);
    }

    public static void shareToWX(Context context, String text, boolean toCircle) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = text;
        sendToWX(context, msg, "text", toCircle);
    }

    public static void shareToWeChatImg(Context context, SharingInfoTO sharingInfoTO, boolean toCircle) {
        Bitmap img = sharingInfoTO.getImg();
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(img));
        msg.thumbData = thumbData(img);
        sendToWX(context, msg, "img", toCircle);
    }

    /**
     * 以小程序卡片分享直播详情
     */
    public static void shareToMiniProgramWithLiveAppLiveDetials(Context context, String path, String webpageUrl, String title, Bitmap thumb) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = webpageUrl;
        // Release build of the mini program. Always sent to a chat, never to the timeline.
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mini.path = path;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.thumbData = thumbData(thumb);
        sendToWX(context, msg, "miniProgram", false);
    }

    /**
     * 用系统分享把多张图片发到微信：type 为 1 时到朋友圈，否则发给好友
     */
    public static void shareImages(Context context, int type, Uri[] images) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The explicit component goes straight to WeChat's screen. Type 1 is the timeline; any
        // other value is a chat.
        intent.setComponent(new ComponentName("com.tencent.mm",
                type == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        // Copied into an ArrayList because the extra requires one.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(images)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.toastFail("你还没有安装微信");
        }
    }

    // ---------------- 微博 ----------------

    private static void sendToWeibo(IWeiboShareAPI api, Context context, String text, byte[] image) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;
        if (image != null) {
            ImageObject imageObject = new ImageObject();
            imageObject.imageData = image;
            message.imageObject = imageObject;
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        // A non-Activity context sends nothing.
        if (context instanceof Activity) {
            api.sendRequest((Activity) context, request);
        }
    }

    private static String weiboText(String title, String desc, String url) {
        StringBuilder sb = new StringBuilder(StringUtils.empty(title));
        // desc is skipped when blank or equal to title, and the url is appended. For example,
        // title "A", desc "A", url "u" gives "A u".
        if (StringUtils.isNotBlank(desc) && !desc.equals(title)) {
            sb.append(" ").append(desc);
        }
        if (StringUtils.isNotBlank(url)) {
            sb.append(" ").append(url);
        }
        return sb.toString();
    }

    public static void shareToWeibo(IWeiboShareAPI api, Context context, String title, String desc, String url, byte[] thumb) {
        sendToWeibo(api, context, weiboText(title, desc, url), thumb);
    }

    public static void shareToWeibo(IWeiboShareAPI api, Context context, String text) {
        sendToWeibo(api, context, text, null);
    }

    /**
     * 创建微博分享接口并分享，返回接口供页面处理回调
     */
    public static IWeiboShareAPI shareToWeibo(Activity activity, String title, String desc, String url, byte[] thumb) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(activity, Constants.SINA_APP_KEY);
        // Registered before the share is sent. The api is returned so the page can handle the
        // Weibo callback.
        api.registerApp();
        shareToWeibo(api, activity, title, desc, url, thumb);
        return api;
    }
}
