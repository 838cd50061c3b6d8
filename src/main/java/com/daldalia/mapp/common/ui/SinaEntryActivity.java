/*
 * Base activity for sharing to Weibo. On create, if the Weibo app is installed, it creates and
 * registers the share API and passes the launching intent to it. Later intents reach the API
 * through onNewIntent. Each share result arrives in onResponse, which shows a toast and closes the
 * activity. share() turns the sharing info's bitmap into a JPEG thumbnail, first downloading it
 * when an image URL is set, and hands it to ComponentUtils.shareToWeibo. iWeiboShareAPI stays null
 * when Weibo is not installed.
 */
package com.daldalia.mapp.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.widget.LoginButton;

import java.io.ByteArrayOutputStream;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SinaEntryActivity extends SwipeBackActivity implements IWeiboHandler.Response {
    private static final Logger logger = LoggerFactory.getLogger("SinaEntryActivity");
    protected IWeiboShareAPI iWeiboShareAPI;

    @Override
    public void setContentView(int layoutResId) {
        try {
            // Any exception from the window feature request is caught and printed, so the layout
            // is still set below.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.setContentView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginButton.isWeiboInstalled(this)) {
            // The API is created at most once per instance, and the launching intent is checked
            // for a share response right after registration.
            if (iWeiboShareAPI == null) { // 创建微博 SDK 接口实例
                iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
                iWeiboShareAPI.registerApp();
                iWeiboShareAPI.handleWeiboResponse(getIntent(), this);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets the share result through a new intent; it is skipped when the API
        // was never created.
        if (iWeiboShareAPI != null)
            iWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        logger.debug("新浪微博分享 " + baseResponse);
        // Error codes other than these three show no toast, but the activity still finishes.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                ToastHelper.toastSuccess(getString(R.string.label_common_sharing_success));
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastHelper.toastFail(getString(R.string.label_common_sharing_cancel));
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastHelper.toastFail(getString(R.string.label_common_sharing_failed));
                break;
        }
        finish();
    }

    protected void share(final SharingInfoTO sharingInfoTO) {
        final String url = sharingInfoTO.getUrl();
        String imgURL = sharingInfoTO.getImgURL();
        // A non-blank image URL means the thumbnail waits for the download; on failure it falls
        // back to the bitmap already held in sharingInfoTO.
        if (StringUtils.isNotBlank(sharingInfoTO.getImgURL())) {
            ImageLoad.loadImage(imgURL, new SimpleImageLoadingCallback() {
                public void onLoadingFailed(String imageUri, View view, Object failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
                    Bitmap bitmap = sharingInfoTO.getImg();
                    // Quality 100 keeps full JPEG quality, and the whole compressed array becomes
                    // the thumbnail.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩位图
                    byte[] thumb = baos.toByteArray();
                    // The description falls back to the title only when it is null, not when it is
                    // empty.
                    ComponentUtils.shareToWeibo(iWeiboShareAPI, SinaEntryActivity.this, sharingInfoTO.getTitle(), sharingInfoTO.getDesc() == null ? sharingInfoTO.getTitle() : sharingInfoTO.getDesc(), url, thumb);
                }

                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The downloaded bitmap is stored back into sharingInfoTO and then read out
                    // again for compression.
                    sharingInfoTO.setImg(loadedImage);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
                    Bitmap bitmap = sharingInfoTO.getImg();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩位图
                    byte[] thumb = baos.toByteArray();
                    ComponentUtils.shareToWeibo(iWeiboShareAPI, SinaEntryActivity.this, sharingInfoTO.getTitle(), sharingInfoTO.getDesc() == null ? sharingInfoTO.getTitle() : sharingInfoTO.getDesc(), url, thumb);
                }
            });
        } else {
            // With no image URL, sharingInfoTO must already hold a bitmap, since compress is
            // called on it directly.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();// 字节数组输出流
            Bitmap bitmap = sharingInfoTO.getImg();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 压缩位图
            byte[] thumb = baos.toByteArray();
            ComponentUtils.shareToWeibo(iWeiboShareAPI, SinaEntryActivity.this, sharingInfoTO.getTitle(), sharingInfoTO.getDesc() == null ? sharingInfoTO.getTitle() : sharingInfoTO.getDesc(), url, thumb);
        }

    }

}
