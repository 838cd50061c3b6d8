/*
 * Shows one tab of a paged feed, either as a web page in an embedded web view or as list data
 * fetched over the network and drawn in a RecyclerView through SwipeMultiAdapter inside a
 * HeaderAndFooterWrapper. The real layout is inflated only once the fragment becomes visible, and
 * lazyLoad then chooses between showWebLayout and getDatas. For the share, store and non-live
 * group-purchase types, getDatas starts a list request plus two header requests, and
 * handleGroupPurchase merges the results only after all three have reported back. Later pages are
 * appended to the shared itemList by the loadMore methods, guarded by isLoading and tracked by
 * pageNum. A footer view shows the loading, retry or end-of-list state.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.common.ui.webview.WebViewFragment;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.StoreListTO;
import com.daldalia.mapp.groupbuying.to.TaobaoCouponTO;
import com.daldalia.mapp.groupbuying.to.TuanAdListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Expects to be created through newInstance so that onCreate finds openType and tabDataBean in its
 * arguments; most request methods dereference tabDataBean without a null check.
 */
public class SwipeFragment extends Fragment {


    /**
     * 分享
     */
    public static final int OPEN_TYPE_01 = 111;

    /**
     * 商家
     */
    public static final int OPEN_TYPE_02 = 222;

    /**
     * 拼团
     */
    public static final int OPEN_TYPE_03 = 333;

    private static final Logger logger = LoggerFactory.getLogger(SwipeFragment.class);

    /**
     * 搜索
     */
    public static final int OPEN_TYPE_04 = 444;
    /**
     * Argument key for the open type; the tab bean is stored under its own class name instead, and
     * onCreate reads both back with the same keys.
     */
    public static final String PARAM_OPEN_TYPE = "param_open_type";
    private TextView mFgBaseNoNetworkBtn;
    /**
     * foot, ivFootLoading and tvRetry point at the footer most recently built by getFootView; they
     * stay null until a first page yields at least ten items, and the footer helpers check this
     * before touching them.
     */
    private View foot;
    /**
     * Set when a load-more request starts and cleared in both of its callbacks; every load-more
     * trigger checks it, so at most one next-page request runs at a time.
     */
    private boolean isLoading;
    /**
     * One of the OPEN_TYPE_ constants, read in onCreate; it is 0 when the argument is absent, and
     * 0 matches no case in the dispatch switches, so such a tab requests nothing.
     */
    private int openType;
    private ImageView ivFootLoading;
    private TextView tvRetry;
    private TabDataTO.TabDataBean tabDataBean;
    /**
     * Recreated on every first-page load; the wrapper below is also replaced by
     * handleGroupPurchase, which drops header and footer views left from an earlier load.
     */
    private SwipeMultiAdapter multiItemTypeAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Read once in initViews; used as the width of the banner pager and of the footer view.
     */
    private int screenWidth;
    /**
     * Lists from the latest first-page response for each type; the handle methods copy them into
     * itemList as typed entries. mProductItems is not updated by later pages, so the parity checks
     * in the load-more methods count against the first page only.
     */
    private List<TaobaoCouponTO> mTbCouponLists;
    private List<TuanProductListTO.DataBean> mProductItems;
    private List<TuanAdListTO.DataBean> mAdTtems;
    private List<StoreListTO.DataBean> mStoreItems;
    private List<ShareListTO.DataBean> mShareItems;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Posts the delayed visibility changes that swap the loading, no-data and list layouts.
     */
    private Handler handler = new Handler();
    private LinearLayout mLayoutNoData, mLayoutNoNet, mLayoutLoading;
    private FrameLayout mLayoutWeb;
    private ProgressBar mProgress;
    private ActionModeWebView mWebView;
    /**
     * Set by lazyLoad when the tab shows a web page, so pull-to-refresh reloads url instead of
     * refetching list data. Nothing in this class sets it back to false.
     */
    private boolean isToWeb = false;
    /**
     * Page address built in lazyLoad; the WebViewClient error callbacks compare against it so that
     * only failures of the main page replace its content.
     */
    private String url;
    private List<TuanAdListTO.DataBean> mIconTtems;
    /**
     * Completion flags for the banner, list and icon requests of one first-page load;
     * handleGroupPurchase builds the list only when all three are true and clears them as it does
     * so.
     */
    private boolean isAdRequestFinish;
    private boolean isItemRequestFinish;
    private boolean isIconRequestFinish;
    private RecyclerView mRecycleView;
    /**
     * Backing list given to every SwipeMultiAdapter created here; methods change it in place and
     * then notify the wrapper, so assigning a new list to this field would leave the adapter on
     * the old one.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Banner pager from the most recent getHeaderBanner call; onResume and onPause start and stop
     * its auto scroll, and it stays null for tabs without banner ads.
     */
    private AutoScrollViewPager vpBanner;
    private ImageView mIvSwitchLayoutManager;
    /**
     * Built each time the fragment becomes visible and passed to TrackUtils on page start, then
     * again on page end in onDestroy.
     */
    private String trackInfo = "";
    /**
     * layout is the empty placeholder returned when the fragment was not visible at creation;
     * setUserVisibleHint later adds the real view into it. contentView is whatever onCreateView
     * last returned.
     */
    private FrameLayout layout;
    private View contentView;
    /**
     * Becomes true once the real layout has been inflated, so it is built at most once per
     * fragment instance.
     */
    private boolean isInit;
    /**
     * Next page to request; getDatas resets it to 1 and each success callback increments it,
     * including ones whose list turns out to be empty.
     */
    private int pageNum = 1;

