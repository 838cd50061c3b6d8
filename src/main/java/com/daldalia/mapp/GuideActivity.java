package com.daldalia.mapp;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.utils.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: 逐页显示 extra "guideImgs" 里的图片, 最后一页点 "立即体验" 关闭.
 */
public class GuideActivity extends BaseActivity {

    private ViewPager mVpGuide;
    private View mTvEnter;
    private List<View> pages = new ArrayList<>();

    @Override
    protected Object initLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mVpGuide = (ViewPager) findViewById(R.id.vp_guide);
        mTvEnter = findViewById(R.id.tv_guide_enter);
    }

    @Override
    protected void initEvents() {
        mTvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvEnter.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initDatas() {
        ArrayList<String> guideImgs = getIntent().getStringArrayListExtra("guideImgs");
        if (guideImgs == null || guideImgs.isEmpty()) {
            finish();
            return;
        }
        for (String url : guideImgs) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.displayImage(url, imageView);
            pages.add(imageView);
        }
        mVpGuide.setAdapter(new ViewPagerAdapter(pages));
        mTvEnter.setVisibility(pages.size() == 1 ? View.VISIBLE : View.GONE);
    }
}
