/*
 * Shows one tab's paged order list in a RecyclerView, building its real content only when the tab
 * first becomes visible. While the tab is hidden, onCreateView hands the ViewPager a placeholder
 * FrameLayout, and setUserVisibleHint later inflates the real layout into it; either path runs
 * initViews, initEvents and lazyLoad in that order. lazyLoad resets pageNum and itemList, then
 * getDatas builds a fresh adapter and getOrderList fetches page one for the status that onCreate
 * read from the tab arguments. Scrolling or tapping the footer calls loadMoreShare, which appends
 * further pages to the same itemList, guarded by isLoading. The loading, empty, no-network and
 * footer states are switched by visibility, some of them after handler delays.
 */
package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.order.to.OrderInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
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

public class OrderFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(OrderFragment.class);

    private TabDataTO.TabDataBean tabDataBean;
    private Handler handler = new Handler();
    /**
     * Rows shown by the adapter; lazyLoad clears it, and both the first-page and load-more
     * callbacks append to it.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private RecyclerView mRecycleView;
    private Activity mActivity;
    private LinearLayout mLayoutNoData;
    private LinearLayout mLayoutNoNet;
    private TextView mFgBaseNoNetworkBtn;
    private LinearLayout mLayoutLoading;
    private SwipeMultiAdapter multiItemTypeAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Next page to request. lazyLoad resets it to 1 and each non-null response increments it, so
     * once the first page arrives the next load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * Order status sent with every request. It stays -1 unless onCreate finds a tab bean in the
     * arguments, in which case it is that tab's id.
     */
    private int status = -1;
    public static final String PARAM_OPEN_TYPE = "param_open_type";
    private HeaderAndFooterWrapper wrapper;
    private List<OrderInfoTO.DataBean> mShareItems;
    /**
     * Footer parts stay null until getFootView runs, which happens only after a first page of at
     * least 10 rows; the footer helpers check for null and do nothing before then.
     */
    private ImageView ivFootLoading;
    private TextView tvRetry;
    private View foot;
    /**
     * True while a load-more request is in flight, so onLoadMore skips overlapping requests.
     */
    private boolean isLoading;
    private int screenWidth;
    /**
     * Set once the real layout has been inflated, so neither onCreateView nor setUserVisibleHint
     * builds it a second time.
     */
    private boolean isInit;
    /**
     * Placeholder returned while the tab is hidden; the real view is added into it later.
     */
    private FrameLayout layout;
    /**
     * View last returned from onCreateView, reused when the ViewPager asks for the view again.
     */
    private View contentView;


    public OrderFragment() {
    }

    /**
     * Stores the tab bean under its class name, which is the key onCreate reads it back with, and
     * stores the open type under PARAM_OPEN_TYPE.
     */
    public static OrderFragment newInstance(int openType, TabDataTO.TabDataBean tabDataBean) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), tabDataBean);
        args.putInt(PARAM_OPEN_TYPE, openType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> "+getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> "+isInit);
        View cv;
        //创建view,有可能在创建之后调用setUserVisibleHint
        if(getUserVisibleHint() && !isInit){
            //如果可见，创建view
            cv = onCreateView();
        }else{
            //如果不可见，交由ViewPager缓存，这个方法只能创建一次
            if(contentView == null){
                // On the first call while hidden, a full-size empty FrameLayout stands in. It is
                // kept in layout so that setUserVisibleHint can fill it later.
                layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                cv = layout;
            }else{
                // Later calls return the same view instead of building a new placeholder.
                cv = contentView;
            }
        }
        contentView = cv;
        return cv;
    }

    /**
     * Builds the real content and starts the first load. screenWidth is set here, before
     * getFootView reads it to size the footer.
     */
    private View onCreateView() {
         View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
         screenWidth = CommonUtils.getScreenWidth(getActivity());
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
        // Fills the placeholder only when the view exists and is attached. If the fragment becomes
        // visible before onCreateView, the visible branch of onCreateView builds the content
        // instead.
        if (isVisibleToUser && !isInit) {
            if (contentView != null && contentView.getParent() != null) {
                View view = onCreateView();
                // Clears the placeholder before adding the inflated list, so the placeholder holds
                // exactly one child.
                layout.removeAllViews();
                layout.addView(view);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initViews(View view) {
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mLayoutNoNet = view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = view.findViewById(R.id.recycleView);
        mLayoutLoading = view.findViewById(R.id.layout_loading);
        mSwipeRefresh = view.findViewById(R.id.swipe_refresh);
    }

    protected void initEvents() {
        RecyclerViewLoadMoreListener loadMoreListener = new RecyclerViewLoadMoreListener();
        loadMoreListener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(loadMoreListener);
        //上滑加载更多的监听
        loadMoreListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // itemList is empty while the first page is loading or when that page had no rows,
                // so there is nothing to extend and the footer is left as it is.
                if (itemList.size() <= 0) {
                    return;
                }
                // Shows the footer spinner before the request; this has no effect if the footer
                // was never added.
                loadMoreStart();
                OrderFragment.this.onLoadMore();
            }
        });
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through lazyLoad, which restarts from page 1 with a fresh
                // adapter.
                lazyLoad();
            }
        });
    }

    private void onLoadMore() {
        // Both the scroll listener and the footer retry text come through here; isLoading stops a
        // second request for the same page.
        if (!isLoading){
            loadMoreShare();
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

    protected void lazyLoad() {
        // Reset before any request, so the refreshed list starts from page 1 with no old rows.
        this.pageNum = 1;
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            logger.error("tang 请求接口");
            getDatas();

        } else {
            // When offline, the no-network layout replaces the list and loading views after 200
            // ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            // Retry shows the loading layout and runs this method again, which checks connectivity
            // again.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
            // Stops the pull-to-refresh spinner, because no request will be sent to stop it.
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
        Log.e("tag", "加载数据");
    }

    private void getDatas() {
        // The loading layout stays up until the delayed step in handleGroupPurchase reveals the
        // list.
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        // 获取订单列表
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<SwipeMultiAdapter.ItemType>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);

        multiItemTypeAdapter.setOnItemClickListener(new SwipeMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {
                // Item clicks only redraw the inner adapter and the wrapper.
                multiItemTypeAdapter.notifyDataSetChanged();
                wrapper.notifyDataSetChanged();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(linearLayoutManager);

        getOrderList();
    }

    private void getOrderList() {
        // Fetches the first page; the callbacks both handle the result and stop the refresh
        // spinner.
        RequestHelper.getInstance().getOrderList(mActivity, status, pageNum, new HttpRequestListener() {

            @Override
            public void onSuccess(Object response) {
                logger.debug("订单 " + response);
                if (response != null) {
                    // Advanced on any non-null response, before parsing; for example it goes from
                    // 1 to 2 after the first page.
                    pageNum++;
                    try {
                        OrderInfoTO orderInfoTO = GsonUtils.fromJson(OrderInfoTO.class, (String) response);
                        mShareItems = orderInfoTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or cast failure is handled the same way as a network failure.
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Resets the footer to its retry text if a footer exists, then shows the
                // no-network layout with a retry button that reloads from page 1.
                loadMoreError();
                logger.debug("订单 2" + msg);
                mLayoutLoading.setVisibility(View.GONE);
                mLayoutNoNet.setVisibility(View.VISIBLE);
                mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLayoutNoNet.setVisibility(View.GONE);
                        lazyLoad();
                    }
                });
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    //把第一页数据加入列表，满10条时添加脚布局
    private void handleGroupPurchase() {
        // Each order is wrapped as an ItemType built with the constant 1026 and appended to
        // itemList.
        if (mShareItems != null && mShareItems.size() > 0) {
            for (OrderInfoTO.DataBean rows : mShareItems) {
                itemList.add(new SwipeMultiAdapter.ItemType(
                                1026, rows)
                );
            }
            // If the page has 9 rows, no footer is added; the footer helpers then stay inert, and
            // load-more appends rows without any footer feedback.
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }
        // A null or empty page takes the no-data path.
        if (mShareItems == null || mShareItems.size() <= 0) {
            noData();
        }
        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
        wrapper.notifyDataSetChanged();
        // After 500 ms the list is shown. If there are rows, the no-data layout is hidden and the
        // list scrolls to the top; the loading layout is hidden in either case.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                if (itemList.size() > 0) {
                    mLayoutNoData.setVisibility(View.GONE);
                    mRecycleView.smoothScrollToPosition(0);
                }
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);

    }

    //没数据时处理提示
    private void noData() {
        logger.debug("无数据!!!!");
        // The list is hidden at once, and the no-data layout appears after 500 ms.
        mRecycleView.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    //上滑加载更多
    private void loadMoreShare() {
        // Set before the request and cleared in both callbacks.
        isLoading = true;
        RequestHelper.getInstance().getOrderList(mActivity, status, pageNum, new HttpRequestListener() {

            @Override
            public void onSuccess(Object response) {
                logger.debug("订单 " + response);
                isLoading = false;
                if (response != null) {
                    // Advanced before parsing, even when the page turns out to be empty.
                    pageNum++;
                    try {
                        OrderInfoTO orderInfoTO = GsonUtils.fromJson(OrderInfoTO.class, (String) response);
                        List<OrderInfoTO.DataBean> rows = orderInfoTO.getData();
                        if (rows != null) {
                            // For a null or empty page, the footer switches to its end-of-list
                            // text instead of rows being added.
                            if (rows.size() <= 0) {
                                //list 为空 就不加载
                                loadMoreNoData();
                            } else {
                                for (OrderInfoTO.DataBean item : rows) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(
                                                    1026, item)
                                    );

                                }
                            }
                        } else {
                            loadMoreNoData();
                        }
                        // The wrapper is notified in every parsed case, including empty pages.
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors go to onFailure, which also clears isLoading.
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Swaps the footer spinner for the retry text; tapping that text calls onLoadMore
                // again.
                loadMoreError();
                isLoading = false;
                logger.debug("订单 " + msg);
            }
        });
    }

    /**
     * 加载没有更多数据
     */
    private void loadMoreNoData() {
        //没有更多数据时在脚布局显示提示
        if (foot != null) {
            // Hides the spinner while keeping its space, and shows the end-of-list text.
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载更多开始
     */
    private void loadMoreStart() {
        //点击查看更多,显示刷新图标并隐藏重试文字
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载更多出错
     */
    private void loadMoreError() {
        // Guarded because the footer exists only after a first page of 10 or more rows.
        if (ivFootLoading != null) {
            //加载更多停止,显示重试
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取脚布局
     */
    private View getFootView() {
        // Also stores the footer and its parts in fields, which the other footer helpers depend
        // on.
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        // The width comes from screenWidth, which was set when the content was built.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(params);
        ivFootLoading = foot.findViewById(R.id.iv_foot_loading);
        tvRetry = foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        // The cast requires the footer image's drawable to be an AnimationDrawable. The animation
        // is started once, and afterwards only its visibility is toggled.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        animationDrawable.start();
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("tang 点击加载更多");
                // Retry shows the spinner again and requests the current pageNum through
                // onLoadMore.
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                onLoadMore();

            }
        });
        return foot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments or a tab bean, status keeps its value of -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabDataBean = (TabDataTO.TabDataBean) bundle.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                this.status = tabDataBean.getId();
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requests and connectivity checks use mActivity as their Context; it is set here, before
        // any view is built.
        mActivity = getActivity();
    }
}
