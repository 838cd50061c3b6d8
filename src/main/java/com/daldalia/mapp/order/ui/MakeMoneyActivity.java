/*
 * Shows a four-tab earnings screen: an invitation count and three red-packet totals (rebate, ship,
 * group-buy), with a price label above a pager of seller fragments. Each figure is fetched over
 * HTTP through RequestHelper the first time its tab is selected, then cached in a field that stays
 * -1 until a reply succeeds, so later selections reuse the cache. The invitation count is also
 * requested while listeners are set up, so the first tab's label is filled without a page change.
 * Pull-to-refresh re-registers a broadcast receiver and asks the visible fragment to reload. That
 * receiver adds broadcast amounts to the cached ship total.
 */
package com.daldalia.mapp.order.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.widget.MySwipeRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeMoneyActivity extends BaseActivity {

    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private TextView mTvActionRight;
    private MySwipeRefreshLayout mSwipeRefresh;
    private AppBarLayout mAppbar;
    private TabLayout mTabLayout;
    private TextView mTvWelfare;
    private ViewPager mPager;
    private TextView mTvPrice;
    private SellerTitlePagerViewerAdapter sellerTitlePagerViewerAdapter;

    /**
     * All four caches use -1 to mean not loaded. The page listener's >= 0 checks treat any
     * negative value as missing, so a failed or skipped request makes that tab retry the next time
     * it is selected.
     */
    private double rebatePrice = -1;//返利红包price;
    private double shipPrice = -1;//转运price;
    private double tuanPrice = -1;//团购price;
    private long invitationCount = -1;

    @Override
    protected Object initLayout() {
        return R.layout.activity_make_money;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionRight = (TextView) findViewById(R.id.tv_action_right);
        mTvActionTitle.setText("");
        mSwipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mTvWelfare = (TextView) findViewById(R.id.tv_welfare);
        mPager = (ViewPager) findViewById(R.id.pager);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        // The order of these entries fixes the page positions 0 to 3 that the page listener and
        // getRebatesPrice switch on. Reordering them would attach the wrong cached figure to each
        // tab.
        List<TabDataTO.TabDataBean> tabDataBeen = new ArrayList<>();
        tabDataBeen.add(new TabDataTO.TabDataBean("我的邀请", 0, "20"));
        tabDataBeen.add(new TabDataTO.TabDataBean("返利红包", 0, "27"));
        tabDataBeen.add(new TabDataTO.TabDataBean("转运红包", 0, "23"));
        tabDataBeen.add(new TabDataTO.TabDataBean("团购红包", 0, "21"));
        // Fixed mode makes the four tabs share the bar width instead of scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        setAdapter(tabDataBeen);
    }

    @Override
    protected void initEvents() {
        mTvActionRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toArticleDetailsActivity(mContext, 652648);
            }
        });
        mTvWelfare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.toInviteActivity(mContext);
            }
        });

        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A refresh re-registers the price receiver through initDatas and reloads the visible
        // fragment. It does not clear the cached header figures.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initDatas();
                Fragment currentFragment = sellerTitlePagerViewerAdapter.getFragment(mPager.getCurrentItem());
                // If the page is null or not a SellerFragment, only the receiver is re-registered.
                if (currentFragment != null && currentFragment instanceof SellerFragment) {
                    ((SellerFragment) currentFragment).lazyLoad();
                }
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh only while the app bar is fully expanded
                mSwipeRefresh.setEnabled(verticalOffset >= 0);
            }
        });

        // Fills the first tab's label at start. The reply also sets invitationCount, so later
        // returns to tab 0 use the cache.
        getInvitationCnts();
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //0:invitationCount;1:rebate,2:ship,3:tuan
                switch (position) {
                    // Shows the cached count with a count suffix. While the count is still -1, it
                    // is requested again and the reply writes the label.
                    case 0:
                        if (invitationCount >= 0) {
                            mTvPrice.setText(invitationCount + "个");
                        } else {
                            getInvitationCnts();
                        }
                        break;
                    case 1:
                        // The label is blanked first so the previous tab's figure does not stay
                        // visible while a request runs.
                        mTvPrice.setText("");
                        if (rebatePrice >= 0) {
                            mTvPrice.setText(rebatePrice + "元");
                        } else {
                            // The rebate amount comes from a separate endpoint with rebate type
                            // "3". Unlike getRebatesPrice, this path does not round the value to
                            // two places.
                            RequestHelper.getInstance().getRebatesPriceByRebatesType(mContext, "3", new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (result != null) {
                                        try {
                                            JSONObject object = new JSONObject((String) result);
                                            // A missing error_code defaults to -1, so only an
                                            // explicit 0 counts as success. Any other reply, or a
                                            // JSONException from a missing data object, leaves the
                                            // cache at -1.
                                            int errorCode = object.optInt("error_code", -1);
                                            boolean success = (errorCode == 0);
                                            if (success) {
                                                JSONObject jsonObject = object.getJSONObject("data");
                                                double price = jsonObject.optDouble("price");
                                                mTvPrice.setText(price + "元");
                                                rebatePrice = price;
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String message) {

                                }
                            });
                        }
                        break;
                    case 2:
                        mTvPrice.setText("");
                        if (shipPrice >= 0) {
                            mTvPrice.setText(shipPrice + "元");
                        } else {
                            // Passing position lets the shared callback store the result in
                            // shipPrice. The 2 and "ship" go to the request unchanged.
                            getRebatesPrice(position, 2, "ship");
                        }
                        break;
                    case 3:
                        mTvPrice.setText("");
                        if (tuanPrice >= 0) {
                            mTvPrice.setText(tuanPrice + "元");
                        } else {
                            getRebatesPrice(position, -1, "tuan");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests the invitation total. On error_code 0 it writes the total with a count suffix and
     * caches it. A JSON error or onFailure leaves invitationCount at -1, so tab 0 asks again when
     * it is next selected.
     */
    private void getInvitationCnts() {
        RequestHelper.getInstance().getInvitationCnts(mContext, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject((String) result);
                        int errorCode = object.optInt("error_code", -1);
                        boolean success = (errorCode == 0);
                        if (success) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            // optLong yields 0 when cnts is absent, so a successful reply without
                            // it shows and caches 0.
                            long cnts = jsonObject.optLong("cnts");
                            mTvPrice.setText(cnts + "个");
                            invitationCount = cnts;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * Shared fetch for the ship and group-buy tabs. type and ordersType go straight into the
     * request. position only picks which cache receives the rounded price when the reply arrives,
     * and the label is written at that moment.
     */
    private void getRebatesPrice(final int position, int type, String ordersType) {
        RequestHelper.getInstance().getRebatesPrice(mContext, ordersType, type, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    try {
                        JSONObject object = new JSONObject((String) result);
                        int errorCode = object.optInt("error_code", -1);
                        boolean success = (errorCode == 0);
                        if (success) {
                            JSONObject jsonObject = object.getJSONObject("data");
                            double price = jsonObject.optDouble("price");
                            // optDouble gives NaN for a missing or non-numeric price. Returning
                            // here leaves the cache at -1, so the tab retries on its next
                            // selection.
                            if (Double.isNaN(price)) {
                                return;
                            }
                            // Rounds half-up to two decimals; for example, 3.14159 is shown and
                            // cached as 3.14.
                            BigDecimal bigDecimal = new BigDecimal(price);
                            double priceB = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            mTvPrice.setText(priceB + "元");
                            // A position outside 1 to 3 only updates the label and caches nothing.
                            switch (position) {
                                case 1:
                                    rebatePrice = priceB;
                                    break;
                                case 2:
                                    shipPrice = priceB;
                                    break;
                                case 3:
                                    tuanPrice = priceB;
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void setAdapter(List<TabDataTO.TabDataBean> tabDataBeen) {

        sellerTitlePagerViewerAdapter = new SellerTitlePagerViewerAdapter(getSupportFragmentManager(), tabDataBeen, this, mSwipeRefresh, mAppbar);
        // With four tabs this keeps three pages off screen, so all four fragments stay alive while
        // the user swipes.
        mPager.setOffscreenPageLimit(tabDataBeen.size() - 1);//要加载的缓存数量
        mPager.setAdapter(sellerTitlePagerViewerAdapter);
        // Binding after setAdapter lets the TabLayout build its tabs from the adapter's pages.
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    protected void initDatas() {
        // Called again on every refresh; drop the previous registration first
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // A new instance is made on every call, so the receiver field always holds the latest
        // registration, which is the one onDestroy unregisters.
        receiver = new TotalPriceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_TOTAL_PRICE);
        CommonUtils.registerAppReceiver(this, receiver, filter);
    }

    private TotalPriceReceiver receiver;
    /**
     * Senders must use this action for TotalPriceReceiver to see their broadcasts. It is a public
     * static that is not final.
     */
    public static String ACTION_TOTAL_PRICE = "action_total_price";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is still null if initDatas never ran, and then nothing is unregistered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Adds each broadcast amount to the cached ship total and shows the new total in the price
     * label.
     */
    class TotalPriceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a price extra reads as 0 and adds nothing.
            double price = intent.getDoubleExtra("price", 0);
            // Broadcasts are ignored until the ship total has loaded, so none is added to the -1
            // placeholder.
            if (shipPrice < 0) {
                return;
            }
            shipPrice += price;
            // Rounding again after each addition removes binary drift. For example, 0.1 + 0.2
            // gives 0.30000000000000004, which is stored as 0.3.
            BigDecimal bigDecimal = new BigDecimal(shipPrice);
            shipPrice = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (mTvPrice != null) {
                mTvPrice.setText(shipPrice + "元");
            }
        }
    }
}
