package com.daldalia.mapp.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.TrackUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 红包弹窗：显示推送来的红包图片，点击后打开红包链接并关闭
 */
public class RedPackageActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(RedPackageActivity.class);

    private ImageView mIvRedPackage;
    private ImageView mIvClose;
    private NotifyExtraTO.DataBean redPackageInfo;

    @Override
    protected Object initLayout() {
        return R.layout.activity_red_package;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
        mIvRedPackage = (ImageView) findViewById(R.id.iv_red_package);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        // Null when the intent carries no "redPackageInfo". initDatas then shows nothing, and only
        // the close button acts.
        redPackageInfo = (NotifyExtraTO.DataBean) getIntent().getSerializableExtra("redPackageInfo");
    }

    @Override
    protected void initEvents() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        if (redPackageInfo == null) {
            logger.warn("no red package info");
            return;
        }
        // A missing image leaves the view empty.
        if (!TextUtils.isEmpty(redPackageInfo.getImg())) {
            ImageLoad.displayImage(redPackageInfo.getImg(), mIvRedPackage);
        }
        // Without a url the image is not clickable, so only the close button ends the page.
        if (!TextUtils.isEmpty(redPackageInfo.getUrl())) {
            mIvRedPackage.setOnClickListener(new RedPackageClickListener(this, redPackageInfo.getUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }
}
