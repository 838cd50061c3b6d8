/*
 * Shows one detail screen in four variants, chosen by the "type" intent extra: a rebate store, a
 * group-buy store, a brand, or a user's profile. The type and id are read in onCreate before
 * super.onCreate, and initViews, initEvents and initDatas all branch on them to pick the visible
 * header, the bottom bar and the pager tabs. initDatas issues the type's network requests, and
 * their callbacks fill the header views and the shared fields mStoreName, mStoreLogo and mStoreId
 * that the share, help and topic handlers read later. For the rebate type, two ad-list requests
 * must both finish before handleGroupPurchase builds the banner and calls getStore. Collect and
 * follow state lives in view tags, where a blank tag means not collected. Pull-to-refresh reruns
 * initDatas and reloads only the current tab's fragment.
 */
package com.daldalia.mapp.share.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.groupbuying.to.TuanAdListTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.StoreInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.NumberUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.MySwipeRefreshLayout;
import com.daldalia.mapp.widget.TouchView;
import com.daldalia.mapp.widget.expandable.ExpandableTextView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 商家详情页面导购商户详情TYPE_REBATE
 * 商家详情页面团购商户详情TYPE_SHOP
 * 商家详情页面品牌商户详情TYPE_BRAND
 * 商家详情页面个人用户信息详情TYPE_USER_CENTER
 */
public class SellerDetailsActivity extends BaseActivity {

    private static final Logger logger = LoggerFactory.getLogger(SellerDetailsActivity.class);

    /**
     * Expected values of the "type" intent extra. Any other value leaves the tab list empty and
     * skips every type-specific branch in initViews, initDatas and the share handler.
     */
    public static final int TYPE_REBATE = 1001;
    public static final int TYPE_SHOP = 1002;
    public static final int TYPE_BRAND = 1003;
    public static final int TYPE_USER_CENTER = 1004;

    private DialogProgress mDialogProgress;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private LinearLayout mLayoutSeller;
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private ImageView mIvActionBarMenu;
    private CircleImageView mIvStoreLogo;
    private MySwipeRefreshLayout mSwipeRefresh;
    private TextView mTvStoreName;
    private TextView mTvStoreDomain;
    private LinearLayout mLayoutStoreBottom;
    private LinearLayout mLayoutDig;
    private TextView mTvDigNum;
    private LinearLayout mLayoutShare;
    private TextView mTvShare;
    private LinearLayout mLayoutComment;
    private LinearLayout mLayoutLive;
    private TextView mTvGoLook;
    private AppBarLayout mAppbar;
    private TextView mTvArea;
    private TouchView mLayoutFanli;
    private FrameLayout mRoot;
    private TouchView mLayoutHelp;
    private ExpandableTextView mTvExpandable;
    /**
     * Set by the getTurnStore, getBrand and getStore callbacks. The share and topic handlers read
     * it, so it is null until one of those responses arrives.
     */
    public String mStoreName;
    /**
     * Assigned only in the TYPE_SHOP branch of initDatas, from the store remark.
     */
    public String mRemark;
    private ImageView mIvCollected;
    /**
     * Looked up and hidden in initViews, and not touched anywhere else in this class.
     */
    private TextView mTouchView;
    /**
     * Captured once in initViews. Both banner builders use it as the pager width, and they fall
     * back to the view's own width only when it is 0.
     */
    private int screenWidth;
    /**
     * One of the TYPE_ constants, read from the intent in onCreate before the base class's setup
     * runs.
     */
    private int type;
    /**
     * Entity id from the intent. Depending on type it is a store, group-buy store, brand or user
     * id, and every request, tab bean and share link uses it.
     */
    private int id;
    /**
     * Set to true by handleGroupPurchase when an ad banner was built. getStore checks it so that
     * the store's single banner image does not overwrite the ad carousel.
     */
    private boolean showLooperImage;
    /**
     * Logo URL stored by the store and brand callbacks and passed to the share screen.
     */
    public String mStoreLogo;
    private LinearLayout mLayoutUserCenter;
    private CircleImageView mIvAvatar;
    private TextView mTvUsername;
    private TextView mTvAutograph;
    private LinearLayout mLayoutDaren;
    private TextView mTvHome;
    private TextView mTvLike;
    private TextView mTvAite;
    private ImageView mIvCollectionState;
    /**
     * Filled from the user-info response and passed to the comment screen when the mention text is
     * tapped.
     */
    private String mUsername;
    /**
     * Fan count from the last user-info response. The follow toggle adjusts it locally by one
     * instead of refetching it.
     */
    private long mFansCounts;
    /**
     * Reassigned by both initHeaderBanner and getHeaderBanner. Whichever pager was built last is
     * the one onResume and onPause start and stop.
     */
    private AutoScrollViewPager vpBanner;
    /**
     * Query-style suffix built in onCreate. The same string goes to TrackUtils.onPageStart and
     * onPageEnd so the two calls pair up.
     */
    private String trackInfo = "";
    /**
     * Assigned only in getStore, which runs for the rebate type. toTopicActivity does nothing
     * while it is blank.
     */
    private String mStoreId;
    private LinearLayout mLayoutHome;
    private LinearLayout mLayoutLike;
    private LinearLayout mLayoutUserBottom;
    private LinearLayout mLayoutCollected;

    private ImageView mIvCollectedBottom;
    private TextView mTvCollectedNum;

    /**
     * Kept as a field so the refresh listener can fetch the fragment on the current page.
     */
    private SellerTitlePagerViewerAdapter sellerTitlePagerViewerAdapter;

