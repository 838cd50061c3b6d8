/*
 * Shows one paged list inside a tab, picking the request, the layout and the row codes from the
 * show_type string of the TabDataTO.TabDataBean passed to newInstance. The view is built lazily:
 * an empty FrameLayout stands in while the tab is hidden, and the real layout is inflated, wired
 * and loaded once the tab becomes visible. lazyLoad resets pageNum and itemList, and getDatas then
 * installs a fresh adapter over itemList and sends the first request for the show_type. Each
 * first-page response is stored in a type-specific field, which handleGroupPurchase or
 * handleSearch turns into SwipeMultiAdapter.ItemType rows. Later pages come through onLoadMore,
 * whose loadMore methods append straight to itemList; isLoading keeps load-more requests from
 * overlapping, and a footer view shows the loading, end or retry state.
 */
package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.customer.to.WorkOrderTO;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.order.to.CommissionInfoTO;
import com.daldalia.mapp.order.to.CouponBeanTO;
import com.daldalia.mapp.order.to.CouponSourceTO;
import com.daldalia.mapp.order.to.InviteInfoTO;
import com.daldalia.mapp.order.to.RebatesBeanTO;
import com.daldalia.mapp.order.to.ShipCommissionTO;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.ShippingChannelTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述： 入驻界面
 */
public class SellerFragment extends Fragment {
    private final static Logger logger = LoggerFactory.getLogger(SellerFragment.class);

    /**
     * Bundle key for the int open type. newInstance writes it and onCreate reads it back into
     * openType, using 0 when the key is absent.
     */
    public final static String PARAM_OPEN_TYPE = "param_open_type";
    private int openType;
    /**
     * Pull-to-refresh view owned by the host and handed in through setSwipeRefresh. It may never
     * be set, so every place that stops its spinner checks it for null first.
     */
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * App bar owned by the host. Only the scroll-top callback in initEvents uses it, to expand it,
     * and it skips the call while the field is null.
     */
    private AppBarLayout mAppbar;

    private RecyclerView mRecycleView;
    /**
     * Panels inside fragment_seller for the no-data, no-network and loading states. lazyLoad,
     * getDatas, noData and the render methods hide and show them in turn, together with
     * mRecycleView.
     */
    private LinearLayout mLayoutNoData;
    private LinearLayout mLayoutNoNet;
    private LinearLayout mLayoutLoading;

    /**
     * Spinner and text of the current footer. Both stay null until getFootView first runs, which
     * is why loadMoreStart and loadMoreError test ivFootLoading before touching either one.
     */
    private ImageView ivFootLoading;
    private TextView tvRetry;

    private TextView mFgBaseNoNetworkBtn;
    /**
     * Each list field below holds the last first-page result for one kind of data. A success
     * callback stores its page in one of them and then calls handleGroupPurchase, or handleSearch
     * for mProductItems, which copies it into itemList. Load-more callbacks skip these fields and
     * append to itemList directly.
     */
    private List<BrandInfoTO> mUserList;
    private List<ShareListTO.DataBean> mShareItems;
    private List<TuanProductListTO.DataBean> mProductItems;
    /**
     * Tab descriptor read from the arguments in onCreate. Its show_type string picks the branch in
     * getDatas, onLoadMore and handleGroupPurchase, and its id goes to most of the requests.
     */
    private TabDataTO.TabDataBean tabDataBean;
    private List<CmpPriceTO> mCmpPriceList;
    private List<CouponBeanTO> mCouponBeans;
    private List<InviteInfoTO.DataBean> mInviteInfoBeans;
    private List<CouponSourceTO> mCouponSourceBeans;
    private List<CommissionInfoTO.DataBean> mCommissionInfoBeans;
    private List<WorkOrderTO> mWorkOrderBeans;
    private List<RebatesBeanTO.DataBean> mRebatesBeans;
    private List<ShipCommissionTO.DataBean> mShipCommissionBeans;

    /**
     * Adapter over itemList, rebuilt with wrapper on each getDatas call. handleSearch sets its
     * header size to 0, and handleGroupPurchase logs its item count.
     */
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * Screen width, measured when the real view is built. getFootView uses it as the footer width.
     */
    private int screenWidth;
    /**
     * Sort value saved by getTuanProductList, so that loadMoreTuanProductList asks for the same
     * sort on show types 4 to 7. Example: show_type "6" saves 3, and every later page is requested
     * with sort 3.
     */
    private int mSort;
    /**
     * View handed to the framework: either the inflated layout or the FrameLayout placeholder.
     * setUserVisibleHint checks its parent to learn whether the placeholder has been attached yet.
     */
    private View contentView;

    /**
     * Wraps the adapter so that a footer row can be added. Every notifyDataSetChanged call in this
     * class goes through the wrapper, not the inner adapter.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Starts false and turns true after the first scroll-top callback, so that first callback
     * never expands the app bar.
     */
    private boolean flag;

    /**
     * Last purchase or browsing history page from show types 2 and 3, read by handleGroupPurchase.
     */
    private List<HistoryProductTO> mHistoryItems;

    /**
     * Set to true as soon as the real view starts being built. It keeps the inflation to a single
     * run, whether onCreateView or setUserVisibleHint reaches it first.
     */
    private boolean isInit;

