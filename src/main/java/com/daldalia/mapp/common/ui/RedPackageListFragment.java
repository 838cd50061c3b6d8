/*
 * Shows one tab's red-package feed as a RecyclerView, with an optional banner header and an
 * optional icon-grid header; a tab whose show_type is "2" only records a web address and sends no
 * list requests. The real layout is built lazily: onCreateView returns an empty FrameLayout until
 * the tab is visible, and setUserVisibleHint later swaps the inflated content into that
 * placeholder. A load starts three requests (ads, icons and the first page), and each callback
 * sets its own flag. handleGroupPurchase waits until all three flags are true, then builds a fresh
 * header/footer wrapper around itemList. Later pages are appended to the same itemList from the
 * scroll listener or from the footer text, guarded by isLoading and counted by pageNum.
 */
package com.daldalia.mapp.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.to.RedPackageTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.groupbuying.to.TuanAdListTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ViewUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Create it through newInstance so onCreate can read the tab bean from its arguments; without the
 * bean, tabDataBean stays null and lazyLoad requests nothing.
 */
public class RedPackageListFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(RedPackageListFragment.class);
    /**
     * Points at the pager of the most recently built banner header. getHeaderBanner reassigns it
     * on each rebuild, and onResume and onPause start and stop its auto-scroll.
     */
    private AutoScrollViewPager vpBanner;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecycleView;
    /**
     * Recreated on every completed load in handleGroupPurchase. The load-more callbacks notify
     * whichever instance is current.
     */
    private HeaderAndFooterWrapper wrapper;
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the fragment; it
     * runs the 200 ms and 500 ms delayed visibility changes.
     */
    private Handler handler = new Handler();
    private Activity mActivity;
    /**
     * Join flags for the three requests started by toShare. Each callback sets its own flag, and
     * handleGroupPurchase clears all three as soon as it sees them set together, so a lone later
     * callback cannot trigger a second build.
     */
    private boolean isAdRequestFinish, isIconRequestFinish, isItemRequestFinish;
    /**
     * Ad and icon entries parsed from the two getTuanAdList responses. They stay null until the
     * first successful parse, and getDatas clears them rather than setting them to null.
     */
    private List<TuanAdListTO.DataBean> mAdTtems, mIconTtems;
    /**
     * First page of red packages as returned by the list request; handleGroupPurchase copies it
     * into itemList, while later pages go straight into itemList.
     */
    private List<RedPackageTO> mShareItems;
    /**
     * Set once lazyLoad sees show_type "2" and never reset in this class; from then on a swipe
     * refresh only stops the spinner and reloads nothing.
     */
    private boolean isToWeb = false;
    private String url;
    /**
     * The list passed to SwipeMultiAdapter in toShare; every red package is wrapped as an ItemType
     * with view type 1025. lazyLoad and getDatas clear it before a reload.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * Next page to request. getDatas resets it to 1, and every non-null page response advances it
     * by one, even an empty one. Example: after the first load it is 2, so the first load-more
     * asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Footer views exist only after getFootView has run, that is, once a first page produced at
     * least ten items; the loadMore helpers return early while these are null.
     */
    private View foot;
    private TextView tvRetry;
    private ImageView ivFootLoading;
    /**
     * True while a load-more request is in flight; both the scroll trigger and the footer tap skip
     * sending a new request while it is set.
     */
    private boolean isLoading;
    private LinearLayout mLayoutNoData;
    private TextView mFgBaseNoNetworkBtn;
    private LinearLayout mLayoutNoNet, mLayoutLoading;

    /**
     * Stores the tab bean as a Serializable under its class name, the same key onCreate uses to
     * read it back.
     */
    public static RedPackageListFragment newInstance(TabDataTO.TabDataBean tabDataBean) {
        RedPackageListFragment fragment = new RedPackageListFragment();
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), tabDataBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled in initViews and used as the width of the banner and the footer, and as the base
     * width for the banner height when it is non-zero.
     */
    private int screenWidth;

    /**
     * Placeholder container returned while the real content is deferred; setUserVisibleHint later
     * replaces its children with the inflated layout.
     */
    private FrameLayout layout;
    private View contentView;
    /**
     * Set once the real layout has been inflated, so neither onCreateView nor setUserVisibleHint
     * inflates it a second time.
     */
    private boolean isInit;

    /**
     * Returns the real content only when the tab is visible and not yet initialized. Otherwise it
     * returns the view kept from the previous call, or, when there is none, a new empty
     * FrameLayout stored in layout so it can be filled later. Whatever is returned is remembered
     * in contentView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = null;
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        if (getUserVisibleHint()) {
            if (isInit) {
                view = contentView;
                if (contentView == null) {
                    layout = new FrameLayout(getContext());
                    layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view = layout;
                }
            } else {
                view = onCreateView();
            }
        } else {
            view = contentView;
            if (contentView == null) {
                layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view = layout;
            }
        }

        contentView = view;
        return view;
    }

    /**
     * Inflates fragment_swipe, binds the views and listeners, and starts the first load. initViews
     * must run before initEvents and lazyLoad, because both use the views it binds.
     */
    private View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        View view = contentView;
        isInit = true;
        initViews(view);
        initEvents();
        lazyLoad();
        return view;
    }

    /**
     * When a tab that received only the placeholder becomes visible, this inflates the real layout
     * and swaps it into the placeholder. The getParent check limits this to a placeholder that is
     * already attached; until then, the next onCreateView call sees a visible hint and inflates
     * directly.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:" + this + ":" + isVisibleToUser);
        if (isVisibleToUser && !isInit && contentView != null) {
            if (contentView.getParent() != null) {
                View view = onCreateView();
                layout.removeAllViews();
                layout.addView(view);
            }
        }
    }

    /**
     * The inflated layout must contain every one of these ids. layout_web is hidden here, and
     * nothing in this class shows it again.
     */
    protected void initViews(View view) {
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mLayoutNoNet = (LinearLayout) view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        mLayoutWeb = (FrameLayout) view.findViewById(R.id.layout_web);
        mLayoutWeb.setVisibility(View.GONE);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }

    protected void initEvents() {
        // Web-type tabs only stop the spinner, while other tabs reload from page 1 through
        // lazyLoad. The spinner is stopped right away, and handleGroupPurchase stops it again once
        // the data arrives.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isToWeb) {
                    mSwipeRefresh.setRefreshing(false);
                } else {
                    lazyLoad();
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        //监听到底部
        RecyclerViewLoadMoreListener onScrollListener = new RecyclerViewLoadMoreListener();
        onScrollListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(onScrollListener);
        onScrollListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // Ignored while the list is empty, for example before the first load has finished.
                // The footer spinner is shown even when a request is already running; only the
                // request itself is skipped while isLoading is true.
                if (itemList.size() <= 0) return;
                loadMoreStart();
                if (!isLoading)
                    loadMoreShare();
            }
        });
    }

    /**
     * Requests page pageNum and appends its items to itemList as type 1025. A non-list response,
     * or an exception while handling it, is routed into onFailure, which shows the retry text. An
     * empty list shows the end-of-list text but still advances pageNum, so a later tap asks for
     * the page after it.
     */
    private void loadMoreShare() {
        isLoading = true;
        RequestHelper.getInstance().getRedPackageList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("海淘圈数据 " + data);
                isLoading = false;
                // A null response only clears isLoading: the page does not advance and the footer
                // is left as it was.
                if (data != null) {
                    pageNum++;
                    try {
                        if (data instanceof List) {
                            List<RedPackageTO> featureTOs = (List<RedPackageTO>) data;
                            if (featureTOs != null) {
                                if (featureTOs.size() <= 0) {
                                    loadMoreNoData();
                                } else {
                                    for (RedPackageTO item : featureTOs) {
                                        SwipeMultiAdapter.ItemType<RedPackageTO> dataBeanItemType = new SwipeMultiAdapter.ItemType<>(1025, item);
                                        itemList.add(dataBeanItemType);
                                    }
                                }
                            } else {
                                loadMoreNoData();
                            }
                            // The wrapper, not the inner adapter, is the adapter attached to
                            // mRecycleView, so it is the one notified.
                            wrapper.notifyDataSetChanged();
                        } else {
                            onFailure("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + errorMsg);
            }
        });
    }

    /**
     * Replaces the footer spinner with the tap-to-retry text; this does nothing when no footer has
     * been created.
     */
    private void loadMoreError() {
        if (null == ivFootLoading) return;
        //加载失败
        ivFootLoading.setVisibility(View.INVISIBLE);
        tvRetry.setText("点击重试");
        tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the footer spinner and hides its text while a page is being fetched.
     */
    private void loadMoreStart() {
        if (null == ivFootLoading) return;
        ivFootLoading.setVisibility(View.VISIBLE);
        tvRetry.setVisibility(View.INVISIBLE);
    }


    /**
     * Shows the end-of-list text; tapping it still runs the footer click listener, which requests
     * the next page.
     */
    private void loadMoreNoData() {
        if (null == foot) return;
        ivFootLoading.setVisibility(View.INVISIBLE);
        tvRetry.setText("已经到底了");
        tvRetry.setVisibility(View.VISIBLE);
        foot.setVisibility(View.VISIBLE);
    }

    /**
     * Resumes the banner auto-scroll that onPause stopped; vpBanner is null until a banner header
     * has been built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != vpBanner)
            vpBanner.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != vpBanner)
            vpBanner.stopAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Entry point for the first load, for pull-to-refresh and for the no-network retry. With a
     * connection, a tab of show_type "2" only builds url and sets isToWeb, and any other show_type
     * goes through getDatas. Without a connection, the no-network layout appears after 200 ms and
     * its button calls lazyLoad again. Nothing is requested when tabDataBean is null.
     */
    protected void lazyLoad() {
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            if (null != tabDataBean) {
                String showType = tabDataBean.getShow_type();//2 网页
                if (StringUtils.isNotBlank(showType) && showType.equals("2")) {
                    // The bean's url with the keyword appended when the keyword is not blank: url
                    // "A" with keyword "B" gives "AB", and a blank keyword leaves "A".
                    url = tabDataBean.getUrl() + (StringUtils.isNotBlank(tabDataBean.getKeyword()) ? tabDataBean.getKeyword() : "");
                    isToWeb = true;
                    logger.error("tang 显示网页 " + url);
                } else {
                    logger.error("tang 请求接口");
                    getDatas();
                }
            }
        } else {
            //无网络显示
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            // The listener is set again on every offline pass; each tap shows the loading view and
            // reruns the whole lazyLoad.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
        }

        Log.e("tag", "加载数据");
    }


    /**
     * Resets everything for a load from page 1, clearing the join flags, the page counter and all
     * four lists, before toShare starts the requests.
     */
    private void getDatas() {
        mLayoutNoData.setVisibility(View.GONE);
        isAdRequestFinish = false;
        isIconRequestFinish = false;
        isItemRequestFinish = false;
        pageNum = 1;
        if (mAdTtems != null) mAdTtems.clear();
        if (mIconTtems != null) mIconTtems.clear();
        if (itemList != null) itemList.clear();
        if (mShareItems != null) mShareItems.clear();

        toShare();
    }


    /**
     * 加载广告、icon和红包列表
     */
    private void toShare() {
        // Hides the list behind the loading view until handleGroupPurchase reveals it. Each reload
        // makes a new layout manager and a new SwipeMultiAdapter over itemList; the adapter is
        // attached later, inside the wrapper, in handleGroupPurchase.
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        //广告栏
        getTuanAdList();
        // Page request sent alongside the two getTuanAdList requests. After getDatas, pageNum is 1
        // here, and any non-null response moves it to 2.
        RequestHelper.getInstance().getRedPackageList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("海淘圈数据 1" + data);
                isItemRequestFinish = true;
                if (data != null) {
                    pageNum++;
                    try {
                        // If data is not a List, this cast throws, and the catch sends the error
                        // to onFailure, which still marks the page request as finished.
                        mShareItems = (List<RedPackageTO>) data;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                } else {
                    handleGroupPurchase();
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure still counts as finished, so the other two requests are not left
                // waiting; the list is then built without any red packages.
                isItemRequestFinish = true;
                handleGroupPurchase();
                loadMoreError();
                logger.debug("海淘圈数据 2" + errorMsg);
            }
        });

    }

    /**
     * 获取团购广告列表
     */
    private void getTuanAdList() {
        //获取广告
        RequestHelper.getInstance().getTuanAdList(mActivity, tabDataBean.getId(), 0, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Type 0 of getTuanAdList supplies the banner entries. The result is a JSON string
                // that Gson parses into TuanAdListTO, and a parse error goes to onFailure, which
                // still marks this request as finished.
                logger.debug("tang 广告栏获取成功" + result);
                isAdRequestFinish = true;
                if (result == null) return;
                try {
                    TuanAdListTO adListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                    mAdTtems = adListTO.getData();
                    handleGroupPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isAdRequestFinish = true;
                logger.debug("tang " + errorMsg);
                handleGroupPurchase();
            }
        });

        //获取icon
        RequestHelper.getInstance().getTuanAdList(mActivity, tabDataBean.getId(), 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Type 1 of the same call supplies the icon-grid entries, with the same parsing
                // and failure handling as the banner request.
                logger.debug("tang icon获取成功" + result);
                isIconRequestFinish = true;
                if (result == null) return;
                try {
                    TuanAdListTO adListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                    mIconTtems = adListTO.getData();
                    handleGroupPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isIconRequestFinish = true;
                logger.debug("tang " + errorMsg);
                handleGroupPurchase();
            }
        });
    }

    /**
     * Does its work only on the call that finds all three flags set, whatever order the responses
     * arrive in, and clears the flags at once. It wraps the adapter in a new
     * HeaderAndFooterWrapper, adds the banner and then the icon grid as headers, appends the first
     * page to itemList, chooses a footer, and reveals the list after 500 ms.
     */
    private void handleGroupPurchase() {
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        logger.debug("isItemRequestFinish = " + isItemRequestFinish);
        //三个请求都完成后才处理
        if (isAdRequestFinish && isItemRequestFinish && isIconRequestFinish) {
            isAdRequestFinish = false;
            isIconRequestFinish = false;
            isItemRequestFinish = false;
            View header;
            // Counts the headers actually added, from 0 to 2, and is passed to the adapter through
            // setHeaderSize.
            int headerSize = 0;
            wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
            mRecycleView.setAdapter(wrapper);
            if (mAdTtems != null && mAdTtems.size() > 0) {
                header = getHeaderBanner(mAdTtems);
                headerSize++;
                wrapper.addHeaderView(header);
            }
            if (mIconTtems != null && mIconTtems.size() > 0) {
                header = getHeaderBusiness();
                logger.debug("添加icon------- " + header);
                if (null != header) {
                    headerSize++;
                    wrapper.addHeaderView(header);

                }
            }
            //分享
            if (null != mShareItems && mShareItems.size() > 0) {
                // The first page starts at index 0 because getDatas cleared itemList. A load-more
                // footer is added only when there are ten or more items, so a shorter first page
                // gets no footer at all.
                for (RedPackageTO item : mShareItems) {
                    SwipeMultiAdapter.ItemType<RedPackageTO> dataBeanItemType = new SwipeMultiAdapter.ItemType<>(1025, item);
                    itemList.add(dataBeanItemType);
                }
                //数据不少于10条时添加加载更多底部
                if (itemList.size() >= 10)
                    wrapper.addFootView(getFootView());
            } else {
                //处理无分享
                int[] attrs = new int[]{R.attr.actionBarSize};
                // The empty-state filler is as tall as the screen height minus size.y from
                // ViewUtils.measure, minus the action bar and the status bar. Example: a 1920 px
                // screen, a size.y of 0, a 168 px action bar and a 72 px status bar give a centred
                // message 1680 px tall.
                Point size = ViewUtils.measure(mRecycleView);

                TypedArray ta = mActivity.obtainStyledAttributes(attrs);
                int actionBarHeight = (int) ta.getDimension(0, 0);
                ta.recycle();

                LinearLayout layout = new LinearLayout(mActivity);
                layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ScreenUtils.getScreenHeight(mActivity) - size.y - actionBarHeight - ScreenUtils.getStatusHeight(mActivity)));
                layout.setGravity(Gravity.CENTER);
                TextView tv = new TextView(mActivity);
                tv.setGravity(Gravity.CENTER);
                // getResources needs the fragment to be attached; when it is not, the text keeps
                // its default colour.
                if (isAdded())
                    tv.setTextColor(getResources().getColor(R.color.t_gray));
                tv.setText("好像红包都抢光了\n更多红包正在来的路上");
                layout.addView(tv);
                wrapper.addFootView(layout);
            }


            // The no-data layout appears, 500 ms later, only when ads, icons and red packages are
            // all empty or null.
            if (null == mAdTtems || mAdTtems.size() <= 0) {
                if (null == mIconTtems || mIconTtems.size() <= 0) {
                    if (null == mShareItems || mShareItems.size() <= 0) {
                        //没有数据显示
                        logger.debug("无数据!!!!");
                        mRecycleView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                }
            }
            multiItemTypeAdapter.setHeaderSize(headerSize);
            logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
            mSwipeRefresh.setRefreshing(false);
            wrapper.notifyDataSetChanged();
            // Pairs with toShare, which hid the list and showed the loading view before the
            // requests were sent.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecycleView.setVisibility(View.VISIBLE);
                    mLayoutLoading.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Builds the banner header with one centre-cropped page per ad, a dot indicator pinned
     * bottom-centre with a 5 dp margin, and a tap on each page that opens that ad's target page.
     * vpBanner is reassigned to this header's pager.
     */
    private View getHeaderBanner(List<TuanAdListTO.DataBean> adTtems) {
        View view = View.inflate(mActivity, R.layout.item_swipe_type_banner_header, null);
        vpBanner = (AutoScrollViewPager) view.findViewById(R.id.vp_banner);
        final LinearLayout layoutIndicator = (LinearLayout) view.findViewById(R.id.layout_indicator);
        FrameLayout.LayoutParams layoutIndicatorLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutIndicator.setGravity(Gravity.BOTTOM);
        layoutIndicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutIndicatorLayoutParams.bottomMargin = CommonUtils.dipTopx(mActivity, 5);
        layoutIndicator.setLayoutParams(layoutIndicatorLayoutParams);

        final List<View> views = new ArrayList<>();
        for (final TuanAdListTO.DataBean itemTO : adTtems) {
            FrameLayout layout = new FrameLayout(mActivity);
            ImageView img = new ImageView(mActivity);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.displayImage2(itemTO.getPic(), img, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (view == null) return;
                    if (loadedImage != null) {
                        try {
                            // Sets the banner height from the image's aspect ratio at screen
                            // width, but never below 150 dp. When screenWidth is 0 it uses the
                            // view's width, then an unconstrained measure. Example: screenWidth
                            // 1080 and a 750×300 image give a ratio of 0.4 and 432 px; if dipTopx
                            // returns 450 for 150, the banner is set to 450.
                            int width = screenWidth == 0 ? view.getWidth() : screenWidth;
                            if (width == 0) {
                                view.measure(0, 0);
                                width = view.getMeasuredWidth();
                            }
                            double ratio = (double) loadedImage.getHeight() * 1.0d / (double) loadedImage.getWidth();
                            int viewHeight = (int) (width * ratio);


                            final int defaultHeight = CommonUtils.dipTopx(getActivity(), 150);
                            logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);
                            if (viewHeight < defaultHeight) {
                                vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, defaultHeight));
                            } else {
                                vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, viewHeight));
                            }
                        } catch (Exception ex) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(ex));
                        }
                    }
                }
            });
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads whose target page is blank do nothing when tapped.
                    if (StringUtils.isNotBlank(itemTO.getTarget_page()))
                        WebViewClientUtils.shouldOverrideUrlLoading(getActivity(), null, true, itemTO.getTarget_page());
                }
            });
            layout.addView(img);
            views.add(layout);
        }
        final List<View> indicators = new ArrayList<>();
        // Dots and auto-scroll are set up only for two or more pages, so a single ad shows no
        // indicator.
        if (views.size() >= 2) {
            for (int i = 0; i < views.size(); i++) {
                View rlInterest = View.inflate(mActivity, R.layout.view_viewpager_indicator, null);
                indicators.add(rlInterest.findViewById(R.id.indicator));
                layoutIndicator.addView(rlInterest);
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
                if (views.size() >= 2) {
                    for (View indicatior : indicators) {
                        indicatior.setBackgroundResource(R.drawable.shape_banner_nomal);
                    }
                    indicators.get(position).setBackgroundResource(R.drawable.shape_banner_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewPagerAdapter slideAdapter = new ViewPagerAdapter(views);
        vpBanner.setAdapter(slideAdapter);
        return view;
    }


    /**
     * Builds the icon-grid header, where each entry shows its pic and title in item_swipe_type_08
     * and tapping the icon opens its target page when that is not blank. It returns null only when
     * mIconTtems is null, and handleGroupPurchase calls it only with a non-empty list.
     */
    private View getHeaderBusiness() {
        if (null == mIconTtems) return null;
        for (int i = 0; i < mIconTtems.size(); i++) {
            logger.debug("tang icon " + mIconTtems.get(i).toString());
        }
        View view = View.inflate(mActivity, R.layout.item_swipe_type_01, null);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
        gridView.setAdapter(new CommonAdapter<TuanAdListTO.DataBean>(mActivity, R.layout.item_swipe_type_08, mIconTtems) {
            @Override
            protected void convert(ViewHolder holder, final TuanAdListTO.DataBean dataBean, int position) {
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                TextView tvIcon = (TextView) holder.getView(R.id.tv_icon);
                ImageLoad.displayImage(dataBean.getPic(), ivIcon);
                tvIcon.setText(dataBean.getTitle());
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtils.isNotBlank(dataBean.getTarget_page()))
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());

                    }
                });
            }
        });

        return view;
    }

    /**
     * Web container from the layout; initViews hides it.
     */
    private FrameLayout mLayoutWeb;

    /**
     * Creates the load-more footer and stores its views in the fields the loadMore helpers use.
     * The loading image's drawable must be an AnimationDrawable, or the cast throws; it is started
     * here. Tapping the text shows the spinner and requests the next page unless one is already
     * loading, whether the text reads retry or end of list.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(params);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        AnimationDrawable drawable = (AnimationDrawable) ivFootLoading.getDrawable();
        drawable.start();
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("tang 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                if (!isLoading)
                    loadMoreShare();
            }
        });
        return foot;

    }


    /**
     * Tab settings read in onCreate: show_type selects web or list mode, and the id is passed to
     * both getTuanAdList requests.
     */
    private TabDataTO.TabDataBean tabDataBean;

    /**
     * Reads the bean under the key newInstance used, the bean's class name; with no arguments,
     * tabDataBean stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tabDataBean = (TabDataTO.TabDataBean) args.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }
    }

    /**
     * Caches the host activity for the requests, the inflation and the network checks. onAttach
     * runs before onCreateView, so lazyLoad can already use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

}
