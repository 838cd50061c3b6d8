/*
 * Serves as a menu screen for the user's live broadcasts: a title bar with back and a "直播指南" guide
 * link, and three public open methods that each launch one screen. Those methods take a View,
 * which is the signature that android:onClick attributes in a layout require.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.JumpUtils;

/**
 * 我的直播
 */
public class MyLiveActivity extends BaseActivity {


    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;

    @Override
    protected Object initLayout() {
        return R.layout.activity_my_live;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("我的直播");
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvActionRight.setText("直播指南");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //直播指南
        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide opens a fixed article by id instead of a screen inside this app.
                JumpUtils.toArticleDetailsActivity(mContext,963832);
            }
        });
    }


    /**
     * Opens the list of the user's live sessions.
     */
    public void openLiveList(View view) {
       JumpUtils.toLiveListActivity(this);
    }

    /**
     * Orders open as a web page at a fixed store address instead of a native screen.
     */
    public void openLiveOrder(View view) {
        JumpUtils.toWebActivity(this,"https://my.shop.example/store/");
    }

    /**
     * Opens the live coupon screen.
     */
    public void openLiveCoupon(View view) {
        JumpUtils.toLiveCouponActivity(this);
    }
}