    @Override
    protected Object initLayout() {
        // Layout resource that the base class inflates. One layout holds both the seller header
        // and the user-center header, and initViews toggles between them.
        return R.layout.activity_seller_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Binds the views shared by all types, then the switch shows the matching header and
        // bottom bar and fills the tab list handed to the pager adapter.
        mDialogProgress = new DialogProgress(mContext);
        mLayoutLive = (LinearLayout) findViewById(R.id.layout_live);
        // Hidden for every type. initLiveIcon only attaches a click handler and keeps it hidden.
        mLayoutLive.setVisibility(View.GONE);
        mSwipeRefresh = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mIvActionBarMenu = (ImageView) findViewById(R.id.iv_action_bar_menu);
        mIvActionBarMenu.setVisibility(View.VISIBLE);
        mIvStoreLogo = (CircleImageView) findViewById(R.id.iv_store_logo);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreDomain = (TextView) findViewById(R.id.tv_store_domain);
        mLayoutStoreBottom = (LinearLayout) findViewById(R.id.layout_store_bottom);
        mLayoutDig = (LinearLayout) findViewById(R.id.layout_dig);
        mTvDigNum = (TextView) findViewById(R.id.tv_dig_num);
        mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvGoLook = (TextView) findViewById(R.id.tv_go_look);
        mAppbar = (AppBarLayout) findViewById(R.id.appbar);
        mTvArea = (TextView) findViewById(R.id.tv_area);

        // The explain text view stays hidden. Fanli explanations open in a dialog from getStore
        // instead.
        mTouchView = (TextView) findViewById(R.id.tv_explain);
        mTouchView.setVisibility(View.GONE);

        mLayoutFanli = (TouchView) findViewById(R.id.layout_fanli);
        mLayoutHelp = (TouchView) findViewById(R.id.layout_help);
        // Hidden until getStore finds a non-blank fanli intro.
        mLayoutFanli.setVisibility(View.GONE);
        mLayoutFanli.setMoveHeight(DensityUtil.dip2px(50));

        mLayoutHelp.setMoveHeight(DensityUtil.dip2px(50));
        mRoot = (FrameLayout) findViewById(R.id.root);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment);
        // Cleared here. Only the TYPE_SHOP response fills the area text; the brand and rebate
        // responses hide it.
        mTvArea.setText("");

