/*
 * Shows account records as two tabs over a ViewPager fed by AccountFragmentStatePagerAdapter. The
 * tab layout is linked to the pager, so tab and page selection stay in step. Tab 0 is labelled 收入
 * and holds the type 1 history fragment; tab 1 is labelled 支出 and holds type 0.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.utils.TrackUtils;

/**
 * 功能介绍 : 账户记录 (收入 / 支出)
 */
public class AccountHistoryActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;

    @Override
    protected Object initLayout() {
        return R.layout.activity_account_history;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mTvActionTitle.setText("账户记录");
        AccountFragmentStatePagerAdapter mDemoCollectionPagerAdapter = new AccountFragmentStatePagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        // Tabs are created from the adapter's page count only here, so the getTabAt calls below
        // must come after this line or they would return null.
        mTabLayout.setupWithViewPager(mViewPager);
        // Overrides the adapter's "OBJECT n" titles; index 0 maps to the type 1 page and index 1
        // to the type 0 page.
        mTabLayout.getTabAt(0).setText("收入");
        mTabLayout.getTabAt(1).setText("支出");
    }

    @Override
    protected void initEvents() {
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
