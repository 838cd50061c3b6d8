/*
 * Shows a two-tab coupon screen whose pages come from a shared seller pager adapter, plus a field
 * for redeeming a coupon code. initViews finds every view, builds the two tab descriptors and
 * hands them to setAdapter, which binds the adapter to the pager and the pager to the tab strip.
 * initEvents relies on that order, because the refresh listener reads the adapter field.
 * Pull-to-refresh reloads only the fragment on the current page, and it is enabled only while the
 * app bar is fully expanded. Redeeming sends the trimmed code and reports the server's result with
 * toasts.
 */
package com.daldalia.mapp.order.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.order.to.BaseSimpleTO;
import com.daldalia.mapp.share.ui.SellerFragment;
import com.daldalia.mapp.share.ui.SellerTitlePagerViewerAdapter;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券中心
 */
public class CouponCenterActivity extends BaseActivity<Integer> {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private FrameLayout mRoot;
    private LinearLayout mLayout;
    private MySwipeRefreshLayout mSwipeRefresh;
    private AppBarLayout mAppbar;
    private CollapsingToolbarLayout mCollapsingToolbar;
    private LinearLayout mLayoutUserCenter;
    private Toolbar mToolbar;
    private View mViewLine;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private EditText mEdCode;
    private TextView mTvExchange;
    /**
     * Created in setAdapter; the refresh listener asks it for the fragment at the current page, so
     * it must exist before a refresh can fire.
     */
    private SellerTitlePagerViewerAdapter sellerTitlePagerViewerAdapter;

    @Override
    protected Integer initLayout() {
        return R.layout.activity_coupon_center;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mRoot = (FrameLayout) findViewById(R.id.root);
        mSwipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        mLayoutUserCenter = (LinearLayout) findViewById(R.id.layout_user_center);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mViewLine = (View) findViewById(R.id.view_line);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        mTvActionTitle.setText("");
        // The two descriptors are passed to the adapter in this order, so the first one backs the
        // first tab; their int and string values are only forwarded here.
        List<TabDataTO.TabDataBean> dataBeenList = new ArrayList<TabDataTO.TabDataBean>();

        TabDataTO.TabDataBean dataBean = new TabDataTO.TabDataBean("我的优惠券", 0, "15");
        dataBeenList.add(dataBean);
        TabDataTO.TabDataBean dataBean1 = new TabDataTO.TabDataBean("领券中心", 0, "16");
        dataBeenList.add(dataBean1);

        // Fixed mode spreads the tabs across the full width of the strip instead of letting them
        // scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        setAdapter(dataBeenList);

    }

    private void setAdapter(List<TabDataTO.TabDataBean> dataBeenList) {
        // The swipe layout and the app bar are handed to the adapter together with the tab list.
        sellerTitlePagerViewerAdapter = new SellerTitlePagerViewerAdapter(getSupportFragmentManager(), dataBeenList, this, mSwipeRefresh, mAppbar);
        // Keeps every other page alive beside the current one: with the two tabs here the limit is
        // 1, so switching tabs does not recreate the other page's fragment. An empty list would
        // give -1, which ViewPager raises to its default of 1.
        mPager.setOffscreenPageLimit(dataBeenList.size() - 1);
        mPager.setAdapter(sellerTitlePagerViewerAdapter);
        // Tab titles and selection now follow the pager; this has to come after setAdapter so the
        // tabs are built from the adapter's pages.
        mTabLayout.setupWithViewPager(mPager);
    }

    /**
     * Left empty; the refresh listener still calls it before reloading the current page.
     */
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

        // A pull refreshes only the fragment shown now, and only when it is a SellerFragment, by
        // calling its lazyLoad; a null slot or any other fragment type is ignored.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDatas();
                Fragment fragment = sellerTitlePagerViewerAdapter.getFragment(mPager.getCurrentItem());
                if (fragment != null && fragment instanceof SellerFragment) {
                    SellerFragment sellerFragment = (SellerFragment) fragment;
                    sellerFragment.lazyLoad();
                }
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative values as
                // it collapses, so the pull gesture is allowed only when the app bar is all the
                // way at the top.
                mSwipeRefresh.setEnabled(i >= 0);
            }
        });

        //去兑换
        mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a code made only of spaces counts as empty
                // and is rejected without any request.
                String code = mEdCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastHelper.toastFail("兑换码为空");
                    return;
                }

                // The reply string is parsed as BaseSimpleTO; error_code 0 means the code was
                // redeemed, and any other code shows the server message when one is present. A
                // parse failure or a reply that is not a string is caught and only printed.
                RequestHelper.getInstance().exchangeCouponCode(mContext, code, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        try {
                            BaseSimpleTO simpleTO = GsonUtils.fromJson(BaseSimpleTO.class, (String) data);
                            if (simpleTO.getError_code() == 0) {
                                ToastHelper.toastSuccess("兑换成功");

                            } else {
                                String error_message = simpleTO.getError_message();
                                if (!TextUtils.isEmpty(error_message)) {
                                    ToastHelper.toastFail(error_message);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error_message) {

                    }
                });
            }
        });
    }
}
