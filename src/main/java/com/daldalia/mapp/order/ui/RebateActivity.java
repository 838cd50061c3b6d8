package com.daldalia.mapp.order.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.share.ui.SellerFragment;
import com.daldalia.mapp.share.ui.SellerTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 返利红包：全部、提现中、已提现、已失效四个列表
 */
public class RebateActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private MySwipeRefreshLayout mSwipeRefresh;
    private AppBarLayout mAppbar;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private SellerTitlePagerViewerAdapter sellerTitlePagerViewerAdapter;

    @Override
    protected Object initLayout() {
        return R.layout.activity_rebate;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This is paired with onPageEnd in onDestroy, and both take this activity, so keep the two
        // matched if either one moves.
        TrackUtils.onPageStart(this);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText("返利红包");
        mSwipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        // show_type 22/24/25/26 是 SellerFragment 的返利列表：全部、提现中、已提现、已失效
        List<TabDataTO.TabDataBean> tabDataBeen = new ArrayList<>();
        tabDataBeen.add(new TabDataTO.TabDataBean("全部", 0, "22"));
        tabDataBeen.add(new TabDataTO.TabDataBean("提现中", 0, "24"));
        tabDataBeen.add(new TabDataTO.TabDataBean("已提现", 0, "25"));
        tabDataBeen.add(new TabDataTO.TabDataBean("已失效", 0, "26"));
        // Fixed mode splits the width evenly across the four tabs instead of scrolling them.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        sellerTitlePagerViewerAdapter = new SellerTitlePagerViewerAdapter(getSupportFragmentManager(), tabDataBeen, this, mSwipeRefresh, mAppbar);
        // The limit is size minus one so every page stays alive: 4 tabs give a limit of 3, and
        // swiping never destroys a page.
        mPager.setOffscreenPageLimit(tabDataBeen.size() - 1);
        mPager.setAdapter(sellerTitlePagerViewerAdapter);
        // This runs after setAdapter so the tabs are built from this adapter's pages.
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

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the visible page is reloaded, and the other pages keep what they hold.
                Fragment currentFragment = sellerTitlePagerViewerAdapter.getFragment(mPager.getCurrentItem());
                if (currentFragment instanceof SellerFragment) {
                    ((SellerFragment) currentFragment).lazyLoad();
                } else {
                    // With no SellerFragment to reload, the spinner is stopped here or it would
                    // keep spinning.
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while
                // collapsing, so pull-to-refresh starts only at the top.
                mSwipeRefresh.setEnabled(verticalOffset >= 0);
            }
        });
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy and ends the page tracking started in initViews.
        TrackUtils.onPageEnd(this);
    }
}
