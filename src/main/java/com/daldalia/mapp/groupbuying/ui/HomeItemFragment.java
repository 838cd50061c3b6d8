/*
 * Shows a group-buy product's details as one RecyclerView: a single header holds the product data,
 * and the rows below it are a paged list of shares about that product. onCreateView wires the
 * views and calls lazyLoad, which checks connectivity. With no network it shows a retry panel;
 * otherwise it calls getDatas, which rebuilds the adapter stack and fetches the full record.
 * initHeaderView then fills the header and binds the floating action bar, loadShareList fetches
 * the first share page, and loadMoreShare appends later pages as the user scrolls. The steps share
 * homeItemDetails, itemList, pageNum, isLoading and the footer views, and the caller must set
 * homeItemDetails with a non-blank id before the view is created.
 */
package com.daldalia.mapp.groupbuying.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.base.ui.BaseNetworkDataLoader;
import com.daldalia.mapp.base.ui.MainActivityCommonFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.URLImageParser;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.common.ui.BadgeView;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.groupbuying.service.HomeService;
import com.daldalia.mapp.groupbuying.to.AddCartResponseTO;
import com.daldalia.mapp.groupbuying.to.HomeItemResultTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanTopicItemTO;
import com.daldalia.mapp.groupbuying.ui.v2.GridProductAdapterOfRecycleView;
import com.daldalia.mapp.groupbuying.ui.v2.HomeTopicListAdapter;
import com.daldalia.mapp.myprofile.main.ui.LoginActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.shoppingcart.service.ShoppingCartService;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.daldalia.mapp.widget.smarttab.SmartTabLayout;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Network results arrive through HttpRequestListener or CommonAsyncCallBack callbacks and are
 * written into views kept in fields, so a field must be assigned before any callback that reads it
 * can run. For example, wrapper is set in getDatas before the detail request is sent, and tvDesc
 * is set in populatePageWithDownloadedData before the expand button can be tapped.
 */
public class HomeItemFragment extends MainActivityCommonFragment<HomeService, HomeItemTO> {

    private static final Logger logger = LoggerFactory.getLogger(HomeItemFragment.class);

    /**
     * Before the view exists, only the id of this object matters: getDatas and both share-list
     * loaders send it to the server. After a successful detail fetch, initHeaderView replaces it
     * with the full record. Every click handler reads it at click time rather than capturing it,
     * so after a refresh they act on the newest record.
     */
    private HomeItemTO homeItemDetails;
    private ImageView anchroImg;
    /**
     * Starts empty and is read only by the live entry's click handler, which passes it to the live
     * settings screen; setProduct_id is the only way to change it.
     */
    private String product_id = "";
    /**
     * Created in onViewCreated, which runs after onCreateView, so it exists before any
     * floating-bar click can use it; initEvents passes it to collectionDig and add-to-cart shows
     * and hides it.
     */
    private DialogProgress dialogProgress;

