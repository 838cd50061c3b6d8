/*
 * Shows coupon management as six status tabs in a ViewPager linked to a scrollable TabLayout. Each
 * tab is a TabDataBean with a label, a number and the type "coupon_1". initViews builds the tab
 * list and hands it to setAdapter, which creates the pager adapter and picks the starting page
 * from the optional "index" extra. initEvents wires back navigation and the button that opens
 * coupon creation.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.JumpUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveCouponActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private CollectionTitlePagerViewerAdapter titlePagerViewerAdapter;


    @Override
    protected Object initLayout() {
        return R.layout.activity_live_coupon;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Tints the status bar with the app title color to match the action bar.
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvActionTitle.setText("优惠券管理");
        mTvActionRight.setVisibility(View.VISIBLE);
        mTvActionRight.setText("创建优惠券");
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        List<TabDataTO.TabDataBean> tabs = new ArrayList<>();
        // The numbers are passed through as they stand and run 10, 11, 15, 12, 13, 14; list order,
        // not numeric order, sets each tab's position.
        tabs.add(new TabDataTO.TabDataBean("全部", 10, "coupon_1"));
        tabs.add(new TabDataTO.TabDataBean("发放中", 11, "coupon_1"));
        tabs.add(new TabDataTO.TabDataBean("未开始", 15, "coupon_1"));
        tabs.add(new TabDataTO.TabDataBean("已发完", 12, "coupon_1"));
        tabs.add(new TabDataTO.TabDataBean("已过期", 13, "coupon_1"));
        tabs.add(new TabDataTO.TabDataBean("已作废", 14, "coupon_1"));
        setAdapter(tabs);
    }

    private void setAdapter(List<TabDataTO.TabDataBean> tabDatas) {
        titlePagerViewerAdapter = new CollectionTitlePagerViewerAdapter(getSupportFragmentManager(), tabDatas, this, null);
        // A limit of size minus one (5 for six tabs) keeps every page alive, so switching tabs
        // does not rebuild them.
        mPager.setOffscreenPageLimit(tabDatas.size() - 1);
        mPager.setAdapter(titlePagerViewerAdapter);

        // Defaults to the first tab; an index of 6 or more is ignored and the pager stays on page
        // 0.
        int index = getIntent().getIntExtra("index", 0);
        if (index < tabDatas.size()) {
            mPager.setCurrentItem(index);
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Runs after the adapter is set, so the tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mPager);

    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right-hand action text opens the coupon creation screen.
                JumpUtils.toLiveCreateCouponActivity(mContext);
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
