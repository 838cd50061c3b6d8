/*
 * Shows a group-buy product screen with a square, auto-playing image carousel whose pages open a
 * full-size gallery, and a rules dialog reached from two views. initViews finds and sizes the
 * views, and initEvents attaches click handlers to them. initDatas feeds a fixed list of image
 * URLs into initBanner. Both initEvents and initDatas depend on the fields that initViews assigns.
 * onDestroy stops the carousel's auto-play.
 */
package com.daldalia.mapp.pt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.ScreenUtils;
import com.jaeger.library.StatusBarUtil;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;

/**
 * 拼团详情
 */

public class GroupBuyDetailsActivity extends BaseActivity {

    /**
     * Square carousel sized in initViews and filled by initBanner; its auto-play is stopped in
     * onDestroy.
     */
    private Banner mBanner;
    private TextView mTvRule;
    private LinearLayout mLayoutRule;

    @Override
    protected Object initLayout() {
        return R.layout.activity_group_buy_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Light mode switches the status bar to dark icons so they stay visible on the white
        // colour.
        StatusBarUtil.setColorForSwipeBack(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        mBanner = findViewById(R.id.banner);
        // The screen width is used for both sides, so a 1080-pixel-wide screen gives a 1080×1080
        // banner.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        mBanner.setLayoutParams(layoutParams);
        mTvRule = findViewById(R.id.tv_rule);
        mLayoutRule = findViewById(R.id.layout_rule);
    }

    /**
     * Reads mTvRule and mLayoutRule, so it must run after initViews has assigned them, or
     * setOnClickListener throws NullPointerException.
     */
    @Override
    protected void initEvents() {
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        mLayoutRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
    }

    /**
     * Builds a new dialog on every tap, with a fixed title and message and no buttons set.
     */
    private void showRuleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("拼团规则");
        builder.setMessage("开团：选择商品，点击“发起拼单”按钮，付款完成后即开团成功，就可以邀请小伙伴一起拼团啦；\n\n" +
                "参团：进入朋友分享的页面，点击“立即参团”按纽，付款完成后参团成功，在有效时间内凑齐人数即成团，就可以等待收货喽；\n\n" +
                "成团：在开团或参团成功后，点击“立即分享”将页面分享给好友，在有效时间内凑齐人数即成团，成团后商家幵始发货；\n\n" +
                "组团失败：在有效时间内未凑齐人数，即组团失败，组团失败后订单所付款将原路退回到支付账户。");
        builder.show();
    }

    /**
     * The order of this hard-coded list is the page order in both the carousel and the gallery.
     */
    @Override
    protected void initDatas() {
        ArrayList<String> beans = new ArrayList<>();
        beans.add("http://img.shop.example/sku/img/0/55/55202/55202_0.jpg!800");
        beans.add("http://img.shop.example/sku/img/0/54/54908/54908_0.jpg!800");
        beans.add("http://img.shop.example/sku/img/0/54/54907/54907_0.jpg!800");
        beans.add("http://img.shop.example/sku/img/0/54/54906/54906_0.jpg!800");
        beans.add("http://img.shop.example/sku/img/0/54/54905/54905_0.jpg!800");

        initBanner(beans);
    }

    /**
     * A null or empty list hides the banner instead of starting it. Otherwise each URL becomes one
     * page and auto-play starts with the default transformer.
     */
    private void initBanner(final ArrayList<String> beans) {
        if (beans != null && beans.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            // createView makes a full-size, center-cropped ImageView, and onBind loads
            // beans.get(position) into it. Because position indexes beans directly, the list given
            // to setPages and beans must stay the same list.
            mBanner.setPages(beans, new BannerViewHolder() {
                private ImageView image;

                @Override
                public View createView(Context context) {
                    //返回自定义的View
                    image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                            , ViewGroup.LayoutParams.MATCH_PARENT);
                    image.setLayoutParams(params);
                    return image;
                }

                @Override
                public void onBind(Context context, final int position, Object data) {
                    //数据绑定
                    ImageLoad.displayImage(beans.get(position), image);
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //大图查看
                            JumpUtils.toGalleryActivity(mContext, beans, position);
                        }
                    });
                }
            }).setDelayTime(4000).setBannerAnimation(Transformer.Default).start();
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first; auto-play is then stopped only if the banner was found and
        // reports that it has started and is prepared.
        if (mBanner != null && mBanner.isStart() && mBanner.isPrepare()) {
            mBanner.stopAutoPlay();
        }
    }
}
