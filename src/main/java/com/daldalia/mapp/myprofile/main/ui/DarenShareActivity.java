/*
 * Builds an invite link from the signed-in user's id and the invitation_code intent extra, draws
 * it as a QR code, and lets the user share or save a snapshot of the screenshot layout. initViews
 * reads the user info, fills in the username and sets currentURL. The share handler later reuses
 * currentURL and the username text, so it depends on initViews having run first. Share and save
 * both capture mLayoutScreenshot as a bitmap at click time, and both do nothing when that capture
 * returns null.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.QRCodeUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 达人分享
 */
public class DarenShareActivity extends BaseActivity {

    //views
    private TextView mTvShare;
    private TextView mTvSave;
    private RoundedImageView mIvQrcode;
    private ImageView mIvActionBarBack;
    private LinearLayout mLayoutScreenshot;
    private TextView mTvUsername;

    /**
     * Holds the invite link built in initViews; it starts empty, so the share handler never
     * receives null.
     */
    private String currentURL = "";


    @Override
    protected Object initLayout() {

        return R.layout.activity_daren_share;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //init views
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mIvQrcode = (RoundedImageView) findViewById(R.id.iv_qrcode);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mLayoutScreenshot = (LinearLayout) findViewById(R.id.layout_screenshot);
        mTvUsername = (TextView) findViewById(R.id.tv_username);

        //init data
        AuthenticateDataTO authDataTO = CommonUtils.getCurrentUserInfo(this);
        // Stays empty when no user is logged in, which gives a link with an empty source value.
        String source = "";
        if(authDataTO != null) {
            source = authDataTO.getId();
            // Maps a null or empty id to an empty string, so the concatenation below never writes
            // the text "null".
            if (TextUtils.isEmpty(source)) {
                source = "";
            }
            //取name重新赋值给mTvUserName。
            String name = authDataTO.getName();
            mTvUsername.setText(StringUtils.empty(name));
        }

        // The extra goes through StringUtils.empty, as the name does above. For example, id 42 and
        // code ABC give "...?source=42&invitation_code=ABC".
        currentURL = "http://www.shop.example/invite/?source=" + source + "&invitation_code=" + StringUtils.empty(getIntent().getStringExtra("invitation_code"));
        Bitmap bitmap = QRCodeUtils.createBitmap(currentURL);
        // When no bitmap is produced, the QR view keeps whatever image the layout gives it.
        if (bitmap != null) {
            mIvQrcode.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void initEvents() {
        //分享
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏幕截图
                Bitmap bitmap = ImageUtil.getBitmapFromView(mLayoutScreenshot);
                //分享
                if(bitmap != null) {
                    // The snapshot is written to the cache so the share screen receives a file
                    // path rather than the bitmap itself.
                    String bitmapPath = ImageUtil.saveImageToCache(mContext, bitmap);
                    // Built from the username as currently displayed; the same string is passed as
                    // both the title and the text.
                    String title = mTvUsername.getText().toString()+"邀请您成为海淘达人,一起享受 转运折扣 团购达人价等特权。";
                    String text = title;
                    JumpUtils.toDialogShareActivity(mContext, currentURL, title, text, bitmapPath,null, -1,"");
                }
            }
        });

        //保存
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏幕截图
                Bitmap bitmap = ImageUtil.getBitmapFromView(mLayoutScreenshot);
                //保存图片到相册
                if(bitmap != null) {
                    // The toast is shown right after the save call, without checking any result
                    // from it.
                    ImageUtil.saveImageToGallery(mContext, bitmap);
                    ToastHelper.toastSuccess("图片已保存");
                }
            }
        });

        //左上角返回
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {

    }
}