        mIvCollected = (ImageView) findViewById(R.id.iv_collected);
        mTvExpandable = (ExpandableTextView) findViewById(R.id.tv_expandable);
        // Read once so the banner image callbacks do not depend on the pager already being laid
        // out.
        screenWidth = CommonUtils.getScreenWidth(this);

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.pager);

        mLayoutSeller = (LinearLayout) findViewById(R.id.layout_seller);

        /*用户中心布局*/
        mLayoutUserCenter = (LinearLayout) findViewById(R.id.layout_user_center);

        mLayoutUserBottom = (LinearLayout) findViewById(R.id.layout_user_bottom);
        mLayoutCollected = (LinearLayout) findViewById(R.id.layout_collected);
        mIvCollectedBottom = (ImageView) findViewById(R.id.iv_collected_bottom);
        mTvCollectedNum = (TextView) findViewById(R.id.tv_collected_num);
        // Shown only by handleGroupPurchase when the rebate store has ads.
        mLayoutCollected.setVisibility(View.GONE);

        // Each bean carries a tab label, the entity id and a string code. The codes differ across
        // all four types, and the adapter turns each bean into a page.
        List<TabDataTO.TabDataBean> tab = new ArrayList<>();
        switch (type) {
            case TYPE_USER_CENTER:
                mLayoutHelp.setVisibility(View.GONE);
                mLayoutSeller.setVisibility(View.GONE);
                mLayoutUserCenter.setVisibility(View.VISIBLE);

                // These views are looked up only in this branch, so they stay null for the other
                // types. initEvents null-checks mTvAite and mLayoutLike for this reason, and
                // initDatas touches the rest only in the user-center branch.
                mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
                mTvUsername = (TextView) findViewById(R.id.tv_username);
                mTvAutograph = (TextView) findViewById(R.id.tv_autograph);
                mLayoutDaren = (LinearLayout) findViewById(R.id.layout_daren);
                mLayoutHome = (LinearLayout) findViewById(R.id.layout_home);
                mTvHome = (TextView) findViewById(R.id.tv_home);
                mLayoutLike = (LinearLayout) findViewById(R.id.layout_like);
                mTvLike = (TextView) findViewById(R.id.tv_like);
                mTvAite = (TextView) findViewById(R.id.tv_aite);

                mIvCollectionState = (ImageView) findViewById(R.id.iv_collection_state);

                mLayoutStoreBottom.setVisibility(View.GONE);
                mLayoutUserBottom.setVisibility(View.VISIBLE);

                tab.add(new TabDataTO.TabDataBean("分享", id, "13"));
                tab.add(new TabDataTO.TabDataBean("粉丝", id, "14"));
                // Hidden because the menu button forwards to the share handler, which builds no
                // link for the user-center type and would do nothing.
                mIvActionBarMenu.setVisibility(View.INVISIBLE);

                break;
            case TYPE_REBATE:
                mLayoutSeller.setVisibility(View.VISIBLE);
                mLayoutUserCenter.setVisibility(View.GONE);

                mLayoutStoreBottom.setVisibility(View.VISIBLE);
                mLayoutUserBottom.setVisibility(View.GONE);

                tab.add(new TabDataTO.TabDataBean("分享", id, "1"));
                tab.add(new TabDataTO.TabDataBean("热门商品", id, "2"));
                tab.add(new TabDataTO.TabDataBean("历史价", id, "3"));
                // The help entry is shown only for rebate stores. Its click needs mStoreId, which
                // only getStore sets.
                mLayoutHelp.setVisibility(View.VISIBLE);
                break;

            case TYPE_SHOP:
                mLayoutSeller.setVisibility(View.VISIBLE);
                mLayoutUserCenter.setVisibility(View.GONE);

                mLayoutStoreBottom.setVisibility(View.GONE);
                mLayoutUserBottom.setVisibility(View.GONE);

                tab.add(new TabDataTO.TabDataBean("推荐", id, "4"));
                tab.add(new TabDataTO.TabDataBean("新品", id, "5"));
                tab.add(new TabDataTO.TabDataBean("畅销", id, "6"));
                tab.add(new TabDataTO.TabDataBean("低价", id, "7"));
                tab.add(new TabDataTO.TabDataBean("配送", id, "8"));
                mLayoutHelp.setVisibility(View.GONE);
                // TYPE_SHOP is the only branch that wires the live entry's click handler.
                initLiveIcon();
                break;

            case TYPE_BRAND:
                mLayoutSeller.setVisibility(View.VISIBLE);
                mLayoutUserCenter.setVisibility(View.GONE);

                mLayoutStoreBottom.setVisibility(View.GONE);
                mLayoutUserBottom.setVisibility(View.GONE);
                tab.add(new TabDataTO.TabDataBean("商品", id, "9"));
                tab.add(new TabDataTO.TabDataBean("团购", id, "10"));
                tab.add(new TabDataTO.TabDataBean("分享", id, "11"));
                tab.add(new TabDataTO.TabDataBean("粉丝", id, "12"));
                mLayoutHelp.setVisibility(View.GONE);

                break;
        }

        // The adapter receives the tab list together with the refresh layout and app bar.
        sellerTitlePagerViewerAdapter = new SellerTitlePagerViewerAdapter(getSupportFragmentManager(), tab, this, mSwipeRefresh, mAppbar);

        // Keeps every page alive once created. For example, 5 shop tabs give a limit of 4, so no
        // page is destroyed while swiping. With an empty tab list the value is -1, and ViewPager
        // raises any value below 1 to its default.
        mPager.setOffscreenPageLimit(tab.size() - 1);
        mPager.setAdapter(sellerTitlePagerViewerAdapter);
        // The optional "index" extra selects the first tab shown. An index that is too large is
        // ignored: index 3 with the two user-center tabs stays on tab 0.
        int index = getIntent().getIntExtra("index", 0);
        if (index < tab.size()) {
            mPager.setCurrentItem(index);
        }
        // Called after the adapter is attached so the tab strip is built from the adapter's pages.
        mTabLayout.setupWithViewPager(mPager);
    }

    /**
     * 直播
     */
    private void initLiveIcon() {
        // Kept hidden. The listener is still set and would open live settings with mStoreId.
        mLayoutLive.setVisibility(View.GONE);
        mLayoutLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toLiveSettingActivity(mContext, mStoreId, "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Ends the tracked page with the same trackInfo that onCreate used to start it.
        super.onDestroy();
        TrackUtils.onPageEnd(this, trackInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because the title and tracking suffix are set here and
        // initViews branches on type. A missing extra gives 0, which matches no case.
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getIntExtra("id", 0);
        switch (type) {
            case TYPE_REBATE:
                setTitle("导购商家详情");
                trackInfo = "?storeId=" + id;
                break;

            case TYPE_SHOP:
                setTitle("团购商家详情");
                trackInfo = "?tuanStoreId=" + id;
                break;

            case TYPE_BRAND:
                setTitle("品牌商家详情");
                trackInfo = "?brandId=" + id;
                break;

            case TYPE_USER_CENTER:
                setTitle("用户中心");
                trackInfo = "?userId=" + id;
                break;
        }
        // The tracking page starts only after the base setup has run.
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this, trackInfo);
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SellerDetailsActivity.this.finish();
            }
        });
        mIvActionBarMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action-bar menu reuses the share layout's click handler, so both entry
                // points share the same type checks.
                mLayoutShare.performClick();
            }
        });
        mLayoutDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs a signed-in user, so otherwise it shows the login dialog and
                // sends no request.
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                    return;
                }

                // The tag is read at click time. It is non-blank when the item is collected: the
                // data callbacks set "like", and this handler sets "1" after collecting.
                final String tag = (String) mLayoutDig.getTag();
                // Maps the page type to the collection type the request expects. The user-center
                // type falls through to default and is sent unchanged.
                int collectionType = type;
                switch (type) {
                    case SellerDetailsActivity.TYPE_REBATE:
                        collectionType = 4;
                        break;
                    case SellerDetailsActivity.TYPE_SHOP:
                        collectionType = 6;
                        break;
                    case SellerDetailsActivity.TYPE_BRAND:
                        collectionType = 7;
                        break;
                    default:
                        break;
                }

                // A blank tag means not yet collected, so the request collects (true). Otherwise
                // it uncollects (false).
                boolean state = StringUtils.isNotBlank(tag) ? false : true;
                RequestHelper.getInstance().collectionSet(SellerDetailsActivity.this, id, state, collectionType, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // The counter shown is adjusted locally instead of refetched. The text
                        // must be blank or a plain integer for Integer.valueOf.
                        String src = mTvDigNum.getText().toString();
                        int num = 0;

                        if (StringUtils.isNotBlank(src)) {
                            num = Integer.valueOf(src);
                        }

                        // Uses the tag captured at click time, so the toast and icon follow the
                        // action that was requested.
                        if (StringUtils.isNotBlank(tag)) {
                            mLayoutDig.setTag("");
                            ToastHelper.showShort("取消收藏!");
                            mIvCollected.setImageResource(R.drawable.icon_collection_normal);
                            num--;
                            // Clamped at zero. For example, uncollecting while the text shows "0"
                            // computes -1 but displays 0.
                            mTvDigNum.setText(String.valueOf(num <= 0 ? 0 : num));
                        } else {
                            mLayoutDig.setTag("1");
                            ToastHelper.showShort("收藏成功!");
                            mIvCollected.setImageResource(R.drawable.icon_collection);
                            num++;
                            mTvDigNum.setText(String.valueOf(num <= 0 ? 0 : num));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastHelper.toastFail(msg);
                    }
                });


            }
        });
        mLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the three seller types build a link. For any other type linkUrl stays
                // blank, and the check below skips the share screen.
                String linkUrl = "";
                String title = "";
                String content = "";
                switch (type) {
                    case TYPE_REBATE:
                        linkUrl = "http://www.deals.example/faxian/store/" + id + ".html";
                        title = mStoreName + "海淘专区";
                        content = mStoreName + "海淘专区，爆料促销评论和粉丝集中地";
                        break;

                    case TYPE_SHOP:
                        linkUrl = "http://www.deals.example/tuan/store/" + id;
                        title = mStoreName + "海淘团购专区";
                        content = mStoreName + "海淘团购专区，全球超值好价";
                        break;

                    case TYPE_BRAND:
                        linkUrl = "http://www.deals.example/brand/" + id;
                        title = mStoreName + "海淘专区";
                        content = mStoreName + "海淘专区，爆料促销评论和粉丝集中地";
                        break;
                }
                if (StringUtils.isNotBlank(linkUrl)) {
                    JumpUtils.toDialogShareActivity(SellerDetailsActivity.this, linkUrl, title,
                            content, mStoreLogo, null, -1, "");
                }
            }
        });
        mLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment screen with the entity id as a string and no other fields.
                JumpUtils.toCommentActivity(SellerDetailsActivity.this, id + "", "", "", "");
            }
        });
        mTvGoLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> param = new HashMap<>();
                // Passes the id under the key "sid" to the haitao screen.
                param.put("sid", id + "");
                JumpUtils.toHaitao(mContext, param);
            }
        });

        mAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                logger.debug("dbg onOffsetChanged " + verticalOffset);
                // AppBarLayout reports 0 when fully expanded and negative values while it
                // collapses. Pull-to-refresh is therefore enabled only at the top, so a downward
                // scroll of a collapsed header is not taken as a refresh.
                mSwipeRefresh.setEnabled(verticalOffset >= 0 ? true : false);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.debug("dbg 下拉刷新.....");
                // Reloads the header data, then reloads only the visible tab's fragment through
                // lazyLoad. The other cached pages keep their content.
                initDatas();
                Fragment fragment = sellerTitlePagerViewerAdapter.getFragment(mPager.getCurrentItem());
                if(fragment != null && fragment instanceof SellerFragment){
                    ((SellerFragment)fragment).lazyLoad();
                }
            }
        });
        // mTvAite is found only for the user-center type, so for other types it is null and no
        // listener is attached.
        if (mTvAite != null) {
            mTvAite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toCommentActivity(SellerDetailsActivity.this, "", "", "", mUsername);
                }
            });
        }
        /*添加关注*/
        if(mLayoutLike != null){
            // This local shadows the field. The click listener and its callback use this captured
            // reference.
            LinearLayout mLayoutLike = this.mLayoutLike;
            mLayoutLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                        LoginDialog.showNotLoginDialog(mContext);
                        return;
                    }

                    // Same rule as the collect toggle: a blank tag means not followed, and a
                    // non-blank tag ("like" or "1") means followed.
                    final String tag = (String) mLayoutLike.getTag();
                    boolean state = StringUtils.isNotBlank(tag) ? false : true;
                    // Uses collection type 2 with the user's id for follow and unfollow.
                    RequestHelper.getInstance().collectionSet(SellerDetailsActivity.this, id, state, 2,
                            new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object result) {

                            if (StringUtils.isNotBlank(tag)) {
                                mLayoutLike.setTag("");
                                ToastHelper.showShort("取消关注!");
                                mIvCollectionState.setImageResource(R.drawable.icon_like_normal);
                                // The count moves by one locally. Text is shown only while the
                                // count is positive, so 1 followed by an unfollow gives 0 and
                                // shows just "关注". After a toggle the raw count is printed, while
                                // initDatas formats it through NumberUtils.intTow.
                                mFansCounts = mFansCounts - 1;
                                mTvLike.setText(mFansCounts > 0 ? mFansCounts + "关注" : "关注");
                            } else {
                                mLayoutLike.setTag("1");
                                ToastHelper.showShort("关注成功!");
                                mIvCollectionState.setImageResource(R.drawable.icon_like);
                                mFansCounts = mFansCounts + 1;
                                mTvLike.setText(mFansCounts > 0 ? mFansCounts + "关注" : "关注");
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastHelper.toastFail(msg);
                        }
                    });


                }
            });
        }
        mLayoutCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This overload of collectionSet receives the layout itself and the id as a
                // string. The star icon follows which callback fires: the selected star on
                // success, the plain star on failure.
                RequestHelper.getInstance().collectionSet(mContext, mLayoutCollected, id + "", 4, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ToastHelper.showShort("收藏成功!");
                        mIvCollectedBottom.setImageResource(R.drawable.icon_star_select);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastHelper.showShort("取消收藏!");
                        mIvCollectedBottom.setImageResource(R.drawable.icon_star);
                    }
                });
            }
        });

        mLayoutHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is required before opening the store's topic screen.
                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                    return;
                }

                toTopicActivity();
            }
        });

    }

    private void toTopicActivity() {
        // Does nothing until getStore has set mStoreId, so a tap before the rebate store loads is
        // ignored.
        if (StringUtils.isNotBlank(mStoreId)) {
            JumpUtils.toTopicActivity(mContext, 3, mStoreId, "", mStoreName);
        }
    }

    @Override
    protected void initDatas() {
        // Clears the title before the type's request runs. Each callback sets it again from the
        // response, and the user-center branch leaves it blank.
        mTvActionTitle.setText("");
        switch (type) {
            case TYPE_REBATE:
                // The rebate type first waits for both ad lists. getStore runs afterwards from
                // handleGroupPurchase.
                getTuanAdList();
                break;

            case TYPE_SHOP:
                // Group-buy store branch: the response fills the header, the share fields and the
                // collect state.
                RequestHelper.getInstance().getTurnStore(mContext, id, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            StoreInfoTO storeInfoTO = (StoreInfoTO) result;
                            if (storeInfoTO != null) {
                                String title = "";
                                String subTitle = "";
                                String domainTitle = "";
                                String area = "";

                                if (StringUtils.isNoneBlank(storeInfoTO.getName())) {
                                    title = storeInfoTO.getName();
                                }
                                if (StringUtils.isNoneBlank(storeInfoTO.getType())) {
                                    subTitle = storeInfoTO.getType();
                                }

                                if (StringUtils.isNoneBlank(storeInfoTO.getRemark())) {
                                    domainTitle = storeInfoTO.getRemark();
                                }

                                if (StringUtils.isNoneBlank(storeInfoTO.getArea())) {
                                    area = storeInfoTO.getArea();
                                }
                                if (StringUtils.isNotBlank(storeInfoTO.getLogo())) {
                                    ImageLoad.displayImage(storeInfoTO.getLogo(), mIvStoreLogo);
                                } else {
                                    // A blank logo hides the logo view. Only a non-blank logo
                                    // loads an image into it.
                                    mIvStoreLogo.setVisibility(View.GONE);
                                }
                                // These fields feed the share handler for the group-buy type.
                                mStoreName = title;
                                mStoreLogo = storeInfoTO.getLogo();
                                mRemark = domainTitle;

                                mTvStoreName.setText(title);
                                mTvStoreDomain.setText(subTitle);
                                mTvArea.setText(area);
                                // The group-buy and brand types clear the expandable text. Only
                                // getStore fills it, for rebate stores.
                                mTvExpandable.setText("");
                                mTvActionTitle.setText(title);

                                String collectNum = "";
                                if (StringUtils.isNoneBlank(storeInfoTO.getCollect_num())) {
                                    collectNum = storeInfoTO.getCollect_num();
                                }
                                mTvDigNum.setText(collectNum);

                                // One banner URL gives a one-page pager. The banner builder adds
                                // indicators and auto-scroll only for two or more pages, so this
                                // banner stays still.
                                List<String> urlList = new ArrayList<>();
                                urlList.add(storeInfoTO.getStore_banner());
                                initHeaderBanner(urlList);
                                // The group-buy type never shows the store bottom bar, even after
                                // a refresh.
                                mLayoutStoreBottom.setVisibility(View.GONE);
                                // Syncs the collect icon and tag with the server's flag. The
                                // non-blank "like" tag makes the next tap uncollect.
                                if (storeInfoTO.isIs_collected()) {
                                    mIvCollected.setImageResource(R.drawable.icon_collection);
                                    mLayoutDig.setTag("like");
                                } else {
                                    mIvCollected.setImageResource(R.drawable.icon_collection_normal);
                                    mLayoutDig.setTag("");
                                }
                            }
                        }
                        // Stops the refresh spinner whether or not a result came back. onFailure
                        // does the same.
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String msg) {

                        mSwipeRefresh.setRefreshing(false);
                    }
                });

                break;

            // Brand branch. The subtitle is the product count followed by "商品", and the area line
            // is hidden.
            case TYPE_BRAND:
                RequestHelper.getInstance().getBrand(mContext, id, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            BrandInfoTO brandInfoTO = (BrandInfoTO) result;
                            if (brandInfoTO != null) {
                                String title = "";
                                String subTitle = "";
                                String area = "";
                                String collectNum = "";

                                if (StringUtils.isNoneBlank(brandInfoTO.getName())) {
                                    title = brandInfoTO.getName();
                                }
                                if (StringUtils.isNoneBlank(brandInfoTO.getProduct_num())) {
                                    subTitle = brandInfoTO.getProduct_num();
                                }

                                if (StringUtils.isNoneBlank(brandInfoTO.getCollect_num())) {
                                    collectNum = brandInfoTO.getCollect_num();
                                }

                                if (StringUtils.isNotBlank(brandInfoTO.getLogo())) {
                                    ImageLoad.displayImage(brandInfoTO.getLogo(), mIvStoreLogo);
                                } else {
                                    mIvStoreLogo.setVisibility(View.GONE);
                                }

                                mTvStoreName.setText(title);
                                mStoreName = title;
                                mStoreLogo = brandInfoTO.getLogo();
                                mTvDigNum.setText(collectNum);
                                // For example, a product_num of "120" shows "120商品". A blank count
                                // shows "商品" alone.
                                mTvStoreDomain.setText(subTitle + "商品");
                                mTvArea.setVisibility(View.GONE);
                                mTvExpandable.setText("");
                                mTvActionTitle.setText(title);

                                List<String> urlList = new ArrayList<>();
                                urlList.add(brandInfoTO.getPic());
                                initHeaderBanner(urlList);
                                mLayoutStoreBottom.setVisibility(View.GONE);
                                if (brandInfoTO.isIs_collected()) {
                                    mIvCollected.setImageResource(R.drawable.icon_collection);
                                    mLayoutDig.setTag("like");
                                } else {
                                    mIvCollected.setImageResource(R.drawable.icon_collection_normal);
                                    mLayoutDig.setTag("");
                                }
                            }
                        }
                        // Ends the spinner after a brand response of any content.
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
                break;

            case TYPE_USER_CENTER:
                // Resets the follow icon before the request so an earlier state is not shown while
                // it loads.
                mIvCollectionState.setImageResource(R.drawable.icon_like_normal);
                RequestHelper.getInstance().getUserInfo(mContext, String.valueOf(id), new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        // Stops the spinner before parsing, so even a null result ends the
                        // refresh.
                        mSwipeRefresh.setRefreshing(false);
                        if (result != null) {
                            AuthenticateDataTO to = (AuthenticateDataTO) result;
                            int daren = to.getDaren();
                            // The badge layout is visible only when the daren value equals 2.
                            mLayoutDaren.setVisibility(daren == 2 ? View.VISIBLE : View.GONE);
                            mTvUsername.setText(to.getName());
                            mTvActionTitle.setText("");
                            mUsername = to.getName();
                            // A blank remark falls back to a default signature text.
                            if (!StringUtils.isBlank(to.getRemark())) {
                                mTvAutograph.setText(to.getRemark());
                            } else {
                                mTvAutograph.setText("暂无签名");
                            }
                            ImageLoad.displayImage(to.getLogo(), mIvAvatar);

                            // The follow tag is set the same way as the collect tag: "like" when
                            // followed, blank otherwise.
                            if (to.isIs_collected()) {
                                mIvCollectionState.setImageResource(R.drawable.icon_like);
                                mLayoutLike.setTag("like");
                            } else {
                                mIvCollectionState.setImageResource(R.drawable.icon_like_normal);
                                mLayoutLike.setTag("");
                            }

                            // Kept as the base value for the local follow toggles. A zero or
                            // negative count shows the label without a number.
                            mFansCounts = to.getFans_counts();
                            if (mFansCounts > 0) {
                                mTvLike.setText(NumberUtils.intTow(mFansCounts) + "关注");
                            } else {
                                mTvLike.setText("关注");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
                break;
        }

    }

    /**
     * Loads rebate-store details. It runs only from handleGroupPurchase, after both ad-list
     * requests finish, and it is the one place mStoreId is assigned.
     */
    private void getStore() {
        RequestHelper.getInstance().getStore(mContext, id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {

                if (obj != null) {
                    StoreInfoTO dataBean = (StoreInfoTO) obj;
                    if (dataBean != null) {
                        mStoreId = dataBean.getId();
                        String title = "";
                        String subTitle = "";
                        String domainTitle = "";

                        if (StringUtils.isNoneBlank(dataBean.getName())) {
                            title = dataBean.getName();
                        }
                        if (StringUtils.isNoneBlank(dataBean.getDomain())) {
                            subTitle = dataBean.getDomain();
                        }

                        if (StringUtils.isNoneBlank(dataBean.getRemark())) {
                            domainTitle = dataBean.getRemark();
                        }

                        mStoreName = title;
                        if (StringUtils.isNotBlank(dataBean.getLogo())) {
                            ImageLoad.displayImage(dataBean.getLogo(), mIvStoreLogo);
                        } else {
                            mIvStoreLogo.setVisibility(View.GONE);
                        }

                        // The fanli entry appears only when the store has an intro. Tapping it
                        // shows that intro as HTML in a dialog.
                        if (StringUtils.isNotBlank(dataBean.getFanli_intro())) {
                            mLayoutFanli.setVisibility(View.VISIBLE);
                            mLayoutFanli.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showExplainDialog(dataBean.getFanli_intro());
                                }
                            });
                        } else {
                            mLayoutFanli.setVisibility(View.GONE);
                        }
                        mStoreName = title;
                        mStoreLogo = dataBean.getLogo();
                        mTvStoreName.setText(title);
                        mTvStoreDomain.setText(subTitle);
                        // Set only while the text is blank. The rebate path never clears it, so a
                        // refresh keeps the first remark shown.
                        if (StringUtils.isBlank(mTvExpandable.getText().toString())) {
                            mTvExpandable.setText(Html.fromHtml(domainTitle));
                        }
                        mTvActionTitle.setText(title);
                        mTvArea.setVisibility(View.GONE);
                        // When handleGroupPurchase built an ad carousel, showLooperImage is true
                        // and the store banner is skipped. Without ads the store_banner image
                        // fills the layout's own pager.
                        if (!showLooperImage) {
                            List<String> urlList = new ArrayList<>();
                            urlList.add(dataBean.getStore_banner());
                            initHeaderBanner(urlList);
                        }
                        // The rebate type is the only one that shows the store bottom bar.
                        mLayoutStoreBottom.setVisibility(View.VISIBLE);

                        String collectNum = "";
                        if (StringUtils.isNoneBlank(dataBean.getCollect_num())) {
                            collectNum = dataBean.getCollect_num();
                        }
                        mTvDigNum.setText(collectNum);

                        if (dataBean.isIs_collected()) {
                            mIvCollected.setImageResource(R.drawable.icon_collection);
                            mLayoutDig.setTag("like");
                        } else {
                            mIvCollected.setImageResource(R.drawable.icon_collection_normal);
                            mLayoutDig.setTag("");
                        }
                        // A positive cashback percent p shows doubleTrans(p) followed by "% 返利直达".
                        // Zero or less shows "去看看".
                        mTvGoLook.setText(dataBean.getCashback_percent() > 0 ? SwipeMultiAdapter.doubleTrans(dataBean.getCashback_percent()) + "% 返利直达" : "去看看");

                        // The bottom collect star uses the same server flag as the header icon.
                        if (dataBean.isIs_collected()) {
                            mLayoutCollected.setTag("like");
                            mIvCollectedBottom.setImageResource(R.drawable.icon_star_select);
                        } else {
                            mLayoutCollected.setTag("");
                            mIvCollectedBottom.setImageResource(R.drawable.icon_star);
                        }
                        String collect_num = dataBean.getCollect_num();
                        // Blank or "0" shows the "收藏" label instead of a number. Any other value
                        // is shown as it is.
                        if (StringUtils.isNotBlank(collect_num) && !collect_num.equals("0")) {
                            mTvCollectedNum.setText(collect_num);
                        } else {
                            mTvCollectedNum.setText("收藏");
                        }

                    }
                }
                // Ends the spinner after the store response, including a null one.
                mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String msg) {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Join flags for the two ad-list requests. Each callback sets its own flag, and
     * handleGroupPurchase proceeds only when both are true, then resets both so the next refresh
     * waits again.
     */
    private boolean isAdRequestFinish;
    private boolean isIconRequestFinish;

    /**
     * Parsed ad and icon lists. A failed request does not clear them, so on a refresh where the ad
     * request fails, the list from the previous load is used.
     */
    private List<TuanAdListTO.DataBean> mAdTtems;
    private List<TuanAdListTO.DataBean> mIconTtems;

    private void getTuanAdList() {
        // Two parallel requests to getStoreAdList. The third argument is 0 for the list stored in
        // mAdTtems and 1 for the one stored in mIconTtems.
        RequestHelper.getInstance().getStoreAdList(mContext, id, 0, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dbg 广告栏获取成功" + result);
                // The flag is set before parsing, so a parse failure still counts as finished for
                // the join.
                isAdRequestFinish = true;
                if (result != null) {
                    TuanAdListTO listTO = null;
                    try {
                        // This response arrives as a JSON string and is parsed here, unlike the
                        // other requests, whose callbacks receive typed objects.
                        listTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                        mAdTtems = listTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Sends a parse exception to onFailure, which marks the request finished
                        // again and calls the join, so getStore still runs.
                        onFailure(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                isAdRequestFinish = true;
                logger.debug("dbg " + msg);
                handleGroupPurchase();
            }
        });

        RequestHelper.getInstance().getStoreAdList(mContext, id, 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dbg icon获取成功" + result);
                isIconRequestFinish = true;
                if (result != null) {
                    TuanAdListTO listTO = null;
                    try {
                        listTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                        mIconTtems = listTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                isIconRequestFinish = true;
                logger.debug("dbg " + msg);
                handleGroupPurchase();

            }
        });
    }

    /**
     * Join point for the two ad requests. The first callback finds only one flag set and returns
     * after resetting showLooperImage. The second does the work. For example: ad success gives
     * (true, false) and nothing happens; icon failure then gives (true, true), both flags are
     * reset, the banners are built and getStore runs.
     */
    private void handleGroupPurchase() {
        showLooperImage = false;
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        if (isAdRequestFinish && isIconRequestFinish) {
            isAdRequestFinish = false;
            isIconRequestFinish = false;

            if (mAdTtems != null && mAdTtems.size() > 0) {
                // Clears the seller header and rebuilds it with the ad banner and, if present, the
                // icon grid, so repeated refreshes do not stack duplicate banners.
                mLayoutSeller.removeAllViews();
                findViewById(R.id.view_line).setVisibility(View.GONE);
                // The bottom collect entry appears only for stores that have ads.
                mLayoutCollected.setVisibility(View.VISIBLE);
                showLooperImage = true;

                //轮播头View
                View headerBanner = getHeaderBanner(mAdTtems);
                mLayoutSeller.addView(headerBanner);

                // The icon grid is added only together with an ad banner. Icons without ads are
                // not shown.
                if (mIconTtems != null && mIconTtems.size() > 0) {
                    View view = getHeaderBusiness();
                    logger.debug("添加icon------- " + view);
                    if (view != null) {
                        mLayoutSeller.addView(view);
                    }
                }
            }
            // The store details load whether or not there were ads. showLooperImage tells getStore
            // which banner to keep.
            getStore();
            mSwipeRefresh.setRefreshing(false);
        }
    }

    private void showExplainDialog(String text) {
        // Dialog holding the fanli explanation, rendered as HTML.
        final MyDialog myDialog = new MyDialog(this, true);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fanli_explain, null);

        LinearLayout mRoot = (LinearLayout) view.findViewById(R.id.root);
        // The dialog content is 70% of the screen width. For example, a 1080 px screen gives 756
        // px.
        mRoot.setLayoutParams(new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth(this) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView mTvExplain = (TextView) view.findViewById(R.id.tv_explain);

        mTvExplain.setText(Html.fromHtml(text));

        myDialog.showCenter(view);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button only dismisses the dialog.
                myDialog.dismiss();
            }
        });
    }

    /**
     * Builds the header carousel from plain image URLs in the layout's own vp_banner, one page per
     * URL. The store and brand paths call it with a single URL.
     */
    private void initHeaderBanner(List<String> urlList) {
        //头部图片
        vpBanner = (AutoScrollViewPager) findViewById(R.id.vp_banner);
        LinearLayout indicator = (LinearLayout) findViewById(R.id.layout_indicator);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        indicator.setGravity(Gravity.BOTTOM);
        llParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        llParams.bottomMargin = CommonUtils.dipTopx(mContext, 5);
        indicator.setLayoutParams(llParams);

        final List<View> views = new ArrayList<>();
        for (String item : urlList) {
            final FrameLayout layout = new FrameLayout(mContext);
            ImageView iv = new ImageView(mContext);
            // After each image loads, the pager is resized to the image's aspect ratio at screen
            // width.
            ImageLoad.displayImage(item, iv, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (view != null && loadedImage != null) {
                        try {
                            FrameLayout.LayoutParams params;
                            int width = 0;
                            // Width comes from the first non-zero of screenWidth, the view's
                            // current width, and its measured width.
                            width = screenWidth == 0 ? view.getWidth() : screenWidth;
                            if (width == 0) {
                                view.measure(0, 0);
                                width = view.getMeasuredWidth();
                            }

                            // Height is imageHeight / imageWidth × width. For example, a 750×300
                            // image at width 1080 gives 432. Both branches below use this height,
                            // so unlike getHeaderBanner no minimum is applied.
                            int height = (int) (1.0 * loadedImage.getHeight() / loadedImage.getWidth() * width);
                            int defaultHeight = CommonUtils.dipTopx(mContext, 150);
                            logger.debug("viewHeight:" + height + ", defaultHeight:" + defaultHeight);
                            if (height < defaultHeight) {
                                params = new FrameLayout.LayoutParams(screenWidth, height);
                                vpBanner.setLayoutParams(params);
                            } else {
                                params = new FrameLayout.LayoutParams(screenWidth, height);
                                vpBanner.setLayoutParams(params);
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                    }
                }
            });
            layout.addView(iv);
            views.add(layout);
        }

        final List<View> indicators = new ArrayList<>();
        // Indicators and auto-scroll are added only for two or more pages. A single image stays
        // still with no dots.
        if (views != null && views.size() >= 2) {
            //指示器数量
            for (int i = 0; i < views.size(); i++) {
                View indicatorView = View.inflate(mContext, R.layout.view_viewpager_indicator, null);
                indicators.add(indicatorView.findViewById(R.id.indicator));
                indicator.addView(indicatorView);
            }
            if (indicators.size() > 0) {
                // The first dot starts selected to match page 0.
                indicators.get(0).setBackgroundResource(R.drawable.shape_banner_selected);
            }
            vpBanner.startAutoScroll();
        }
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot, then marks the selected one. The same size check as above
                // guarantees one dot per page, so the position is a valid index.
                if (views != null && views.size() >= 2) {
                    for (View item : indicators) {
                        item.setBackgroundResource(R.drawable.shape_banner_nomal);
                    }
                    indicators.get(position).setBackgroundResource(R.drawable.shape_banner_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        vpBanner.setAdapter(adapter);
    }

    /**
     * 广告位
     *
     * @param urlList
     */
    private View getHeaderBanner(List<TuanAdListTO.DataBean> urlList) {
        // Builds the ad carousel in a freshly inflated header view and reassigns vpBanner. From
        // then on, onResume and onPause control this pager, and getStore leaves it alone.
        View headerView = View.inflate(mContext, R.layout.item_swipe_type_banner_header, null);
        //头部图片
        vpBanner = (AutoScrollViewPager) headerView.findViewById(R.id.vp_banner);
        LinearLayout indicator = (LinearLayout) headerView.findViewById(R.id.layout_indicator);
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        indicator.setGravity(Gravity.BOTTOM);
        llParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        llParams.bottomMargin = CommonUtils.dipTopx(mContext, 5);
        indicator.setLayoutParams(llParams);

        final List<View> views = new ArrayList<>();
        for (TuanAdListTO.DataBean item : urlList) {
            final TuanAdListTO.DataBean model = item;
            final FrameLayout layout = new FrameLayout(mContext);
            ImageView iv = new ImageView(mContext);
            // Center-crop fills the page even when the pager is resized to a height that differs
            // from the image's ratio.
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.displayImage(item.getPic(), iv, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (view != null && loadedImage != null) {
                        try {
                            FrameLayout.LayoutParams params;
                            int height;
                            int width;

                            width = screenWidth == 0 ? view.getWidth() : screenWidth;
                            if (width == 0) {
                                view.measure(0, 0);
                                width = view.getMeasuredWidth();
                            }

                            // Same ratio formula as initHeaderBanner: imageHeight / imageWidth ×
                            // width.
                            height = (int) (1.0 * loadedImage.getHeight() / loadedImage.getWidth() * width);
                            int defaultHeight = CommonUtils.dipTopx(mContext, 150);

                            logger.debug("viewHeight:" + height + ", defaultHeight:" + defaultHeight);
                            // The height is raised to at least 150dp converted by
                            // CommonUtils.dipTopx. For example, if that gives 450 px and the ratio
                            // gives 432, the pager is 450 px tall.
                            if (height < defaultHeight) {
                                params = new FrameLayout.LayoutParams(screenWidth, defaultHeight);
                                vpBanner.setLayoutParams(params);
                            } else {
                                params = new FrameLayout.LayoutParams(screenWidth, height);
                                vpBanner.setLayoutParams(params);
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                    }
                }
            });
            // Tapping an ad opens its target page through WebViewClientUtils. Ads with a blank
            // target ignore the tap.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotBlank(model.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, model.getTarget_page());
                    }
                }
            });
            layout.addView(iv);
            views.add(layout);
        }

        final List<View> indicators = new ArrayList<>();
        if (views != null && views.size() >= 2) {
            //指示器数量
            for (int i = 0; i < views.size(); i++) {
                View indicatorView = View.inflate(mContext, R.layout.view_viewpager_indicator, null);
                indicators.add(indicatorView.findViewById(R.id.indicator));
                indicator.addView(indicatorView);
            }
            if (indicators.size() > 0) {
                indicators.get(0).setBackgroundResource(R.drawable.shape_banner_selected);
            }
            vpBanner.startAutoScroll();
        }
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (views != null && views.size() >= 2) {
                    for (View item : indicators) {
                        item.setBackgroundResource(R.drawable.shape_banner_nomal);
                    }
                    indicators.get(position).setBackgroundResource(R.drawable.shape_banner_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        vpBanner.setAdapter(adapter);
        return headerView;
    }

    /**
     * 拼icon
     */
    private View getHeaderBusiness() {
        // The caller already checks that the list is non-empty. This guard only protects against
        // null.
        if (mIconTtems == null) {
            return null;
        }

        for (int i = 0; i < mIconTtems.size(); i++) {
            logger.debug("dbg icon " + mIconTtems.get(i).toString());
        }
        View headerBusiness = View.inflate(mContext, R.layout.item_swipe_type_01, null);
        MyGridView mGridView = (MyGridView) headerBusiness.findViewById(R.id.gridview);
        // Grid of icon shortcuts, one item_swipe_type_08 cell per ad entry, each showing its
        // picture and title.
        mGridView.setAdapter(new CommonAdapter<TuanAdListTO.DataBean>(mContext, R.layout.item_swipe_type_08, mIconTtems) {
            @Override
            protected void convert(ViewHolder holder, final TuanAdListTO.DataBean tuanAdTO, final int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tvIcon = (TextView) holder.getView(R.id.tv_icon);

                ImageLoad.displayImage(tuanAdTO.getPic(), ivIcon);
                tvIcon.setText(tuanAdTO.getTitle());

                // Only the icon image opens the target page, and only when target_page is
                // non-blank. The title text takes no clicks.
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(tuanAdTO.getTarget_page())) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, tuanAdTO.getTarget_page());
                        }
                    }
                });
            }
        });
        return headerBusiness;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts auto-scroll on the most recently built banner pager. onPause stops it.
        if (vpBanner != null) {
            vpBanner.startAutoScroll();
        }
        // The status-bar color is reapplied on each resume.
        SystemBarUtil.setBackgroundColor(this, getResources().getColor(R.color.common_bg));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vpBanner != null) {
            // Stops the banner from scrolling while the screen is not in the foreground.
            vpBanner.stopAutoScroll();
        }
    }
}
