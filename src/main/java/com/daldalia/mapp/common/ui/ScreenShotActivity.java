/*
 * Displays a screenshot given by the "path" extra and appends a captured image of the QR code info
 * layout to it. It saves the combined picture to cache and offers buttons to share it. One
 * SharingInfoTO holds the shared state: initViews creates it and sets the QR code URL and image
 * path. The image-load callback replaces that path with the cached combined file, and the editor
 * result can replace it again. Share listeners read it only when clicked, so they use whatever
 * path is current. initViews must run before initEvents, which reads the views, the share text and
 * this object.
 */
package com.daldalia.mapp.common.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.FileUtils;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.tauth.Tencent;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScreenShotActivity extends SinaEntryActivity {

    /**
     * Request code passed to the image editor; onActivityResult acts on it only when the result
     * code is 112233.
     */
    public final static int ACTION_REQUEST_EDITIMAGE = 888;

    private static final Logger logger = LoggerFactory.getLogger("ScreenShotActivity");
    private LinearLayout mLayoutQrcodeInfo;
    private LinearLayout mSharingToBtnWxCircle;
    private LinearLayout mSharingToBtnWx;

    private LinearLayout mSharingToBtnQq;
    private LinearLayout mSharingToBtnQqCircle;
    private LinearLayout mSharingToBtnSinaWeibo;
    private ImageView mIvQrcode;
    private ImageView mIvClose;
    private ImageView mImageView;

    private String shareTitle;
    private String shareDesc;

    /**
     * Built in initViews; url holds the QR code link, imgURL the image to share and img the
     * thumbnail.
     */
    private SharingInfoTO sharingInfoTO;
    private Tencent mTencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initViews(savedInstanceState);
        initDatas();
        initEvents();

        // Applied after the content view is set; onResume reapplies the background color each time
        // the screen comes back.
        SystemBarUtil.setStatusBarTextColor(this, true, Color.parseColor("#F4F5F6"));
        SystemBarUtil.setTintColor(this, Color.BLACK);

    }


    @Override
    protected void onResume() {
        super.onResume();

        SystemBarUtil.setBackgroundColor(this, Color.parseColor("#F4F5F6"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    protected void initViews(Bundle savedInstanceState) {
        sharingInfoTO = new SharingInfoTO();
        mLayoutQrcodeInfo = (LinearLayout) findViewById(R.id.layout_qrcode_info);
        mSharingToBtnWxCircle = (LinearLayout) findViewById(R.id.sharing_to_btn_wx_circle);
        mSharingToBtnWx = (LinearLayout) findViewById(R.id.sharing_to_btn_wx);
        mSharingToBtnQq = (LinearLayout) findViewById(R.id.sharing_to_btn_qq);
        mSharingToBtnQqCircle = (LinearLayout) findViewById(R.id.sharing_to_btn_qq_circle);

        mSharingToBtnSinaWeibo = (LinearLayout) findViewById(R.id.sharing_to_btn_sina_weibo);

        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mIvClose = (ImageView) findViewById(R.id.iv_close);

        // Stretches the window over the whole screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        TrackUtils.onPageStart(this);

        final String path = getIntent().getStringExtra("path");
        final String qrcode = getIntent().getStringExtra("qrcode");
        this.shareTitle = getIntent().getStringExtra("shareTitle");
        this.shareDesc = getIntent().getStringExtra("shareDesc");
        logger.debug("二维码地址 : " + qrcode);
        logger.debug("图片  地址 : " + path);
        // The QR code extra becomes the share link that toWechat sends.
        sharingInfoTO.setUrl(qrcode);
        mImageView = (ImageView) findViewById(R.id.image_view);

        // With a blank path nothing is loaded, imgURL is not set here and the image view stays
        // empty.
        if (StringUtils.isNotBlank(path)) {
            sharingInfoTO.setImgURL(path);
            // The load completes asynchronously, so imgURL first points at the original path. It
            // is swapped for the cached combined image only once this callback succeeds, and a
            // share tapped earlier uses the original.
            ImageLoad.loadImage2(path, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingFailed(String imageUri, View view, Object failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    logger.debug("图片加载失败 " + path);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);
                    logger.debug("图片加载成功 " + path);
                    // Snapshot of the QR code info layout, stacked with the loaded bitmap by
                    // ImageUtil; if any step returns null the original bitmap is still shown and
                    // imgURL keeps the original path.
                    Bitmap cutBitmap = ImageUtil.getBitmapFromView(mLayoutQrcodeInfo);
                    if (cutBitmap != null) {
                        logger.debug("截图成功2");
                        Bitmap targetBitmap = ImageUtil.mergeBitmap_TB(bitmap, cutBitmap, false);
                        Bitmap newBitmap = ImageUtil.toConformBitmap(null, targetBitmap);
                        if (newBitmap != null) {
                            // The view shows the downloaded bitmap; only the shared file carries
                            // the combined picture.
                            mImageView.setImageBitmap(bitmap);
                            String saveScanedImagePath = ImageUtil.saveImageToCache(ScreenShotActivity.this, newBitmap);
                            // A failed save leaves imgURL at the original path.
                            if (StringUtils.isNotBlank(saveScanedImagePath)) {
                                sharingInfoTO.setImgURL(saveScanedImagePath);
                            }
                        } else {
                            mImageView.setImageBitmap(bitmap);
                        }
                    } else {
                        mImageView.setImageBitmap(bitmap);
                    }

                }
            });
        }
    }

    protected int initLayout() {
        return R.layout.activity_screen_shot;
    }

    protected void initEvents() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        String title = shareTitle;
        String desc = shareDesc;
        // Makes sure a bundled logo thumbnail exists before any share button can be tapped.
        if (sharingInfoTO.getImg() == null) {
            sharingInfoTO.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        }
        // Title and description come straight from the extras and may be null; toWechat falls back
        // to the title when the description is null.
        sharingInfoTO.setTitle(title);
        sharingInfoTO.setDesc(desc);
        mSharingToBtnWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWechat(true);
            }
        });

        mSharingToBtnWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWechat(false);
            }
        });

        mSharingToBtnQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QQ and QQ zone shares pass only the current image path, with no title or
                // link.
                ComponentUtils.shareImgToQQ(ScreenShotActivity.this, sharingInfoTO.getImgURL());

            }
        });

        mSharingToBtnQqCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComponentUtils.shareToQQZoneImg(ScreenShotActivity.this, sharingInfoTO.getImgURL());
            }
        });
        mSharingToBtnSinaWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Weibo SDK check keeps share() from running without the client installed; a
                // toast tells the user instead.
                if (LoginButton.isWeiboInstalled(ScreenShotActivity.this)) {
                    toWeibo();
                } else {
                    ToastHelper.toastFail("你还没有安装微博客户端");
                }

            }
        });
    }

    private void editImageClick(String filePath) {
        EditImageActivity.start(this, filePath, FileUtils.getImagePath(this), ACTION_REQUEST_EDITIMAGE);
    }

    private void toWeibo() {
        // Sends the whole transfer object through the share method inherited from
        // SinaEntryActivity.
        share(sharingInfoTO);
    }

    /**
     * Loads the current image again to build a thumbnail before sharing; toCircle chooses the
     * circle target and is passed through unchanged.
     */
    private void toWechat(final boolean toCircle) {
        final String sharingUrl = sharingInfoTO.getUrl();
        final String imageUrl = sharingInfoTO.getImgURL();
        if (StringUtils.isNotBlank(sharingInfoTO.getImgURL())) {
            ImageLoad.loadImage(imageUrl, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingFailed(String imageUri, View view, Object failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    // On a failed load the logo thumbnail is used, and the link-style share is
                    // sent with the image path, using the title when the description is null.
                    if (sharingInfoTO.getImg() == null) {
                        sharingInfoTO.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                    }

                    if (StringUtils.isNotBlank(imageUrl) && sharingInfoTO.getImg() != null) {
                        ComponentUtils.shareToWX(ScreenShotActivity.this, sharingUrl, sharingInfoTO.getTitle(), imageUrl, sharingInfoTO.getImg(), sharingInfoTO.getDesc() == null ? sharingInfoTO.getTitle() : sharingInfoTO.getDesc(), toCircle);
                    }

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);

                    if (bitmap != null) {
                        Matrix matrix = new Matrix();
                        // Scales to exactly 50 by 50 pixels whatever the aspect ratio: a 500 by
                        // 250 image gets factors 0.1 and 0.2, giving 50 by 50.
                        matrix.setScale(50f / bitmap.getWidth(), 50f / bitmap.getHeight());
                        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        sharingInfoTO.setImg(bitmap1);
                    } else {
                        if (sharingInfoTO.getImg() == null) {
                            sharingInfoTO.setImg(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                        }
                    }

                    if (StringUtils.isNotBlank(imageUrl) && sharingInfoTO.getImg() != null) {
                        // A successful load sends the image-style share, which receives the whole
                        // object including the new thumbnail.
                        ComponentUtils.shareToWeChatImg(ScreenShotActivity.this, sharingInfoTO, toCircle);
                    }
                }
            });
        } else {
            logger.debug("Sharing IMG URL:else");
            if (StringUtils.isNotBlank(imageUrl) && sharingInfoTO.getImg() != null) {
                ComponentUtils.shareToWX(ScreenShotActivity.this, sharingUrl, sharingInfoTO.getTitle(), imageUrl, sharingInfoTO.getImg(), sharingInfoTO.getDesc() == null ? sharingInfoTO.getTitle() : sharingInfoTO.getDesc(), toCircle);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded first so the Tencent SDK can handle its own results; skipped while mTencent is
        // null.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case ACTION_REQUEST_EDITIMAGE:
                if (resultCode == 112233) {
                    handleEditorImage(data);
                }
                break;
        }
    }

    protected void initDatas() {


    }

    /**
     * 编辑图片返回
     */
    private void handleEditorImage(Intent data) {
        // Without result data there is nothing to read.
        if (data == null) {
            return;
        }
        String newFilePath = data.getStringExtra("extra_output");
        boolean isEdit = data.getBooleanExtra("image_is_edit", false);

        // Only an edited image replaces imgURL and the displayed picture; an unedited result just
        // logs the original path.
        if (isEdit) {
            logger.debug("图片编辑了: " + newFilePath);
            sharingInfoTO.setImgURL(newFilePath);
            ImageLoad.displayImage(newFilePath, mImageView);
        } else {
            String oldFilePath = data.getStringExtra("file_path");
            logger.debug("图片没编辑: " + oldFilePath);
        }

        Log.d("image is edit", isEdit + "");
    }


}