    /**
     * Footer most recently made by getFootView. loadMoreNoData and loadMoreTuanProductList change
     * its visibility, and it stays null until a first page reaches the footer threshold.
     */
    private View foot;
    /**
     * Handler that runs the delayed visibility changes. It is created with the fragment and bound
     * to the looper of the thread that constructs it.
     */
    private Handler handler = new Handler();
    /**
     * Host activity, captured in onAttach. The network check, the requests and the inflation in
     * the async callbacks all use it as their Context.
     */
    private Activity mActivity;
    /**
     * True while a load-more request is pending. Every loadMore method sets it before sending and
     * clears it in both callbacks, and onLoadMore skips dispatch while it is set. First-page
     * requests do not touch it.
     */
    private boolean isLoading;
    /**
     * Placeholder returned while the tab is hidden. setUserVisibleHint later swaps the inflated
     * view into it.
     */
    private FrameLayout layout;
    /**
     * Rows shown by the list. getDatas hands this same instance to the adapter, so every page
     * reaches the screen by being appended here and followed by wrapper.notifyDataSetChanged.
     * lazyLoad clears it for a fresh load.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and shared by first load and load-more. lazyLoad resets
     * it, and each non-null response increments it. Example: after lazyLoad the first request asks
     * for page 1, then scrolling asks for page 2, then page 3.
     */
    private int pageNum = 1;

    /**
     * Only stores the reference. The fragment uses it just to stop the refreshing indicator once a
     * load finishes or fails, so the host may set it at any time.
     */
    public void setSwipeRefresh(SwipeRefreshLayout swipeRefresh) {
        mSwipeRefresh = swipeRefresh;
    }

    public void setAppbar(AppBarLayout appbar) {
        mAppbar = appbar;
    }

    /**
     * 参数类型序列化，进行传递
     */
    public static SellerFragment newInstance(int type, TabDataTO.TabDataBean data) {
        // putSerializable needs the bean to be Serializable. The key is the bean's class name, and
        // onCreate reads it back under that same key.
        SellerFragment listFragment = new SellerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabDataTO.TabDataBean.class.getName(), data);
        bundle.putInt(PARAM_OPEN_TYPE, type);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        // Build the real view now only when the tab is already visible and not yet built.
        // Otherwise return an empty full-size FrameLayout that setUserVisibleHint fills later.
        if (getUserVisibleHint() && !isInit) {
            contentView = onCreateView();
        } else {
            // An existing contentView is reused when the framework calls again, so no second
            // placeholder is created.
            if (contentView == null) {
                layout = new FrameLayout(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                contentView = layout;
            }
        }
        return contentView;
    }

    private View onCreateView() {
        // Inflated with a null parent because the caller attaches it: either the framework through
        // onCreateView, or setUserVisibleHint through layout.addView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seller, null);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        // Marked before the setup steps, so the other entry point will not build the view a second
        // time. The order after it matters: initViews finds the views, initEvents wires the
        // listener to mRecycleView, and lazyLoad reads tabDataBean and mActivity, which onCreate
        // and onAttach set earlier.
        isInit = true;
        initViews(view);
        initEvents();
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:" + this + ":" + isVisibleToUser);
        // Late path for a tab that was hidden when its view was created. Once it becomes visible
        // and its placeholder is attached, the real view is inflated and put inside layout.
        if (isVisibleToUser && !isInit) {
            // The parent check waits until onCreateView has returned the attached placeholder;
            // before that the real view would have nowhere to go.
            if (contentView != null && contentView.getParent() != null) {
                View view = onCreateView();
                // Clearing the placeholder first leaves the inflated view as its only child.
                layout.removeAllViews();
                layout.addView(view);
            }
        }
        if (isVisibleToUser) {
            TabDataTO.TabDataBean dataBean = tabDataBean;
        }
    }

    /**
     * Looks up the panels and the list by id in the inflated layout. It must run before any method
     * that changes their visibility.
     */
    protected void initViews(View view) {
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mLayoutNoNet = view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = view.findViewById(R.id.recycleView);
        mLayoutLoading = view.findViewById(R.id.layout_loading);
    }

