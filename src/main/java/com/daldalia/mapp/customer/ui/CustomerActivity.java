/*
 * Shows the customer-service work order screen: an ad banner above two tabs of work orders, plus a
 * button that opens work order creation. initViews registers a refresh broadcast receiver and
 * wires the tabs to a ViewPager through SellerTitlePagerViewerAdapter; initDatas requests the ad
 * list, and its callbacks set isAdRequestFinish and call handlePlace, which builds the banner
 * through getHeaderBanner. Pull-to-refresh repeats that request and reloads the current tab's
 * fragment, while the broadcast reloads only the first tab. Banner auto-scroll follows onResume
 * and onPause once vpBanner exists.
 */
package com.daldalia.mapp.customer.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.groupbuying.to.TuanAdListTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.share.ui.SellerFragment;
import com.daldalia.mapp.share.ui.SellerTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.MySwipeRefreshLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(CustomerActivity.class);
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;

    private LinearLayout mLayoutBusiness;
    private LinearLayout mLayoutCreate;
    private LinearLayout mLayoutBanner;
    private SellerTitlePagerViewerAdapter sellerTitlePagerViewerAdapter;
    private ViewPager mPager;
    private AutoScrollViewPager vpBanner;
    /**
     * Banner entries from the last successful request; set to null at the start of every initDatas
     * so a failed refresh leaves the current banner views untouched instead of rebuilding from old
     * data.
     */
    private List<TuanAdListTO.DataBean> mAdItems;
    /**
     * Read only by getHeaderBusiness, which returns null while this is null; initDatas clears it.
     */
    private List<TuanAdListTO.DataBean> mIconItems;
    /**
     * Set true by both the success and failure callbacks; handlePlace does nothing while it is
     * false.
     */
    private boolean isAdRequestFinish;
    private boolean isIconRequestFinish;
    /**
     * Filled by handlePlace before the banner is built; the image callbacks fall back to the
     * view's own width while it is 0.
     */
    private int screenWidth;
    private AppBarLayout mAppbar;
    private MySwipeRefreshLayout mSwipeRefresh;

    /**
     * Broadcast action the Receiver listens for; the sender must also put refreshItem=true to
     * trigger a reload.
     */
    public static String ACTION_REFRESH_ITEM = "action_refresh_item";
    private Receiver receiver;

    @Override
    protected Object initLayout() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initViews(Bundle mSavedData) {
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_ITEM);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        CommonUtils.registerAppReceiver(this, receiver, filter);

        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mTvActionTitle.setText("客服工单");
        mIvActionBarMenu.setVisibility(View.INVISIBLE);
        mLayoutBanner = (LinearLayout) findViewById(R.id.layout_banner);
        mLayoutBusiness = (LinearLayout) findViewById(R.id.layout_business);
        mLayoutCreate = (LinearLayout) findViewById(R.id.layout_create);
        mSwipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        // Tab order matters: index 0 is the in-progress tab, which Receiver reloads by position.
        List<TabDataTO.TabDataBean> tabData = new ArrayList<>();
        tabData.add(new TabDataTO.TabDataBean("处理中",0,"17"));
        tabData.add(new TabDataTO.TabDataBean("已关闭",0,"18"));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        setAdapter(tabData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            unregisterReceiver(receiver);
        }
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
                // Refresh re-requests the banner and reloads only the visible tab's fragment; the
                // other tab keeps its data.
                initDatas();
                int currentItem = mPager.getCurrentItem();
                Fragment fragment = sellerTitlePagerViewerAdapter.getFragment(currentItem);
                if(fragment != null && fragment instanceof SellerFragment){
                    ((SellerFragment)fragment).lazyLoad();
                }
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the app bar is fully expanded and negative once it scrolls
                // up, so pull-to-refresh works only at the very top and does not fight the list
                // scroll.
                mSwipeRefresh.setEnabled(i >= 0);
            }
        });

        mLayoutCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the creation screen with all three ids empty.
                JumpUtils.toCreateWorkOrderActivity(mContext, "", "", "");
            }
        });
    }

    private TabLayout mTabLayout;
    private void setAdapter(List<TabDataTO.TabDataBean> tabData) {

        sellerTitlePagerViewerAdapter = new SellerTitlePagerViewerAdapter(getSupportFragmentManager(), tabData, this, mSwipeRefresh, mAppbar);
        // With two tabs the limit is 1, so both pages stay attached while switching tabs.
        mPager.setOffscreenPageLimit(tabData.size() - 1);
        mPager.setAdapter(sellerTitlePagerViewerAdapter);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void initDatas() {
        mAdItems = null;
        mIconItems = null;

        RequestHelper.getInstance().getPlaceIdAdList(mContext, 187, 0, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                // The flag is set first so handlePlace can run; a null response stops before the
                // banner is touched.
                logger.debug("tang 广告栏获取成功" + obj);
                isAdRequestFinish = true;
                if (obj == null) {
                    return;
                }
                try {
                    // The response is cast to String; a parse error or an error inside handlePlace
                    // is printed and rerouted to onFailure, which calls handlePlace again with
                    // whatever mAdItems then holds.
                    TuanAdListTO tuanAdListTO = GsonUtils.fromJson(TuanAdListTO.class, (String)obj);
                    mAdItems = tuanAdListTO.getData();
                    handlePlace();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                isAdRequestFinish = true;
                logger.debug("tang " + msg);
                handlePlace();
            }
        });


    }

    /**
     * Builds the banner only after the ad request; a null or empty list leaves the existing banner
     * views as they are, while a non-empty one replaces them.
     */
    private void handlePlace() {
        screenWidth = CommonUtils.getScreenWidth(this);
        if (isAdRequestFinish) { // 广告接口请求完毕后才执行, mAdItems可以为null
        	logger.info("两个接口已请求完毕");
            if (mAdItems != null && mAdItems.size() > 0) {
                View headerBanner = getHeaderBanner(mAdItems);
                if (headerBanner != null) {
                    mLayoutBanner.removeAllViews();
                    mLayoutBanner.addView(headerBanner);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // vpBanner is null until a banner has been built; auto-scroll is also started in
        // getHeaderBanner when there are two or more pages.
        if (vpBanner != null) {
            vpBanner.startAutoScroll();
        }
    }

    // 停止自动滚动
    @Override
    public void onPause() {
        super.onPause();
        if (vpBanner != null) {
            vpBanner.stopAutoScroll();
        }
    }

    /**
     * 获取头部广告banner
     */
    private View getHeaderBanner(List<TuanAdListTO.DataBean> items) {
        // Inflates a fresh header each time and points vpBanner at its pager, so onResume and
        // onPause act on the newest banner.
        View headerView = View.inflate(mContext, R.layout.item_swipe_type_banner_header, null);
        vpBanner = (AutoScrollViewPager) headerView.findViewById(R.id.vp_banner);
        final LinearLayout layoutIndicator = (LinearLayout) headerView.findViewById(R.id.layout_indicator);

        // Pins the dot row to the bottom centre of the banner with a small bottom margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutIndicator.setGravity(Gravity.BOTTOM);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = CommonUtils.dipTopx(mContext, 5);
        layoutIndicator.setLayoutParams(params);

        final List<View> views = new ArrayList<>(); // 每页为包裹ImageView的FrameLayout

        for (final TuanAdListTO.DataBean itemTO : items) { // DataBean条目一个一个循环
            FrameLayout layout = new FrameLayout(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.displayImage2(itemTO.getPic(), imageView, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) { // 这里的view就当成是imageView好了
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (view == null || loadedImage == null) {
                        return;
                    }
                    try {
                        // 按图片宽高比动态设置banner的高，最小为150dp
                        int width = screenWidth == 0 ? view.getWidth() : screenWidth;
                        // Zero width means neither the screen width nor a laid-out view width was
                        // available, so an unconstrained measure pass supplies one.
                        if (width == 0) {
                            // 计算控件的布局高度和宽度
                            view.measure(0, 0);
                            width = view.getMeasuredWidth();
                        }
                        int viewHeight = (int) (((loadedImage.getHeight() * 1.0) / loadedImage.getWidth()) * width);
                        int defaultHeight = CommonUtils.dipTopx(mContext, 150);
                        logger.debug("viewHeight:" + viewHeight + ", defaultHeight:"+ defaultHeight);
                        // Each finished image resets the pager's height, so with several banners
                        // the last image to load decides it.
                        if (viewHeight < defaultHeight) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, defaultHeight);
                            vpBanner.setLayoutParams(layoutParams);
                        } else {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, viewHeight);
                            vpBanner.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                        // Layout errors are logged and swallowed, leaving the pager at its
                        // previous size.
                        logger.error("ERROR:"+ CommonUtils.dumpExceptionStack(e));
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank target page makes the image do nothing on tap instead of opening an
                    // empty address.
                    if (StringUtils.isNotBlank(itemTO.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, itemTO.getTarget_page());
                    }
                }
            });
            layout.addView(imageView);
            views.add(layout);
        }

        final List<View> indicators = new ArrayList<View>();
        if (views.size() >= 2) { // 两个及以上才显示点
            for (int i = 0; i < views.size(); i++) {
                View indicatorView = View.inflate(mContext, R.layout.view_viewpager_indicator, null);
                indicators.add(indicatorView.findViewById(R.id.indicator));
                layoutIndicator.addView(indicatorView);
            }
            if (indicators.size() > 0) {
                // The first dot starts selected to match page 0.
                indicators.get(0).setBackgroundResource(R.drawable.shape_banner_selected);
            }
            // Auto-scroll starts only in this branch, so a single banner stays still.
            vpBanner.startAutoScroll();
        }
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With one page the indicator list is empty, and this guard keeps get(position)
                // from running on it.
                if (views.size() >= 2) {
                    for (View v : indicators) {
                        v.setBackgroundResource(R.drawable.shape_banner_nomal);
                    }
                    // 点的替换调
                    indicators.get(position).setBackgroundResource(R.drawable.shape_banner_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 给Vp设置数据
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        vpBanner.setAdapter(viewPagerAdapter);
        return headerView;
    }

    /**
     * Builds a grid of icon entries from mIconItems, each icon opening its non-blank target page
     * on tap; returns null while the list is null.
     */
    private View getHeaderBusiness() {
        if (mIconItems == null) {
            return null;
        }
        for (int i = 0; i < mIconItems.size(); i++) {
            logger.debug("tang icon " + mIconItems.get(i).toString());
        }
        // 业务分类GridView
        View headerView = View.inflate(mContext, R.layout.item_swipe_type_01, null);
        MyGridView gridView = (MyGridView) headerView.findViewById(R.id.gridview);
        gridView.setAdapter(new CommonAdapter<TuanAdListTO.DataBean>(mContext, R.layout.item_swipe_type_08, mIconItems) {

            @Override
            protected void convert(ViewHolder holder, final TuanAdListTO.DataBean dataBean, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tvTitle = (TextView) holder.getView(R.id.tv_icon);
                ImageLoad.displayImage(dataBean.getPic(), ivIcon);
                tvTitle.setText(dataBean.getTitle());
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                        }
                    }
                });
            }
        });
        return headerView;
    }

    /**
     * Reloads tab 0 only when the broadcast carries refreshItem=true and the pager adapter exists.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean b = intent.getBooleanExtra("refreshItem",false);
            if(b && sellerTitlePagerViewerAdapter != null){
                Fragment fragment = sellerTitlePagerViewerAdapter.getFragment(0);
                if(fragment !=null && fragment instanceof SellerFragment){
                    ((SellerFragment)fragment).lazyLoad();
                }
            }
        }
    }
}
