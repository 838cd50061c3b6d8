/*
 * Shows the goods of one live session in three tabs (for sale, sold out, sale paused) whose titles
 * carry counts fetched from the server for the live_apply_id passed in the intent. The tab adapter
 * is built only after the first count request succeeds, so search, the resume refresh and the
 * empty-state call all tolerate a null adapter. Other screens reach this activity through the
 * static helpers at the bottom, which send a local broadcast on ACTION_CHECK_PRODUCT. The inner
 * receiver then records the chosen goods, re-fetches the counts or tells the visible page to show
 * its empty state. In seckill mode the add bar returns the chosen goods to the caller with result
 * code 5002.
 */
package com.daldalia.mapp.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionFragment;
import com.daldalia.mapp.myprofile.main.ui.CollectionTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.KeyBoardUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

 public  class LiveProductManagerActivity extends BaseActivity {
     /**
      * Stays false through the first onResume, so the first display does not reload: initViews
      * already requests the counts. From then on it is true, so returning from another screen,
      * such as the import screen, reloads the current page and the tab counts.
      */
     boolean isLoad=false;
    /**
     * Read from the intent with a default of 0, then passed to the count requests, to every tab
     * bean and to the import screen.
     */
    private int live_apply_id=0;
    /**
     * Decides whether the add bar is visible and which type code the first tab gets.
     */
    private boolean is_seckill = false;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private EditText mEdittextSearch;
    private LinearLayout mLayoutAdd;
    private CollectionTitlePagerViewerAdapter titlePagerViewerAdapter;
    private TextView mTvCheckNum;
    private CheckProductReceiver  checkProductReceiver;
    /**
     * The receiver's filter and all three static senders use this one action; a broadcast with any
     * other action is not delivered here.
     */
    public static final String ACTION_CHECK_PRODUCT = "action_check_product";


     @Override protected Object initLayout() {
         return R.layout.activity_live_product_manager;
     }


    /**
     * The receiver registered here stays registered until onDestroy, so broadcasts from other
     * screens arrive even while this activity is paused.
     */
    @Override protected void initViews(Bundle savedInstanceState) {
        checkProductReceiver = new CheckProductReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CHECK_PRODUCT);
        LocalBroadcastManager.getInstance(this).registerReceiver(checkProductReceiver,intentFilter);
        live_apply_id = getIntent().getIntExtra("live_apply_id",0);
        is_seckill = getIntent().getBooleanExtra("is_seckill",false);
        StatusBarUtil.setColorForSwipeBack(this, getResources().getColor(R.color.app_title_bg), 0);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mLayoutAdd =  (LinearLayout) findViewById(R.id.layout_add);
        mTvCheckNum = (TextView) findViewById(R.id.tv_check_num);
        // The add bar is the only way to return a product, so outside seckill mode nothing is ever
        // returned.
        mLayoutAdd.setVisibility(is_seckill?View.VISIBLE:View.GONE);

        mTvActionTitle.setText("商品管理");
        mTvActionRight.setVisibility(View.VISIBLE);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);
        mEdittextSearch = (EditText) findViewById(R.id.edittext_search);


        //获取数量,设置适配器
        RequestHelper.getInstance().liveGoodsGetCounts(LiveProductManagerActivity.this,live_apply_id, new HttpRequestListener<GoodsCountBean>() {
            @Override public void onSuccess(GoodsCountBean entity) {
                if(entity!=null){
                    List<TabDataTO.TabDataBean> tabTs = new ArrayList<>();
                    // Each label embeds its count, e.g. getNormal() = 3 gives "可销售(3)". The first
                    // tab's type code is 500 in seckill mode and 200 otherwise; the other two tabs
                    // always use 300 and 400.
                    tabTs.add(new TabDataTO.TabDataBean("可销售("+entity.getNormal()+")",is_seckill?500:200, "live_product"));
                    tabTs.add(new TabDataTO.TabDataBean("已售空("+entity.getSold_out()+")", 300, "live_product"));
                    tabTs.add(new TabDataTO.TabDataBean("暂停销售("+entity.getSold_stop()+")", 400, "live_product"));
                    // Every bean carries the live id and mode, so each page can query its own
                    // list.
                    for (final TabDataTO.TabDataBean tabDataBean : tabTs) {
                        tabDataBean.setLive_apply_id(live_apply_id);
                        tabDataBean.setIs_seckill(is_seckill);
                    }
                    // The adapter is created only here. If the request fails or returns null, no
                    // tabs are built and titlePagerViewerAdapter stays null.
                    setAdapter(tabTs);
                }
            }
            @Override public void onFailure(String msg) {

            }


        });


    }
     /**
      * The product most recently received by broadcast; null means nothing is selected. The add
      * button reads it.
      */
     private LiveGoods liveGoods;
     /**
      * Each broadcast is handled in three independent steps. The "LiveGoods" extra is read every
      * time, so an updateSize or updateNoData broadcast, which carries no goods, sets the
      * selection back to null and the label to "添加(0/1)".
      */
     class CheckProductReceiver extends BroadcastReceiver {
         @Override
         public void onReceive(Context context, Intent intent) {
             liveGoods  = (LiveGoods) intent.getSerializableExtra("LiveGoods");
             if(liveGoods ==null){
                 mTvCheckNum.setText("添加(0/1)");
             }else{
                 mTvCheckNum.setText("添加(1/1)");
             }

             boolean updateSize = intent.getBooleanExtra("updateSize", false);
             if(updateSize){
                 liveGoodsGetCounts();
             }
             boolean updateNoData= intent.getBooleanExtra("updateNoData", false);
             if(updateNoData){
                 loadNoData();
             }
         }
     }

    /**
     * An offscreen limit of size minus 1 keeps every page alive: with three tabs the limit is 2.
     * An "index" extra picks the starting tab; a value of 3 or more is ignored and the pager stays
     * on tab 0.
     */
    private void setAdapter(List<TabDataTO.TabDataBean> tabTs) {
        titlePagerViewerAdapter = new CollectionTitlePagerViewerAdapter(
                getSupportFragmentManager(),tabTs, LiveProductManagerActivity.this,null);
        mPager.setOffscreenPageLimit(tabTs.size() - 1);
        mPager.setAdapter(titlePagerViewerAdapter);

        int index = getIntent().getIntExtra("index",0);
        if(index<tabTs.size()){
            mPager.setCurrentItem(index);
        }

        // Tabs are created from the pager's adapter, which is why this runs after setAdapter.
        // liveGoodsGetCounts later renames them by position.
        mTabLayout.setupWithViewPager(mPager);


    }

    @Override protected void initDatas() {
    }

    @Override protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // When the user comes back from the import screen, onResume refreshes the current
                // page and the counts.
                JumpUtils.toImportLiveProductActivity(mContext,live_apply_id);

            }
        });

        // 监听用户输入键盘上的回车动作
        mEdittextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the search or go action, on the Enter key, or when no key event
                // comes with the action. Returning false leaves the editor's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO
                        || event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // Blank input is ignored here; clearing the field is handled by the text
                    // watcher below.
                    if (!"".equals(v.getText().toString().trim())) {
                        String keyword = mEdittextSearch.getText().toString().trim();
                        search(keyword);
                    }
                }
                return false;
            }
        });

        // 输入框清空时重置搜索
        mEdittextSearch.addTextChangedListener(new android.text.TextWatcher() {


            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // When the field becomes empty, an empty keyword is applied so the current page
                // reloads without a filter.
                if(s.length()==0){
                    search("");
                }
            }
        });

        mTvCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // With no selection the activity stays open and shows a toast.
                 if(liveGoods==null){
                     ToastHelper.toastFail("请先选择秒杀商品");
                     return;
                 }
                Intent intent = new Intent();
                intent.putExtra("LiveGoods",liveGoods);
                // The caller receives result code 5002 and reads the goods from the "LiveGoods"
                // extra.
                setResult(5002, intent);
                finish();
            }
        });

    }



    /**
     * 搜索
     *
     * @param keyword 关键词
     */
    private void search(String keyword) {
        // Only the visible page gets the keyword; the other pages keep their previous one. Before
        // the tabs exist this does nothing but close the keyboard.
        Fragment fragment = titlePagerViewerAdapter == null ? null : titlePagerViewerAdapter.getItem(mPager.getCurrentItem());
        if (fragment != null && fragment instanceof CollectionFragment) {
            CollectionFragment collectionFragment = (CollectionFragment) fragment;
            if (collectionFragment != null) {
                collectionFragment.setKeyword(keyword);
                collectionFragment.lazyLoad();
            }
        }
        KeyBoardUtils.closeKeybord(mEdittextSearch, mContext);
    }

    @Override  protected void onResume() {
        super.onResume();
        // Skipped on the first resume; see isLoad.
        if(isLoad){
            if (titlePagerViewerAdapter != null) {
                Fragment fragment = titlePagerViewerAdapter.getItem(mPager.getCurrentItem());
                if (fragment != null && fragment instanceof CollectionFragment) {
                    CollectionFragment collectionFragment = (CollectionFragment) fragment;
                    if (collectionFragment != null) {
                        collectionFragment.lazyLoad();
                    }
                }
            }
            liveGoodsGetCounts();
        }
        isLoad = true;

    }

    /**
     * Renames tabs 0 to 2 by position, so it relies on the three tabs built by setAdapter. The
     * adapter null check skips this when the first request never produced tabs.
     */
    private void liveGoodsGetCounts() {
        RequestHelper.getInstance().liveGoodsGetCounts(LiveProductManagerActivity.this,live_apply_id, new HttpRequestListener<GoodsCountBean>() {
            @Override public void onSuccess(GoodsCountBean entity) {
                if(entity!=null && titlePagerViewerAdapter != null){
                    mTabLayout.getTabAt(0).setText("可销售("+entity.getNormal()+")");
                    mTabLayout.getTabAt(1).setText("已售空("+entity.getSold_out()+")");
                    mTabLayout.getTabAt(2).setText("暂停销售("+entity.getSold_stop()+")");
                }
            }
            @Override public void onFailure(String msg) {

            }
        });

    }

     /**
      * Matches the registration in initViews.
      */
     @Override  protected void onDestroy() {
         super.onDestroy();
         if(checkProductReceiver!=null){
             LocalBroadcastManager.getInstance(this).unregisterReceiver(checkProductReceiver);
         }
     }

     /**
      * Sends the selected goods to the receiver; passing null clears the selection. With a null
      * context nothing is sent.
      */
     public static void setProduct(Context context, LiveGoods liveGoods) {
         if(context==null){
             return;
         }
         Intent intent = new Intent(ACTION_CHECK_PRODUCT);
         intent.putExtra("LiveGoods",liveGoods);
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
     }

     /**
      * Makes the receiver re-fetch the tab counts. Because no goods are attached, it also clears
      * the selection.
      */
     public static void updateSize(Context context) {
         if(context==null){
             return;
         }
         Intent intent = new Intent(ACTION_CHECK_PRODUCT);
         intent.putExtra("updateSize",true);
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
     }

     /**
      * Makes the visible page show its empty-product view. Like updateSize, it also clears the
      * selection.
      */
     public static void updateNoData(Context context) {
         if(context==null){
             return;
         }
         Intent intent = new Intent(ACTION_CHECK_PRODUCT);
         intent.putExtra("updateNoData",true);
         LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
     }

     /**
      * Acts only on the page currently shown, and does nothing before the tabs exist.
      */
     private void loadNoData() {
         if (titlePagerViewerAdapter != null&&mPager!=null) {
             Fragment fragment = titlePagerViewerAdapter.getItem(mPager.getCurrentItem());
             if (fragment != null && fragment instanceof CollectionFragment) {
                 CollectionFragment collectionFragment = (CollectionFragment) fragment;
                 if (collectionFragment != null) {
                     collectionFragment.showNoProduct();
                 }
             }
         }
     }




 }