    protected void initEvents() {
        //设置瀑布流的滑动事件
        RecyclerViewLoadMoreListener listener = new RecyclerViewLoadMoreListener();
        // The value 0.8f is handed to the listener as its load-more range. The listener is then
        // added to the list and given its load-more and scroll-top callbacks.
        listener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(listener);
        listener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // Load-more is ignored while itemList is empty, so paging cannot start before the
                // first page is shown. loadMoreStart switches the footer to its spinner before
                // dispatch.
                boolean isEmpty = itemList.size() <= 0;
                if (isEmpty) return;

                loadMoreStart();
                SellerFragment.this.onLoadMore();
            }
        });

        listener.setOnScrollTopListener(new RecyclerViewLoadMoreListener.ScrollTopListener() {
            @Override
            public void onScrollTop(boolean isTop) {
                // Show type 8 has no paging, and its tab takes no app-bar handling, so the
                // callback returns at once.
                if (tabDataBean.getShow_type().equals("8")) return;

                // The first callback only sets flag. From then on, every report with isTop false
                // expands the app bar with animation.
                if (flag && !isTop) {
                    logger.debug("tang onScrollTop --------------");
                    if (mAppbar != null) {
                        mAppbar.setExpanded(true, true);
                    }
                }
                flag = true;
            }
        });
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // Case labels match getDatas. Each branch calls the load-more twin of that type's first
        // request with the same arguments, guarded by isLoading. A show_type without a case, such
        // as "19", and case "8" do nothing.
        String show_type = tabDataBean.getShow_type();
        switch (show_type) {
            case "1":// 分享
                if (!isLoading) {
                    // The id slots match getFanLiShareList in getDatas: show_type 1 puts the tab
                    // id first, 11 second and 13 third.
                    loadMoreShare(tabDataBean.getId(), 0, -1);
                }
                break;
            case "2":// 购物记录
                if (!isLoading) {
                    loadMoreHistory(0);
                }
                break;
            case "3":// 浏览记录
                if (!isLoading) {
                    loadMoreHistory(1);
                }
                break;
            case "4":// 新品
            case "5":// 闲置
            case "6":// 组合
            case "7":// 二手
                if (!isLoading) {
                    // mSort was saved by getTuanProductList during the first load, so later pages
                    // keep the same sort.
                    loadMoreTuanProductList(tabDataBean.getId(), mSort, 0);
                }
                break;
            case "8"://会员码转运
                break;
            case "9"://比价
                if (!isLoading) {
                    loadMoreCmpPrice();
                }
                break;
            case "10"://官网
                if (!isLoading) {
                    // Argument positions match getTuanProductList(0, 0, id) in getDatas, with the
                    // tab id in the last slot.
                    loadMoreTuanProductList(0, 0, tabDataBean.getId());
                }
                break;
            case "11"://分享
                if (!isLoading) {
                    loadMoreShare(0, tabDataBean.getId(), -1);
                }
                break;
            case "12"://品牌
                if (!isLoading) {
                    // Uses the same collection type as the first load: 7 here, and 2 for show type
                    // 14.
                    loadMoreUserCollectionList(7);
                }
                break;
            case "13"://美剧
                if (!isLoading) {
                    loadMoreShare(0, -1, tabDataBean.getId());
                }
                break;
            case "14"://美剧（收藏）
                if (!isLoading) {
                    loadMoreUserCollectionList(2);
                }
                break;
            case "15"://优惠券列表
                if (!isLoading) {
                    loadMoreCouponList();
                }
                break;
            case "16"://优惠券中心
                if (!isLoading) {
                    loadMoreCouponSourceList();
                }
                break;
            case "17"://我的工单
                if (!isLoading) {
                    loadMoreWorkOrderList(1);
                }
                break;
            case "18"://工单消息
                if (!isLoading) {
                    loadMoreWorkOrderList(2);
                }
                break;
            case "20"://我的邀请
                if (!isLoading) {
                    // Cases 20 to 27 check itemList themselves because the footer's retry text
                    // calls onLoadMore directly, bypassing the empty check in the scroll listener.
                    if (itemList.size() <= 0) return;
                    loadMoreInvitationUserList();
                }
                break;
            case "21"://邀请收入
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreCommission();
                }
                break;
            case "22"://返利红包
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreRebatesList(-1);
                }
                break;
            case "23"://转运红包
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreShipCommissionList();
                }
                break;
            case "24"://提现中
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreRebatesList(2);
                }
                break;
            case "25"://已提现
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreRebatesList(1);
                }
                break;
            case "26"://已失效
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreRebatesList(3);
                }
                break;
            case "27":
                if (!isLoading) {
                    if (itemList.size() <= 0) return;
                    loadMoreRebatesToTypeList();
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resets pageNum and clears itemList first, so each call starts a fresh first page; it is
     * public and may be called again by other code. With a connection the status panels are hidden
     * and getDatas sends the request.
     */
    public void lazyLoad() {
        pageNum = 1;
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {

            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);

            logger.error("tang 请求接口");
            getDatas();
        } else {
            // Offline, the no-network panel replaces the loading panel and the list after a 200 ms
            // delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            // A new click listener is set on each offline pass. A tap shows the loading panel,
            // asks SellerDetailsActivity to reload its own data when that activity is the host,
            // and runs lazyLoad again, which comes back to this branch if the device is still
            // offline.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    if(getActivity() != null && getActivity() instanceof SellerDetailsActivity){
                        ((SellerDetailsActivity) getActivity()).initDatas();
                    }
                    lazyLoad();
                }
            });
            // No request runs offline, so the pull-to-refresh indicator is stopped here instead of
            // in a callback.
            if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
        }
        Log.e("tag", "加载数据");
    }

    private void getDatas() {
        // The list stays hidden behind the loading panel until a render method's delayed runnable
        // shows it.
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);


        // A new adapter and wrapper are built on every call around the same itemList instance. The
        // new wrapper starts without a footer, so the footer threshold is checked afresh on each
        // first page.
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<TuanProductListTO.DataBean>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        // Most show types use this vertical LinearLayoutManager. Product types 4 to 7 and 10 get a
        // two-column grid inside getTuanProductList instead.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // 根据类型判断
        String show_type = tabDataBean.getShow_type();
        switch (show_type) {
            case "1":// 分享
                mRecycleView.setLayoutManager(manager);
                getFanLiShareList(tabDataBean.getId(), 0, -1);
                break;
            case "2":// 购物记录
                mRecycleView.setLayoutManager(manager);
                // Sends the tab id, 0 and pageNum. The callback casts its result to
                // List<HistoryProductTO> instead of parsing JSON.
                RequestHelper.getInstance().getShopList(mActivity, tabDataBean.getId(), 0,pageNum, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            List<HistoryProductTO> datas = (List<HistoryProductTO>) obj;
                            logger.debug("tang " + datas);
                            // pageNum moves on as soon as a non-null page arrives, before it is
                            // rendered.
                            pageNum++;

                            try {
                                mHistoryItems = datas;
                                handleGroupPurchase();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Exceptions thrown while rendering go to onFailure, which only
                                // changes the footer through loadMoreError.
                                onFailure(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadMoreError();
                    }
                });
                break;
            case "3":// 浏览记录
                mRecycleView.setLayoutManager(manager);
                // Same as case "2", except that 1 is sent where case "2" sends 0.
                RequestHelper.getInstance().getShopList(mActivity, tabDataBean.getId(), 1,pageNum, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            List<HistoryProductTO> datas = (List<HistoryProductTO>) obj;
                            logger.debug("tang " + datas);
                            pageNum++;

                            try {
                                mHistoryItems = datas;
                                handleGroupPurchase();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadMoreError();
                    }
                });
                break;
            case "4":// 新品
                getTuanProductList(tabDataBean.getId(), 1, 0);
                break;
            case "5":// 闲置
                getTuanProductList(tabDataBean.getId(), 2, 0);
                break;
            case "6":// 组合
                getTuanProductList(tabDataBean.getId(), 3, 0);
                break;
            case "7":// 二手
                getTuanProductList(tabDataBean.getId(), 4, 0);
                break;
            case "8":// 会员/转运码
                mRecycleView.setLayoutManager(manager);
                // Shipping channels come in a single request with no page number. pageNum is not
                // advanced, and onLoadMore has no paging for this type.
                RequestHelper.getInstance().getShippingChannelList(mActivity, tabDataBean.getId(), new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            List<ShippingChannelTO> list = (List<ShippingChannelTO>) obj;
                            if (list != null) {
                                // The first row's remark comes from SellerDetailsActivity.mRemark
                                // when that activity hosts the fragment, and is the empty string
                                // otherwise. Only index 0 gets it.
                                String mRemark = "";
                                if(getActivity() != null && getActivity() instanceof SellerDetailsActivity){
                                    mRemark = ((SellerDetailsActivity) getActivity()).mRemark;
                                }
                                for (int i = 0; i < list.size(); i++) {
                                    ShippingChannelTO to = list.get(i);
                                    if (i == 0) {
                                        to.setRemark(mRemark);
                                    }
                                    // Each channel becomes a row with code 1014.
                                    itemList.add(new SwipeMultiAdapter.ItemType(1014, to));
                                }
                            }
                            // This branch renders its rows itself instead of calling
                            // handleGroupPurchase: notify the wrapper, stop the refresh indicator,
                            // then show the list 500 ms later.
                            wrapper.notifyDataSetChanged();
                            if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mRecycleView.setVisibility(View.VISIBLE);
                                    mLayoutLoading.setVisibility(View.GONE);
                                }
                            }, 500);

                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Failure hides the loading panel and shows the no-data panel directly.
                        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                        mLayoutLoading.setVisibility(View.GONE);
                        noData();
                    }
                });
                break;
            case "9"://比价
                mRecycleView.setLayoutManager(manager);
                // Sends the tab id and pageNum. The result is cast to List<CmpPriceTO>, stored in
                // mCmpPriceList and rendered with code 1013.
                RequestHelper.getInstance().getCmpPriceList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            pageNum++;
                            List<CmpPriceTO> datas = (List<CmpPriceTO>) obj;
                            mCmpPriceList = datas;
                            handleGroupPurchase();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadMoreError();
                    }
                });
                break;
            case "10"://官网
                // Official-site tabs put the tab id in the last slot and send 0 for the first nav
                // id and the sort.
                getTuanProductList(0, 0, tabDataBean.getId());
                break;
            case "11"://分享
                mRecycleView.setLayoutManager(manager);
                getFanLiShareList(0, tabDataBean.getId(), -1);
                break;
            case "12"://品牌
                mRecycleView.setLayoutManager(manager);
                getUserCollectionList(7);
                break;
            case "13"://美剧
                mRecycleView.setLayoutManager(manager);
                getFanLiShareList(0, -1, tabDataBean.getId());
                break;
            case "14"://美剧（收藏）
                mRecycleView.setLayoutManager(manager);
                getUserCollectionList(2);
                break;
            case "15"://优惠券列表
                mRecycleView.setLayoutManager(manager);
                getCouponList();
                break;
            case "16"://优惠券中心
                mRecycleView.setLayoutManager(manager);
                getCouponCenterList();
                break;
            case "17"://我的工单
                mRecycleView.setLayoutManager(manager);
                getWorkOrderList(1);
                break;
            case "18"://工单消息
                mRecycleView.setLayoutManager(manager);
                getWorkOrderList(2);
                break;
            case "20"://我的邀请
                mRecycleView.setLayoutManager(manager);
                getInvitationUserList();
                break;
            case "21"://邀请收入
                mRecycleView.setLayoutManager(manager);
                getInvitationCommissionList();
                break;
            case "22"://返利红包
                mRecycleView.setLayoutManager(manager);
                getRebatesList(-1);
                break;
            case "23"://转运红包
                mRecycleView.setLayoutManager(manager);
                getShipCommissionList();
                break;
            case "24"://提现中
                mRecycleView.setLayoutManager(manager);
                getRebatesList(2);
                break;
            case "25"://已提现
                mRecycleView.setLayoutManager(manager);
                getRebatesList(1);
                break;
            case "26"://已失效
                mRecycleView.setLayoutManager(manager);
                getRebatesList(3);
                break;
            case "27":
                mRecycleView.setLayoutManager(manager);
                getRebatesToTypeList();
                break;
        }

    }

    /**
     * 转运返利
     */
    private void getShipCommissionList() {

        // First-load pattern shared by the JSON-returning requests: a non-null String result
        // advances pageNum, is parsed with GsonUtils into its response wrapper, has getData()
        // stored in a field, and is rendered by handleGroupPurchase. The refresh indicator is
        // stopped after both success and failure.
        RequestHelper.getInstance().getShipCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("转运红包 " + obj);

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        ShipCommissionTO to = GsonUtils.fromJson(ShipCommissionTO.class, json);
                        // Any exception during parsing or rendering is passed to onFailure, so a
                        // bad payload shows the footer's retry state, provided a footer exists.
                        mShipCommissionBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("转运红包 2" + message);
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 转运返利 类型
     */
    private void getRebatesToTypeList() {
        // Sends 3 and pageNum. The result is parsed as RebatesBeanTO into mRebatesBeans, and
        // handleGroupPurchase renders it in the same branch as show types 22 and 24 to 26.
        RequestHelper.getInstance().getRebatesToTypeList(mActivity, 3, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("返利红包 " + obj);

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        RebatesBeanTO to = GsonUtils.fromJson(RebatesBeanTO.class, json);
                        mRebatesBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("返利红包 2" + message);
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 返利红包
     */
    private void getRebatesList(final int status) {
        // status is sent unchanged. getDatas passes -1 for show_type 22, 2 for 24, 1 for 25 and 3
        // for 26, and loadMoreRebatesList repeats those values.
        RequestHelper.getInstance().getRebatesList(mActivity, status, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("返利红包 " + obj);

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        RebatesBeanTO to = GsonUtils.fromJson(RebatesBeanTO.class, json);
                        mRebatesBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("返利红包 2" + message);
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 邀请收入
     */
    private void getInvitationCommissionList() {
        // Result is parsed as CommissionInfoTO and rendered with code 1028 in
        // handleGroupPurchase's show_type 21 branch.
        RequestHelper.getInstance().getInvitationCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("邀请收入 " + obj);

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        CommissionInfoTO to = GsonUtils.fromJson(CommissionInfoTO.class, json);
                        mCommissionInfoBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("邀请收入 2" + message);
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }


    /**
     * 我的邀请
     */
    private void getInvitationUserList() {
        // Result is parsed as InviteInfoTO and rendered with code 1027 in the show_type 20 branch.
        RequestHelper.getInstance().getInvitationUserList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("我的邀请 " + obj);

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        InviteInfoTO to = GsonUtils.fromJson(InviteInfoTO.class, json);
                        mInviteInfoBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("我的邀请 2" + message);
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 获取工单消息列表
     */
    private void getWorkOrderList(int messageType) {
        // The listener is typed, so the callback receives List<WorkOrderTO> directly without Gson.
        // A null list leaves pageNum unchanged and renders nothing. messageType is 1 for show_type
        // 17 and 2 for 18.
        RequestHelper.getInstance().getWorkOrderList(mActivity, messageType, pageNum, new HttpRequestListener<List<WorkOrderTO>>() {
            @Override
            public void onSuccess(List<WorkOrderTO> list) {
                if (list != null) {
                    pageNum++;
                    mWorkOrderBeans = list;
                    handleGroupPurchase();
                }
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(String message) {
                if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                loadMoreError();
            }
        });
    }

    /**
     * Typed first load for show_type 15. A non-null list advances pageNum, goes into mCouponBeans
     * and is rendered with code 1029.
     */
    private void getCouponList() {
        RequestHelper.getInstance().getCouponList(mActivity, pageNum, new
                HttpRequestListener<List<CouponBeanTO>>() {
                    @Override
                    public void onSuccess(List<CouponBeanTO> list) {
                        if (list != null) {
                            pageNum++;
                            mCouponBeans = list;
                            handleGroupPurchase();
                        }
                        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                        loadMoreError();
                    }
                });
    }

    /**
     * Typed first load for show_type 16. A non-null list advances pageNum, goes into
     * mCouponSourceBeans and is rendered with code 1030.
     */
    private void getCouponCenterList() {
        RequestHelper.getInstance().getCouponSourceList(mActivity, pageNum, new
                HttpRequestListener<List<CouponSourceTO>>() {
                    @Override
                    public void onSuccess(List<CouponSourceTO> list) {
                        if (list != null) {
                            pageNum++;
                            mCouponSourceBeans = list;
                            handleGroupPurchase();
                        }
                        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
                        loadMoreError();
                    }
                });
    }

    /**
     * 获取品牌或者美剧详情
     *
     * @param brandCollectionType 收集集合类型：7品牌 2美剧
     */
    private void getUserCollectionList(int brandCollectionType) {
        // Sends the tab id, the collection type and pageNum. The result is cast to
        // List<BrandInfoTO> and rendered with code 1012 for both show types 12 and 14.
        RequestHelper.getInstance().getUserCollectionList(mActivity, tabDataBean.getId(), brandCollectionType, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    pageNum++;
                    List<BrandInfoTO> list = (List<BrandInfoTO>) obj;
                    mUserList = list;
                    handleGroupPurchase();
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
            }
        });
    }

    /**
     * Load-more pattern shared by the loadMore methods: set isLoading, request pageNum, and clear
     * isLoading in both callbacks. On a non-null page, advance pageNum, append each item with its
     * row code, or show the end-of-list footer for an empty or null list, then notify the wrapper.
     */
    private void loadMoreCmpPrice() {
        isLoading = true;
        RequestHelper.getInstance().getCmpPriceList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                isLoading = false;
                if (obj != null) {
                    pageNum++;
                    try {
                        List<CmpPriceTO> datas = (List<CmpPriceTO>) obj;
                        if (datas != null) {
                            // An empty page marks the end of the list. loadMoreNoData switches the
                            // footer to its end text, and later scrolls will keep asking for the
                            // next page number.
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (CmpPriceTO data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1013, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });
    }


    /**
     * Appends with code 1012, the same code handleGroupPurchase uses for tabs 12 and 14, so later
     * pages look like the first.
     */
    private void loadMoreUserCollectionList(int brandCollectionType) {
        isLoading = true;
        RequestHelper.getInstance().getUserCollectionList(mActivity, tabDataBean.getId(), brandCollectionType, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                isLoading = false;
                if (obj != null) {
                    pageNum++;
                    try {
                        List<BrandInfoTO> datas = (List<BrandInfoTO>) obj;
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (BrandInfoTO data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1012, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });
    }

    /**
     * 加载我的邀请
     */
    private void loadMoreInvitationUserList() {
        // Only reached with a non-empty itemList, which onLoadMore checks. The result is parsed as
        // InviteInfoTO and appended with code 1027.
        isLoading = true;
        RequestHelper.getInstance().getInvitationUserList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("我的邀请 " + obj);
                isLoading = false;

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        InviteInfoTO to = GsonUtils.fromJson(InviteInfoTO.class, json);
                        List<InviteInfoTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (InviteInfoTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1027, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("我的邀请 " + message);
            }
        });
    }

    /**
     * 转运返利
     */
    private void loadMoreShipCommissionList() {
        // Parses ShipCommissionTO and appends its items with code 1034, matching the show_type 23
        // first page.
        isLoading = true;
        RequestHelper.getInstance().getShipCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("转运红包 " + obj);
                isLoading = false;

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        ShipCommissionTO to = GsonUtils.fromJson(ShipCommissionTO.class, json);
                        List<ShipCommissionTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (ShipCommissionTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1034, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("转运红包 " + message);
            }
        });
    }

    /**
     * 返利红包
     */
    private void loadMoreRebatesList(int status) {
        // Same status value as the first load for the tab. The result is parsed as RebatesBeanTO
        // and appended with code 1033.
        isLoading = true;
        RequestHelper.getInstance().getRebatesList(mActivity, status, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("返利红包 " + obj);
                isLoading = false;

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        RebatesBeanTO to = GsonUtils.fromJson(RebatesBeanTO.class, json);
                        List<RebatesBeanTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (RebatesBeanTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1033, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("返利红包 " + message);
            }
        });
    }

    /**
     * 返利红包
     */
    private void loadMoreRebatesToTypeList() {
        // Sends 3 like getRebatesToTypeList and appends with the rebates code 1033.
        isLoading = true;
        RequestHelper.getInstance().getRebatesToTypeList(mActivity, 3, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("返利红包 " + obj);
                isLoading = false;
                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        RebatesBeanTO to = GsonUtils.fromJson(RebatesBeanTO.class, json);
                        List<RebatesBeanTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (RebatesBeanTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1033, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("返利红包 " + message);
            }
        });
    }

    /**
     * 加载邀请收入
     */
    private void loadMoreCommission() {
        // Parses CommissionInfoTO and appends with code 1028, matching show_type 21.
        isLoading = true;
        RequestHelper.getInstance().getInvitationCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("邀请收入 " + obj);
                isLoading = false;

                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        CommissionInfoTO to = GsonUtils.fromJson(CommissionInfoTO.class, json);
                        List<CommissionInfoTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (CommissionInfoTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1028, data));
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("邀请收入 " + message);
            }
        });
    }

    /**
     * 加载工单数据
     */
    private void loadMoreWorkOrderList(int messageType) {
        // Typed listener with no Gson step. A null list clears isLoading but neither advances
        // pageNum nor notifies the wrapper. Items are appended with code 1031.
        isLoading = true;
        RequestHelper.getInstance().getWorkOrderList(mActivity, messageType, pageNum, new HttpRequestListener<List<WorkOrderTO>>() {
            @Override
            public void onSuccess(List<WorkOrderTO> list) {
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (WorkOrderTO workOrderBean : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(1031, workOrderBean));
                            }
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });

    }

    /**
     * Typed load-more for show_type 16, appending CouponSourceTO items with code 1030.
     */
    private void loadMoreCouponSourceList() {
        isLoading = true;
        RequestHelper.getInstance().getCouponSourceList(mActivity, pageNum, new HttpRequestListener<List<CouponSourceTO>>() {
            @Override
            public void onSuccess(List<CouponSourceTO> list) {
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (CouponSourceTO couponSourceBean : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(1030, couponSourceBean));
                            }
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });
    }

    /**
     * Typed load-more for show_type 15, appending CouponBeanTO items with code 1029.
     */
    private void loadMoreCouponList() {
        isLoading = true;
        RequestHelper.getInstance().getCouponList(mActivity, pageNum, new HttpRequestListener<List<CouponBeanTO>>() {
            @Override
            public void onSuccess(List<CouponBeanTO> list) {
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (CouponBeanTO couponBean : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(1029, couponBean));
                            }
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });
    }

    /**
     * 获取分享列表
     */
    private void getFanLiShareList(int navBrandId, int navCateId, int navMovieId) {
        // One of the three nav ids carries the tab id, as chosen by getDatas. The JSON string goes
        // through EmojiUtils.replaceEmoji before Gson parses it into ShareListTO, whose data
        // becomes mShareItems.
        RequestHelper.getInstance().getFanLiShareList(mActivity, navBrandId, navCateId, navMovieId, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("海淘圈数据 1" + obj);
                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        json = EmojiUtils.replaceEmoji(json);
                        ShareListTO to = GsonUtils.fromJson(ShareListTO.class, json);
                        mShareItems = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + message);
            }
        });
    }

    /**
     * 获取官网的商品，新品闲置,组合
     */
    private void getTuanProductList(int firstNavId, int sort, int secondNavId) {
        // Saved so that load-more for show types 4 to 7 asks for the same sort.
        mSort = sort;

        // Product tabs use a two-column grid. handleSearch and loadMoreTuanProductList check
        // counts for evenness when they decide on the footer.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 2);
        mRecycleView.setLayoutManager(manager);
        RequestHelper.getInstance().getTuanProductList(mActivity, firstNavId, mSort, secondNavId, pageNum, new HttpRequestListener
                () {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        TuanProductListTO to = GsonUtils.fromJson(TuanProductListTO.class, json);
                        mProductItems = to.getData();
                        handleSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // handleSearch runs on failure as well, so the loading panel still goes away after
                // 500 ms, and if no products are stored the no-data panel is shown.
                handleSearch();
                loadMoreError();
            }
        });
    }

    /**
     * Renders the first product page for the grid tabs: rows with code 1002, a footer only when
     * itemList has at least 10 rows and an even count, and the no-data panel when the page is null
     * or empty. Example: 10 products give 10 rows, which is even, so a footer is added; 9 or 11
     * products add none.
     */
    private void handleSearch() {

        if (mProductItems != null && mProductItems.size() > 0) {
            for (TuanProductListTO.DataBean product : mProductItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(1002, product));
            }
            if (itemList.size() >= 10 && itemList.size() % 2 == 0) {
                wrapper.addFootView(getFootView());
            }
        }

        if (mProductItems == null || mProductItems.size() <= 0) {
            logger.debug("无数据!!!!");
            mRecycleView.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutNoData.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        multiItemTypeAdapter.setHeaderSize(0);

        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();
        // Whatever the result, the list becomes visible and the loading panel hides 500 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * 加载更多
     */
    private void loadMoreTuanProductList(int navBrandId, int sort, int navCateId) {
        // Follows the load-more pattern with code 1002, then may hide the footer as described
        // below. The sort argument comes from mSort for show types 4 to 7.
        isLoading = true;
        RequestHelper.getInstance().getTuanProductList(mActivity, navBrandId, sort, navCateId, pageNum, new HttpRequestListener
                () {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("tang 搜索商品获取成功" + obj);
                isLoading = false;
                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        TuanProductListTO to = GsonUtils.fromJson(TuanProductListTO.class, json);
                        List<TuanProductListTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (TuanProductListTO.DataBean data : datas) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1002, data));
                                }
                            }

                            // The footer is hidden when the first page's size plus this page's
                            // size is odd, or when this page is empty. mProductItems still holds
                            // only the first page, so pages in between are not counted. Example: a
                            // first page of 10 and this page of 7 give 17, which is odd, so the
                            // footer is hidden; 6 would give 16 and leave it shown.
                            if (((mProductItems.size() + datas.size()) % 2 != 0) || datas.size() == 0) {
                                foot.setVisibility(View.GONE);
                            }
                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + message);
            }
        });
    }

    /**
     * 根据类型将首页数据加入列表
     */
    private void handleGroupPurchase() {
        // Turns the stored first page for the current show_type into rows. Each branch appends its
        // field's items, adds a footer once itemList has 10 or more rows, and calls noData when
        // the field is null or empty. Afterwards the wrapper is notified and the list is shown
        // after 500 ms. Show types 4 to 8 and 10 have no branch because they render in
        // handleSearch or in getDatas.
        String type = tabDataBean.getShow_type();
        switch (type) {
            case "1":
            case "11":
            case "13":
                if (mShareItems != null && mShareItems.size() > 0) {
                    for (ShareListTO.DataBean shareInfo : mShareItems) {
                        // show_template picks the row code: 1 gives 1004, 2 gives 1007, 3 gives
                        // 1009 and 4 gives 1006. Any other value falls back to 1007, like 2.
                        switch (shareInfo.getShow_template()) {
                            case 1:
                                itemList.add(new SwipeMultiAdapter.ItemType(1004, shareInfo));
                                break;
                            case 2:
                                itemList.add(new SwipeMultiAdapter.ItemType(1007, shareInfo));
                                break;
                            case 4:
                                itemList.add(new SwipeMultiAdapter.ItemType(1006, shareInfo));
                                break;
                            case 3:
                                itemList.add(new SwipeMultiAdapter.ItemType(1009, shareInfo));
                                break;
                            default:
                                itemList.add(new SwipeMultiAdapter.ItemType(1007, shareInfo));
                                break;
                        }
                    }

                    // The threshold counts every row in itemList. Example: a first page of 12
                    // items adds a footer and 9 does not, so a short list has no footer for
                    // loadMoreNoData or loadMoreError to change.
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mShareItems == null || mShareItems.size() <= 0) {
                    noData();
                }
                break;
            case "2":
            case "3":
                if (mHistoryItems != null && mHistoryItems.size() > 0) {
                    for (HistoryProductTO product : mHistoryItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1010, product));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mHistoryItems == null || mHistoryItems.size() <= 0) {
                    noData();
                }
                break;
            case "9"://比价
                if (mCmpPriceList != null && mCmpPriceList.size() > 0) {
                    for (CmpPriceTO cmpPriceBean : mCmpPriceList) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1013, cmpPriceBean));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mCmpPriceList == null || mCmpPriceList.size() <= 0) {
                    noData();
                }
                break;
            case "12"://品牌
            case "14":
                if (mUserList != null && mUserList.size() > 0) {
                    for (BrandInfoTO brandInfoTO : mUserList) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1012, brandInfoTO));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mUserList == null || mUserList.size() <= 0) {
                    noData();
                }

                break;

            case "15"://优惠券数据
                if (mCouponBeans != null && mCouponBeans.size() > 0) {
                    for (CouponBeanTO couponBean : mCouponBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1029, couponBean));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mCouponBeans == null || mCouponBeans.size() <= 0) {
                    noData();
                }

                break;
            case "16"://优惠券中心（平台拥有的优惠券）
                if (mCouponSourceBeans != null && mCouponSourceBeans.size() > 0) {
                    for (CouponSourceTO couponSourceBean : mCouponSourceBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1030, couponSourceBean));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mCouponSourceBeans == null || mCouponSourceBeans.size() <= 0) {
                    noData();
                }

                break;
            case "17"://我的工单
            case "18"://工单消息
                if (mWorkOrderBeans != null && mWorkOrderBeans.size() > 0) {
                    for (WorkOrderTO workOrderBean : mWorkOrderBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1031, workOrderBean));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mWorkOrderBeans == null || mWorkOrderBeans.size() <= 0) {
                    // Work-order tabs put their own empty view into the no-data panel, replacing
                    // whatever it held, before showing it.
                    mLayoutNoData.removeAllViews();
                    View view = View.inflate(mActivity, R.layout.view_no_work_order, null);
                    mLayoutNoData.addView(view);
                    noData();
                }

                break;
            case "20"://我的邀请
                if (mInviteInfoBeans != null && mInviteInfoBeans.size() > 0) {
                    for (InviteInfoTO.DataBean data : mInviteInfoBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1027, data));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mInviteInfoBeans == null || mInviteInfoBeans.size() <= 0) {
                    noData();
                }
                break;
            case "21"://邀请收入
                if (mCommissionInfoBeans != null && mCommissionInfoBeans.size() > 0) {
                    for (CommissionInfoTO.DataBean data : mCommissionInfoBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1028, data));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mCommissionInfoBeans == null || mCommissionInfoBeans.size() <= 0) {
                    noData();
                }
                break;
            case "22"://返利红包
            case "24":
            case "25":
            case "26":
            case "27":
                // Show types 22 and 24 to 27 share this branch because each of them stores
                // RebatesBeanTO pages in mRebatesBeans.
                if (mRebatesBeans != null && mRebatesBeans.size() > 0) {
                    for (RebatesBeanTO.DataBean data : mRebatesBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1033, data));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mRebatesBeans == null || mRebatesBeans.size() <= 0) {
                    noData();
                }
                break;
            case "23"://转运红包
                if (mShipCommissionBeans != null && mShipCommissionBeans.size() > 0) {
                    for (ShipCommissionTO.DataBean data : mShipCommissionBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1034, data));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mShipCommissionBeans == null || mShipCommissionBeans.size() <= 0) {
                    noData();
                }
                break;
        }
        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
        wrapper.notifyDataSetChanged();
        // The delayed reveal also hides the loading panel; it runs whether rows were added or not.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Hides the list at once and shows the no-data panel 500 ms later. Callers still post their
     * own delayed runnable that hides the loading panel.
     */
    private void noData() {
        logger.debug("无数据!!!!");
        mRecycleView.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * 加载分享
     */
    private void loadMoreShare(int navBrandId, int navCateId, int navMovieId) {
        // Uses the same show_template mapping as handleGroupPurchase, so appended share rows get
        // the same codes as the first page.
        isLoading = true;
        RequestHelper.getInstance().getFanLiShareList(mActivity, navBrandId, navCateId, navMovieId, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("海淘圈数据 " + obj);
                isLoading = false;
                if (obj != null) {
                    pageNum++;
                    try {
                        String json = (String) obj;
                        ShareListTO to = GsonUtils.fromJson(ShareListTO.class, json);
                        List<ShareListTO.DataBean> datas = to.getData();
                        if (datas != null) {
                            if (datas.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (ShareListTO.DataBean data : datas) {
                                    switch (data.getShow_template()) {
                                        case 1:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1004, data));
                                            break;
                                        case 2:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1007, data));
                                            break;
                                        case 4:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1006, data));
                                            break;
                                        case 3:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1009, data));
                                            break;
                                        default:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1007, data));
                                            break;
                                    }
                                }
                            }

                        } else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + message);
            }
        });
    }

    /**
     * 获取购物记录
     *
     * @param historyType 历史购买:0 历史浏览:1
     */
    private void loadMoreHistory(int historyType) {
        // The tab id, historyType and pageNum are sent. The callback casts its result to
        // List<HistoryProductTO> and appends each item with code 1010.
        isLoading = true;
        RequestHelper.getInstance().getShopList(mActivity, tabDataBean.getId(), historyType, pageNum,new
                HttpRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        isLoading = false;
                        if (obj != null) {
                            pageNum++;
                            try {
                                List<HistoryProductTO> datas = (List<HistoryProductTO>) obj;
                                if (datas != null) {
                                    if (datas.size() <= 0) {
                                        loadMoreNoData();
                                    } else {
                                        for (HistoryProductTO data : datas) {
                                            itemList.add(new SwipeMultiAdapter.ItemType(1010, data));
                                        }
                                    }

                                } else {
                                    loadMoreNoData();
                                }
                                wrapper.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        loadMoreError();
                        isLoading = false;
                    }
                });
    }

    /**
     * End-of-list state: the spinner is hidden but keeps its space, the end text is set and shown,
     * and the footer is made visible again in case loadMoreTuanProductList hid it. Does nothing
     * before a footer exists.
     */
    private void loadMoreNoData() {
        if (foot != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state: spinner shown, text hidden. It tests ivFootLoading, so it does nothing until
     * getFootView has run.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Error state: spinner hidden and the retry prompt shown; tapping that text, wired in
     * getFootView, calls onLoadMore again. Before any footer exists it changes nothing.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建列表底部加载更多的View
     */
    private View getFootView() {
        // Every call inflates a new footer and points foot, ivFootLoading and tvRetry at it, so
        // the footer state methods act on the latest footer.
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        // Full screen width with wrapped height, using the width measured when the view was built.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(layoutParams);

        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws. The
        // animation is started once here and keeps running while the spinner is hidden and shown.
        AnimationDrawable animDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        animDrawable.start();
        // Retry shows the spinner again and repeats the load-more dispatch for the current
        // show_type, still subject to the isLoading guard.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("tang 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                onLoadMore();
            }
        });
        return foot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so tabDataBean is set by the time lazyLoad
        // and getDatas call getShow_type. Without arguments both openType and tabDataBean keep
        // their defaults.
        Bundle data = getArguments();
        if (data != null) {
            openType = data.getInt(PARAM_OPEN_TYPE, 0);
            tabDataBean = (TabDataTO.TabDataBean) data.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity returns the host once the fragment is attached. The reference is kept for
        // the requests and inflation done from async callbacks.
        mActivity = getActivity();
    }
}