    /**
     * The tab bean must be Serializable since it travels in the arguments bundle; the arguments
     * survive fragment re-creation, which is why onCreate reads them rather than fields set here.
     */
    public static SwipeFragment newInstance(int openType, TabDataTO.TabDataBean tabDataBean) {
        SwipeFragment fragment = new SwipeFragment();
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), tabDataBean);
        args.putInt(PARAM_OPEN_TYPE, openType);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Returns the real layout only when the fragment is already visible and not yet built;
     * otherwise it returns the stored contentView or, the first time, a full-size empty
     * FrameLayout as a placeholder. The result is kept in contentView, so a later call returns the
     * same view rather than inflating again.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        View view = null;
        if (getUserVisibleHint() && !isInit) {
            view = onCreateView();
        } else {
            view = contentView;
            if (view == null) {
                layout = new FrameLayout(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                view = layout;
            }
        }
        contentView = view;
        return contentView;
    }


    /**
     * Sets isInit before building so that a visibility callback during setup cannot build twice.
     * initViews must run before initEvents and lazyLoad, because both use the view fields it
     * assigns.
     */
    private View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        isInit = true;
        initViews(view);
        initEvents();
        lazyLoad();
        return view;
    }

    /**
     * May be called before onCreateView; the parent check means the placeholder is only filled
     * once it is attached. When the real view was built in onCreateView, isInit is already true,
     * so layout, which is null in that case, is never touched.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:" + this + ":" + isVisibleToUser);
        if (isVisibleToUser && !isInit) {
            if (contentView != null && contentView.getParent() != null) {
                View view = onCreateView();
                layout.removeAllViews();
                layout.addView(view);
            }
        }
        // Every visible call reports a page start. Example: a tab with id 7 gives trackInfo
        // "?menuId=7", which onDestroy later reuses for the page end.
        if (isVisibleToUser && tabDataBean != null) {
            trackInfo = "?menuId=" + tabDataBean.getId();
            TrackUtils.onPageStart(getContext(), this, trackInfo);
        }
    }

    /**
     * Does nothing while the placeholder is shown, because mRecycleView stays null until the real
     * layout has been built.
     */
    public void smoothScrollToPosition(int position) {
        if (mRecycleView != null) {
            mRecycleView.smoothScrollToPosition(position);
        }
    }

    /**
     * Runs on the freshly inflated layout only. The web container starts hidden, and showWebLayout
     * is the only place that shows it again.
     */
    protected void initViews(View view) {
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mLayoutNoNet = (LinearLayout) view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mIvSwitchLayoutManager = (ImageView) view.findViewById(R.id.iv_switch_layout_manager);
        mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        mLayoutWeb = (FrameLayout) view.findViewById(R.id.layout_web);
        mWebView = (ActionModeWebView) view.findViewById(R.id.web_view);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mLayoutWeb.setVisibility(View.GONE);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }


    protected void initEvents() {
        // The switch button gets an empty listener, so its clicks are consumed without any effect.
        mIvSwitchLayoutManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The refresh spinner is cleared right after the reload starts; for data tabs the handle
        // methods clear it again when results arrive. A web tab reloads the same url.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isToWeb) {
                    mWebView.loadUrl(url);
                    mSwipeRefresh.setRefreshing(false);
                } else {
                    lazyLoad();
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        // Scroll listener that calls onLoadMore; 0.8f is the value given to its load-more range,
        // and it is attached before its callback is set.
        RecyclerViewLoadMoreListener recyclerViewLoadMoreListener = new RecyclerViewLoadMoreListener();
        recyclerViewLoadMoreListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(recyclerViewLoadMoreListener);
        recyclerViewLoadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("dev 加载更多....");
                // No next page is fetched until the first page has produced at least one item,
                // which also keeps the offline and web states from paging.
                if (itemList.size() <= 0) {
                    return;
                }
                // The footer switches to its loading state even when a request is already running
                // and the isLoading checks below skip starting another one.
                loadMoreStart();
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading) {
                            loadMoreShare();
                        }
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading) {
                            loadMoreStoreList();
                        }
                        break;
                    case OPEN_TYPE_03:
                        // Live tabs (is_live 1) page through the live index instead of the product
                        // list, the same choice getDatas makes for the first page.
                        if (tabDataBean != null && tabDataBean.getIs_live() == 1) {
                            if (!isLoading) {
                                loadMoreLive();
                            }
                        } else if (!isLoading) {
                            loadMoreTuanProductList();
                        }
                        break;
                    case OPEN_TYPE_04:
                        // Search tabs pick the endpoint by search_type 1, 2 or 3; any other value
                        // loads nothing and leaves the footer in its loading state.
                        switch (tabDataBean.getSearch_type()) {
                            case 1:
                                if (!isLoading) {
                                    loadMoreSearchTuanProductList();
                                }
                                break;
                            case 2:
                                if (!isLoading) {
                                    loadMoreSearchShare();
                                }
                                break;
                            case 3:
                                if (!isLoading) {
                                    loadMoreByTaobaoCoupon();
                                }
                                break;
                        }

                        break;
                }
            }

        });

    }

    /**
     * Appends the next page of keyword share search results. As in toAllSearch, the remark of each
     * raw element is copied onto the parsed bean at the same index, so the raw data array and the
     * parsed list are treated as aligned. Any exception while parsing or copying goes to
     * onFailure, which shows the retry footer.
     */
    private void loadMoreSearchShare() {
        isLoading = true;
        RequestHelper.getInstance().getShareList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("海淘圈数据 " + result);
                isLoading = false;

                if (result != null) {
                    // pageNum advances as soon as a non-null result arrives, before parsing; a
                    // null result only clears isLoading and leaves the footer as it was.
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String) result);
                        JSONArray jsonArray = new JSONArray(new JSONObject((String) result).optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String remark = jsonObject.optString("remark");
                            shareListTO.getData().get(i).setRemark(remark);
                        }

                        List<ShareListTO.DataBean> dataBeanList = shareListTO.getData();
                        if (dataBeanList == null) {
                            loadMoreNoData();
                        } else {
                            if (dataBeanList.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                // Unlike loadMoreShare, entries here are not checked with
                                // isDuplicate.
                                for (ShareListTO.DataBean dataBean : dataBeanList) {
                                    // show_template picks the adapter view type: templates 1, 2, 3
                                    // and 4 each have their own type, and any other value falls
                                    // back to the same type as template 2.
                                    switch (dataBean.getShow_template()) {
                                        case 1:
                                            itemList.add(new SwipeMultiAdapter.ItemType<>(1004, dataBean));
                                            break;
                                        case 2:
                                            itemList.add(new SwipeMultiAdapter.ItemType<>(1007, dataBean));
                                            break;
                                        case 3:
                                            itemList.add(new SwipeMultiAdapter.ItemType<>(1009, dataBean));
                                            break;
                                        case 4:
                                            itemList.add(new SwipeMultiAdapter.ItemType<>(1006, dataBean));
                                            break;
                                        default:
                                            itemList.add(new SwipeMultiAdapter.ItemType<>(1007, dataBean));
                                            break;
                                    }
                                }
                            }
                        }
                        // The wrapper is notified, not the inner adapter, because the wrapper is
                        // the adapter set on the RecyclerView and shifts positions for its headers
                        // and footer.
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
                logger.debug("海淘圈数据 " + message);
                isLoading = false;
            }
        });
    }

    /**
     * 获取优惠券数据列表
     */
    private void loadMoreByTaobaoCoupon() {
        isLoading = true;
        RequestHelper.getInstance().getTaobaoCouponList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener<List<TaobaoCouponTO>>() {
            @Override
            public void onSuccess(List<TaobaoCouponTO> result) {
                logger.debug("优惠券列表 " + result);
                isLoading = false;
                // The typed listener delivers an already parsed list, so there is no JSON step; an
                // empty list shows the end-of-list footer, and a null result changes nothing but
                // isLoading.
                if (result != null) {
                    pageNum++;
                    try {
                        if (result.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (TaobaoCouponTO dataBean : result) {

                                itemList.add(new SwipeMultiAdapter.ItemType<>(1035, dataBean));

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
                logger.debug("优惠券列表 " + message);
                isLoading = false;
            }
        });
    }


    /**
     * Appends the next page of keyword product results to the two-column grid, with the same
     * footer handling as loadMoreTuanProductList.
     */
    private void loadMoreSearchTuanProductList() {
        isLoading = true;
        RequestHelper.getInstance().getTuanProductList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 搜索商品获取成功" + result);
                isLoading = false;
                if (result != null) {
                    pageNum++;
                    try {
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) result);
                        List<TuanProductListTO.DataBean> dataBeanList = tuanProductListTO.getData();
                        if (dataBeanList == null) {
                            loadMoreNoData();
                        } else {
                            if (dataBeanList.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (TuanProductListTO.DataBean dataBean : dataBeanList) {
                                    itemList.add(new SwipeMultiAdapter.ItemType<>(1002, dataBean));
                                }
                            }
                            // Parity check for the two-column grid: the footer is hidden when the
                            // first-page count plus this page's count is odd, or when this page is
                            // empty. Example: a first page of 20 and a next page of 7 gives 27, so
                            // the footer goes; 20 and 10 gives 30, so it stays. For an empty page,
                            // the end-of-list footer that loadMoreNoData has just shown is hidden
                            // again.
                            if ((mProductItems.size() + dataBeanList.size()) % 2 != 0 || dataBeanList.size() == 0) {
                                foot.setVisibility(View.GONE);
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
                logger.debug("dev " + message);
                isLoading = false;
            }
        });
    }

    /**
     * 分享加载更多
     */
    private void loadMoreShare() {
        // Next page of the tab's share list, keyed by tab id rather than keyword.
        isLoading = true;
        RequestHelper.getInstance().getShareList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("海淘圈数据 " + result);
                isLoading = false;

                if (result != null) {
                    pageNum++;
                    try {
                        // The raw response goes through EmojiUtils.replaceEmoji before Gson parses
                        // it, unlike the keyword search paths.
                        ShareListTO listTO = GsonUtils.fromJson(ShareListTO.class, EmojiUtils.replaceEmoji((String) result));
                        List<ShareListTO.DataBean> dataBeanList = listTO.getData();
                        if (dataBeanList == null) {
                            loadMoreNoData();
                        } else {
                            if (dataBeanList.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (ShareListTO.DataBean dataBean : dataBeanList) {
                                    SwipeMultiAdapter.ItemType itemType;
                                    switch (dataBean.getShow_template()) {
                                        case 1:
                                            itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1004, dataBean);
                                            break;
                                        case 2:
                                            itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean);
                                            break;
                                        case 3:
                                            itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1009, dataBean);
                                            break;
                                        case 4:
                                            itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1006, dataBean);
                                            break;
                                        default:
                                            itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean);
                                            break;
                                    }
                                    // The id is recorded so isDuplicate can skip entries
                                    // already in the list.
                                    itemType.id = dataBean.getId();
                                    // An entry whose id already appears in itemList is dropped, so
                                    // overlapping pages do not show the same share twice; each
                                    // check scans the whole list.
                                    if (!isDuplicate(dataBean.getId())) {
                                        itemList.add(itemType);
                                    }
                                }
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
                logger.debug("海淘圈数据 " + message);
            }
        });
    }


    /**
     * 返利
     */
    private void loadMoreStoreList() {
        isLoading = true;
        // Next page of stores; stores use a single view type, so entries are appended with no
        // template mapping and no duplicate check.
        RequestHelper.getInstance().getStoreList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 返利商家列表获取成功" + result);
                isLoading = false;
                if (result != null) {
                    pageNum++;
                    try {
                        StoreListTO storeListTO = GsonUtils.fromJson(StoreListTO.class, (String) result);
                        List<StoreListTO.DataBean> dataBeanList = storeListTO.getData();
                        if (dataBeanList == null) {
                            loadMoreNoData();
                        } else {
                            if (dataBeanList.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (StoreListTO.DataBean dataBean : dataBeanList) {
                                    itemList.add(new SwipeMultiAdapter.ItemType<StoreListTO.DataBean>(1005, dataBean));
                                }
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
                logger.debug("dev " + message);
            }
        });
    }

    /**
     * 重新执行动画
     */
    public void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        // The controller is set before the data change and the layout scheduled after it, so the
        // next layout pass plays the animation on the refreshed rows; the RecyclerView must
        // already have an adapter.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * 拼团商品加载更多
     */
    private void loadMoreTuanProductList() {
        // Next page for the group-purchase grid, keyed by tab id; it shares the parity footer rule
        // with loadMoreSearchTuanProductList.
        isLoading = true;
        RequestHelper.getInstance().getTuanProductList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 商品获取成功" + result);
                isLoading = false;
                if (result != null) {
                    pageNum++;
                    try {
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) result);
                        List<TuanProductListTO.DataBean> dataBeanList = tuanProductListTO.getData();
                        if (dataBeanList == null) {
                            loadMoreNoData();
                        } else {
                            if (dataBeanList.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (TuanProductListTO.DataBean dataBean : dataBeanList) {
                                    itemList.add(new SwipeMultiAdapter.ItemType<>(1002, dataBean));
                                }
                            }
                            if ((mProductItems.size() + dataBeanList.size()) % 2 != 0 || dataBeanList.size() == 0) {
                                foot.setVisibility(View.GONE);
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
                logger.debug("dev " + message);
            }
        });
    }

    /**
     * Retry state: the spinner is hidden and the retry text shown, and tapping it re-dispatches
     * the load through the listener set in getFootView. Skipped while no footer exists yet.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state of the footer, called before every load-more dispatch from scrolling.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * End-of-list state; it also forces the footer visible, undoing any earlier hide by the parity
     * check. It guards on foot but uses ivFootLoading and tvRetry, which getFootView assigns
     * together with it.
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
     * The web view is resumed before super and the banner auto scroll restarted after it; each is
     * null until its view exists, and mWebView is also null in data mode.
     */
    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        super.onResume();
        if (vpBanner != null) {
            vpBanner.startAutoScroll();
        }
    }

    /**
     * Mirrors onResume: the web view and its timers are paused and the banner stops scrolling
     * while the fragment is not in front.
     */
    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        super.onPause();
        if (vpBanner != null) {
            vpBanner.stopAutoScroll();
        }
    }

    /**
     * Loading about:blank before destroy stops the current page; clearing the field makes the
     * lifecycle and back-navigation checks skip the destroyed view. The page-end event reuses the
     * trackInfo of the last visible call.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.loadUrl("about:blank");
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        TrackUtils.onPageEnd(getContext(), this, trackInfo);
    }

    /**
     * Entry point for the first load and for every refresh. When online it shows the list
     * container and, if the tab bean exists, chooses web or data mode from show_type; when offline
     * it switches to the no-network layout after 200 ms. itemList is cleared first in both cases.
     */
    protected void lazyLoad() {
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            if (tabDataBean != null) {
                Log.d("SwipeFragment", "tabDataBean:" + tabDataBean.toString());
                String show_type = tabDataBean.getShow_type();
                //是否为网页显示
                if (StringUtils.isNotBlank(show_type) && show_type.equals("2")) {
                    // The keyword, when not blank, is appended straight onto the tab URL with no
                    // separator: a URL ending in "?q=" with keyword "milk" loads a URL ending in
                    // "?q=milk".
                    url = tabDataBean.getUrl() + (StringUtils.isNotBlank(tabDataBean.getKeyword()) ? tabDataBean.getKeyword() : "");
                    isToWeb = true;
                    logger.error("dev 显示网页 " + url);
                    showWebLayout(url);

                } else {
                    // Clearing the web view reference in data mode makes onResume, onPause,
                    // onDestroy and isWebViewFragmentAbleToBack skip it, and makes any later
                    // showWebLayout call return at once.
                    mWebView = null;
                    logger.error("dev 请求接口");
                    getDatas();
                }
            }

        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            // The listener is set again on every offline pass; a tap shows the loading layout and
            // runs lazyLoad, which checks the network again.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
        }
        Log.e("tag", "加载数据");
    }


    /**
     * Hides the list and empty states, shows the web container, writes the current access token as
     * a cookie, configures the web view and loads url. Returns without doing anything if mWebView
     * has been cleared.
     */
    private void showWebLayout(String url) {
        if (mWebView == null) {
            return;
        }
        mLayoutNoData.setVisibility(View.GONE);
        mLayoutNoNet.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mLayoutWeb.setVisibility(View.VISIBLE);
        final AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mActivity);
        // CookieSyncManager must have an instance before getInstance is used on older platform
        // versions, hence createInstance before each use.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // With no signed-in user or no token, the cookie is written with an empty token value;
        // otherwise it carries the current token. Below API 21 the store is synced through
        // CookieSyncManager, from 21 on through CookieManager.flush().
        if (userInfo == null || userInfo.getAccess_token() == null) {
            cookieManager.setCookie("app.example", "access_token=" + ";Domain=app.example");

            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        } else {
            cookieManager.setCookie("app.example", "access_token=" + userInfo.getAccess_token() + ";Domain=app.example");
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }


        WebSettings webSettings = mWebView.getSettings();
        // Appends a suffix to the current user agent string; each call of showWebLayout on the
        // same view appends it again.
        webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString() + "exampleapp");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ActionModeWebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            /*
            * 兼容5.0版本https和http资源获取
            * */
            mWebView.getSettings().setMixedContentMode(0);
        }
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every navigation is consumed, since each branch returns true, so the embedded view stays
        // on its first page. App-scheme links are ignored, and any URL containing "http" opens in
        // WebViewActivity. The checks use contains, so a link of another scheme that mentions http
        // anywhere also goes to the activity.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logger.debug("shouldOverrideUrlLoading---");
                if (url.contains("tbopen://") || url.contains("openapp.jdmobile://") || url.contains("tmall://") || url.contains("taobao://")) {
                    return true;
                }
                if (url.contains("http") || url.contains("https")) {
                    startWebActivity(url);
                    return true;
                }
                return true;
            }

            // Resumes the view and its timers each time a page starts loading; checks the field,
            // since onDestroy may have cleared it.
            @Override
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
                Log.d("SwipeFragment", "onPageStarted");
                if (mWebView != null) {
                    mWebView.onResume();
                    mWebView.resumeTimers();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d("SwipeFragment", "onPageFinished");
            }


            // Only errors for the main page, with status 404 or 500, replace the content with a
            // short unavailable message; errors for sub-resources are logged and ignored. When
            // WebViewFragment.isKitkat() is true, only a bare string expression is evaluated
            // instead of replacing the body.
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int code = errorResponse.getStatusCode();
                logger.debug("dev webview加载出错了... onReceivedHttpError code = " + code);
                if (request == null) {
                    return;
                }
                Uri uri = request.getUrl();
                if (uri == null) {
                    return;
                }
                logger.debug("当前网页加载出错的地址是: " + uri.toString());
                if (uri.toString().equals(url)) {
                    if (404 == code || 500 == code) {
                        if (WebViewFragment.isKitkat()) {
                            view.loadUrl("javascript:\"" + "暂时访问不到!" + "\"");
                        } else {
                            view.loadUrl("javascript:document.body.innerHTML=\"" + "暂时访问不到!" + "\"");
                        }
                    }
                }


            }

            // Same replacement as for HTTP errors, limited to the main page URL and the four
            // network error codes listed below.
            @Override
            public void onReceivedError(WebView view, int errCode, String description, String failingUrl) {
                super.onReceivedError(view, errCode, description, failingUrl);
                logger.debug("dev webview加载出错了... onReceivedError 断网或者网络连接超时 " + errCode + " failingUrl : " + failingUrl);
                if (StringUtils.isNotBlank(failingUrl) && failingUrl.equals(url)) {
                    // 主机查找失败、连接失败、超时、SSL 握手失败
                    if (errCode == -2
                            || errCode == -6
                            || errCode == -8
                            || errCode == -11) {
                        if (WebViewFragment.isKitkat()) {
                            view.loadUrl("javascript:\"" + "暂时访问不到!" + "\"");
                        } else {
                            view.loadUrl("javascript:document.body.innerHTML=\"" + "暂时访问不到!" + "\"");
                        }
                    }
                }

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String str) {
                super.onReceivedTitle(webView, str);
            }

            // The progress bar disappears at 100 and otherwise shows the current value from 0 to
            // 99.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(newProgress);
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

        });
        // setSwipeRefreshLayout hands the refresh layout to ActionModeWebView; enableHTML5AppCache
        // runs before loadUrl so its settings apply to this load.
        mWebView.setSaveEnabled(false);
        mWebView.setSwipeRefreshLayout(mSwipeRefresh);
        enableHTML5AppCache();
        mWebView.loadUrl(url);

    }

    /**
     * Turns on DOM storage and the application cache, capped at 80 MB, in a cache directory under
     * the app's package name, and allows file access. Requires mWebView non-null and the fragment
     * attached, since getActivity() supplies the package name.
     */
    protected void enableHTML5AppCache() {
        mWebView.getSettings().setDomStorageEnabled(true);
        // Set application Caches Configuration
        mWebView.getSettings().setAppCacheMaxSize(80 * 1024 * 1024); // 80MB
        // Set cacheDirPath
        mWebView.getSettings().setAppCachePath(
                "/data/data/" + getActivity().getPackageName() + "/cache");

        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(-1);
    }

    /**
     * Lets the host handle Back: if the web view has history it goes back and returns true,
     * otherwise it returns false so the host can act. Always false in data mode, where mWebView is
     * null.
     */
    public boolean isWebViewFragmentAbleToBack() {
        boolean isAbleToBack = false;
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                isAbleToBack = true;
                mWebView.goBack();
            }
        }
        return isAbleToBack;

    }


    /**
     * Resets paging and the three completion flags, clears the banner, icon and item lists, then
     * starts the requests for the open type. Only the list of the chosen type is cleared;
     * mProductItems is cleared for both group-purchase and search tabs.
     */
    private void getDatas() {
        mLayoutNoData.setVisibility(View.GONE);
        isAdRequestFinish = false;
        isIconRequestFinish = false;
        isItemRequestFinish = false;
        pageNum = 1;
        if (mAdTtems != null) {
            mAdTtems.clear();
        }
        if (mIconTtems != null) {
            mIconTtems.clear();
        }
        if (itemList != null) {
            itemList.clear();
        }
        // openType 0 or any unknown value starts no request, and the list stays empty with no
        // loading layout.
        switch (openType) {
            case OPEN_TYPE_01:
                if (mShareItems != null) {
                    mShareItems.clear();
                }
                toShare();
                break;
            case OPEN_TYPE_02:
                if (mStoreItems != null) {
                    mStoreItems.clear();
                }
                toStore();
                break;
            case OPEN_TYPE_03:
                if (tabDataBean != null && tabDataBean.getIs_live() == 1) {
                    toLive();
                } else {
                    if (mProductItems != null) {
                        mProductItems.clear();
                    }
                    toGroupPurchase();

                }
                break;
            case OPEN_TYPE_04:
                if (mProductItems != null) {
                    mProductItems.clear();
                }
                switch (tabDataBean.getSearch_type()) {
                    case 1:
                        toTuanSearch();
                        break;
                    case 2:
                        toAllSearch();
                        break;
                    case 3:
                        getTaobaoCouponList();
                        break;
                }
                break;
        }
    }

    /**
     * First page of the live index: a linear list with no banner or icon headers, so no join is
     * needed. The footer is added once ten or more items are present. An empty result shows the
     * no-data layout after 500 ms, and the list replaces the loading layout after 1000 ms.
     */
    private void toLive() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        RequestHelper.getInstance().getLiveGatewayIndex(mActivity, pageNum, new HttpRequestListener<List<MyLiveBeanTO>>() {
            @Override
            public void onSuccess(List<MyLiveBeanTO> result) {
                Log.d("SwipeFragment", "info:" + result);
                pageNum++;
                if (result != null) {
                    for (MyLiveBeanTO myLiveBeanTO : result) {
                        // Entries with a stream get one view type and entries without one another,
                        // so the adapter can lay them out differently.
                        if (myLiveBeanTO.getStream() != null) {
                            itemList.add(new SwipeMultiAdapter.ItemType<>(20001, myLiveBeanTO));
                        } else {
                            itemList.add(new SwipeMultiAdapter.ItemType<>(20002, myLiveBeanTO));
                        }
                    }

                }
                if (itemList.size() >= 10) {
                    wrapper.addFootView(getFootView());
                }
                if (itemList == null || itemList.size() <= 0) {
                    logger.debug("无数据!!!!");
                    mRecycleView.setVisibility(View.GONE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
                // Runs whether or not items arrived; the 1000 ms post makes the list visible again
                // even after the empty case hid it, with the no-data layout already posted at 500
                // ms.
                mSwipeRefresh.setRefreshing(false);
                wrapper.notifyDataSetChanged();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecycleView.setVisibility(View.VISIBLE);
                        mLayoutLoading.setVisibility(View.GONE);
                    }
                }, 1000);
            }

            @Override
            public void onFailure(String message) {
                // Failure is only logged; the loading layout shown at the start stays up until
                // another load.
                Log.d("SwipeFragment", message);
            }
        });
    }

    /**
     * Appends the next page of the live index. A page shorter than ten, a null page or a failure
     * shows the end-of-list footer; pageNum advances even on a null page.
     */
    private void loadMoreLive() {
        isLoading = true;
        RequestHelper.getInstance().getLiveGatewayIndex(mActivity, pageNum, new HttpRequestListener<List<MyLiveBeanTO>>() {
            @Override
            public void onSuccess(List<MyLiveBeanTO> result) {
                Log.d("SwipeFragment", "info:" + result);
                isLoading = false;
                pageNum++;
                if (result != null) {
                    for (MyLiveBeanTO myLiveBeanTO : result) {
                        if (myLiveBeanTO.getStream() != null) {
                            itemList.add(new SwipeMultiAdapter.ItemType<>(20001, myLiveBeanTO));
                        } else {
                            itemList.add(new SwipeMultiAdapter.ItemType<>(20002, myLiveBeanTO));
                        }
                    }
                    // A page of fewer than ten entries is taken as the last one. Example: 6
                    // entries are appended and the footer then reads as end of list.
                    if (result.size() < 10) {
                        loadMoreNoData();
                    }
                } else {
                    loadMoreNoData();
                }
                wrapper.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                Log.d("SwipeFragment", message);
                loadMoreNoData();
                isLoading = false;
            }
        });
    }

    /**
     * First page of keyword share search in a linear list without headers; the result goes to
     * handleAllSearch. On failure handleAllSearch still runs with whatever mShareItems holds, then
     * the footer shows retry if it exists.
     */
    private void toAllSearch() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        RequestHelper.getInstance().getShareList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("海淘圈数据 " + result);
                if (result != null) {
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String) result);
                        // After Gson parsing, each raw element's remark is copied onto the bean at
                        // the same index, so both lists are read as aligned.
                        JSONArray jsonArray = new JSONArray(new JSONObject((String) result).optString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String remark = jsonObject.optString("remark");
                            shareListTO.getData().get(i).setRemark(remark);
                        }
                        mShareItems = shareListTO.getData();
                        handleAllSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                handleAllSearch();
                loadMoreError();
                logger.debug("海淘圈数据 " + message);
            }
        });
    }

    /**
     * 获取优惠券数据列表
     */
    private void getTaobaoCouponList() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        // First page of coupon results in a linear list without headers; the typed listener
        // delivers the parsed list, which handleTaobaoCoupon turns into items, and a null result
        // leaves the loading layout shown.
        RequestHelper.getInstance().getTaobaoCouponList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener<List<TaobaoCouponTO>>() {
            @Override
            public void onSuccess(List<TaobaoCouponTO> result) {
                logger.debug("获取优惠券 " + result);
                if (result != null) {
                    pageNum++;
                    try {
                        mTbCouponLists = result;
                        handleTaobaoCoupon();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                handleTaobaoCoupon();
                loadMoreError();
                logger.debug("海淘圈数据 " + message);
            }
        });
    }

    /**
     * Shared tail for the coupon first page: adds the items, the footer once ten or more exist,
     * and the delayed no-data layout when the list is null or empty. The list replaces the loading
     * layout after 1000 ms.
     */
    private void handleTaobaoCoupon() {
        if (mTbCouponLists != null && mTbCouponLists.size() > 0) {
            for (TaobaoCouponTO result : mTbCouponLists) {
                itemList.add(new SwipeMultiAdapter.ItemType<>(1035, result));
            }
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }

        if (mTbCouponLists == null || mTbCouponLists.size() <= 0) {
            logger.debug("无数据!!!!");
            mRecycleView.setVisibility(View.GONE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutNoData.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
        // No headers are added on this path, so the adapter is told there are none, keeping item
        // positions unshifted.
        multiItemTypeAdapter.setHeaderSize(0);
        mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Same tail as handleTaobaoCoupon for share search; show_template chooses the view type as in
     * the load-more methods, but entries are not checked for duplicates.
     */
    private void handleAllSearch() {
        if (mShareItems != null && mShareItems.size() > 0) {
            for (ShareListTO.DataBean dataBean : mShareItems) {
                switch (dataBean.getShow_template()) {
                    case 1:
                        itemList.add(new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1004, dataBean));
                        break;
                    case 2:
                        itemList.add(new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean));
                        break;
                    case 3:
                        itemList.add(new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1009, dataBean));
                        break;
                    case 4:
                        itemList.add(new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1006, dataBean));
                        break;
                    default:
                        itemList.add(new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean));
                        break;
                }
            }
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }

        if (mShareItems == null || mShareItems.size() <= 0) {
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
        mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Keyword product search in a two-column grid without headers; the parsed result goes to
     * handleSearch, and a parse failure goes through onFailure to the same method.
     */
    private void toTuanSearch() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        RequestHelper.getInstance().getTuanProductList(mActivity, tabDataBean.getKeyword(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 搜索商品获取成功" + result);
                if (result != null) {
                    pageNum++;
                    try {
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) result);
                        mProductItems = tuanProductListTO.getData();
                        handleSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                handleSearch();
                loadMoreError();
                logger.debug("dev " + message);
            }
        });
    }

    /**
     * Product tail for the search grid. The footer needs at least ten items and an even first-page
     * count, so the last grid row is full. Example: 12 products add it, while 11 or 8 do not. The
     * list replaces the loading layout after 500 ms.
     */
    private void handleSearch() {
        if (mProductItems != null && mProductItems.size() > 0) {
            for (TuanProductListTO.DataBean dataBean : mProductItems) {
                itemList.add(new SwipeMultiAdapter.ItemType<>(1002, dataBean));
            }
            if (itemList.size() >= 10 && mProductItems.size() % 2 == 0) {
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
        mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Starts the banner and icon requests and the share list request; all three report to
     * handleGroupPurchase, which creates the wrapper and sets it on the RecyclerView. Unlike
     * toStore and toGroupPurchase, no wrapper is set here first.
     */
    private void toShare() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        getTuanAdList();

        RequestHelper.getInstance().getShareList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("海淘圈数据 1" + result);

                // The flag is set before parsing, so a parse failure routed to onFailure still
                // lets the three-way join complete.
                isItemRequestFinish = true;
                if (result != null) {
                    pageNum++;
                    try {
                        ShareListTO listTO = GsonUtils.fromJson(ShareListTO.class, EmojiUtils.replaceEmoji((String) result));
                        mShareItems = listTO.getData();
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
            public void onFailure(String message) {
                isItemRequestFinish = true;
                handleGroupPurchase();
                loadMoreError();
                logger.debug("海淘圈数据 2" + message);
            }
        });

    }

    /**
     * Linear list of stores with banner and icon headers; the wrapper set here shows an empty list
     * until handleGroupPurchase replaces it with a filled one.
     */
    private void toStore() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        getTuanAdList();

        RequestHelper.getInstance().getStoreList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 返利商家列表获取成功" + result);
                isItemRequestFinish = true;
                if (result != null) {
                    pageNum++;
                    try {
                        StoreListTO storeListTO = GsonUtils.fromJson(StoreListTO.class, (String) result);
                        mStoreItems = storeListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                isItemRequestFinish = true;
                handleGroupPurchase();
                loadMoreError();
                logger.debug("dev " + message);
            }
        });
    }

    /**
     * Product grid with two columns plus banner and icon headers; the three requests are joined in
     * handleGroupPurchase.
     */
    private void toGroupPurchase() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecycleView.setLayoutManager(layoutManager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        getTuanAdList();
        RequestHelper.getInstance().getTuanProductList(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 商品获取成功" + result);
                isItemRequestFinish = true;
                if (result != null) {
                    pageNum++;
                    try {
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) result);
                        mProductItems = tuanProductListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                isItemRequestFinish = true;
                handleGroupPurchase();
                loadMoreError();
                logger.debug("dev " + message);
            }
        });
    }

    /**
     * Two requests for the tab's ad lists, with 0 for the banner and 1 for the icon strip; each
     * sets its own flag and calls handleGroupPurchase. A success with a null result sets the flag
     * without calling it, leaving the join to the other callbacks.
     */
    private void getTuanAdList() {
        //广告栏
        RequestHelper.getInstance().getTuanAdList(mActivity, tabDataBean.getId(), 0, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev 广告栏获取成功" + result);
                isAdRequestFinish = true;
                if (result != null) {
                    try {
                        TuanAdListTO tuanAdListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                        mAdTtems = tuanAdListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                isAdRequestFinish = true;
                logger.debug("dev " + message);
                handleGroupPurchase();
            }
        });

        //icon
        RequestHelper.getInstance().getTuanAdList(mActivity, tabDataBean.getId(), 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object result) {
                logger.debug("dev icon获取成功" + result);
                isIconRequestFinish = true;
                if (result != null) {
                    try {
                        TuanAdListTO tuanAdListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) result);
                        mIconTtems = tuanAdListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                isIconRequestFinish = true;
                logger.debug("dev " + message);
                handleGroupPurchase();
            }
        });
    }


    /**
     * 广告、icon 与列表请求都完成后合并显示
     */
    private void handleGroupPurchase() {
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        logger.debug("isItemRequestFinish = " + isItemRequestFinish);
        // Every callback calls this method, and it does nothing until the third flag is set. The
        // flags are cleared at once, so a repeated call in the same cycle, such as onFailure after
        // an exception thrown inside an earlier call, falls through.
        if (isAdRequestFinish && isItemRequestFinish && isIconRequestFinish) {
            isAdRequestFinish = false;
            isIconRequestFinish = false;
            isItemRequestFinish = false;
            // A fresh wrapper drops the header and footer views of an earlier load before the new
            // ones are added.
            wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
            mRecycleView.setAdapter(wrapper);


            // Counts the headers actually added, from 0 to 2, for setHeaderSize below. Example:
            // three banner ads and an empty icon list give 1.
            int headerSize = 0;
            if (mAdTtems != null && mAdTtems.size() > 0) {

                //添加banner
                wrapper.addHeaderView(getHeaderBanner(mAdTtems));
                headerSize++;

            }
            if (mIconTtems != null && mIconTtems.size() > 0) {
                //添加banner下面的功能模块
                View view = getHeaderBusiness();
                logger.debug("添加icon------- " + view);
                if (view != null) {
                    headerSize++;
                    wrapper.addHeaderView(view);
                }
            }
            // Only share entries are checked for duplicates; store and product entries are
            // appended as they come.
            switch (openType) {
                case OPEN_TYPE_01:
                    if (mShareItems != null && mShareItems.size() > 0) {
                        for (ShareListTO.DataBean dataBean : mShareItems) {
                            SwipeMultiAdapter.ItemType itemType;
                            switch (dataBean.getShow_template()) {
                                case 1:
                                    itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1004, dataBean);
                                    break;
                                case 2:
                                    itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean);
                                    break;
                                case 3:
                                    itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1009, dataBean);
                                    break;
                                case 4:
                                    itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1006, dataBean);
                                    break;
                                default:
                                    itemType = new SwipeMultiAdapter.ItemType<ShareListTO.DataBean>(1007, dataBean);
                                    break;
                            }
                            itemType.id = dataBean.getId();
                            if (!isDuplicate(dataBean.getId())) {
                                itemList.add(itemType);
                            }
                        }

                        if (itemList.size() >= 10) {
                            wrapper.addFootView(getFootView());
                        }
                    }
                    // The no-data layout appears only when banner, icons and list are all empty,
                    // so a tab with headers but no entries still shows its headers.
                    if ((mAdTtems == null || mAdTtems.size() <= 0)
                            && (mIconTtems == null || mIconTtems.size() <= 0)
                            && (mShareItems == null || mShareItems.size() <= 0)) {
                        logger.debug("无数据!!!!");
                        mRecycleView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                    break;
                case OPEN_TYPE_02:
                    if (mStoreItems != null && mStoreItems.size() > 0) {
                        for (StoreListTO.DataBean dataBean : mStoreItems) {
                            itemList.add(new SwipeMultiAdapter.ItemType<StoreListTO.DataBean>(1005, dataBean));
                        }

                        if (itemList.size() >= 10) {
                            wrapper.addFootView(getFootView());
                        }
                    }


                    if ((mAdTtems == null || mAdTtems.size() <= 0)
                            && (mIconTtems == null || mIconTtems.size() <= 0)
                            && (mStoreItems == null || mStoreItems.size() <= 0)) {
                        logger.debug("无数据!!!!");
                        mRecycleView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                    break;
                case OPEN_TYPE_03:
                    if (mProductItems != null && mProductItems.size() > 0) {
                        for (TuanProductListTO.DataBean dataBean : mProductItems) {
                            itemList.add(new SwipeMultiAdapter.ItemType<TuanProductListTO.DataBean>(1002, dataBean));
                        }
                        // Same even-count footer rule as handleSearch, so the two-column grid ends
                        // on a full row before the footer.
                        if (itemList.size() >= 10 && mProductItems.size() % 2 == 0) {
                            wrapper.addFootView(getFootView());
                        }

                    }


                    if ((mAdTtems == null || mAdTtems.size() <= 0)
                            && (mIconTtems == null || mIconTtems.size() <= 0)
                            && (mProductItems == null || mProductItems.size() <= 0)) {
                        logger.debug("无数据!!!!");
                        mRecycleView.setVisibility(View.GONE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                    break;
            }
            multiItemTypeAdapter.setHeaderSize(headerSize);
            logger.debug("dev  ==> " + multiItemTypeAdapter.getItemCount());
            mSwipeRefresh.setRefreshing(false);
            wrapper.notifyDataSetChanged();
            // The list replaces the loading layout after 500 ms, the same delay as the no-data
            // post above.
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
     * Linear scan of itemList by id; id 0 never counts as a duplicate, and an empty or null list
     * gives false.
     */
    public boolean isDuplicate(int id) {
        boolean b = false;
        if (itemList != null && itemList.size() > 0) {
            if(id != 0) {
                for (int i = 0; i < itemList.size(); i++) {
                    if(itemList.get(i).id == id)b = true;
                }
            }
        }
        logger.debug("b " + b);
        return b;
    }

    /**
     * Builds the banner header: one cropped image per ad inside a FrameLayout page, a dot
     * indicator per page when there are at least two, and auto scroll only in that case. The
     * parameter shadows the field of the same name.
     */
    private View getHeaderBanner(final List<TuanAdListTO.DataBean> mAdTtems) {


        View headView = View.inflate(mActivity, R.layout.item_swipe_type_banner_header, null);
        // Assigns the field, so onResume and onPause act on the latest banner even after a refresh
        // builds a new one.
        vpBanner = (AutoScrollViewPager) headView.findViewById(R.id.vp_banner);
        final LinearLayout layoutIndicator = (LinearLayout) headView.findViewById(R.id.layout_indicator);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutIndicator.setGravity(Gravity.BOTTOM);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.bottomMargin = CommonUtils.dipTopx(mActivity, 5);
        layoutIndicator.setLayoutParams(layoutParams);
        final List<View> views = new ArrayList<>();
        for (final TuanAdListTO.DataBean itemTO : mAdTtems) {
            FrameLayout frameLayout = new FrameLayout(mActivity);
            final ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoad.displayImage2(itemTO.getPic(), imageView, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view1, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view1, loadedImage);
                    if (view1 == null || loadedImage == null) {
                        return;
                    }
                    int viewWidth;
                    int viewHeight;
                    try {
                        // Each loaded image resizes the pager to the screen width and a height
                        // from the image's aspect ratio, at least 150 dp; the last image to load
                        // decides. Example: screen 1080 px, image 750 x 300, scale 0.4, height 432
                        // px; at 3 px per dp the minimum is 450 px, so 450 is used.
                        viewWidth = screenWidth == 0 ? view1.getWidth() : screenWidth;
                        if (viewWidth == 0) {
                            view1.measure(0, 0);
                            viewWidth = view1.getMeasuredWidth();
                        }
                        int imageHeight = loadedImage.getHeight();
                        int imageWidth = loadedImage.getWidth();
                        double scale = (double) imageHeight * 1.0 / (double) imageWidth;
                        viewHeight = (int) ((double) viewWidth * scale);
                        int defaultHeight = CommonUtils.dipTopx(getActivity(), 150);
                        logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);
                        if (viewHeight < defaultHeight) {
                            vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, defaultHeight));
                        } else {
                            vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, viewHeight));
                        }
                    } catch (Exception e) {
                        logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                    }
                }
            });
            // Tapping a banner with a non-blank target page hands that page to WebViewClientUtils
            // for routing; a blank one does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotBlank(itemTO.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(getActivity(), null, true, itemTO.getTarget_page());

                    }
                }
            });
            frameLayout.addView(imageView);
            views.add(frameLayout);
        }
        final List<View> indicators = new ArrayList<>();
        // A single banner gets no indicators and no auto scroll, so onPageSelected below leaves
        // the empty indicator list alone.
        if (views.size() >= 2) {
            for (int i = 0; i < views.size(); i++) {
                View indicator = View.inflate(mActivity, R.layout.view_viewpager_indicator, null);
                View view1 = indicator.findViewById(R.id.indicator);
                indicators.add(view1);
                layoutIndicator.addView(indicator);
            }
            if (indicators.size() > 0) {
                indicators.get(0).setBackgroundResource(R.drawable.shape_banner_selected);
            }
            vpBanner.startAutoScroll();
        }
        vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            // Resets every dot to the normal shape, then marks the one at the selected pager
            // position.
            @Override
            public void onPageSelected(int i) {
                if (views.size() >= 2) {
                    for (View view : indicators) {
                        view.setBackgroundResource(R.drawable.shape_banner_nomal);
                    }
                    indicators.get(i).setBackgroundResource(R.drawable.shape_banner_selected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        vpBanner.setAdapter(adapter);
        return headView;
    }

    /**
     * Opens WebViewActivity with the link under the "url" extra; skipped when the fragment has no
     * context, as after it is detached.
     */
    private void startWebActivity(String url) {
        if (getContext() != null){
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
        }

    }

    /**
     * Icon grid header: each cell shows the icon's picture and title, and tapping the picture
     * routes its target page. Returns null when there is no icon list.
     */
    private View getHeaderBusiness() {

        if (mIconTtems == null) {
            return null;
        }
        for (int i = 0; i < mIconTtems.size(); i++) {
            logger.debug("dev icon " + mIconTtems.get(i).toString());
        }

        View view = View.inflate(mActivity, R.layout.item_swipe_type_01, null);

        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
        // CommonAdapter binds each element of mIconTtems to one cell inflated from
        // item_swipe_type_08; mContext inside convert is the adapter's context.
        gridView.setAdapter(new CommonAdapter<TuanAdListTO.DataBean>(mActivity, R.layout.item_swipe_type_08, mIconTtems) {
            @Override
            protected void convert(ViewHolder holder, final TuanAdListTO.DataBean dataBean, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                TextView tvIcon = holder.getView(R.id.tv_icon);
                ImageLoad.displayImage(dataBean.getPic(), ivIcon);
                tvIcon.setText(dataBean.getTitle());
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtils.isNotBlank(dataBean.getTarget_page())) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, dataBean.getTarget_page());
                        }
                    }
                });
            }
        });
        return view;

    }

    /**
     * Inflates its header layout with no data bound to it.
     */
    private View getHeaderMilk() {
        View view = View.inflate(mActivity, R.layout.item_swipe_type_milk_header, null);

        return view;
    }

    /**
     * Builds a new footer and stores it, its loading image and its retry text in fields, replacing
     * those of any earlier footer, so the footer helpers always act on the latest one. The loading
     * image's drawable must be an AnimationDrawable, or the cast fails.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(layoutParams);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        // The loading animation starts as soon as the footer is built and keeps running; the
        // footer helpers only toggle the image's visibility.
        AnimationDrawable gifDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        gifDrawable.start();

        // Retry runs the same dispatch as onLoadMore, without its empty-list check, and relies on
        // isLoading to avoid overlapping requests.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("dev 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading) {
                            loadMoreShare();
                        }
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading) {
                            loadMoreStoreList();
                        }
                        break;
                    case OPEN_TYPE_03:
                        if (tabDataBean != null && tabDataBean.getIs_live() == 1) {
                            if (!isLoading) {
                                loadMoreLive();
                            }
                        } else if (!isLoading) {
                            loadMoreTuanProductList();
                        }
                        break;
                    case OPEN_TYPE_04:
                        switch (tabDataBean.getSearch_type()) {
                            case 1:
                                if (!isLoading) {
                                    loadMoreSearchTuanProductList();
                                }
                                break;
                            case 2:
                                if (!isLoading) {
                                    loadMoreSearchShare();
                                }
                                break;
                            case 3:
                                if (!isLoading){
                                    loadMoreByTaobaoCoupon();
                                }
                                break;
                        }
                        break;

                }

            }
        });

        return foot;
    }


    /**
     * Reads the open type and tab bean before any view exists; the real layout, and with it
     * lazyLoad, is only built after this has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            openType = args.getInt(PARAM_OPEN_TYPE, 0);
            tabDataBean = (TabDataTO.TabDataBean) args.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                logger.debug("dev ddd: " + tabDataBean.toString());
            }
        }
    }

    /**
     * Caches the host activity for requests and inflation; mActivity stays null until the fragment
     * is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
