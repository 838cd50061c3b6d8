/*
 * Shows a live session's flash-sale items in three tabs, "正在秒杀", "未开始" and "已结束", with codes 200,
 * 300 and 400, plus a search box and a button that opens the create screen. initViews reads
 * live_time and live_apply_id from the intent, copies them onto every tab bean and passes the list
 * to setAdapter, which builds the pager. search and onResume both look up the fragment on the
 * current page and, when it is a CollectionFragment, call lazyLoad on it. The isLoad flag makes
 * onResume skip that reload on the first resume and run it on every later one.
 */
package com.daldalia.mapp.live;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionFragment;
import com.daldalia.mapp.myprofile.main.ui.CollectionTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 秒杀管理
 */
public class LiveSeckillManagerActivity extends BaseActivity {


    private TextView mTvActionRight;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarBack;

    private TabLayout mTabLayout;
    private ViewPager mPager;

    private EditText mEdittextSearch;
    private String live_time;
    private int live_apply_id;
    private CollectionTitlePagerViewerAdapter titlePagerViewerAdapter;
    /**
     * Starts false and is set true at the end of each onResume, so only the second and later
     * resumes reload the current tab, for example after returning from the create screen.
     */
    boolean isLoad = false;

    @Override
    protected Object initLayout() {
        return R.layout.activity_live_seckill_manager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Null when the extra is absent; the value is passed on unchanged to the tabs and to the
        // create screen.
        live_time = getIntent().getStringExtra("live_time");
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvActionTitle.setText("秒杀管理");
        mTvActionRight.setVisibility(View.VISIBLE);
        // Falls back to 0 when the launching intent has no "live_apply_id" extra.
        live_apply_id = getIntent().getIntExtra("live_apply_id", 0);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);
        mEdittextSearch = (EditText) findViewById(R.id.edittext_search);

        // Each bean pairs a tab title with a status code and the shared "live_seckill" tag; list
        // order sets the tab order.
        List<TabDataTO.TabDataBean> channelList = new ArrayList<TabDataTO.TabDataBean>();
        channelList.add(new TabDataTO.TabDataBean("正在秒杀", 200, "live_seckill"));
        channelList.add(new TabDataTO.TabDataBean("未开始", 300, "live_seckill"));
        channelList.add(new TabDataTO.TabDataBean("已结束", 400, "live_seckill"));
        // Every tab gets the same session id and time, so all three pages belong to one live
        // session.
        for (TabDataTO.TabDataBean dataBean : channelList) {
            dataBean.setLive_apply_id(live_apply_id);
            dataBean.setLive_time(live_time);
        }
        setAdapter(channelList);
    }


    private void setAdapter(List<TabDataTO.TabDataBean> channelList) {
        titlePagerViewerAdapter = new CollectionTitlePagerViewerAdapter(getSupportFragmentManager(), channelList, this,null);
        // With three tabs the limit is 2, so all pages stay in memory once created and switching
        // tabs does not rebuild them.
        mPager.setOffscreenPageLimit(channelList.size() - 1);
        mPager.setAdapter(titlePagerViewerAdapter);
        // An optional "index" extra picks the starting tab; a value of 3 or more fails the check
        // and the pager stays on tab 0.
        int index = getIntent().getIntExtra("index",0);
        if(index < channelList.size()){
            mPager.setCurrentItem(index);
        }
        // Runs after setAdapter so the tab layout can take its tabs and titles from the pager's
        // adapter.
        mTabLayout.setupWithViewPager(mPager);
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
        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toLiveCreateSecKillActivity(mContext, live_apply_id, live_time);
            }
        });

        mEdittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event passes this check for any actionId, so an editor action sent
                // without a key event still counts as a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || event == null
                        || KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    // Blank or whitespace-only input does nothing here; an empty field is handled
                    // by afterTextChanged instead.
                    if (!"".equals(v.getText().toString().trim())) {
                        String key = mEdittextSearch.getText().toString().trim();
                        search(key);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        mEdittextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting all text runs search with "", which clears the current tab's keyword
                // and reloads it.
                if(s.length() == 0){
                    search("");
                }
            }
        });
    }

    private void search(String key) {
        // Only the visible tab receives the keyword; the other tabs keep whatever keyword they
        // had.
        Fragment fragment = titlePagerViewerAdapter.getItem(mPager.getCurrentItem());
        if (fragment != null && fragment instanceof CollectionFragment) {
            CollectionFragment collectionFragment = (CollectionFragment) fragment;
            if (collectionFragment != null) {
                collectionFragment.setKeyword(key);
                collectionFragment.lazyLoad();
            }
        }
        // The keyboard is closed even when the current page is not a CollectionFragment.
        KeyBoardUtils.closeKeybord(mEdittextSearch, mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            Fragment fragment = titlePagerViewerAdapter.getItem(mPager.getCurrentItem());
            if (fragment != null && fragment instanceof CollectionFragment) {
                CollectionFragment collectionFragment = (CollectionFragment) fragment;
                if (collectionFragment != null) {
                    collectionFragment.lazyLoad();
                }
            }
        }
        isLoad = true;

    }
}
