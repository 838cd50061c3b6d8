/*
 * Shows a swipe-to-refresh channel page that stacks a banner, an icon grid, a warehouse block, a
 * notice block and a paged list of share articles in one RecyclerView. The real layout is built
 * lazily: a blank FrameLayout stands in until the fragment is visible, then the view is inflated
 * and lazyLoad starts loading. getDatas resets state, and toShare fires five requests: banner ads,
 * icons, notice, warehouse and the first share page. Each callback sets its own finished flag and
 * calls handleGroupPurchase, which builds headers and rows only once all five flags are set.
 * Scrolling near the end, or tapping the footer's retry text, fetches further share pages through
 * loadMoreShare, which appends to the same itemList.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanAdListTO;
import com.daldalia.mapp.myprofile.main.to.TitleItemTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.myprofile.main.to.WareHouseTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportChannelFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(TransportChannelFragment.class);

    private LinearLayout mLayoutNoData;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLayoutNoNet;
    private TextView mFgBaseNoNetworkBtn;
    /**
     * Delays switching between the loading, no-network and no-data layouts by 200 or 500 ms.
     */
    private Handler handler = new Handler();
    private RecyclerView mRecycleView;
    private Activity mActivity;
    /**
     * List id sent with every share-page request, both for the first page in toShare and for later
     * pages in loadMoreShare.
     */
    private int shareId = 249293;
    private TabDataTO.TabDataBean tabDataBean;
    /**
     * Completion flags, one per request fired by toShare. Each is set on success or failure.
     * handleGroupPurchase builds the list only when all five are true, then clears them so that
     * later calls do nothing until getDatas starts a new round.
     */
    private boolean isAdRequestFinish, isIconRequestFinish, isNoticeRequestFinish, isWareHouseRequestFinish,
            isItemRequestFinish;
    /**
     * The ad request made with 0 fills mAdTtems, used for the banner; the one made with 1 fills
     * mIconTtems, used for the icon grid.
     */
    private List<TuanAdListTO.DataBean> mAdTtems,mIconTtems;
    private List<UserIndexTO.NewsListBean> mNewsListBeans;
    private List<WareHouseTO> mHouseTOList;
    private List<ShareListTO.DataBean> mShareItems;
    private LinearLayout mLayoutLoading;
    private SwipeMultiAdapter multiItemTypeAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Row list handed to SwipeMultiAdapter in toShare. It is cleared by lazyLoad and getDatas,
     * filled by handleGroupPurchase and appended to by loadMoreShare, always in place.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * Next share page to request. getDatas resets it to 1 and each non-null response increments
     * it, so after the first page arrives it is 2.
     */
    private int pageNum = 1;
    /**
     * True while a loadMoreShare request is in flight, so scroll events and retry taps don't start
     * a second request for the same page.
     */
    private boolean isLoading;
    /**
     * Set once the real layout has been inflated, so neither onCreateView nor setUserVisibleHint
     * builds it twice.
     */
    private boolean isInit;
    /**
     * Placeholder container returned while the fragment is not yet visible; setUserVisibleHint
     * later puts the real view inside it.
     */
    private FrameLayout layout;
    private FrameLayout mLayoutWeb;
    private String url;
    /**
     * foot, and the footer views below, stay null until getFootView runs, which is why the
     * loadMore helpers null-check them.
     */
    private View foot, contentView;
    private TextView tvRetry;
    private ImageView ivFootLoading;
    /**
     * Screen width in pixels, read once in initViews and used to size the banner and the footer.
     */
    private int screenWidth;
    private AutoScrollViewPager vpBanner;

    /**
     * Stores the tab bean under the bean's class name, the same key onCreate reads it back with.
     */
    public static TransportChannelFragment newInstance(TabDataTO.TabDataBean tabDataBean) {
        TransportChannelFragment transportChannelFragment = new TransportChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabDataTO.TabDataBean.class.getName(), tabDataBean);
        transportChannelFragment.setArguments(bundle);
        return transportChannelFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        // The real view is built only when the fragment is already visible and not yet built.
        // Otherwise a placeholder FrameLayout is returned; it is created once and reused on later
        // calls because contentView is kept.
        if (getUserVisibleHint() && !isInit) {
            contentView = onCreateView();
        } else {
            if (null == contentView) {
                layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                contentView = layout;
            }
        }
        return contentView;
    }

    /**
     * Inflates fragment_swipe, binds views and listeners, then starts loading. isInit is set
     * before anything else so that later visibility changes skip the build.
     */
    private View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        isInit = true;
        initViews(view);
        initEvents();
        //懒加载
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:" + this + ":" + isVisibleToUser);
        // The real view is swapped in only when the placeholder exists and is already attached to
        // a parent. A hint that arrives before onCreateView is left for onCreateView to handle
        // through getUserVisibleHint.
        if (isVisibleToUser && !isInit && null != contentView && null != contentView.getParent()) {
            View createview = onCreateView();
            layout.removeAllViews();
            layout.addView(createview);
        }
    }

    protected void initViews(View fragmentView) {
        mLayoutNoData = (LinearLayout) fragmentView.findViewById(R.id.layout_no_data);
        mSwipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh);
        mLayoutNoNet = (LinearLayout) fragmentView.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) fragmentView.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) fragmentView.findViewById(R.id.recycleView);
        mLayoutLoading = (LinearLayout) fragmentView.findViewById(R.id.layout_loading);
        mLayoutWeb = (FrameLayout) fragmentView.findViewById(R.id.layout_web);
        // The web container stays hidden; this page shows its content only through the
        // RecyclerView.
        mLayoutWeb.setVisibility(View.GONE);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }

    protected void initEvents() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                lazyLoad();
                // Refresh restarts the whole load through lazyLoad and clears the spinner
                // immediately; the notice and warehouse callbacks clear it again when they finish.
                mSwipeRefresh.setRefreshing(false);
            }
        });

        RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener();
        loadMoreListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(loadMoreListener);
        loadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("dev 加载更多....");
                // An empty list means the first load produced no rows yet, so paging is skipped.
                if (itemList.size() <= 0) return;
                // The footer spinner is shown even if a request is already running; only the
                // request itself is guarded by isLoading.
                loadMoreStart();
                if (!isLoading) {
                    loadMoreShare();
                }
            }
        });
    }

    /*加载更多*/
    private void loadMoreShare() {
        // Marks the request in flight before sending it, so overlapping scroll events or retry
        // taps don't request the same page twice. Each request asks for 10 items at pageNum.
        isLoading = true;
        RequestHelper.getInstance().getShareListToArticle(mActivity, shareId, 10, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                logger.debug("海淘圈数据 " + o);
                isLoading = false;
                // A null response leaves pageNum unchanged, so the next attempt asks for the same
                // page again.
                if (null != o) {
                    //数据请求成功，则页数++
                    pageNum++;
                    try {
                        // Emoji are replaced before parsing, as toShare does for the first page.
                        String data = EmojiUtils.replaceEmoji((String) o);
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, data);
                        List<ShareListTO.DataBean> shareItems = shareListTO.getData();
                        //添加数据
                        if (null != shareItems) {
                            if (shareItems.size() <= 0) {
                                //数据到底
                                loadMoreNoData();
                            } else {
                                SwipeMultiAdapter.ItemType shareItem;
                                for (ShareListTO.DataBean item : shareItems) {
                                    // Maps show_template to a row type code: 1 gives 1004, 2 gives
                                    // 1007, 3 gives 1009, 4 gives 1006 and any other value gives
                                    // 1007. handleGroupPurchase uses the same mapping for the
                                    // first page.
                                    switch (item.getShow_template()) {
                                        case 1:
                                            shareItem = new SwipeMultiAdapter.ItemType<>(1004, item);
                                            break;
                                        case 2:
                                            shareItem = new SwipeMultiAdapter.ItemType<>(1007, item);
                                            break;
                                        case 3:
                                            shareItem = new SwipeMultiAdapter.ItemType<>(1009, item);
                                            break;
                                        case 4:
                                            shareItem = new SwipeMultiAdapter.ItemType<>(1006, item);
                                            break;
                                        default:
                                            shareItem = new SwipeMultiAdapter.ItemType<>(1007, item);
                                            break;
                                    }
                                    // The id is recorded so isDuplicate can skip items already
                                    // listed when pages overlap.
                                    shareItem.id = item.getId();
                                    if (!isDuplicate(item.getId())) {
                                        itemList.add(shareItem);
                                    }
                                }
                            }
                        } else {
                            loadMoreNoData();
                        }
                        // The wrapper is the adapter set on the RecyclerView, so it is the one
                        // notified after rows are appended.
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure goes to onFailure, which shows the retry text and clears
                        // isLoading.
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + s);
            }
        });
    }

    /**
     * Shows "tap to retry" in the footer. Nothing happens when no footer was built, which is the
     * case when the first load produced fewer than 10 rows.
     */
    private void loadMoreError() {
        //数据加载失败，显示重试
        if (null != ivFootLoading) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the spinner again and hides the retry text before a new page request.
     */
    private void loadMoreStart() {
        if (null != ivFootLoading) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the end of the list: the spinner is hidden, "reached the bottom" is shown and the
     * footer is made visible.
     */
    private void loadMoreNoData() {
        if (null != foot) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // vpBanner is set only after a banner header has been built, so resume and pause skip
        // auto-scroll on pages without a banner.
        if (null != vpBanner) {
            vpBanner.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != vpBanner) {
            vpBanner.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Entry point for both the first load and pull-to-refresh. itemList is cleared first so rows
     * from a previous round don't survive.
     */
    protected void lazyLoad() {
        itemList.clear();
        //判断网络
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            // getTuanAdList dereferences tabDataBean, so requests are sent only when onCreate
            // found a bean in the arguments.
            if (null != tabDataBean) {
                logger.error("dev 请求接口");
                getDatas();
            }
        } else {
            // Without a network, the no-network layout appears after 200 ms. Its button reruns
            // lazyLoad, which checks connectivity again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);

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
     * Resets every flag, the page number and the cached ad, icon and share lists, so
     * handleGroupPurchase waits for five fresh responses and the first request asks for page 1.
     * mNewsListBeans and mHouseTOList keep their old values unless a new non-null response
     * replaces them.
     */
    private void getDatas() {
        mLayoutNoData.setVisibility(View.GONE);
        isAdRequestFinish = false;
        isIconRequestFinish = false;
        isItemRequestFinish = false;
        isNoticeRequestFinish = false;
        isWareHouseRequestFinish = false;
        pageNum = 1;
        if (null != mAdTtems) {
            mAdTtems.clear();
        }
        if (null != mIconTtems) {
            mIconTtems.clear();
        }
        if (null != itemList) {
            itemList.clear();
        }
        if (null != mShareItems) {
            mShareItems.clear();
        }
        toShare();
    }

    /*转运攻略*/
    private void toShare() {
        mRecycleView.setVisibility(View.GONE);
        // The list stays hidden behind the loading layout until handleGroupPurchase reveals it 500
        // ms after building rows.
        mLayoutLoading.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are created each round; the adapter is wrapped and
        // attached to the RecyclerView only in handleGroupPurchase.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(manager);
        //创建Adapter
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        //banner和icon信息
        getTuanAdList();
        //转运公告
        getNotice();
        //我的仓库
        getWareHouse();
        //转运攻略
        RequestHelper.getInstance().getShareListToArticle(mActivity, shareId, 10, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                logger.debug("海淘圈数据 1" + o);
                // The flag is set before parsing. A parse failure routed to onFailure then still
                // counts this request as finished.
                isItemRequestFinish = true;
                if (null != o) {
                    // The first page arrived, so later load-more requests start at page 2.
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, EmojiUtils.replaceEmoji((String) o));
                        // mShareItems holds only the first page; handleGroupPurchase turns it into
                        // rows.
                        mShareItems = shareListTO.getData();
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
            public void onFailure(String s) {
                // A failed first page still completes the round, so headers and the other blocks
                // are shown. The footer update does nothing here because no footer exists yet.
                isItemRequestFinish = true;
                handleGroupPurchase();
                loadMoreError();
                logger.debug("海淘圈数据 2" + s);
            }
        });
    }

    /*我的仓库*/
    private void getWareHouse() {
        RequestHelper.getInstance().getWarehouseList(getContext(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                isWareHouseRequestFinish = true;
                logger.debug("dev " + o);
                if (null != o) {
                    // The warehouse response is used as a List<WareHouseTO> directly, without
                    // parsing; only a non-null response replaces the previous list.
                    mHouseTOList = (List<WareHouseTO>) o;
                }
                mSwipeRefresh.setRefreshing(false);
                handleGroupPurchase();
            }

            @Override
            public void onFailure(String s) {
                mSwipeRefresh.setRefreshing(false);
                logger.debug("dev " + s);
                isWareHouseRequestFinish = true;
                handleGroupPurchase();
            }
        });
    }

    /*转运公告*/
    private void getNotice() {
        RequestHelper.getInstance().userIndex(getContext(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                isNoticeRequestFinish = true;
                logger.debug("dev " + o);
                if (null != o) {
                    // The notice response is cast to UserIndexTO, and only its news list is kept.
                    UserIndexTO userIndexTO = (UserIndexTO) o;
                    mNewsListBeans = userIndexTO.getNews_list();
                }
                mSwipeRefresh.setRefreshing(false);
                handleGroupPurchase();

            }

            @Override
            public void onFailure(String s) {
                mSwipeRefresh.setRefreshing(false);
                logger.debug("dev " + s);
                isNoticeRequestFinish = true;
                handleGroupPurchase();
            }
        });
    }

    /* banner和icon信息*/
    private void getTuanAdList() {
        // Both ad requests use the tab's id: the one with 0 feeds the banner and the one with 1,
        // below, feeds the icon grid.
        RequestHelper.getInstance().getClassIdAdList(mActivity, tabDataBean.getId(), 0, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                logger.debug("dev 广告栏获取成功" + o);
                isAdRequestFinish = true;
                if (null != o) {
                    try {
                        TuanAdListTO mTuanAdListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) o);
                        mAdTtems = mTuanAdListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse failure the callback delegates to onFailure, which still
                        // marks the ad request finished and calls handleGroupPurchase.
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                isAdRequestFinish = true;
                logger.debug("dev " + s);
                handleGroupPurchase();
            }
        });

        RequestHelper.getInstance().getClassIdAdList(mActivity, tabDataBean.getId(), 1, new HttpRequestListener() {
            @Override
            public void onSuccess(Object o) {
                logger.debug("dev icon获取成功" + o);
                isIconRequestFinish = true;
                if (null != o) {
                    try {
                        TuanAdListTO mTuanAdListTO = GsonUtils.fromJson(TuanAdListTO.class, (String) o);
                        mIconTtems = mTuanAdListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Same fallback as the banner request: a parse failure still marks the
                        // icon request finished.
                        onFailure(e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String s) {
                isIconRequestFinish = true;
                logger.debug("dev " + s);
                handleGroupPurchase();
            }
        });
    }

    /**
     * Joins the five requests: every callback calls this method, and its body runs only when all
     * five flags are true.
     */
    private void handleGroupPurchase() {
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        logger.debug("isItemRequestFinish = " + isItemRequestFinish);
        if (isAdRequestFinish && isItemRequestFinish && isIconRequestFinish && isNoticeRequestFinish && isWareHouseRequestFinish) {
            // Flags are cleared at once, so a second call in the same round can't add the rows
            // again.
            isAdRequestFinish = false;
            isIconRequestFinish = false;
            isItemRequestFinish = false;
            isNoticeRequestFinish = false;
            isWareHouseRequestFinish = false;

            // A new wrapper is created and attached each round, so header views from a previous
            // round are dropped.
            wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
            mRecycleView.setAdapter(wrapper);
            // Counts the header views actually added: 0, 1 (banner or icons) or 2.
            int headerIndex = 0;
            //添加banner
            if (null != mAdTtems && mAdTtems.size() > 0) {
                wrapper.addHeaderView(getHeaderBanner(mAdTtems));
                headerIndex++;
            }
            //添加头部icon
            if (null != mIconTtems && mIconTtems.size() > 0) {
                View headerBusiness = getHeaderBusiness();
                logger.debug("添加icon------- " + headerBusiness);
                // getHeaderBusiness can return null, and then the header count is not increased.
                if (null != headerBusiness) {
                    headerIndex++;
                    wrapper.addHeaderView(headerBusiness);
                }
            }
            /*我的仓库没有数据的话，不显示*/
            if (null != mHouseTOList && mHouseTOList.size() > 0) {
                // Each block is a title row (type 1022 carrying a TitleItemTO) followed by its
                // data row. The warehouse pair is added before the notice pair, and both come
                // before the share rows.
                TitleItemTO notice = new TitleItemTO(R.drawable.icon_notice2, "全球海外仓",
                        "我的仓库", "userCenter");
                itemList.add(new SwipeMultiAdapter.ItemType(1022, notice));
                itemList.add(new SwipeMultiAdapter.ItemType(1023, mHouseTOList));
            }

            /*无公告不显示*/
            if (null != mNewsListBeans && mNewsListBeans.size() > 0) {
                //添加公告
                TitleItemTO notice = new TitleItemTO(R.drawable.icon_notice2, "转运公告",
                        "更多", "https://www.shipping-notice.example/ship/news.php");
                itemList.add(new SwipeMultiAdapter.ItemType(1022, notice));
                itemList.add(new SwipeMultiAdapter.ItemType(1021, mNewsListBeans));
            }

            /*无转运攻略不显示*/
            if (null != mShareItems && mShareItems.size() > 0) {
                TitleItemTO transport = new TitleItemTO(R.drawable.icon_notice2, "转运攻略",
                        "更多", "haitao://com.daldalia.mapp/share_detail?id=249293");
                itemList.add(new SwipeMultiAdapter.ItemType(1022, transport));

                // Only the first share item has its top line hidden; this is set before the rows
                // are built from the list.
                mShareItems.get(0).setHiddenTopLine(true);
                SwipeMultiAdapter.ItemType shareItem;
                for (ShareListTO.DataBean item : mShareItems) {
                    switch (item.getShow_template()) {
                        case 1:
                            shareItem = new SwipeMultiAdapter.ItemType<>(1004, item);
                            break;
                        case 2:
                            shareItem = new SwipeMultiAdapter.ItemType<>(1007, item);
                            break;
                        case 3:
                            shareItem = new SwipeMultiAdapter.ItemType<>(1009, item);
                            break;
                        case 4:
                            shareItem = new SwipeMultiAdapter.ItemType<>(1006, item);
                            break;
                        default:
                            shareItem = new SwipeMultiAdapter.ItemType<>(1007, item);
                            break;
                    }
                    shareItem.id = item.getId();
                    // Same duplicate check by id as in loadMoreShare.
                    if (!isDuplicate(item.getId())) {
                        itemList.add(shareItem);
                    }
                }

                // The footer, and with it all load-more feedback, is added only when itemList
                // holds 10 or more rows, title and block rows included. For example, warehouse
                // title and data, notice title and data, the share title and five shares make
                // exactly 10.
                if (itemList.size() >= 10) {
                    wrapper.addFootView(getFootView());
                }
            }

            // The empty view depends only on banner, icon and share data; warehouse or notice rows
            // alone don't count. When all three are empty, the no-data layout shows after 500 ms.
            if ((null == mAdTtems || mAdTtems.size() <= 0)
                    && (null == mIconTtems || mIconTtems.size() <= 0)
                    && (null == mShareItems || mShareItems.size() <= 0)) {
                logger.debug("无数据!!!!");
                mRecycleView.setVisibility(View.GONE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutNoData.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
            // Passes the adapter the number of header views placed before its rows.
            multiItemTypeAdapter.setHeaderSize(headerIndex);
            logger.debug("dev  ==> " + multiItemTypeAdapter.getItemCount());
            mSwipeRefresh.setRefreshing(false);
            wrapper.notifyDataSetChanged();
            // After 500 ms the list replaces the loading layout.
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
     * Scans itemList linearly for a row with the same id. An empty list gives false, and id 0 is
     * never treated as a duplicate. Example: with rows carrying ids 5 and 7, isDuplicate(7) is
     * true and isDuplicate(8) is false.
     */
    public boolean isDuplicate(int id) {
        boolean b = false;
        if (null != itemList && itemList.size() > 0 && id != 0) {
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i).id == id) {
                    b = true;
                    break;
                }
            }
        }
        logger.debug("b " + b);
        return b;
    }

    /**
     * Builds the banner: one center-cropped image page per ad, dot indicators when there are at
     * least two pages, and clicks routed through WebViewClientUtils for ads with a target page.
     */
    private View getHeaderBanner(final List<TuanAdListTO.DataBean> tuanAdListTOs) {
        View view = View.inflate(mActivity, R.layout.item_swipe_type_banner_header, null);
        vpBanner = (AutoScrollViewPager) view.findViewById(R.id.vp_banner);
        final LinearLayout layoutIndicator = (LinearLayout) view.findViewById(R.id.layout_indicator);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutIndicator.setGravity(Gravity.BOTTOM);
        // Pins the indicator row to the bottom center, 5dp above the edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = CommonUtils.dipTopx(mActivity, 5);
        layoutIndicator.setLayoutParams(params);

        final List<View> views = new ArrayList<>();
        for (final TuanAdListTO.DataBean bean : tuanAdListTOs) {
            FrameLayout itemView = new FrameLayout(mActivity);
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //加载图片
            ImageLoad.displayImage(bean.getPic(), imageView, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (null != view && null != loadedImage) {
                        try {
                            // Width prefers screenWidth, then the view's current width, then its
                            // measured width.
                            int width = screenWidth == 0 ? view.getWidth() : screenWidth;
                            if (0 == width) {
                                view.measure(0, 0);
                                width = view.getMeasuredWidth();
                            }
                            // Height keeps the image's aspect ratio at that width: a 750 by 300
                            // image at width 1080 gives 300 / 750 × 1080 = 432.
                            int viewHeight = (int) ((double) loadedImage.getHeight() * 1.0
                                    / (double) loadedImage.getWidth() * (double) width);
                            int defaultHeight = CommonUtils.dipTopx(getActivity(), 150);
                            logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);
                            // The pager is never shorter than 150dp: on a screen where 150dp is
                            // 450px, the 432 above becomes 450. Every loaded image resizes the
                            // same pager, so the last image to finish sets the final height.
                            if (viewHeight < defaultHeight) {
                                vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
                                        defaultHeight));
                            } else {
                                vpBanner.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
                                        viewHeight));
                            }
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ads with a blank target page do nothing when tapped.
                    if (StringUtils.isNotBlank(bean.getTarget_page())) {
                        WebViewClientUtils.shouldOverrideUrlLoading(getActivity(), null,
                                true, bean.getTarget_page());
                    }
                }
            });
            itemView.addView(imageView);
            views.add(itemView);
        }

        final List<View> indicators = new ArrayList<>();
        // A single page gets no indicators and no auto-scroll.
        if (views.size() >= 2) {
            for (int i = 0; i < views.size(); i++) {
                View indicator = View.inflate(mActivity, R.layout.view_viewpager_indicator, null);
                indicators.add(indicator.findViewById(R.id.indicator));
                layoutIndicator.addView(indicator);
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
                // The same size check guards page changes, because indicators is empty below two
                // pages and get(position) would fail.
                if (views.size() >= 2) {
                    for (View indicator : indicators) {
                        indicator.setBackgroundResource(R.drawable.shape_banner_nomal);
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
        return view;
    }

    /**
     * Opens WebViewActivity with the page passed in the "url" extra, only while the fragment has a
     * context.
     */
    private void startWebActivity(String targetPage) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", targetPage);
            startActivity(intent);
        }
    }

    /**
     * Returns null when no icon data exists; otherwise it builds a grid with one cell per icon,
     * showing its picture and title.
     */
    private View getHeaderBusiness() {
        if (null == mIconTtems) {
            return null;
        }
        for (int i = 0; i < mIconTtems.size(); i++) {
            logger.debug("dev icon " + mIconTtems.get(i).toString());
        }
        View view = View.inflate(mActivity, R.layout.item_swipe_type_01, null);
        MyGridView gridView = (MyGridView) view.findViewById(R.id.gridview);
        CommonAdapter<TuanAdListTO.DataBean> commonAdapter = new CommonAdapter<TuanAdListTO.DataBean>(mActivity,
                R.layout.item_swipe_type_08, mIconTtems) {
            @Override
            protected void convert(ViewHolder viewHolder, final TuanAdListTO.DataBean item, int position) {
                ImageView iv = viewHolder.getView(R.id.iv_icon);
                TextView tvName = viewHolder.getView(R.id.tv_icon);
                ImageLoad.displayImage(item.getPic(), iv);
                tvName.setText(item.getTitle());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Icons with a blank target page ignore taps.
                        if (StringUtils.isNotBlank(item.getTarget_page())) {
                            WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, item.getTarget_page());
                        }
                    }
                });
            }
        };
        gridView.setAdapter(commonAdapter);
        return view;
    }

    /**
     * Builds the load-more footer and keeps it, its spinner and its retry text in fields, which
     * the loadMore helpers rely on. The spinner image's drawable must be an AnimationDrawable,
     * since it is cast and started here.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(footParams);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        //启动加载图片动画
        AnimationDrawable animationDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        animationDrawable.start();

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                logger.debug("dev 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                // Retry shows the spinner and requests the next page unless one is already
                // loading.
                if (!isLoading) loadMoreShare();
            }
        });
        return foot;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads back the tab bean that newInstance stored. tabDataBean stays null when the
        // arguments are missing, and lazyLoad then sends no requests.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (null != serializable) {
                tabDataBean = (TabDataTO.TabDataBean) serializable;
                if (null != tabDataBean) {
                    logger.debug("dev ddd: " + tabDataBean.toString());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captures the host activity for the requests and view inflation; onAttach runs before
        // onCreate and onCreateView.
        mActivity = getActivity();
    }
}
