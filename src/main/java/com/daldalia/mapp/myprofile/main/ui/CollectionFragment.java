/*
 * Shows one paged list inside a tab, and the tab's show_type string, read from the fragment
 * arguments, decides what is requested and how rows are drawn. The real layout is built lazily:
 * onCreateView hands back an empty FrameLayout until the tab is visible, then inflates
 * fragment_swipe once and calls lazyLoad, which resets paging and calls getDatas. getDatas
 * rebuilds SwipeMultiAdapter inside a HeaderAndFooterWrapper and sends the first-page request for
 * the show_type. That response is stored in a per-type field and turned into itemList rows by
 * handleGroupPurchase or a handle* method, while scrolling near the end runs onLoadMore, whose
 * loadMore* requests append to itemList directly. All requests share pageNum, load-more requests
 * are serialised by isLoading, and a footer added once a first page reaches 10 rows shows the
 * spinner, end-of-list and retry states.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.live.LiveCouponTO;
import com.daldalia.mapp.live.LiveGoods;
import com.daldalia.mapp.live.LiveProductManagerActivity;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.myprofile.main.to.MessageListTO;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CollectionFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(CollectionFragment.class);

    /**
     * Argument key under which newInstance stores the open type; onCreate reads only the tab bean
     * back, not this value.
     */
    public static final String PARAM_OPEN_TYPE = "param_open_type";
    /**
     * Price-drop filter sent with getPriceNotifyList and passed to the adapter; onCreate sets 1
     * for show_type "8" and 2 for "9", and any other show_type keeps 0.
     */
    private int watching_type = 0; //降价通知类型，默认0，
    private String trackInfo = "";
    /**
     * Placeholder FrameLayout handed back while the tab is not yet visible; setUserVisibleHint
     * later swaps the inflated content into it.
     */
    private FrameLayout layout;
    /**
     * The view last handed back from onCreateView, reused on later calls so the layout is inflated
     * only once; setUserVisibleHint also checks whether it is attached before swapping content in.
     */
    private View contentView;
    /**
     * Becomes true once the real layout has been inflated and wired, and stays true; onCreateView
     * and setUserVisibleHint both test it so the inflation runs at most once.
     */
    private boolean isInit;

    /**
     * Tab descriptor taken from the arguments; its show_type string drives every switch in this
     * class, and its id, cid, live_apply_id, live_time and seckill flag feed the requests, the
     * adapter and the navigation.
     */
    private TabDataTO.TabDataBean tabDataBean;
    /**
     * Host activity captured in onAttach; every RequestHelper and JumpUtils call here, and the
     * network check, use it.
     */
    private Activity mActivity;
    // 主要显示的控件
    private LinearLayout mLayoutNoData; //无数据
    private LinearLayout mLayoutNoNet; // 无网络提示
    private RecyclerView mRecycleView;
    private LinearLayout mLayoutLoading; //加载中
    private TextView mFgBaseNoNetworkBtn; // 重新加载
    private LinearLayout mLayoutNoCoupon; //无优惠券
    private LinearLayout mLayoutNoProduct; //无直播导入商品
    private LinearLayout mLayoutNoSeckill; //无秒杀商品
    private LinearLayout mLayoutNoLive; //无直播

    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Screen width in pixels, captured in onCreateView() and used by getFootView as the footer's
     * width.
     */
    private int screenWidth;

    /**
     * Footer view created by getFootView; it stays null until some first page reaches the footer
     * threshold, which is why the footer helpers check it, or the views taken from it, before use.
     */
    private View foot;
    private boolean flag;
    /**
     * Query flags passed to the collection requests; getDatas sets collect=1, history=0 for
     * show_type "1", "2" and "4" and collect=0, history=1 for "5" and "3", and the load-more
     * requests reuse whatever was set.
     */
    private int collect = 1;
    private int history;
    /**
     * Next page to request, starting at 1. lazyLoad and refreshMyLiveList reset it, and each
     * non-null response raises it, so a first load followed by two load-mores asks for pages 1, 2
     * and 3. Failures leave it unchanged, so a retry asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Ids that isAddProduct compares against to mark import rows as already added; setGoodAddIds
     * replaces the whole list.
     */
    private List<Integer> goodAddIds = new ArrayList<>(); //直播导入列表已加入直播商品的ID


    /**
     * Handler on the thread that created the fragment, used to post the delayed 200 ms and 500 ms
     * visibility changes.
     */
    private Handler handler = new Handler();

    /**
     * Each of the following lists holds only the latest first-page response for its show_type;
     * handleGroupPurchase or a handle* method copies it into itemList as rows, while load-more
     * responses are appended to itemList without passing through these fields.
     */
    private List<ShareListTO.DataBean> mShareItems; //晒图
    private List<TuanProductListTO.DataBean> mProductItems; //商品列表
    private List<HistoryProductTO> mHistoryItems; //浏览历史列表
    private List<LiveCouponTO> mCoponItems; //优惠券列表
    private List<LiveGoods> mLiveProductItems; //直播商品列表列表
    private List<LiveGoods.TuanProductBean> mLiveImportProductItems; //直播导入商品列表列表
    private List<LiveGoods> mLiveSecKillItems; //直播秒杀商品列表
    private List<MyLiveBeanTO> mMyLiveItems; //我的直播列表
    private List<BrandInfoTO> mUserList; // 我的关注/粉丝
    private List<MessageListTO> messageItems; // 消息列表
    private List<MessageListTO> groupBuyItems; // 我的参团列表
    private List<MessageListTO> groupBuyOrderItems; // 我的开团列表
    /**
     * Built anew by every getDatas call; refreshMyLiveList keeps it but wraps it in a new wrapper.
     */
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * Rows shown on screen, each pairing a view-type code with its data object; it is handed to
     * SwipeMultiAdapter at construction, rows are appended here, and the wrapper is then notified.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * Adapter that is actually set on the RecyclerView; it places the footer view after the rows
     * of multiItemTypeAdapter, so change notifications go through it.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Search text sent with the live product, live seckill and import product requests; setKeyword
     * only stores it for the next request.
     */
    private String keyword;

    /**
     * Host listener handed the import product list whenever the adapter reports a check change.
     */
    private SwipeMultiAdapter.OnLiveProductCheckListener onLiveProductCheckListener;
    private TextView tvRetry;
    private ImageView ivFootLoading;
    /**
     * True while a load-more request is outstanding; onLoadMore dispatches nothing while it is
     * set, and the callbacks of each load-more request clear it on success and on failure.
     */
    private boolean isLoading;

    public CollectionFragment() {

    }

    /**
     * Stores the tab bean under its class name as the key, plus the open type, as fragment
     * arguments; onCreate reads the bean back from those arguments, which also come back when the
     * system recreates the fragment.
     */
    public static CollectionFragment newInstance(int openType, TabDataTO.TabDataBean t) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), t);
        args.putInt(PARAM_OPEN_TYPE, openType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the real content only when the tab is already visible and not yet initialised.
     * Otherwise it returns the view built earlier or, the first time, a full-size empty
     * FrameLayout that setUserVisibleHint fills when the tab becomes visible. Saving the result in
     * contentView makes any later call return the same view instead of inflating again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //防止界面重复添加
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        View dataView;
        if (getUserVisibleHint() && !isInit) {
            dataView = onCreateView();
        } else {
            dataView = contentView;
            if (dataView == null) {
                layout = new FrameLayout(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layout.setLayoutParams(params);
                dataView = layout;
            }
        }
        contentView = dataView;
        return dataView;
    }

    /**
     * Inflates fragment_swipe, records the screen width for the footer and sets isInit so neither
     * entry point inflates a second time. It then binds the views, wires the listeners and starts
     * the first load. initViews must come before initEvents and lazyLoad, because both use the
     * view fields it assigns.
     */
    private View onCreateView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        isInit = true;
        initViews(contentView);
        initEvents();
        lazyLoad();
        return contentView;
    }

    /**
     * Called whenever the tab's visibility changes, possibly before any view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isUiVisible) {
        super.setUserVisibleHint(isUiVisible);
        logger.debug("setUserVisibleHint:" + this + ":" + isUiVisible);
        // While isInit is false, a non-null contentView can only be the placeholder, so layout is
        // set here; the parent check makes sure the placeholder is already in the hierarchy before
        // its children are replaced.
        if (isUiVisible && !isInit && contentView != null && contentView.getParent() != null) {
            View inflate = onCreateView();
            layout.removeAllViews();
            layout.addView(inflate);
        }
        // Live product and live seckill tabs reload each time they become visible once
        // initialised; other types keep the rows they already loaded.
        if (tabDataBean != null && isInit && isUiVisible && ("live_product".equals(tabDataBean.getShow_type()) || "live_seckill".equals(tabDataBean.getShow_type()))) {
            lazyLoad();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    /**
     * Runs before onCreateView, so tabDataBean and watching_type are set before the first load
     * reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            tabDataBean = (TabDataTO.TabDataBean) args.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (null != tabDataBean) {
                if (StringUtils.isNotBlank(tabDataBean.getShow_type())) {
                    // Example: show_type "8" gives watching_type 1 and "9" gives 2; "1",
                    // "coupon_1" and the rest leave the default 0.
                    if (tabDataBean.getShow_type().equals("8")) {
                        watching_type = 1;//降价类型0默认（同时显示正在看和收藏降价的商品），1收藏降价，2正在看降价
                    } else if (tabDataBean.getShow_type().equals("9")) {
                        watching_type = 2;
                    }
                }
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds the list, the refresh layout and each status layout in fragment_swipe; lazyLoad,
     * getDatas, noData and the handle* methods switch these between the loading, empty, offline
     * and list states.
     */
    protected void initViews(View contentView) {
        mLayoutNoData = (LinearLayout) contentView.findViewById(R.id.layout_no_data);
        mLayoutNoNet = (LinearLayout) contentView.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) contentView.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        mLayoutLoading = (LinearLayout) contentView.findViewById(R.id.layout_loading);
        mSwipeRefresh = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        mLayoutNoCoupon = (LinearLayout) contentView.findViewById(R.id.layout_no_coupon);
        mLayoutNoProduct = (LinearLayout) contentView.findViewById(R.id.layout_no_product);
        mLayoutNoSeckill = (LinearLayout) contentView.findViewById(R.id.layout_no_seckill);
        mLayoutNoLive = (LinearLayout) contentView.findViewById(R.id.layout_no_live);
    }

    /**
     * Wires three ways to load: scrolling near the end loads the next page, pull-to-refresh
     * reloads from page 1 through lazyLoad, and taps on the type-specific empty prompts open the
     * matching creation screens.
     */
    protected void initEvents() {
        final RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener();
        // The 0.8 range is given to the shared scroll listener, which decides from it when
        // onLoadMore fires.
        loadMoreListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(loadMoreListener);
        loadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // With no rows there is no page to extend and no footer to update, so load-more
                // does nothing until a first page has produced rows.
                if (itemList.size() <= 0) {
                    return;
                }
                // Switches the footer to its spinner before dispatching; loadMoreStart does
                // nothing while no footer exists.
                loadMoreStart();
                CollectionFragment.this.onLoadMore();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });

        mLayoutNoCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toLiveCreateCouponActivity(mActivity);
            }
        });

        mLayoutNoProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabDataBean != null) {
                    // The import screen is opened with the tab's live_apply_id; without a tab bean
                    // the tap does nothing.
                    JumpUtils.toImportLiveProductActivity(mActivity, tabDataBean.getLive_apply_id());
                }
            }
        });

        mLayoutNoSeckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabDataBean != null) {
                    // The seckill creation screen needs both the live_apply_id and the live_time
                    // from the tab bean.
                    JumpUtils.toLiveCreateSecKillActivity(mActivity, tabDataBean.getLive_apply_id(), tabDataBean.getLive_time());
                }
            }
        });

        mLayoutNoLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live settings screen with empty strings for both of its arguments.
                JumpUtils.toLiveSettingActivity(mActivity, "", "");
            }
        });
    }

    /**
     * Sends the next-page request for the current show_type, skipping it while isLoading is set so
     * repeated scroll callbacks or retry taps do not request the same page twice. It is reached
     * from the scroll listener and from the footer's retry text. Show types not listed here, such
     * as "coupon_1", never load a second page.
     */
    private void onLoadMore() {
        switch (tabDataBean.getShow_type()) {
            case "1":
            case "5":
                if (!isLoading)
                    loadMoreShare();
                break;
            case "2":
                if (!isLoading)
                    loadMoreHistory(0);
                break;
            case "3":
                if (!isLoading)
                    loadMoreHistory(1);
                break;
            case "4":
                if (!isLoading)
                    loadMoreTuanProductList();
                break;
            case "10":
                if (!isLoading)
                    loadMoreMsgList();
                break;
            case "8":
            case "9":
                if (!isLoading)
                    loadMorePriceNotify();
                break;
            case "import_product":
                if (!isLoading)
                    loadMoreLiveImportProduct();
                break;
            case "groupBuy":
                if (!isLoading)
                    loadMoreGroupBuyList();
                break;
            case "live_product":
                if (!isLoading)
                    loadMoreLiveProduct();
                break;
            case "live_seckill":
                if (!isLoading)
                    loadMoreLiveSecKill();
                break;
            case "myLiveList":
                if (!isLoading)
                    loadMoreMyLive();
                break;
            case "groupOrder":
                if (!isLoading)
                    loadMoreGroupBuyOrderList();
                break;
            case "14":
                if (!isLoading)
                    loadMoreUserCollectionList(0);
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
     * Lets the host show the empty-product prompt directly; the null check covers calls made
     * before initViews has run.
     */
    public void showNoProduct() {
        if (mLayoutNoProduct != null) {
            mLayoutNoProduct.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts from page 1 with an empty itemList. When a network is connected it hides every
     * status layout and fetches through getDatas; when offline it shows the no-network layout
     * after 200 ms and arms its reload button. It serves as the first load, the pull-to-refresh
     * handler and the reload for live tabs in setUserVisibleHint.
     */
    public void lazyLoad() {
        pageNum = 1;
        // Clearing before the request returns is what keeps a refresh from adding page 1 again
        // below the old rows.
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity))
        {
            // Every status layout is hidden here, including the type-specific empty prompts that
            // noData may have shown on an earlier load.
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mLayoutNoCoupon.setVisibility(View.GONE);
            mLayoutNoProduct.setVisibility(View.GONE);
            mLayoutNoSeckill.setVisibility(View.GONE);
            mLayoutNoLive.setVisibility(View.GONE);
            //请求接口
            logger.error("tang 请求接口");
            getDatas();
        }
        else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            //展现断网提示页面  由于这是本地静态界面展现  所以就延迟下把~
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
            // No request is sent while offline, so no callback would stop the pull-to-refresh
            // spinner; it is stopped here instead.
            if(mSwipeRefresh!=null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
        Log.e("tag", "加载数据");
    }

    /**
     * Only stored; it takes effect when the next request is built and does not trigger a reload by
     * itself.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * 全选
     */
    public void checkAll(boolean check) {
        // Does nothing before the first getDatas has created the wrapper.
        if (wrapper != null) {
            if (itemList != null) {
                for (SwipeMultiAdapter.ItemType itemType : itemList) {
                    // The cast requires every row to hold a LiveGoods, as the rows built for
                    // live_product, live_seckill and import_product do; rows of other types would
                    // make it throw a ClassCastException.
                    LiveGoods liveGoods = (LiveGoods) itemType.t;
                    if (liveGoods != null && liveGoods.getTuan_product() != null) {
                        liveGoods.getTuan_product().setCheck(check);
                    }
                }
            }
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * Builds the product list from the rows on screen rather than from mLiveImportProductItems, so
     * it also covers pages added by load-more. It has the same LiveGoods cast rule as checkAll,
     * returns an empty list when there are no rows, and adds a null entry for a row whose
     * tuan_product is null.
     */
    public List<LiveGoods.TuanProductBean> getLiveImportProductItems() {
        List<LiveGoods.TuanProductBean> list = new ArrayList<>();
        if (itemList != null) {
            for (SwipeMultiAdapter.ItemType itemType : itemList) {
                LiveGoods liveGoods = (LiveGoods) itemType.t;
                if (liveGoods != null) {
                    list.add(liveGoods.getTuan_product());
                }
            }
        }
        return list;
    }

    /**
     * Stored for getDatas, whose adapter check callback passes mLiveImportProductItems to it.
     */
    public void setOnLiveProductCheckListener(SwipeMultiAdapter.OnLiveProductCheckListener onLiveProductCheckListener) {
        this.onLiveProductCheckListener = onLiveProductCheckListener;
    }

    public RecyclerView getRecycleView() {
        return mRecycleView;
    }

    public LinearLayout getLayoutLoading() {
        return mLayoutLoading;
    }


    /**
     * Creates a new SwipeMultiAdapter over itemList inside a new HeaderAndFooterWrapper, so a
     * footer added by an earlier load is not carried over. It passes the tab settings to the
     * adapter, then chooses the layout manager and first-page request by show_type. The loading
     * layout stays up and the list hidden until the response handler reveals the list 500 ms after
     * it runs. A show_type not listed still gets the adapter but sends no request.
     */
    private void getDatas() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        //获取列表
        // 初始化
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        multiItemTypeAdapter.setWrapper(wrapper);
        multiItemTypeAdapter.setLive_apply_id(tabDataBean.getLive_apply_id());
        multiItemTypeAdapter.setIs_seckill(tabDataBean.isIs_seckill());
        // Item clicks only redraw the adapter and the wrapper; the link URL passed in is not used
        // here.
        multiItemTypeAdapter.setOnItemClickListener(new SwipeMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String linkUrl) {
                multiItemTypeAdapter.notifyDataSetChanged();
                wrapper.notifyDataSetChanged();
            }
        });
        multiItemTypeAdapter.setOnLiveProductCheckListener(new SwipeMultiAdapter.OnLiveProductCheckListener() {
            @Override
            public void onCheck(Object o) {
                if (onLiveProductCheckListener != null) {
                    // The host receives mLiveImportProductItems, the list from the latest
                    // first-page import response, whatever object the adapter passed to onCheck.
                    onLiveProductCheckListener.onCheck(mLiveImportProductItems);
                }
            }
        });

        multiItemTypeAdapter.setLiveProductStatus(tabDataBean.getId());

        multiItemTypeAdapter.setWatching_type(watching_type);
        // This linear manager serves every case except "4", where getTuanProductList installs a
        // two-column grid instead.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        switch (tabDataBean.getShow_type()) {
            case "1":
                mRecycleView.setLayoutManager(layoutManager);
                collect = 1;
                history = 0;
                getCollectionList();
                break;
            case "5":
                mRecycleView.setLayoutManager(layoutManager);
                collect = 0;
                history = 1;
                getCollectionList();
                break;
            case "2":
                collect = 1;
                history = 0;

                mRecycleView.setLayoutManager(layoutManager);
                getCollectionShopList();
                break;
            case "3":
                collect = 0;
                history = 1;

                mRecycleView.setLayoutManager(layoutManager);
                getCollectionShopList();
                break;
            case "4":
                collect = 1;
                history = 0;
                getTuanProductList();
                break;
            case "10":
                mRecycleView.setLayoutManager(layoutManager);
                getMsgList();
                break;
            case "8":
            case "9":
                mRecycleView.setLayoutManager(layoutManager);
                getPriceNotifyList();
                break;
            case "coupon_1":
                mRecycleView.setLayoutManager(layoutManager);
                getCouponList();
                break;
            case "import_product":
                mRecycleView.setLayoutManager(layoutManager);
                getLiveImportProductList();
                break;
            case "groupBuy":
                mRecycleView.setLayoutManager(layoutManager);
                getGroupBuyList();
                break;
            case "live_product":
                mRecycleView.setLayoutManager(layoutManager);
                getLiveProductList();
                // After the live product request is sent, LiveProductManagerActivity.setProduct is
                // called with the host activity and a null product.
                LiveProductManagerActivity.setProduct(mActivity,null);
                break;
            case "live_seckill":
                mRecycleView.setLayoutManager(layoutManager);
                getLiveSecKillList();
                break;
            case "myLiveList":
                mRecycleView.setLayoutManager(layoutManager);
                getMyLiveList();
                break;
            case "groupOrder":
                mRecycleView.setLayoutManager(layoutManager);
                getGroupBuyOrderList();
                break;
            case "14":
                mRecycleView.setLayoutManager(layoutManager);
                getUserCollectionList(0);
                break;
        }
    }

    /**
     * 收藏/浏览历史商品列表
     */
    private void getCollectionShopList() {
        // Requests favourite or history products as chosen by the collect and history flags; a
        // non-null list advances pageNum and is turned into rows by handleGroupPurchase.
        RequestHelper.getInstance().getCollectionShopList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // This listener delivers an already parsed list, unlike the share and
                    // collection product requests, whose listeners hand back a JSON string.
                    List<HistoryProductTO> list = (List<HistoryProductTO>) data;
                    logger.debug("tang " + list);
                    pageNum++;
                    try {
                        mHistoryItems = list;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while building rows is sent to the failure path, which
                        // sets the footer to retry, if one exists, and stops the spinner.
                        onFailure(e.getMessage());
                    }
                }
                // The refresh spinner stops after every response, including a null one.
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 降价通知
     */
    private void getPriceNotifyList() {
        // Same flow as getCollectionShopList, but filtered by watching_type, which comes from
        // show_type "8" or "9" in onCreate.
        RequestHelper.getInstance().getPriceNotifyList(mActivity, watching_type, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    List<HistoryProductTO> list = (List<HistoryProductTO>) data;
                    logger.debug("tang " + list);
                    pageNum++;
                    try {
                        mHistoryItems = list;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 我的关注/粉丝
     */
    private void getUserCollectionList(int type) {
        // Only show_type "14" reaches here, with type 0; the tab id, the type and pageNum are
        // sent, and the result becomes rows of type 1012 through handleGroupPurchase.
        RequestHelper.getInstance().getUserCollectionList(mActivity, tabDataBean.getId(), type, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    pageNum++;
                    List<BrandInfoTO> list = (List<BrandInfoTO>) data;
                    mUserList = list;
                    handleGroupPurchase();
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }


    /**
     * 我的关注/粉丝
     */
    private void loadMoreUserCollectionList(int type) {
        // Every load-more request follows this pattern: isLoading is set before the request and
        // cleared in both callbacks; a non-null response advances pageNum even when the page is
        // empty, an empty or null page switches the footer to end-of-list, and a failure switches
        // it to retry.
        isLoading = true;
        RequestHelper.getInstance().getUserCollectionList(mActivity, tabDataBean.getId(), type, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        List<BrandInfoTO> list = (List<BrandInfoTO>) data;
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (BrandInfoTO item : list) {
                                    // Type 1012 matches the rows handleGroupPurchase builds for
                                    // "12" and "14", so appended users look like the first page.
                                    itemList.add(new SwipeMultiAdapter.ItemType(1012, item));
                                }
                            }
                        } else {
                            loadMoreNoData();
                        }
                        // Notified through the wrapper because it sets the positions of both the
                        // rows and the footer.
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + msg);
            }
        });
    }

    /**
     * 直播秒杀商品列表
     */
    public void getLiveSecKillList() {
        // Turns the tab id into the request type: 200 gives 1, 400 gives 2, any other id gives 0.
        // It is public but does not reset pageNum; handleGroupPurchase clears itemList for this
        // type before adding rows, so a direct call replaces the list.
        int type = 0;
        switch (tabDataBean.getId()) {
            case 200:
                type = 1;
                break;
            case 400:
                type = 2;
                break;
        }
        RequestHelper.getInstance().getLiveSeckillIndex(mActivity, pageNum, tabDataBean.getLive_apply_id(), type, keyword, new HttpRequestListener<List<LiveGoods>>() {
            @Override
            public void onSuccess(List<LiveGoods> data) {
                Log.d("CollectionFragment", "info:" + data);
                if (data != null) {
                    pageNum++;
                    try {
                        mLiveSecKillItems = data;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 直播导入商品列表
     */
    public void getLiveImportProductList() {
        // Only pageNum and keyword are sent; no live id or type narrows the import list.
        RequestHelper.getInstance().getLiveGoodsProduct(mActivity, pageNum, keyword, new HttpRequestListener<List<LiveGoods.TuanProductBean>>() {
            @Override
            public void onSuccess(List<LiveGoods.TuanProductBean> data) {
                logger.debug("海淘圈数据 1" + data);
                if (data != null) {
                    pageNum++;
                    try {
                        mLiveImportProductItems = data;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 直播商品列表
     */
    public void getLiveProductList() {
        // Turns the tab id into the request type: 200 gives 0, 300 gives 2, 400 gives 1, and any
        // other id 0. This mapping differs from the one in getLiveSecKillList for the same ids.
        int type = 0;
        switch (tabDataBean.getId()) {
            case 200:
                type = 0;
                break;
            case 300:
                type = 2;
                break;
            case 400:
                type = 1;
                break;
        }
        RequestHelper.getInstance().getLiveGoodsIndex(mActivity, pageNum, tabDataBean.getLive_apply_id(),type, keyword, new HttpRequestListener<List<LiveGoods>>() {
            @Override
            public void onSuccess(List<LiveGoods> data) {
                logger.debug("海淘圈数据 1" + data);
                if (data != null) {
                    pageNum++;
                    try {
                        mLiveProductItems = data;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Restarts the live list at page 1 without the network check or status-layout reset that
     * lazyLoad does. A new wrapper replaces the old one so the earlier footer is gone, while the
     * existing adapter is kept; if getDatas has not yet run, multiItemTypeAdapter is null and the
     * wrapper step is skipped.
     */
    public void refreshMyLiveList() {
        itemList.clear();
        pageNum = 1;
        if (multiItemTypeAdapter != null) {
            wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
            mRecycleView.setAdapter(wrapper);
            multiItemTypeAdapter.setWrapper(wrapper);
        }
        getMyLiveList();
    }

    /**
     * 我的直播列表
     */
    public void getMyLiveList() {
        // Requests a page of the user's live sessions; a non-null list becomes rows of type 20004
        // in handleGroupPurchase.
        RequestHelper.getInstance().getLiveApplyIndex(mActivity, pageNum, new HttpRequestListener<List<MyLiveBeanTO>>() {
            @Override
            public void onSuccess(List<MyLiveBeanTO> data) {
                if (data != null) {
                    pageNum++;
                    mMyLiveItems = data;
                    handleGroupPurchase();
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 优惠券列表
     */
    private void getCouponList() {
        // Coupon rows never get a footer and onLoadMore has no case for coupon_1, so a coupon tab
        // shows only its first page.
        RequestHelper.getInstance().getLiveCoupon(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener<List<LiveCouponTO>>() {
            @Override
            public void onSuccess(List<LiveCouponTO> data) {
                logger.debug("海淘圈数据 1" + data);
                if (data != null) {
                    pageNum++;
                    try {
                        mCoponItems = data;
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 晒图列表
     */
    private void getCollectionList() {
        // The response is a JSON string: EmojiUtils.replaceEmoji is applied first, then Gson
        // parses it into ShareListTO; a failure at either step goes to onFailure.
        RequestHelper.getInstance().getCollectionList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("海淘圈数据 1" + data);
                if (data != null) {
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class,
                                EmojiUtils.replaceEmoji((String) data));
                        mShareItems = shareListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                logger.debug("海淘圈数据 2" + msg);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 开团列表
     */
    private void getGroupBuyOrderList() {
        // Group orders, group buys and messages all use the message-list request with the tab's
        // cid and differ only in the row type they build.
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    pageNum++;
                    groupBuyOrderItems = (List<MessageListTO>) data;
                    handleGroupBuyOrderList();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the handler still runs with whatever groupBuyOrderItems already
                // holds, so the loading layout is cleared and the spinner stopped; with nothing
                // stored it shows the empty state.
                handleGroupBuyOrderList();
            }
        });
    }

    /**
     * 开团列表
     */
    private void loadMoreGroupBuyOrderList() {
        // Appends the next page as type 20008 rows, the same type handleGroupBuyOrderList uses for
        // the first page.
        isLoading = true;
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    List<MessageListTO> list = (List<MessageListTO>) data;
                    if (list != null) {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (MessageListTO item : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(20008, item));
                            }
                        }
                    } else {
                        loadMoreNoData();
                    }
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
            }
        });
    }

    /**
     * 参团列表
     */
    private void getGroupBuyList() {
        // Same flow as getGroupBuyOrderList, but the rows are type 20007.
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    pageNum++;
                    groupBuyItems = (List<MessageListTO>) data;
                    handleGroupBuyList();
                }
            }

            @Override
            public void onFailure(String msg) {
                handleGroupBuyList();
            }
        });
    }

    /**
     * 参团列表
     */
    private void loadMoreGroupBuyList() {
        // Appends the next page as type 20007 rows, matching handleGroupBuyList.
        isLoading = true;
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    List<MessageListTO> list = (List<MessageListTO>) data;
                    if (list != null) {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (MessageListTO item : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(20007, item));
                            }
                        }
                    } else {
                        loadMoreNoData();
                    }
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
            }
        });
    }

    /**
     * 消息列表
     */
    private void getMsgList() {
        // Same message-list request as the group lists, with rows of type 1024.
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    pageNum++;
                    messageItems = (List<MessageListTO>) data;
                    handleMessageList();
                }
            }

            @Override
            public void onFailure(String msg) {
                handleMessageList();
            }
        });
    }

    /**
     * 消息列表
     */
    private void loadMoreMsgList() {
        // Appends the next page as type 1024 rows, matching handleMessageList.
        isLoading = true;
        String cid = tabDataBean.getCid();
        RequestHelper.getInstance().getMessageList(mActivity, cid, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    List<MessageListTO> list = (List<MessageListTO>) data;
                    if (list != null) {
                        if (list.size() <= 0) {
                            loadMoreNoData();
                        } else {
                            for (MessageListTO item : list) {
                                itemList.add(new SwipeMultiAdapter.ItemType(1024, item));
                            }
                        }
                    } else {
                        loadMoreNoData();
                    }
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
            }
        });
    }

    /**
     * Turns messageItems into rows of type 1024 and adds a footer once itemList holds at least 10
     * rows; for example a first page of 10 messages gets one and a page of 9 does not, so short
     * lists never show load-more states. With no messages the list is hidden and the no-data
     * layout appears after 500 ms.
     */
    private void handleMessageList() {
        if (messageItems != null && messageItems.size() > 0) {
            for (MessageListTO item : messageItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(1024, item));
            }
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }
        if (messageItems == null || messageItems.size() <= 0) {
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
        // These handlers stop the refresh spinner themselves, because their request callbacks do
        // not.
        mSwipeRefresh.setRefreshing(false);
        wrapper.notifyDataSetChanged();
        // After 500 ms the list is shown and the loading layout hidden, whatever the outcome
        // above.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Same steps as handleMessageList for group order rows of type 20008.
     */
    private void handleGroupBuyOrderList() {
        if (groupBuyOrderItems != null && groupBuyOrderItems.size() > 0) {
            for (MessageListTO item : groupBuyOrderItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(20008, item));
            }
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }
        if (groupBuyOrderItems == null || groupBuyOrderItems.size() <= 0) {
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
     * Same steps as handleMessageList for group buy rows of type 20007.
     */
    private void handleGroupBuyList() {
        if (groupBuyItems != null && groupBuyItems.size() > 0) {
            for (MessageListTO item : groupBuyItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(20007, item));
            }
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }
        if (groupBuyItems == null || groupBuyItems.size() <= 0) {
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
     * 海淘商品
     */
    private void getTuanProductList() {
        // The only show_type shown as a two-column grid; getDatas sets no layout manager for "4",
        // so this one is installed before the request is sent.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRecycleView.setLayoutManager(layoutManager);
        RequestHelper.getInstance().getCollectionTuanProductList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    pageNum++;
                    try {
                        // The listener delivers a JSON string, parsed here into TuanProductListTO;
                        // a parse error goes to onFailure.
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) data);
                        mProductItems = tuanProductListTO.getData();
                        handleSearch();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the handler still runs so the loading layout is cleared, using
                // whatever mProductItems holds, and the footer, if any, switches to retry.
                handleSearch();
                loadMoreError();
            }
        });

    }

    /**
     * Builds rows of type 1002. The footer is added only when there are at least 10 rows and the
     * count is even, so the grid's last row is full: 10 or 12 rows get a footer, 11 does not. With
     * no products the list is hidden and the no-data layout appears after 500 ms.
     */
    private void handleSearch() {
        if (mProductItems != null && mProductItems.size() > 0) {
            for (TuanProductListTO.DataBean item : mProductItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(1002, item));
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
     * Appends the next product page as type 1002 rows, using the collect and history flags set by
     * getDatas.
     */
    private void loadMoreTuanProductList() {
        isLoading = true;
        RequestHelper.getInstance().getCollectionTuanProductList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("tang 搜索商品获取成功" + data);
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String) data);
                        List<TuanProductListTO.DataBean> list = tuanProductListTO.getData();
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (TuanProductListTO.DataBean item : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1002, item));
                                }
                            }
                            if (foot != null) {
                                // Hides the footer when this page is empty or when the first page
                                // plus this page gives an odd count; for example 10 then 5 gives
                                // 15, so the footer goes, while 10 then 6 gives 16 and it stays.
                                // Only mProductItems, the first page, enters the sum, not earlier
                                // load-more pages. For an empty page this runs after
                                // loadMoreNoData has just shown the footer.
                                if ((mProductItems.size() + list.size()) % 2 != 0 || list.size() == 0) {
                                    foot.setVisibility(View.GONE);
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("tang " + msg);
            }
        });
    }

    /**
     * 处理海淘数据
     */
    private void handleGroupPurchase() {
        // Adds rows to itemList from the staging field for the current show_type. lazyLoad has
        // usually emptied itemList already; live_product and live_seckill also clear it here.
        // Types "1", "5", "2", "3", "8", "9", myLiveList, import_product, "12" and "14" add a
        // footer once there are at least 10 rows; coupon_1, live_product and live_seckill never
        // do. An empty or null staging list calls noData instead.
        switch (tabDataBean.getShow_type()) {
            case "1":
            case "5":
                if (mShareItems != null && mShareItems.size() > 0) {
                    for (ShareListTO.DataBean item : mShareItems) {
                        int show_template = item.getShow_template();
                        // Share rows take their view type from show_template: 1 gives 1004, 3
                        // gives 1009, 4 gives 1006, and 2 or any other value gives 1007.
                        switch (show_template) {
                            case 1:
                                itemList.add(new SwipeMultiAdapter.ItemType(1004, item));
                                break;
                            case 2:
                                itemList.add(new SwipeMultiAdapter.ItemType(1007, item));
                                break;
                            case 3:
                                itemList.add(new SwipeMultiAdapter.ItemType(1009, item));
                                break;
                            case 4:
                                itemList.add(new SwipeMultiAdapter.ItemType(1006, item));
                                break;
                            default:
                                itemList.add(new SwipeMultiAdapter.ItemType(1007, item));
                                break;
                        }
                    }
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
            case "8":
            case "9":
                // Favourites, history and both price-drop lists share rows of type 1010, since
                // each holds HistoryProductTO items.
                if (mHistoryItems != null && mHistoryItems.size() > 0) {
                    for (HistoryProductTO item : mHistoryItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1010, item));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mHistoryItems == null || mHistoryItems.size() <= 0) {
                    noData();
                }
                break;
            case "coupon_1":
                if (mCoponItems != null && mCoponItems.size() > 0) {
                    for (LiveCouponTO item : mCoponItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(20003, item));
                    }
                }
                if (mCoponItems == null || mCoponItems.size() <= 0) {
                    noData();
                }
                break;
            case "myLiveList":
                if (mMyLiveItems != null && mMyLiveItems.size() > 0) {
                    for (MyLiveBeanTO item : mMyLiveItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(20004, item));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mMyLiveItems == null || mMyLiveItems.size() <= 0) {
                    noData();
                }
                break;
            case "live_product":
                // Clearing here means a reload from setUserVisibleHint, or a direct call to
                // getLiveProductList, replaces the rows instead of adding to them.
                itemList.clear();
                if (mLiveProductItems != null && mLiveProductItems.size() > 0) {
                    for (LiveGoods item : mLiveProductItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(20005, item));
                    }
                }
                if (mLiveProductItems == null || mLiveProductItems.size() <= 0) {
                    noData();
                }
                break;
            case "live_seckill":
                itemList.clear();
                if (mLiveSecKillItems != null && mLiveSecKillItems.size() > 0) {
                    for (LiveGoods item : mLiveSecKillItems) {
                        itemList.add(new SwipeMultiAdapter.ItemType(20006, item));
                    }
                }
                if (mLiveSecKillItems == null || mLiveSecKillItems.size() <= 0) {
                    noData();
                }
                break;

            case "import_product":
                if (mLiveImportProductItems != null && mLiveImportProductItems.size() > 0) {
                    for (LiveGoods.TuanProductBean item : mLiveImportProductItems) {
                        LiveGoods liveGoods = new LiveGoods();
                        // Sets the added flag from goodAddIds before wrapping the product in a new
                        // LiveGoods, so import rows use the same type 20005 and LiveGoods data
                        // that checkAll and getLiveImportProductItems cast to.
                        item.setAdd(isAddProduct(item));
                        liveGoods.setTuan_product(item);
                        itemList.add(new SwipeMultiAdapter.ItemType(20005, liveGoods));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mLiveImportProductItems == null || mLiveImportProductItems.size() <= 0) {
                    noData();
                }
                break;
            // Show types "12" and "14" both build user rows of type 1012 from mUserList.
            case "12":
            case "14":
                if (mUserList != null && mUserList.size() > 0) {
                    for (BrandInfoTO item : mUserList) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1012, item));
                    }
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                if (mUserList == null || mUserList.size() <= 0) {
                    noData();
                }
                break;
        }
        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
        // The wrapper is notified whether or not rows were added, so an empty result also clears
        // rows left on screen.
        wrapper.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                // After 500 ms the list is shown, scrolled back to the top when it has rows, and
                // the loading layout is hidden.
                if(itemList.size()>0) {
                    mRecycleView.smoothScrollToPosition(0);
                }
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Hides the list at once; after 500 ms it shows the general no-data layout and, for coupon_1,
     * live_product, live_seckill or myLiveList, the matching prompt whose tap opens a creation
     * screen set in initEvents.
     */
    private void noData() {
        logger.debug("无数据!!!!");
        mRecycleView.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutNoData.setVisibility(View.VISIBLE);

                if (tabDataBean != null) {
                    switch (tabDataBean.getShow_type()) {
                        case "coupon_1":
                            mLayoutNoCoupon.setVisibility(View.VISIBLE);
                            break;
                        case "live_product":
                            mLayoutNoProduct.setVisibility(View.VISIBLE);
                            break;
                        case "live_seckill":
                            mLayoutNoSeckill.setVisibility(View.VISIBLE);
                            break;
                        case "myLiveList":
                            mLayoutNoLive.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }, 500);
    }

    /**
     * Replaces the list reference; only rows built afterwards get the new added flags, and a null
     * list here makes isAddProduct throw for any non-null bean.
     */
    public void setGoodAddIds(List<Integer> ids) {
        this.goodAddIds = ids;
    }

    /**
     * Checks goodAddIds one by one and returns true on the first id equal to the bean's id; a null
     * bean or an empty id list gives false.
     */
    public boolean isAddProduct(LiveGoods.TuanProductBean bean) {
        if (bean != null) {
            for (int i = 0; i < goodAddIds.size(); i++) {
                if (bean.getId() == goodAddIds.get(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void loadMoreLiveSecKill() {
        isLoading = true;
    }

    /**
     * Appends import rows built the same way as in handleGroupPurchase, so the added flags and
     * type 20005 match the first page.
     */
    private void loadMoreLiveImportProduct() {
        isLoading = true;
        RequestHelper.getInstance().getLiveGoodsProduct(mActivity, pageNum,keyword, new HttpRequestListener<List<LiveGoods.TuanProductBean>>() {
            @Override
            public void onSuccess(List<LiveGoods.TuanProductBean> list) {
                logger.debug("海淘圈数据 " + list);
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        // The inner null check repeats the outer one, so its else branch never
                        // runs here.
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (LiveGoods.TuanProductBean item : list) {
                                    LiveGoods liveGoods = new LiveGoods();
                                    item.setAdd(isAddProduct(item));
                                    liveGoods.setTuan_product(item);
                                    itemList.add(new SwipeMultiAdapter.ItemType(20005, liveGoods));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + msg);
            }
        });
    }

    private void loadMoreLiveProduct() {
        isLoading = true;
    }

    /**
     * Appends the next page of live sessions as type 20004 rows, matching the first page.
     */
    private void loadMoreMyLive() {
        isLoading = true;
        RequestHelper.getInstance().getLiveApplyIndex(mActivity, pageNum, new HttpRequestListener<List<MyLiveBeanTO>>() {
            @Override
            public void onSuccess(List<MyLiveBeanTO> list) {
                logger.debug("海淘圈数据 " + list);
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (MyLiveBeanTO item : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(20004, item));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + msg);
            }
        });
    }

    /**
     * Appends the next page of coupons as type 20003 rows, the same type the first coupon page
     * uses.
     */
    private void loadMoreCoupon() {
        isLoading = true;
        RequestHelper.getInstance().getLiveCoupon(mActivity, tabDataBean.getId(), pageNum, new HttpRequestListener<List<LiveCouponTO>>() {
            @Override
            public void onSuccess(List<LiveCouponTO> list) {
                logger.debug("海淘圈数据 " + list);
                isLoading = false;
                if (list != null) {
                    pageNum++;
                    try {
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (LiveCouponTO item : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(20003, item));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + msg);
            }
        });
    }

    /**
     * Appends the next share page using the same show_template mapping as handleGroupPurchase, so
     * appended rows match the first page; the JSON here is parsed without the emoji step used by
     * getCollectionList.
     */
    private void loadMoreShare() {
        isLoading = true;
        RequestHelper.getInstance().getCollectionList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("海淘圈数据 " + data);
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String) data);
                        List<ShareListTO.DataBean> list = shareListTO.getData();
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (ShareListTO.DataBean item : list) {
                                    int show_template = item.getShow_template();
                                    switch (show_template) {
                                        case 1:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1004, item));
                                            break;
                                        case 2:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1007, item));
                                            break;
                                        case 3:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1009, item));
                                            break;
                                        case 4:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1006, item));
                                            break;
                                        default:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1007, item));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 " + msg);
            }
        });
    }

    /**
     * Requests with the collect and history flags chosen by getDatas and appends type 1010 rows.
     */
    private void loadMoreHistory(int type) {
        isLoading = true;
        RequestHelper.getInstance().getCollectionShopList(mActivity, collect, history, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        List<HistoryProductTO> list = (List<HistoryProductTO>) data;
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (HistoryProductTO item : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1010, item));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
            }
        });
    }

    /**
     * Requests the next price-drop page with the same watching_type as the first page and appends
     * type 1010 rows.
     */
    private void loadMorePriceNotify() {
        isLoading = true;
        RequestHelper.getInstance().getPriceNotifyList(mActivity, watching_type, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        List<HistoryProductTO> list = (List<HistoryProductTO>) data;
                        if (list != null) {
                            if (list.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (HistoryProductTO item : list) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1010, item));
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
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
            }
        });
    }

    /**
     * End-of-list state: the spinner is hidden and the footer text reads that the bottom has been
     * reached. The text keeps its click handler from getFootView, so tapping it still calls
     * onLoadMore for the next pageNum.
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
     * ivFootLoading is null until getFootView has run, so lists without a footer skip this.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tap-to-retry text; because failures do not advance pageNum, the retry tap in
     * getFootView asks for the same page again.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes a new footer on each call and points foot, ivFootLoading and tvRetry at it, so the
     * footer helpers always act on the newest one. Its width is the screen width saved in
     * onCreateView(), its retry text starts hidden, and its spinner animation starts at once.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(layoutParams);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) ivFootLoading.getDrawable()).start();
        // The retry tap shows the spinner again and calls onLoadMore, which still does nothing
        // while isLoading is set.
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



}