    public HomeItemTO getHomeItemDetails() {
        return homeItemDetails;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setHomeItemDetails(HomeItemTO homeItemDetails) {
        this.homeItemDetails = homeItemDetails;
    }

    private ViewPager imgViewPager;
    private SmartTabLayout imgViewPagerTabLayout;
    private ImageItemFragmentPagerAdapter imageItemFragmentPagerAdapter;
    /**
     * These two grids are looked up in the header, where they are made non-focusable and hidden
     * when their product lists are empty; the products themselves go to the two horizontal
     * RecyclerViews that follow.
     */
    private MyGridView shopGV, brandGV;//店铺商品,品牌商品
    private RecyclerView mShopRecyclerView;//店铺商品
    private RecyclerView mBrandRecyclerView;//品牌商品

    private LinearLayout layout_aboutTopic; //更多专题
    private HomeTopicListAdapter<TuanTopicItemTO> topicListAdapter;
    private ListView listview_topic;
    private LinearLayout mLayoutLive;//live开关
    private LinearLayout mLayoutFaxianStore;//发现
    private TextView mTvFaxianStoreName;//发现-商铺名
    private TextView mTvLookFaxian;//查看发现

    private LinearLayout mLayoutNoData;
    private LinearLayout mLayoutNoNet;
    private LinearLayout mLayoutLoading;
    /**
     * The floating action bar lives in the fragment layout, not the list header, so it stays in
     * place while the list scrolls; lazyLoad hides it when there is no network.
     */
    private FrameLayout mFgHomeItemFloatBar;//悬浮按钮
    private SwipeRefreshLayout mSwipeRefresh;//下拉刷新
    private RecyclerView mRecycleView;
    private TextView mFgBaseNoNetworkBtn; //无网络连接--点击重试
    private TextView mFgBaseNoNetworkTv; //无网络连接

    private TextView mFgHomeDetailsItemThumb; //悬浮-点赞

    private Activity mActivity;
    /**
     * This Handler is tied to the Looper of the thread that builds the fragment. It runs the
     * delayed show and hide of the loading, no-network and no-data panels, so a panel switch can
     * land 200 or 500 ms after the request that caused it.
     */
    private Handler handler = new Handler();


    /**
     * Next share page to request. lazyLoad resets it to 1 and each non-null share response adds
     * one. For example, the first load asks for page 1 and leaves 2, and the next scroll to the
     * bottom asks for 2 and leaves 3.
     */
    private int pageNum = 1;

    /**
     * Holds the page most recently parsed by loadShareList; handleGroupPurchase reads it to build
     * list rows. loadMoreShare keeps its pages in a local list instead.
     */
    private List<ShareListTO.DataBean> mShareItems;


    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * The same list instance is given to SwipeMultiAdapter, so adding to it and then calling
     * wrapper.notifyDataSetChanged is how rows appear. lazyLoad clears it before getDatas builds a
     * new adapter around it.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * These three views are assigned only by getFootView, so while the short-list footer
     * (foot_line) is in use they stay null. The null checks in loadMoreStart, loadMoreError and
     * loadMoreNoData then make those methods do nothing.
     */
    private ImageView ivFootLoading;
    private TextView tvRetry;
    private View foot;
    /**
     * Set when loadMoreShare starts and cleared in both of its callbacks; the scroll listener and
     * the footer retry button check it so only one page request runs at a time.
     */
    private boolean isLoading;
    /**
     * Wraps multiItemTypeAdapter so the product header and the paging footer sit outside the
     * adapter's own item positions; getDatas replaces it on every load.
     */
    private HeaderAndFooterWrapper wrapper;
    private boolean firstLoad = false;

    /**
     * Hides the main activity's home tab bar while this page is in front, then inflates the layout
     * with no parent, so the root's XML layout params are not applied at inflate time. initViews
     * must run before lazyLoad, because lazyLoad switches the panels that initViews looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        if (getActivity() instanceof MainActivity) {
            MainActivity.instance.showHomeTabHost(false);
            }

        View fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_item, null);

        mActivity = getActivity();
        initViews(fragmentView);

        lazyLoad();

        return fragmentView;
    }

    /**
     * 初始化live
     */
    private void initLiveIcon() {
        // The live entry always starts GONE. Its click handler is bound anyway and opens live
        // settings with an empty first argument and the current product_id.
        mLayoutLive.setVisibility(View.GONE);
        mLayoutLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toLiveSettingActivity(getActivity(), "", product_id);
            }
        });
    }


    /**
     * Looks up the fragment-level panels (no network, no data, loading, floating bar) and the main
     * list, and attaches pull-to-refresh and scroll paging. Header views are looked up later in
     * initHeaderView, because the header is only inflated after the detail request succeeds.
     */
    private void initViews(View fragmentView) {
        mSwipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
        mLayoutLive=(LinearLayout)fragmentView.findViewById(R.id.layout_live);
        mLayoutLive.setVisibility(View.GONE);
        initLiveIcon();
        mLayoutNoNet = (LinearLayout) fragmentView.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkTv = (TextView) fragmentView.findViewById(R.id.fg_base_no_network_tv);
        mFgBaseNoNetworkBtn = (TextView) fragmentView.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) fragmentView.findViewById(R.id.recycleView);
        mLayoutNoData = (LinearLayout) fragmentView.findViewById(R.id.layout_no_data);
        mLayoutLoading = (LinearLayout) fragmentView.findViewById(R.id.layout_loading);
        mFgHomeItemFloatBar = (FrameLayout) fragmentView.findViewById(R.id.fg_home_item_float_bar);
        mFgHomeDetailsItemThumb = (TextView) fragmentView.findViewById(R.id.fg_home_details_item_thumb);


        // Pull-to-refresh restarts from page one through lazyLoad and stops its own spinner at
        // once, so the loading panel, not the swipe spinner, shows progress for the reload.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
                mSwipeRefresh.setRefreshing(false);
            }
        });

        RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener();
        // The range 0.8 is handed to RecyclerViewLoadMoreListener before the listener is attached.
        // Its callback is set after attaching, which is still in time because no scroll event can
        // be handled while this method runs on the UI thread.
        loadMoreListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(loadMoreListener);
        loadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                logger.debug("tang 加载更多....");
                // An empty itemList means the first page has not been shown yet or held nothing,
                // so paging is skipped. This keeps a scroll during the initial fetch from asking
                // for page 1 twice.
                if (itemList.size() <= 0) {
                    return;
                }
                // The footer spinner is shown even if a page request is already running; isLoading
                // then stops a second request for the same page.
                loadMoreStart();
                if (!isLoading) {
                    loadMoreShare();
                }
            }
        });
    }

    /**
     * Binds the floating action bar in the fragment's root layout to the current product.
     * initHeaderView calls it after each successful detail fetch, so every refresh sets these
     * listeners again, each replacing the one before. A null root view is ignored, which only
     * happens if the fragment has no view when the detail callback arrives.
     */
    private void initEvents(View fragmentView) {
        if (fragmentView == null) {
            return;
        }

        LinearLayout comment_lay = (LinearLayout) fragmentView.findViewById(R.id.layout_comment);
        comment_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) { //评论
                    JumpUtils.toCommentActivityOfTuan(getActivity(), homeItemDetails.getId());
                }
            }
        });

        final TextView mTvDig = (TextView) fragmentView.findViewById(R.id.fg_home_details_item_thumb);//点赞个数
        View thumb = fragmentView.findViewById(R.id.fg_home_item_float_thumb);
        thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //点赞
                if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) {
                    // The id is parsed with Integer.valueOf, so a non-numeric id throws
                    // NumberFormatException inside the click. The numeric arguments are passed
                    // through as they stand, and mTvDig is handed over as the like-count view.
                    RequestHelper.getInstance().collectionDig(getActivity(), dialogProgress, Integer.valueOf(homeItemDetails.getId()), 4, 1, mTvDig, null);
                }
            }
        });
        View vAddToCart = fragmentView.findViewById(R.id.fg_home_item_float_add_to_cart);
        vAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the cart needs a signed-in user. Without one, this page's own
                // two-button dialog is shown and no request is sent.
                if (CommonUtils.getCurrentUserInfo(getActivity()) == null) {
                    showNotLoginDialog();
                    return;
                }

                try {
                    // The progress dialog is shown before the remote call and hidden at the end of
                    // onFinished, in onFinishedTO, and in the outer catch.
                    dialogProgress.showProgress(true);
                    final ShoppingCartService shoppingCartService = new ShoppingCartService(getActivity());
                    if (homeItemDetails != null) {
                        shoppingCartService.addItemToRemoteCartAsync(homeItemDetails, new CommonAsyncCallBack() {
                            @Override
                            public void onFinished(String result) {
                                try {
                                    // A JsonSyntaxException is only logged and leaves resultTo
                                    // null. The getError_code call below then throws, and the
                                    // catch at the end of onFinished runs the same button restore
                                    // as a normal finish.
                                    SingleResultTO<AddCartResponseTO> resultTo = null;
                                    try {
                                        Gson gson = new Gson();
                                        resultTo = gson.fromJson(result, new TypeToken<SingleResultTO<AddCartResponseTO>>() {
                                        }.getType());
                                    } catch (JsonSyntaxException exp) {
                                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));
                                    }

                                    // Error code 0 means the server answered the request. Whether
                                    // the item was actually added is then decided by
                                    // resultData.isResult, and a null data object skips both the
                                    // toast and the badge.
                                    if (resultTo.getError_code() == 0) {
                                        AddCartResponseTO resultData = resultTo.getData();
                                        if (resultData != null) {
                                            boolean addToLocalOK = true;
                                            // On a confirmed add, the item is also written to the
                                            // local cart with quantity 1, and the main activity's
                                            // cart marker is refreshed. isAdded guards getString,
                                            // which needs the fragment attached to an activity.
                                            if (resultData.isResult() == true) {
                                                homeItemDetails.setPurchaseAmt(1); //单品数量为1
                                                shoppingCartService.addItemToLocalCart(homeItemDetails);
                                                MainActivity.instance.updateShoppingCartMarker();

                                                if (isAdded()) {
                                                    ComponentUtils.toastMsgToCenter(getActivity(), getString(R.string.msg_home_order_add_to_cart_success));
                                                }
                                            } else {
                                                // When the result is false, a non-blank desc is
                                                // shown as a failure toast and stops the badge
                                                // increment. A false result with a blank desc still
                                                // shows the success toast and raises the badge by
                                                // one, although nothing is written to the local
                                                // cart.
                                                if (resultData.getDesc() != null && StringUtils.isNotBlank(resultData.getDesc())) {
                                                    ComponentUtils.toastFail(getActivity(), resultData.getDesc());
                                                    addToLocalOK = false;
                                                } else {
                                                    if (isAdded()) {
                                                        ComponentUtils.toastMsgToCenter(getActivity(), getString(R.string.msg_home_order_add_to_cart_success));
                                                    }
                                                }
                                            }

                                            if (addToLocalOK) {
                                                try {
                                                    // The callback is not assumed to run on the UI
                                                    // thread, so badge views are changed inside
                                                    // runOnUiThread. The main activity's count goes up
                                                    // by one (for example 2 becomes 3), and the
                                                    // fragment's own badge then reads that new value, so
                                                    // both show the same number.
                                                    MainActivity.instance.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MainActivity.instance.updateShoppingCartBadge(MainActivity.instance.getShoppingCartBadgeCounts() + 1);
                                                            //角标显示的数量
                                                            try {
                                                                BadgeView badgeView = (BadgeView) fragmentView.findViewById(R.id.fg_home_details_item_cart_badge);
                                                                badgeView.setBackground(9, Color.RED);
                                                                badgeView.setBadgeCount(MainActivity.instance.getShoppingCartBadgeCounts());
                                                            } catch (Exception exp) {
                                                                exp.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                } catch (Exception ige) {
                                                    ige.printStackTrace();
                                                }
                                            }

                                        }
                                    } else if (resultTo.getError_code() == 10001) {
                                        // Error code 10001 shows the re-login reminder with the
                                        // session-timeout message. Any other non-zero code falls
                                        // through to the button restore without a message.
                                        ComponentUtils.showRemindLoginDialog(getActivity(), R.string.msg_session_timeout);
                                    }

                                    // Whatever the outcome, the inline cart progress view is
                                    // hidden (if the layout has one) and the add-to-cart button is
                                    // shown again. The catch below repeats these steps so an
                                    // exception cannot leave the button hidden.
                                    if (fragmentView.findViewById(R.id.fg_home_item_add_to_cart_rl_progress) != null) {
                                        fragmentView.findViewById(R.id.fg_home_item_add_to_cart_rl_progress).setVisibility(View.GONE);
                                    }

                                    if (vAddToCart != null) {
                                        vAddToCart.setVisibility(View.VISIBLE);
                                    }


                                } catch (Exception exp) {
                                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));

                                    if (fragmentView.findViewById(R.id.fg_home_item_add_to_cart_rl_progress) != null) {
                                        fragmentView.findViewById(R.id.fg_home_item_add_to_cart_rl_progress).setVisibility(View.GONE);
                                    }

                                    if (vAddToCart != null) {
                                        vAddToCart.setVisibility(View.VISIBLE);
                                    }
                                }

                                dialogProgress.showProgress(false);

                            }

                            @Override
                            public void onFinishedTO(Object resultTO) {
                                dialogProgress.showProgress(false);
                            }
                        });
                    }

                } catch (Exception exp) {
                    logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));
                    dialogProgress.showProgress(false);
                }

            }
        });

        // The favorite button's tag mirrors the server's collection flag ("like" or empty), and
        // the icon and label are set to match. If homeItemDetails is null, all three keep their
        // layout defaults.
        final View vThumb = fragmentView.findViewById(R.id.fg_home_item_float_favorite);
        final ImageView icFavorite = (ImageView) fragmentView.findViewById(R.id.imageView2);
        final TextView mTvCollectedNum = (TextView) fragmentView.findViewById(R.id.textView2);
        if (homeItemDetails != null) {
            if (homeItemDetails.getIs_current_user_collection()) {
                vThumb.setTag("like");
                icFavorite.setImageResource(R.drawable.icon_star_select);
                mTvCollectedNum.setText("已收藏");
            } else {
                vThumb.setTag("");
                icFavorite.setImageResource(R.drawable.icon_star);
                mTvCollectedNum.setText("收藏");
            }
        }


        View itemStore = fragmentView.findViewById(R.id.fg_home_item_store);
        itemStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null) {
                    JumpUtils.toSellerDetailsActivity(getActivity(), Integer.valueOf(homeItemDetails.getStoreID()), SellerDetailsActivity.TYPE_SHOP);
                }
            }
        });
        vThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) {

                    // The success callback is treated as "now collected" and the failure callback
                    // as "collection removed". Each updates the star, the label and the locally
                    // held collect_num by plus or minus one, with no refetch from the server.
                    RequestHelper.getInstance().collectionSet(getActivity(), vThumb, homeItemDetails.getId(), 5, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object data) {

                            ToastHelper.showShort("收藏成功!");
                            icFavorite.setImageResource(R.drawable.icon_star_select);
                            homeItemDetails.setCollect_num(homeItemDetails.getCollect_num() + 1);
                            mTvCollectedNum.setText("已收藏");
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastHelper.showShort("取消收藏!");
                            icFavorite.setImageResource(R.drawable.icon_star);
                            homeItemDetails.setCollect_num(homeItemDetails.getCollect_num() - 1);
                            mTvCollectedNum.setText("收藏");
                        }
                    });

                }
            }
        });
        // The remind button does no work of its own: a tap forwards a click to the favorite
        // button, so "remind me" is the same request as collecting the product.
        final Button button = (Button) fragmentView.findViewById(R.id.fg_home_item_float_add_to_cart_no_more);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (vThumb != null) {
                    vThumb.performClick();
                }
            }
        });
        // Status 1 is the only case where the stock count decides which button shows. A null or
        // zero count shows the remind button and hides add-to-cart, a count from 1 to 3 shows
        // add-to-cart, and a count above 3 leaves both as the layout has them. Any other status,
        // or no details at all, falls to the else branch.
        if (homeItemDetails != null && homeItemDetails.getStatus() == 1) {
            if (homeItemDetails.getCounts() == null || homeItemDetails.getCounts().equals(0)) {
                //显示提醒
                button.setText(R.string.label_productitem_remind_me);
                button.setTextColor(Color.WHITE);
                button.setVisibility(View.VISIBLE);
                fragmentView.findViewById(R.id.fg_home_item_float_add_to_cart).setVisibility(View.GONE);
            } else if (homeItemDetails.getCounts().intValue() <= 3) {
                //显示加入购物车
                fragmentView.findViewById(R.id.fg_home_item_float_add_to_cart).setVisibility(View.VISIBLE);

            }
        } else {
            //显示提醒
            if (isAdded()) {
                // getString needs an attached fragment, so the label is set only when isAdded is
                // true. Unlike the status-1 branch, which passes the resource id directly, this
                // call reads the string first.
                button.setText(getString(R.string.label_productitem_remind_me));
            }
            button.setTextColor(Color.WHITE);
            button.setVisibility(View.VISIBLE);
            fragmentView.findViewById(R.id.fg_home_item_float_add_to_cart).setVisibility(View.GONE);

            //提醒按钮
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (vThumb != null) {
                        vThumb.performClick();
                    }
                }
            });
        }

        // The cart shortcut uses the shared LoginDialog helper rather than showNotLoginDialog;
        // signed-in users go straight to the cart screen.
        fragmentView.findViewById(R.id.fg_home_item_goto_shopping_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getCurrentUserInfo(mActivity) == null) {
                    LoginDialog.showNotLoginDialog(mActivity);
                } else {
                    JumpUtils.toShoppingCartActivity(mActivity);
                }
            }
        });
        // The badge view is kept in a field so that onResume can refresh it through setBadgeView
        // after the user changes the cart on another screen.
        badgeView = (BadgeView) fragmentView.findViewById(R.id.fg_home_details_item_cart_badge);
        setBadgeView();

    }

    /**
     * Null until initEvents has run for the first time; setBadgeView checks this before using it.
     */
    BadgeView badgeView;

    /**
     * Copies the main activity's cart count onto this page's badge. Any exception, for example
     * from a static MainActivity.instance that is not set, is printed and ignored, so the badge
     * just keeps its old value.
     */
    private void setBadgeView() {
        try {
            if (badgeView == null) {
                return;
            }

            badgeView.setBackground(9, Color.RED);
            badgeView.setBadgeCount(MainActivity.instance.getShoppingCartBadgeCounts());
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Every (re)load starts from page one with an empty row list, because getDatas builds a new
     * adapter around itemList. Without the clear, rows from the previous load would reappear under
     * the new header.
     */
    private void lazyLoad() {
        pageNum = 1;   //初始化
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            //有网络
            mFgHomeItemFloatBar.setVisibility(View.VISIBLE);  //悬浮按钮,
            mLayoutNoNet.setVisibility(View.GONE);    //无网络时显示
            mLayoutLoading.setVisibility(View.GONE);  //加载中
            mRecycleView.setVisibility(View.VISIBLE);
            logger.error("tang 请求接口");
            getDatas();
        } else {
            mFgHomeItemFloatBar.setVisibility(View.GONE);
            //无网络  延时，关闭刷新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);  //加载中
                    mLayoutNoNet.setVisibility(View.VISIBLE);    //无网络时显示
                    mRecycleView.setVisibility(View.GONE);

                }
            }, 200);

            //无网络时  点击重试事件
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mLayoutLoading.setVisibility(View.VISIBLE);  //加载中
                    mLayoutNoNet.setVisibility(View.GONE);    //无网络时显示

                    lazyLoad();

                }
            });

            if (mSwipeRefresh != null)
                mSwipeRefresh.setRefreshing(false);

        }
        Log.e("tag", "加载数据");


    }


    /**
     * Hides the list behind the loading panel and installs a new layout manager, SwipeMultiAdapter
     * and HeaderAndFooterWrapper. Because a new wrapper is made on each call, the header added on
     * success never piles up across refreshes.
     */
    private void getDatas() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);  //加载中
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        //多类型适配器
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<SwipeMultiAdapter>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);

        // No request is sent unless the stored details have a non-blank id. In that case the
        // loading panel stays up, since nothing else hides it here.
        if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) {
            RequestHelper.getInstance().getTuanDetails(mActivity, homeItemDetails.getId(), new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("tang 团购详情 onSuccess " + data);

                    if (data != null) {
                        // The request helper is expected to deliver an already-parsed HomeItemTO;
                        // the cast throws ClassCastException if it delivers anything else.
                        final HomeItemTO homeItemDetail = (HomeItemTO) data;

                        final View headerView = LayoutInflater.from(mActivity).inflate(R.layout.header_tuan_details, null);
                        initHeaderView(headerView, homeItemDetail);

                        // The header is added before notifyDataSetChanged so the refresh shows it.
                        // Share rows are only requested after that, which lets handleGroupPurchase
                        // set the adapter's header size to 1 to match.
                        wrapper.addHeaderView(headerView);
                        mSwipeRefresh.setRefreshing(false);
                        wrapper.notifyDataSetChanged();

                        getLists();  //获取活动分享列表
                    } else {
                        // A successful call with null data hides every panel at once and shows the
                        // no-data panel 500 ms later.
                        logger.debug("无数据!!!!");
                        mLayoutNoNet.setVisibility(View.GONE);
                        mLayoutLoading.setVisibility(View.GONE);
                        mRecycleView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }, 500);


                    }
                }

                // A failed detail request is only logged. The loading panel set above stays
                // visible until the user pulls to refresh.
                @Override
                public void onFailure(String error) {
                    logger.debug("tang 文章详情 onFailure " + error);
                }
            });
        }

    }


    private LinearLayout mLayoutBrand;

    /**
     * Fills the header from the freshly fetched record: the order-on-behalf store line, the
     * product strips, topics, the expandable description and, through
     * populatePageWithDownloadedData, the prices and images. It then stores the record in
     * homeItemDetails before calling initEvents, so the floating-bar handlers see the new data.
     */
    private void initHeaderView(View headerView, final HomeItemTO homeItemTO) {
        mLayoutBrand = (LinearLayout) headerView.findViewById(R.id.layout_brand);
        mLayoutFaxianStore = (LinearLayout) headerView.findViewById(R.id.layout_faxian_store);
        mTvFaxianStoreName = (TextView) headerView.findViewById(R.id.tv_faxian_store_name);
        mTvLookFaxian = (TextView) headerView.findViewById(R.id.tv_look_faxian);

        //代下单商铺
        if (homeItemTO.getFaxian_store_id() > 0) {
            mLayoutFaxianStore.setVisibility(View.VISIBLE);
            String name = StringUtils.isNoneBlank(homeItemTO.getFaxian_store_name()) ? homeItemTO.getFaxian_store_name() : "";
            mTvFaxianStoreName.setText("本商品为" + name + "代下单");
            mTvFaxianStoreName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSellerDetailsActivity(getActivity(), homeItemTO.getFaxian_store_id(), SellerDetailsActivity.TYPE_REBATE);
                }
            });

            if (homeItemTO.getHaitao_product_id() > 0) {
                mTvLookFaxian.setVisibility(View.VISIBLE);
                mTvLookFaxian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toHaitao(mActivity, "pid", homeItemTO.getHaitao_product_id());
                    }
                });
            } else {
                mTvLookFaxian.setVisibility(View.GONE);
            }

        } else {
            mLayoutFaxianStore.setVisibility(View.GONE);
        }


        mBrandRecyclerView = (RecyclerView) headerView.findViewById(R.id.brand_recycler_view);
        mShopRecyclerView = (RecyclerView) headerView.findViewById(R.id.shop_recycler_view);
        // A GridLayoutManager with one span and horizontal orientation lays the products out as a
        // single row that scrolls sideways.
        GridLayoutManager shopGridLayoutManager = new GridLayoutManager(mActivity, 1);
        shopGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShopRecyclerView.setLayoutManager(shopGridLayoutManager);
        GridLayoutManager brandGridLayoutManager = new GridLayoutManager(mActivity, 1);
        brandGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBrandRecyclerView.setLayoutManager(brandGridLayoutManager);

        shopGV = (MyGridView) headerView.findViewById(R.id.fg_home_item_gv_shop);
        // Nested lists and grids are made non-focusable so they do not take focus from the outer
        // RecyclerView.
        shopGV.setFocusable(false);
        mShopRecyclerView.setFocusable(false);
        mBrandRecyclerView.setFocusable(false);

        brandGV = (MyGridView) headerView.findViewById(R.id.fg_hoem_item_gv_brand);
        brandGV.setFocusable(false);

        layout_aboutTopic = (LinearLayout) headerView.findViewById(R.id.fg_home_details_about_topic_view); //更多专题
        // The topic section is hidden, but its list is still built and filled, so showing the
        // section only needs its visibility changed.
        layout_aboutTopic.setVisibility(View.GONE);
        this.listview_topic = (ListView) headerView.findViewById(R.id.listview_home_details_topic);
        this.listview_topic.setFocusable(false);
        this.topicListAdapter = new HomeTopicListAdapter<TuanTopicItemTO>(this.getActivity(), this.listview_topic);
        this.listview_topic.setAdapter(this.topicListAdapter);
        this.topicListAdapter.addAll(homeItemTO.getTopic_list());

        this.listview_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position check skips taps on positions beyond the adapter's item count, such
                // as a footer row if the ListView has one. A valid tap opens the topic page in
                // WebViewActivity with the topic's id appended to the URL.
                if (position < topicListAdapter.getCount()) {
                    TuanTopicItemTO detail = topicListAdapter.getItem(position);
                    if (detail != null) {
                        gotoURL("http://www.shop.example/tuan/specil/view.php?id=" + detail.getId());
                    }
                }
            }

        });

        View btn_details_topic_more = headerView.findViewById(R.id.txt_home_details_topic_more);
        btn_details_topic_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the homeItemDetails field at click time, which by then holds this
                // header's record; a blank class id does nothing.
                if (StringUtils.isNotBlank(homeItemDetails.getClassID()))
                    gotoURL("http://www.shop.example/tuan/specil/?cid=" + homeItemDetails.getClassID());
            }
        });

        // The checked state doubles as the expanded flag: a checked tap collapses the extension
        // panel, and an unchecked tap expands it and re-measures the description text.
        final CheckedTextView btnExtension = (CheckedTextView) headerView.findViewById(R.id.fg_home_details_btn_extension);
        btnExtension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnExtension.isChecked()) {
                    headerView.findViewById(R.id.fg_home_details_ll_extention).setVisibility(View.GONE);
                    btnExtension.setChecked(false);
                } else {
                    headerView.findViewById(R.id.fg_home_details_ll_extention).setVisibility(View.VISIBLE);
                    btnExtension.setChecked(true);
                    // tvDesc is only assigned later in populatePageWithDownloadedData, so the null
                    // check covers a tap that comes before then. requestLayout and invalidate make
                    // it measure and draw at its size in the now-visible panel.
                    if (tvDesc != null) {
                        tvDesc.requestLayout();
                        tvDesc.invalidate();
                    }
                }
            }
        });

        // The field is updated before populatePageWithDownloadedData and initEvents. The populate
        // step reads its parameter, but the click handlers bound in initEvents read the field.
        setHomeItemDetails(homeItemTO);
        if (homeItemDetails != null) {
            populatePageWithDownloadedData(headerView, homeItemTO);
        }

        // A positive like count is shown as a number; zero or less shows the "有用" label instead.
        // getThumb must not be null, because intValue is called on it.
        mFgHomeDetailsItemThumb.setText(homeItemTO.getThumb().intValue() > 0 ? homeItemTO.getThumb().toString() : "有用");

        // getView returns the fragment's root view, where the floating bar lives. The header was
        // inflated separately, so its own view would not contain those buttons.
        initEvents(getView());  //初始化事件

    }



    /**
     * Only forwards to loadShareList, the first-page load; later pages go through loadMoreShare.
     */
    private void getLists() {
        loadShareList();
    }

    /**
     * 获取海淘圈列表
     */

    private void loadShareList() {
        // Loads the first share page with the current pageNum, which lazyLoad has just set to 1.
        // Success, null data and failure all end in handleGroupPurchase, so the header is always
        // revealed even when no rows come back.
        if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) {
            RequestHelper.getInstance().getTuanShareList(getContext(), homeItemDetails.getId(), pageNum, new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("海淘圈数据 1" + data);

                    if (data != null) {

                        // Any non-null response counts as a fetched page, so pageNum goes from 1
                        // to 2 even when the page turns out to be empty.
                        pageNum++;
                        try {
                            String result = (String) data;  //获取数据
                            // Emoji are replaced in the raw JSON text before Gson parses it, so
                            // the ShareListTO fields already hold the filtered text.
                            result = EmojiUtils.replaceEmoji(result); //过滤emoji表情
                            ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, result);
                            mShareItems = shareListTO.getData();
                            handleGroupPurchase();

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A cast or parse error is sent to this listener's own onFailure,
                            // which reveals the list and shows the footer retry text.
                            onFailure(e.getMessage());
                        }
                    }else{
                        // With null data, pageNum is not advanced. handleGroupPurchase builds rows
                        // from whatever mShareItems already holds, and the adapter is refreshed
                        // again.
                        handleGroupPurchase();
                        wrapper.notifyDataSetChanged();  //刷新适配器
                    }

                    //延时
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecycleView.setVisibility(View.VISIBLE);
                            mLayoutLoading.setVisibility(View.GONE);  //加载中
                        }
                    }, 500);
                }

                // Even after a failed request the list is revealed so the header stays visible.
                // loadMoreError switches the footer to "click to retry" only when the paging
                // footer exists.
                @Override
                public void onFailure(String error) {
                    //即使加载失败  也展示列表
                    handleGroupPurchase();
                    //延时
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecycleView.setVisibility(View.VISIBLE);
                            mLayoutLoading.setVisibility(View.GONE);  //加载中
                        }
                    }, 500);

                    loadMoreError();
                    logger.debug("海淘圈数据 2" + error);


                }
            });
        }

    }

    /**
     * Turns mShareItems into list rows, picks a footer by row count, tells the adapter about the
     * one header row, and reveals the list after 500 ms. It runs once per load, so one footer is
     * added to each new wrapper.
     */
    private void handleGroupPurchase() {
        if (mShareItems != null && mShareItems.size() > 0) {
            //组装集合
            for (ShareListTO.DataBean shareItem : mShareItems) {
                // show_template picks the row type given to SwipeMultiAdapter: 1 becomes 1004, 2
                // becomes 1007, 3 becomes 1009 and 4 becomes 1006. Any other value also uses 1007,
                // the same as template 2.
                int showType = shareItem.getShow_template();
                switch (showType) {
                    case 1:
                        itemList.add(new SwipeMultiAdapter.ItemType(1004, shareItem));
                        break;

                    case 2:
                        itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                        break;

                    case 3:
                        itemList.add(new SwipeMultiAdapter.ItemType(1009, shareItem));
                        break;

                    case 4:
                        itemList.add(new SwipeMultiAdapter.ItemType(1006, shareItem));
                        break;
                    default:
                        itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                        break;
                }
            }

            // Ten or more rows get the paging footer with spinner and retry; fewer get a plain end
            // line. For example, 7 rows get foot_line, which leaves ivFootLoading null so scroll
            // paging shows nothing in the footer, while 10 rows get the paging footer.
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            } else {
                wrapper.addFootView(View.inflate(mActivity, R.layout.foot_line, null));
            }


        }
        if (mShareItems == null || mShareItems.size() <= 0) {
            logger.debug("无数据!!!!");
        }

        // One header row (the product header added in getDatas) comes before the share rows; the
        // adapter is given that count so it can offset its positions.
        multiItemTypeAdapter.setHeaderSize(1);

        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());

        // The swipe spinner is stopped again here because this method can also be reached from a
        // load-more failure path, not only from lazyLoad.
        mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();  //刷新适配器

        //延时
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);  //加载中
            }
        }, 500);
    }


    /**
     * Swaps the footer spinner for a tappable retry label. The check on ivFootLoading also covers
     * tvRetry, because getFootView assigns both together.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取加载更多底部
     */
    private View getFootView() {
        // The footer is inflated without a parent, so its width is set to the full screen width
        // here; otherwise the wrapper row would wrap its content.
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mActivity), LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(params);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);

        tvRetry.setVisibility(View.INVISIBLE);
        // The cast requires the footer image's drawable to be an AnimationDrawable. The animation
        // starts at once and keeps running while the footer is shown.
        AnimationDrawable drawable = (AnimationDrawable) ivFootLoading.getDrawable();
        drawable.start();
        // Retry shows the spinner again and requests the current pageNum, which has not moved
        // because the failed request never reached pageNum++.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("tang 点击加载更多");

                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);

                if (!isLoading) {
                    loadMoreShare();
                }
            }
        });
        return foot;
    }


    /**
     * 加载更多数据
     */

    private void loadMoreShare() {
        // Marked busy before the id check. Both callbacks clear the flag, and that is the only
        // place it is cleared.
        isLoading = true;
        if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getId())) {
            RequestHelper.getInstance().getTuanShareList(mActivity, homeItemDetails.getId(), pageNum, new HttpRequestListener() {
                @Override
                public void onSuccess(Object data) {
                    logger.debug("海淘圈数据 " + data);

                    isLoading = false;
                    if (data != null) {

                        // pageNum advances on any non-null response. An empty page still moves it
                        // forward, and then shows the end-of-list text.
                        pageNum++;
                        try {
                            String result = (String) data;  //获取数据
                            result = EmojiUtils.replaceEmoji(result); //过滤emoji表情
                            ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, result);
                            List<ShareListTO.DataBean> mShareItemTOs = shareListTO.getData();
                            if (mShareItemTOs != null) {
                                // An empty or missing list means the server has no more pages. The
                                // footer then shows "已经到底了" instead of the spinner, and isLoading
                                // is already false, so a later scroll can ask again.
                                if (mShareItemTOs.size() <= 0) {
                                    loadMoreNoData();  //没有新数据
                                } else {
                                    //组装集合
                                    for (ShareListTO.DataBean shareItem : mShareItemTOs) {
                                        // This uses the same template-to-row-type mapping as
                                        // handleGroupPurchase (1→1004, 2→1007, 3→1009, 4→1006,
                                        // otherwise 1007), so a page loaded later looks the same
                                        // as the first page.
                                        int type = shareItem.getShow_template();//判断类型
                                        switch (type) {
                                            case 1:
                                                itemList.add(new SwipeMultiAdapter.ItemType(1004, shareItem));
                                                break;
                                            case 2:
                                                itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                                                break;
                                            case 3:
                                                itemList.add(new SwipeMultiAdapter.ItemType(1009, shareItem));
                                                break;
                                            case 4:
                                                itemList.add(new SwipeMultiAdapter.ItemType(1006, shareItem));
                                                break;
                                            default:
                                                itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                                                break;
                                        }
                                    }
                                }

                            } else {
                                loadMoreNoData();
                            }
                            // A full refresh is needed because rows are appended straight into the
                            // shared itemList that the adapter reads.
                            wrapper.notifyDataSetChanged();  //刷新适配器
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse or cast errors go to onFailure, which clears isLoading and
                            // shows the retry label, so the same page can be tried again.
                            onFailure(e.getMessage());
                        }


                    }
                }

                @Override
                public void onFailure(String error) {
                    loadMoreError();  //加载失败

                    isLoading = false;

                    logger.debug("海淘圈数据 " + error);

                }
            });
        }

    }

    /**
     * 加载更多中
     */
    private void loadMoreStart() {
        // Only acts when the paging footer exists. It hides the retry label and shows the spinner
        // to mark a request as started.
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * 数据加载完
     */
    private void loadMoreNoData() {
        // Only acts when the paging footer exists. It marks the end of the list, and also makes
        // the footer visible in case it was hidden.
        if (foot != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The expandable long description. The expand toggle in initHeaderView re-measures it, and it
     * is assigned in populatePageWithDownloadedData.
     */
    private TextView tvDesc;

    /**
     * onViewCreated runs after onCreateView has returned. The progress dialog is built here,
     * before any floating-bar click can need it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.anchroImg != null)
            this.anchroImg.setEnabled(false);

        dialogProgress = new DialogProgress(getContext());
    }

    /**
     * The single large product image. It is shown when there is no picture list, and the Weibo
     * share branch reads its drawable.
     */
    private ImageView mainIv;

    /**
     * Fills the header views from one product record. The parameter hides the field of the same
     * name, so every line here reads the given record. A null record or a null header view returns
     * at once, which is how HomeItemLoader's call with a null header changes nothing on screen.
     */
    private void populatePageWithDownloadedData(View headerView, final HomeItemTO homeItemDetails) {
        //非空检查
        if (homeItemDetails == null) {
            return;
        }

        if (headerView == null) return;

        ImageView mImageView = (ImageView) headerView.findViewById(R.id.fg_home_item_store_icon);//图片
        ImageLoad.displayImage(homeItemDetails.getStoreLogo(), mImageView); //店铺头像

        mainIv = (ImageView) headerView.findViewById(R.id.fg_home_item_details_img);

        headerView.findViewById(R.id.view_action_progress);

        TextView shareBtn = (TextView) headerView.findViewById(R.id.fg_home_item_btn_sharing);

        // The price-comparison button appears only for a positive upcid and opens the
        // shopping-guide screen with that id as text and type 2.
        if (homeItemDetails.getUpcid() > 0) {  //显示全球比价
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setText("全球比价");
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toShoppingGuideDetailsActivity(getContext(), "" + homeItemDetails.getUpcid(), 2);
                }
            });
        } else {
            shareBtn.setVisibility(View.GONE);
        }

        TextView shortNameTv = (TextView) headerView.findViewById(R.id.fg_home_item_selected_short_name);
        shortNameTv.setText(homeItemDetails.getShortName());

        headerView.findViewById(R.id.fg_home_item_btn_goto_product_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null) {
                    // The product-details screen is handed the description text (getDesc), not an
                    // id.
                    JumpUtils.toProductDetailsActivity(mActivity, homeItemDetails.getDesc());
                }
            }
        });

        headerView.findViewById(R.id.fg_home_item_goto_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null) {
                    JumpUtils.toSellerDetailsActivity(getActivity(), Integer.valueOf(homeItemDetails.getStoreID()), SellerDetailsActivity.TYPE_SHOP);
                }
            }
        });
        headerView.findViewById(R.id.fg_home_item_goto_brand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeItemDetails != null) {
                    JumpUtils.toSellerDetailsActivity(getActivity(), homeItemDetails.getBrand_id(), SellerDetailsActivity.TYPE_BRAND);
                }
            }
        });

        // Store products go into the horizontal RecyclerView. When the list is empty, only the old
        // grid is hidden and the RecyclerView is left as the layout has it.
        if (homeItemDetails != null && CollectionUtils.isNotEmpty(homeItemDetails.getStore_product_list())) {  //店铺商品
            GridProductAdapterOfRecycleView mAdapter = new GridProductAdapterOfRecycleView(mActivity, R.layout.home_lastestrecommend_item_without_border, homeItemDetails.getStore_product_list(), this);
            mShopRecyclerView.setAdapter(mAdapter);
        } else {
            shopGV.setVisibility(View.GONE);
        }

        // The brand strip and its container are shown only when brand products exist; otherwise
        // both the grid and the brand section are hidden.
        if (homeItemDetails != null && CollectionUtils.isNotEmpty(homeItemDetails.getBrand_product_list())) { //品牌商品
            GridProductAdapterOfRecycleView mAdapter = new GridProductAdapterOfRecycleView(mActivity, R.layout.home_lastestrecommend_item_without_border, homeItemDetails.getBrand_product_list(), this);
            mBrandRecyclerView.setAdapter(mAdapter);
            mLayoutBrand.setVisibility(View.VISIBLE);
        } else {
            brandGV.setVisibility(View.GONE);
            mLayoutBrand.setVisibility(View.GONE);
        }

        // With no associated products, the options divider and row are hidden and no popup
        // listener is bound.
        if (homeItemDetails == null || CollectionUtils.isEmpty(homeItemDetails.getAsso_product_list())) {
            headerView.findViewById(R.id.fg_home_item_other_products_top_line).setVisibility(View.GONE);
            headerView.findViewById(R.id.fg_home_item_other_products).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.fg_home_item_more_product_popup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Inside MainActivity, the popup is a fragment that replaces this one in
                        // the parent container, with the product sent as JSON under
                        // "CURRENT_PRODUCT_JSON". This needs getParentFragment to be a
                        // BaseContainerFragment. Inside GroupItemDetailsActivity, the activity
                        // shows the popup itself. Any other host does nothing, and exceptions are
                        // logged.
                        if (getActivity() instanceof MainActivity) {
                            BaseContainerFragment fragment = (BaseContainerFragment) getParentFragment();
                            FragmentPopupProductOptions fragmentPopupProductOptions = new FragmentPopupProductOptions();
                            Bundle bundle = new Bundle();
                            if (homeItemDetails != null) {
                                bundle.putString("CURRENT_PRODUCT_JSON", new Gson().toJson(homeItemDetails));
                            }
                            fragmentPopupProductOptions.setArguments(bundle);
                            fragment.replaceFragment(fragmentPopupProductOptions, true, true);
                        } else if (getActivity() instanceof GroupItemDetailsActivity) {
                            GroupItemDetailsActivity activity = (GroupItemDetailsActivity) getActivity();

                            if (homeItemDetails != null) {
                                activity.popupProductOptions(homeItemDetails);
                            }
                        }

                    } catch (Exception exp) {
                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));
                    }
                }
            });
        }

        // 图片列表轮播
        imgViewPager = (ViewPager) headerView.findViewById(R.id.loopviewpager_imgs);
        // The display size is read once. If that fails, the point stays 0,0, and the pager below
        // is then given a size of 0.
        final Point p = new Point();
        try {
            getActivity().getWindowManager().getDefaultDisplay().getSize(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置轮播
        imgViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The pager is made a square as wide as the display. For example, a 1080 px wide
                // display gives a 1080 × 1080 pager. FrameLayout params are used because the
                // pager's parent is expected to be a FrameLayout.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.width = p.x;
                lp.height = p.x;
                imgViewPager.setLayoutParams(lp);
                // The listener removes itself after the first layout pass. Setting layout params
                // starts another layout, which would otherwise call this listener again.
                imgViewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // 图片列表  标题
        imgViewPagerTabLayout = (SmartTabLayout) headerView.findViewById(R.id.viewpagertab_imgs);
        // The adapter is built in both branches but only given data and attached to the pager when
        // a picture list exists.
        imageItemFragmentPagerAdapter = new ImageItemFragmentPagerAdapter(getFragmentManager());
        imageItemFragmentPagerAdapter.setContext(mActivity);

        // An empty picture list means a single large image: the pager and its tabs are hidden, and
        // the main image is sized to a centered square as wide as the screen.
        if ((homeItemDetails != null && CollectionUtils.isEmpty(homeItemDetails.getPicList()))) { //只显示一张大图，
            if (imgViewPager != null) {
                imgViewPager.setVisibility(View.GONE);
                imgViewPagerTabLayout.setVisibility(View.GONE);

                int screenW = ScreenUtils.getScreenWidth(getContext());

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenW, screenW);

                params.gravity = Gravity.CENTER;
                mainIv.setLayoutParams(params);

                ImageLoad.displayImage(homeItemDetails.getBig_pic(), mainIv);  //加载图片图片

                mainIv.setOnClickListener(new View.OnClickListener() {  //点击跳转
                    @Override
                    public void onClick(View v) {
                        // A double tap opens the gallery. The first tap only stores its time, and
                        // a second tap less than 800 ms later opens the big picture. For example,
                        // taps at 0 and 500 ms open it, while taps at 0 and 1000 ms just store the
                        // new time. mClickTime starts at 0, so a first tap never opens the
                        // gallery.
                        if ((System.currentTimeMillis() - mClickTime) < 800) {
                            ArrayList<String> images = new ArrayList<>();  //设置集合
                            if (homeItemDetails != null) {
                                images.add(homeItemDetails.getBig_pic());
                            }
                            JumpUtils.toGalleryActivity(mActivity, images, 0);
                        } else {
                            mClickTime = System.currentTimeMillis();
                        }


                    }
                });


            }

        } else {

            // With several pictures, the big image is hidden, and the pager gets the picture list,
            // with the tab strip bound to it for paging.
            mainIv.setVisibility(View.GONE); //大图隐藏
            imgViewPager.setVisibility(View.VISIBLE);
            imgViewPagerTabLayout.setVisibility(View.VISIBLE);

            if (imageItemFragmentPagerAdapter != null && homeItemDetails != null) {
                imageItemFragmentPagerAdapter.addDataList(homeItemDetails.getPicList());
            }
            imgViewPager.setAdapter(imageItemFragmentPagerAdapter);
            imgViewPagerTabLayout.setViewPager(imgViewPager);
            imgViewPagerTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        TextView promoTv = (TextView) headerView.findViewById(R.id.fg_home_details_promo);  //短标
        TextView titleTv = (TextView) headerView.findViewById(R.id.fg_home_details_title);  //主标


        if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getPromo())) {
            promoTv.setText(homeItemDetails.getPromo());
            promoTv.setVisibility(View.VISIBLE);
        } else {
            promoTv.setVisibility(View.GONE);
        }

        if (homeItemDetails != null && StringUtils.isNotBlank(homeItemDetails.getName())) {
            titleTv.setText(homeItemDetails.getName());
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        String remark = "";
        // A blank remark hides the description view. The text is still set below, and an exception
        // during decoding also hides the view.
        try {  //推荐理由  (描述)
            remark = homeItemDetails != null ? homeItemDetails.getRemark() : "";
            if (StringUtils.isBlank(remark)) {
                TextView remarkView = (TextView) headerView.findViewById(R.id.fg_home_details_desc);
                remarkView.setVisibility(View.GONE);
            }

            // Remarks stored as escaped HTML are decoded twice. For example,
            // "&lt;b&gt;Hi&lt;/b&gt;" becomes "<b>Hi</b>" after the first pass, and the second
            // fromHtml renders a bold "Hi". Text that is not escaped is parsed only once.
            if (remark != null && remark.indexOf("&lt;") != -1) {
                remark = Html.fromHtml(remark).toString();
            }

            TextView desc = (TextView) headerView.findViewById(R.id.fg_home_details_desc);
            desc.setText(Html.fromHtml(remark));
        } catch (Exception exp) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));
            TextView remarkView = (TextView) headerView.findViewById(R.id.fg_home_details_desc);
            remarkView.setVisibility(View.GONE);
        }

        TextView storeNameTv = (TextView) headerView.findViewById(R.id.fg_home_item_txt_store_name);  //店铺名称
        if (homeItemDetails != null) {
            storeNameTv.setText(homeItemDetails.getStoreName());
        }

        TextView storeNameTv2 = (TextView) headerView.findViewById(R.id.fg_home_item_store_name);//店铺名称
        if (homeItemDetails != null) {
            storeNameTv2.setText(homeItemDetails.getStoreName());
        }

        TextView storeTypeDescTv = (TextView) headerView.findViewById(R.id.fg_home_item_store_type_desc); //店铺描述
        if (homeItemDetails != null) {
            storeTypeDescTv.setText(homeItemDetails.getStoreTypeDesc());
        }

        if (homeItemDetails != null) {
            // The store type picks the badge background: "0" is red, "1" is brown-yellow, "2" is
            // green, and any other value is brown-yellow. isAdded guards getResources, which
            // throws when the fragment is not attached.
            if ("0".equals(homeItemDetails.getStoreType())) {
                if (isAdded()) {
                    storeTypeDescTv.setBackground(getResources().getDrawable(R.drawable.round_corner_redbg));
                }
            } else if ("1".equals(homeItemDetails.getStoreType())) {
                if (isAdded()) {
                    storeTypeDescTv.setBackground(getResources().getDrawable(R.drawable.round_corner_brawn_yellowbg));
                }
            } else if ("2".equals(homeItemDetails.getStoreType())) {
                if (isAdded()) {
                    storeTypeDescTv.setBackground(getResources().getDrawable(R.drawable.round_corner_greenbg));
                }
            } else {
                if (isAdded()) {
                    storeTypeDescTv.setBackground(getResources().getDrawable(R.drawable.round_corner_brawn_yellowbg));
                }
            }
        }

        if (homeItemDetails != null) {  //当前价格
            TextView current_price_tv = (TextView) headerView.findViewById(R.id.fg_home_details_current_price);
            current_price_tv.setText(CommonUtils.formatBigDecimalToString(homeItemDetails.getPrice()));
        }

        // A VIP price equal to zero hides both VIP rows. compareTo is used so that scale does not
        // matter: "0.00" counts as zero too. getVipPrice must not be null.
        if (homeItemDetails != null && homeItemDetails.getVipPrice().compareTo(new BigDecimal("0")) == 0) {  //Vip价格
            headerView.findViewById(R.id.fg_home_details_curent_vip_price_ll).setVisibility(View.GONE);
            headerView.findViewById(R.id.fg_home_details_curent_vip_price_label).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.fg_home_details_curent_vip_price_ll).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.fg_home_details_curent_vip_price_label).setVisibility(View.VISIBLE);
            if (homeItemDetails != null) {
                TextView current_vip_price_tv = (TextView) headerView.findViewById(R.id.fg_home_details_current_vip_price);
                current_vip_price_tv.setText(CommonUtils.formatBigDecimalToString(homeItemDetails.getVipPrice()));
            }

        }
        if (homeItemDetails != null) { //立省
            TextView vip_discount_tv = (TextView) headerView.findViewById(R.id.fg_home_details_vip_discount);
            // The saving is the price minus the VIP price. For example, a price of 99 and a VIP
            // price of 89 give a difference of 10, which is put between "省" and "元".
            vip_discount_tv.setText("省" + CommonUtils.formatBigDecimalToString(homeItemDetails.getPrice().subtract(homeItemDetails.getVipPrice())) + "元");
        }

        TextView marketPriceTv = (TextView) headerView.findViewById(R.id.fg_home_details_market_price);//市场价
        marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线
        if (homeItemDetails != null) {
            if (isAdded()) {
                marketPriceTv.setText(getString(R.string.label_common_cny_sign) + homeItemDetails.getMarket_price());
            }
        }
        // Only a blank value or exactly "0" hides the market price, so a value such as "0.00"
        // stays visible with the currency sign.
        if (homeItemDetails != null && (StringUtils.isBlank(homeItemDetails.getMarket_price()) || homeItemDetails.getMarket_price().equals("0"))) {
            marketPriceTv.setVisibility(View.GONE);
        }

        TextView brandTv = (TextView) headerView.findViewById(R.id.fg_home_details_item_brand);  //品牌
        TextView brandName = (TextView) headerView.findViewById(R.id.fg_home_item_brand_name);
        if (homeItemDetails != null && homeItemDetails.getBrand() != null) {
            brandTv.setText(homeItemDetails.getBrand());
            brandName.setText(homeItemDetails.getBrand());
        }


        TextView nameEnTv = (TextView) headerView.findViewById(R.id.fg_home_details_item_name_en);
        // From here on, the record is used without a null check, which the early return at the top
        // allows.
        nameEnTv.setText(homeItemDetails.getName_en());

        TextView upcTv = (TextView) headerView.findViewById(R.id.fg_home_details_item_upc);
        // String concatenation turns a null UPC into the text "null" rather than throwing.
        upcTv.setText("" + homeItemDetails.getUPC());

        // A shipping weight of exactly zero shows the "included" label in place of the weight.
        // Otherwise the weight is formatted and the unit appended; getShipping_weight must not be
        // null.
        BigDecimal zero = new BigDecimal("0");
        if (zero.compareTo(homeItemDetails.getShipping_weight()) == 0) {
            headerView.findViewById(R.id.fg_home_details_item_weight_included).setVisibility(View.VISIBLE); //包邮
            headerView.findViewById(R.id.fg_home_details_item_weight).setVisibility(View.GONE);

        } else {
            headerView.findViewById(R.id.fg_home_details_item_weight_included).setVisibility(View.GONE);
            headerView.findViewById(R.id.fg_home_details_item_weight).setVisibility(View.VISIBLE);

            TextView shipping_weight_tv = (TextView) headerView.findViewById(R.id.fg_home_details_item_weight);//重量
            shipping_weight_tv.setText(CommonUtils.formatBigDecimalToString(homeItemDetails.getShipping_weight()) + homeItemDetails.getWeight_unit());
        }

        TextView sendLocationTv = (TextView) headerView.findViewById(R.id.fg_home_details_item_send_location);  //发货地
        // The ship-from line appears only when the area is not blank, with a fixed label in front
        // of it.
        if (StringUtils.isNotBlank(homeItemDetails.getArea())) {
            sendLocationTv.setText("发货地：" + homeItemDetails.getArea());
            sendLocationTv.setVisibility(View.VISIBLE);
        } else {
            sendLocationTv.setVisibility(View.GONE);
        }

        // The long description goes through the same double decoding as the remark. URLImageParser
        // supplies the drawables for img tags, and any exception leaves the text empty without a
        // log.
        tvDesc = (TextView) headerView.findViewById(R.id.fg_home_details_ext_desc);
        try {
            String text = null;
            text = homeItemDetails.getDesc(); //文本  (详细描述)
            if (text != null && text.indexOf("&lt;") != -1) {
                text = Html.fromHtml(text).toString();
            }

            tvDesc.setText(Html.fromHtml(text, new URLImageParser(tvDesc, getActivity()), null));
        } catch (Exception exp) {
        }

        // showProgress is inherited, and here it hides the page progress once the header is
        // filled.
        showProgress(false);  //隐藏进度

    }

    @Override
    public String getTitle() {
        // getString needs an attached fragment; a detached one returns an empty title.
        if(isAdded()){
            return getString(R.string.label_page_main_details);
        }
        return "";
    }

    @Override
    protected void initMenu() {

        // Shows the action bar back button and binds the share button, both found in the host
        // activity's layout. Either view may be missing, which is why each lookup is null-checked.
        if (getActivity() == null) return;

        ImageView backBtn = (ImageView) getActivity().findViewById(R.id.action_bar_back);
        if (backBtn != null) backBtn.setVisibility(View.VISIBLE);

        TextView rightBtn = (TextView) getActivity().findViewById(R.id.action_bar_sharing_to);
        if (rightBtn != null) {
            rightBtn.setVisibility(View.VISIBLE);
            // Sharing is ignored until the details have loaded. The share screen gets the product
            // page address built from the id, promo plus name as the title, the remark, and the
            // big picture.
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //没有获取数据之前不要处理分享的事情
                    if (homeItemDetails == null) {
                        return;
                    }

                    //生成短域名
                    String shortUrl = homeItemDetails.getUrl();
                    shortUrl = "http://r.shop.example/app/?url=" + Uri.encode(shortUrl);
                    String shortUrlWithUserId = shortUrl + (CommonUtils.getCurrentUserInfo(getActivity()) != null ? "&source=" + CommonUtils.getCurrentUserInfo(getActivity()).getId() : "");
                    String sourceUrl = "http://www.shop.example/tuan/" + homeItemDetails.getId() + ".html";

                    String promo = StringUtils.isNotBlank(homeItemDetails.getPromo()) ? homeItemDetails.getPromo() : "";
                    String name = StringUtils.isNotBlank(homeItemDetails.getName()) ? homeItemDetails.getName() : "";
                    String remark = StringUtils.isNotBlank(homeItemDetails.getRemark()) ? homeItemDetails.getRemark() : "";

                    // The share text joins promo, name and remark with fixed separators; blank
                    // parts become empty strings. For example, promo "限时", name "面霜" and an empty
                    // remark give "限时 面霜。 ".
                    String content = promo + " " + name + "。 " + remark;

                    ArrayList<String> images = new ArrayList<>();
                    // The gallery images for sharing prefer the full picture list. The big picture
                    // is used only when the list is empty, and no image is added if neither
                    // exists.
                    if(homeItemDetails.getPicList() != null && homeItemDetails.getPicList().size() > 0){
                        images.addAll(homeItemDetails.getPicList());
                    }else if(!TextUtils.isEmpty(homeItemDetails.getBig_pic())){
                        images.add(homeItemDetails.getBig_pic());
                    }

                    JumpUtils.toDialogShareActivity(getActivity(), sourceUrl, promo + name, remark, homeItemDetails.getBig_pic(), null, 1, homeItemDetails.getId(), content, images);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with RESULT_OK is handled. The result Intent carries the chosen
        // share target in "ACTION". The product URL is URI-encoded into a redirect address, and
        // the signed-in user's id is appended as a source parameter when there is one.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            //此Intent包含了用户选择的分享操作
            String action = data.getStringExtra("ACTION");
            String action_data = data.getStringExtra("ACTION_DATA");
            if (homeItemDetails == null) {
                return;
            }
            String shortUrl = homeItemDetails.getUrl();
            shortUrl = "http://r.shop.example/app/?url=" + Uri.encode(shortUrl);
            String shortUrlWithUserId = shortUrl + (CommonUtils.getCurrentUserInfo(getActivity()) != null ? "&source=" + CommonUtils.getCurrentUserInfo(getActivity()).getId() : "");
            if ("share_to_qq_circle".equals(action) || "share_to_qq".equals(action)) {
                // QQ and QQ-circle share the same call, and a boolean tells the helper which of
                // the two was chosen.
                ComponentUtils.shareToQQ(getActivity(), shortUrlWithUserId, homeItemDetails.getName()
                        , homeItemDetails.getUrl(), homeItemDetails.getDesc(), "share_to_qq_circle".equals(action));
            } else if ("share_to_wx_circle".equals(action) || "share_to_wx".equals(action)) {
                // WeChat sharing needs the URL, the name and the middle picture. If any of them is
                // empty, nothing is shared and nothing is shown.
                if (!StringUtils.isEmpty(homeItemDetails.getUrl())
                        && !StringUtils.isEmpty(homeItemDetails.getName())
                        && !StringUtils.isEmpty(homeItemDetails.getMiddle_pic())
                        ) {
                    ImageLoad.loadImage(
                            homeItemDetails.getMiddle_pic(),
                            new SimpleImageLoadingCallback() {
                                @Override
                                public void onLoadingComplete(
                                        String imageUri,
                                        View view,
                                        Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    Matrix matrix = new Matrix();
                                    // The image is scaled to a 50 × 50 thumbnail whatever its
                                    // aspect ratio. For example, a 400 × 300 bitmap gets scale
                                    // factors 0.125 and about 0.167, which gives 50 × 50.
                                    matrix.setScale(50f / loadedImage.getWidth(), 50f / loadedImage.getHeight());
                                    Bitmap thumbNail = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
                                    ComponentUtils.shareToWX(
                                            getActivity(),
                                            homeItemDetails.getUrl(),
                                            homeItemDetails.getName(),
                                            homeItemDetails.getMiddle_pic(),
                                            thumbNail,
                                            homeItemDetails.getDesc(),
                                            "share_to_wx_circle".equals(action));
                                }
                            });
                }
            } else if ("share_to_weibo".equals(action)) {
                // For Weibo, the bitmap shown in the main image is encoded as JPEG at quality 100.
                // Only a BitmapDrawable can be read this way, so any other drawable leaves
                // imageData null.
                Bitmap imageData = null;

                if (mainIv != null) {
                    Drawable d = mainIv.getDrawable();
                    if (d instanceof BitmapDrawable) {
                        imageData = ((BitmapDrawable) d).getBitmap();

                        ByteArrayOutputStream boast = new ByteArrayOutputStream();
                        imageData.compress(Bitmap.CompressFormat.JPEG, 100, boast);

                        byte[] buf = boast.toByteArray();
                    }
                }
            }
        }
    }


    /**
     * A two-button dialog: the left button closes it, and the right one closes it and opens
     * LoginActivity. isAdded guards the message text, because getActivity may be null once the
     * fragment is detached.
     */
    private void showNotLoginDialog() {
        final Dialog dialog = new Dialog(getActivity());
        // ColorDrawable(0) is fully transparent, so only the shapes in the dialog layout are drawn
        // and the window's default frame is not.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must come before setContentView; Android throws if a window feature
        // is requested after the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);

        TextView leftBtn = (TextView) dialog.findViewById(R.id.dlg_left_btn);
        TextView rightBtn = (TextView) dialog.findViewById(R.id.dlg_right_btn);

        if (isAdded()) {
            TextView contentTV = (TextView) dialog.findViewById(R.id.dlg_content);
            contentTV.setText(getActivity().getString(R.string.msg_common_signin_before_action));
        }


        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                startActivity(myIntent);
            }
        });

        dialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Opens WebViewActivity with the address in the "url" extra. A failure to start it, such as a
     * detached fragment, is logged instead of crashing the tap handler.
     */
    private void gotoURL(String url) {
        try {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } catch (Exception exp) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(exp));
        }
    }


    /**
     * Creates the page service the first time the fragment resumes. The badge is refreshed on
     * every resume, so cart changes made on other screens show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getService() == null) {
            setService(new HomeService(getActivity()));
        }
        setBadgeView();


    }


    /**
     * A background loader for the product record, fetched by id. Errors are reported through
     * publishProgress with a string resource and a null result. onPostExecute stores a non-null
     * record as homeItemDetails, marked completed.
     */
    class HomeItemLoader extends BaseNetworkDataLoader<String, String, HomeItemTO> {

        public HomeItemLoader(Context context) {
            super(context);
        }

        @Override
        protected HomeItemTO doInBackground(String... params) {
            try {
                long startTime = System.currentTimeMillis();
                String id = params[0];
                // A missing or blank id is rejected before any request. isAdded guards getString
                // here too, since this step can run while the fragment is detached.
                if (id == null || StringUtils.isBlank(id)) {
                    if (isAdded()) {
                        publishProgress(new String[]{getString(R.string.msg_common_data_error)});
                    }
                    return null;
                }
                // The shared request parameters come from RequestHelper, and the product id is
                // added under "id".
                Map<String, String> mapParameters = RequestHelper.getInstance().getMap(getActivity());
                mapParameters.put("id", id);


                String responseData = null;

                try {
                    responseData = CommonUtils.submitDataAndGetFullResponseString("https://api.shop.example/V6/tuan/get.php", mapParameters);
                } catch (IOException ioe) {
                    logger.debug(StringUtils.trimToEmpty(ioe.getMessage()));
                    if (isAdded()) {
                        publishProgress(new String[]{getString(R.string.msg_common_network_error)});
                    }
                    return null;
                }
                // Timing logs split the cost into request, JSON conversion and presentation, each
                // measured from its own start time.
                Log.i("SHDEBUG", "Request spent " + (System.currentTimeMillis() - startTime) + "ms");
                startTime = System.currentTimeMillis();

                HomeItemResultTO homeItemResult = null;
                try {
                    //解析返回数据
                    Gson gson = new Gson();
                    // A parse failure publishes the network-error message and leaves
                    // homeItemResult null, so the return below gives null.
                    homeItemResult = gson.fromJson(responseData, HomeItemResultTO.class);
                } catch (Exception exp) {
                    if (isAdded()) {
                        publishProgress(new String[]{getString(R.string.msg_common_network_error)});
                    }
                }

                Log.i("SHDEBUG", "Convert spent " + (System.currentTimeMillis() - startTime) + "ms");

                // The useful part of the response is the data field; a null wrapper becomes a null
                // result.
                return homeItemResult == null ? null : homeItemResult.getData();
            } catch (Exception ex) {
                logger.error(ex.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(HomeItemTO result) {

            long startTime = System.currentTimeMillis();

            // A null result only hides the progress, and only while the fragment is visible.
            if (result == null) {
                if (isVisible()) {
                    showProgress(false);
                }
            } else {
                result.setCompleted(true);
                setHomeItemDetails(result);
                // The null header view makes populatePageWithDownloadedData return at once, so the
                // screen itself is not changed here.
                populatePageWithDownloadedData(null, result);

                if (isVisible() && anchroImg != null) {
                    anchroImg.setEnabled(true);
                }
            }

            Log.i("SHDEBUG", "Presentation spent " + (System.currentTimeMillis() - startTime) + "ms");
        }

    }

    /**
     * Time in ms of the last main-image tap that did not open the gallery. The double-tap check in
     * populatePageWithDownloadedData compares the current time with it.
     */
    long mClickTime;
}
