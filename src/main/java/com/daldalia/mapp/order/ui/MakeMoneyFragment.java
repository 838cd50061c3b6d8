/*
 * Shows one tab of a paged list, either invitation records (tab id 1) or commission income (tab id
 * 2), chosen by the TabDataBean passed in the arguments. The real layout is built lazily:
 * onCreateView returns an empty FrameLayout until the tab is visible, and setUserVisibleHint swaps
 * the real view in. lazyLoad resets paging and either starts the first page request or shows the
 * no-network panel. First-page results go through handleGroupPurchase, and scroll-triggered pages
 * go through the load-more methods. Both append to the shared itemList behind a
 * HeaderAndFooterWrapper whose footer reports loading, end-of-list or retry.
 */
package com.daldalia.mapp.order.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.daldalia.mapp.order.to.CommissionInfoTO;
import com.daldalia.mapp.order.to.InviteInfoTO;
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

/**
 * 赚钱 fragment
 */

public class MakeMoneyFragment extends Fragment {
    private static final Logger logger = LoggerFactory.getLogger(MakeMoneyFragment.class);

    /**
     * Argument key for the openType value written by newInstance.
     */
    public static final String PARAM_OPEN_TYPE = "param_open_type";
    private TextView tvRetry;
    private LinearLayout mLayoutLoading, mLayoutNoNet, mLayoutNoData;
    private TextView mFgBaseNoNetworkBtn;
    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Runs the delayed visibility changes, so panels switch 200 or 500 ms after a result instead
     * of at once.
     */
    private Handler handler = new Handler();

    private HeaderAndFooterWrapper wrapper;
    private Activity mActivity;
    private RecyclerView mRecycleView;
    /**
     * Backing list shared with every SwipeMultiAdapter built in getDatas; lazyLoad clears it and
     * each page appends to it, so the adapter reads it in place.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private SwipeMultiAdapter multiItemTypeAdapter;
    private TabDataTO.TabDataBean tabDataBean;

    /**
     * Set only by the two load-more paths and cleared when their response arrives, so scroll
     * events cannot start a second page request while one is pending.
     */
    private boolean isLoading;
    /**
     * Next page to request; it starts at 1, is reset to 1 by lazyLoad and goes up by one on every
     * non-null response, including an empty page.
     */
    private int pageNum = 1;
    /**
     * Width in pixels used for the footer's layout params; it is read when the real view is built.
     */
    private int screenWidth;

    /**
     * 邀请记录数据集合
     */
    private List<InviteInfoTO.DataBean> mInviteInfoBeans;
    /**
     * Most recent first-page commission list, read by handleGroupPurchase when the tab id is 2.
     */
    private List<CommissionInfoTO.DataBean> mCommissionInfoBeans;
    /**
     * Footer view together with its spinner and text; getFootView reassigns all three, and the
     * footer state methods act only once a footer has been inflated.
     */
    private View foot;
    private ImageView ivFootLoading;

    /**
     * Packs the tab bean under its class name and openType under PARAM_OPEN_TYPE; onCreate reads
     * the bean back with the same key.
     */
    public static MakeMoneyFragment newInstance(int openType, TabDataTO.TabDataBean bean) {
        MakeMoneyFragment fragment = new MakeMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabDataTO.TabDataBean.class.getName(), bean);
        bundle.putInt(PARAM_OPEN_TYPE, openType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * contentView is what onCreateView returns; layout is the placeholder container that later
     * receives the real view.
     */
    private View contentView;
    private FrameLayout layout;
    /**
     * True once the real layout has been built, so neither lifecycle path builds it twice.
     */
    private boolean isInit;

    /**
     * An invisible tab gets a single reused empty FrameLayout. A visible tab gets the real view
     * built immediately.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        // When isInit is already true this branch also runs and returns the existing placeholder,
        // which then holds the real view added by setUserVisibleHint.
        if (!getUserVisibleHint() || isInit) {
            if (contentView == null) {
                //动态布局
                layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                contentView = layout;

            }
        } else {
            contentView = onCreateView();

        }
        return contentView;
    }

    /**
     * Builds the real UI in the required order: views are looked up before listeners are attached
     * and before lazyLoad touches them.
     */
    private View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
        // isInit is set before loading starts so setUserVisibleHint will not build the view again.
        isInit = true;
        initViews(view);
        initEvents();
        lazyLoad();
        return view;
    }

    /**
     * Only the first time the tab becomes visible is handled. The placeholder must already be
     * attached (it has a parent) so the real view can replace its children; otherwise onCreateView
     * builds it later.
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
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //------------------ViewPager嵌套fragment 解决方案--------------------------------------------------------------------------

    protected void initViews(View view) {
        // Caches the panels and the list; initEvents, lazyLoad and all response handlers depend on
        // these fields being set first.
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        mLayoutNoNet = (LinearLayout) view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
    }

    protected void initEvents() {

        final RecyclerViewLoadMoreListener l = new RecyclerViewLoadMoreListener();
        // Load-more fires once scrolling reaches the range given here as 0.8F.
        l.setLoadMoreRange(0.8F);
        mRecycleView.addOnScrollListener(l);
        l.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // Tab ids other than 1 and 2 do nothing. Load-more is skipped while the list is
                // empty, which covers both before the first page has arrived and after it came
                // back empty, and while a page is still loading.
                int id = tabDataBean.getId();
                switch (id) {
                    case 1://我的邀请
                        if (itemList.size() <= 0 || isLoading) {
                            return;
                        }
                        loadMoreInvitationUserList();
                        break;
                    case 2://我的收入
                        if (itemList.size() <= 0 || isLoading) {
                            return;
                        }
                        loadMoreCommission();
                        break;
                }
            }
        });

        // Pull-to-refresh restarts from page 1 through lazyLoad, which also clears the list.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lazyLoad();
            }
        });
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
     * Entry point for a first load, a refresh or a retry; it discards the current items before any
     * request so the new page replaces them.
     */
    protected void lazyLoad() {
        pageNum = 1;
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        // The connectivity check uses mActivity, which onAttach sets, so this relies on the
        // fragment being attached.
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            logger.error("tang 请求接口");
            getDatas();
        } else {//没有网络
            // The no-network panel appears after 200 ms, and the refresh spinner is stopped right
            // away below.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);

            // The retry button shows the loading panel and runs lazyLoad again, which re-checks
            // connectivity.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载网络数据
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setRefreshing(false);
            }
        }
        Log.e("tag", "加载数据");
    }

    /**
     * Each first load builds a new adapter and wrapper, so a footer added by an earlier load is
     * not carried over.
     */
    private void getDatas() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        //使用最简单的构造方法创建 adapter，传入数据 List<Bean>
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        // The footer is added to this wrapper, not to the inner adapter, so change notifications
        // go through the wrapper.
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);
        multiItemTypeAdapter.setOnItemClickListener(new SwipeMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                multiItemTypeAdapter.notifyDataSetChanged();
                wrapper.notifyDataSetChanged();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecycleView.setLayoutManager(manager);
        //获取后台数据
        int id = tabDataBean.getId();
        switch (id) {
            case 1://我的邀请
                getInvitationUserList();
                break;

            case 2://我的收入
                getInvitationCommissionList();
                break;
        }
    }

    //----------------我的收入----------------------------------------------------------------------------------------------
    private void getInvitationCommissionList() {
        // Requests the current pageNum of commission records, normally page 1 after lazyLoad.
        RequestHelper.getInstance().getInvitationCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("邀请收入 " + data);
                if (data != null) {
                    // pageNum advances before parsing, so a parse failure still moves it to the
                    // next page.
                    pageNum++;
                    try {
                        CommissionInfoTO to = GsonUtils.fromJson(CommissionInfoTO.class, (String) data);
                        mCommissionInfoBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or cast exception is routed into this listener's onFailure,
                        // which shows the no-network panel with a retry button.
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // loadMoreError changes the footer only if one was inflated earlier.
                loadMoreError();
                logger.debug("我的邀请 2" + message);
                mLayoutLoading.setVisibility(View.GONE);
                // Unlike the invitation request, a commission failure shows the no-network panel
                // and wires retry to lazyLoad.
                mLayoutNoNet.setVisibility(View.VISIBLE);
                mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLayoutLoading.setVisibility(View.VISIBLE);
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

    //----------------我的邀请（获取我邀请的人列表信息-----------------------------------------------------------------------------------------------------
    private void getInvitationUserList() {
        // Same flow as the commission request, but its onFailure only resets the footer and stops
        // the refresh spinner.
        RequestHelper.getInstance().getInvitationUserList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("我的邀请 " + data);
                if (data != null) {
                    pageNum++;
                    try {
                        InviteInfoTO to = GsonUtils.fromJson(InviteInfoTO.class, (String) data);
                        mInviteInfoBeans = to.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors come through here, so the pageNum increment above has
                        // already happened.
                        onFailure(e.getMessage());
                    }
                }
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String message) {
                // No error panel is shown here; on a first-page failure the loading panel set by
                // getDatas stays up.
                loadMoreError();
                logger.debug("我的邀请 2" + message);
                if (mSwipeRefresh != null) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Turns the first page of the current tab into list rows, adds a footer when the page is long
     * enough, and then reveals the list after a delay.
     */
    private void handleGroupPurchase() {
        int id = tabDataBean.getId();
        switch (id) {
            case 1://我的邀请
                if (mInviteInfoBeans != null && mInviteInfoBeans.size() > 0) {
                    for (InviteInfoTO.DataBean data : mInviteInfoBeans) {
                        itemList.add(new SwipeMultiAdapter.ItemType(1027, data));
                    }
                    // The footer is added only when at least 10 rows exist. For example, a first
                    // page of 10 invitations gets a footer, while a page of 9 gets none, and
                    // load-more then has no footer to update.
                    if (itemList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }
                // A null or empty first page shows the no-data panel through noData.
                if (mInviteInfoBeans == null || mInviteInfoBeans.size() <= 0) {
                    noData();
                }
                break;
            case 2://我的收入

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

        }

        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
        wrapper.notifyDataSetChanged();
        // This is posted with the same 500 ms delay as noData's runnable, but after it. When the
        // page is empty, the list is made visible again with no rows, and the scroll to the top is
        // skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                if (itemList.size() > 0) {
                    mRecycleView.smoothScrollToPosition(0);
                }
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Hides the list at once and shows the empty panel 500 ms later.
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


    //----------------我的邀请（加载更多）-----------------------------------------------------------------------------------------------------
    private void loadMoreInvitationUserList() {
        // Set before the request so the scroll listener's isLoading check drops further triggers
        // until a response arrives.
        isLoading = true;
        RequestHelper.getInstance().getInvitationUserList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("我的邀请 " + data);
                isLoading = false;
                if (data != null) {
                    // A non-null response advances the page even when it turns out to be empty.
                    pageNum++;
                    try {
                        InviteInfoTO to = GsonUtils.fromJson(InviteInfoTO.class, (String) data);
                        List<InviteInfoTO.DataBean> data1 = to.getData();
                        if (data1 != null) {
                            // A null or empty page marks the end in the footer. In both cases the
                            // wrapper is notified, which is harmless when nothing was added.
                            if (data1.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (InviteInfoTO.DataBean data2 : data1) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1027, data2));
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

    //----------------我的收入（加载更多）-----------------------------------------------------------------------------------------------------
    private void loadMoreCommission() {
        // Mirrors the invitation load-more, using the commission request and the commission row
        // type.
        isLoading = true;
        RequestHelper.getInstance().getInvitationCommissionList(mActivity, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object data) {
                logger.debug("邀请收入 " + data);
                isLoading = false;
                if (data != null) {
                    pageNum++;
                    try {
                        CommissionInfoTO to = GsonUtils.fromJson(CommissionInfoTO.class, (String) data);
                        List<CommissionInfoTO.DataBean> data1 = to.getData();
                        if (data1 != null) {
                            // An empty page shows the end-of-list text; pageNum has already moved
                            // on, so a later trigger asks for the page after it.
                            if (data1.size() <= 0) {
                                loadMoreNoData();
                            } else {
                                for (CommissionInfoTO.DataBean data2 : data1) {
                                    itemList.add(new SwipeMultiAdapter.ItemType(1028, data2));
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
     * Swaps the footer spinner for the end-of-list text; it does nothing until getFootView has
     * run.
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
     * Puts the footer back into its loading state; it is guarded on the spinner so it is a no-op
     * before a footer exists.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the retry text in place of the spinner.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates a new footer every call and points foot, ivFootLoading and tvRetry at it, so the
     * footer state methods always act on the latest one.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        // The width is set explicitly to the screen width measured when the view was built.
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(l);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        //加载动画
        AnimationDrawable loadingDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        loadingDrawable.start();
        // Tapping the footer text switches it back to the spinner and calls onLoadMore.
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

    private void onLoadMore() {
    }

    /**
     * The tab bean is read here, before onCreateView, because initEvents, getDatas and
     * handleGroupPurchase all switch on its id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The key is the bean's class name, matching what newInstance stored.
            tabDataBean = (TabDataTO.TabDataBean) arguments.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }

    }

    /**
     * The activity is captured at attach time; it is later used as the context for connectivity
     * checks, requests, adapters and the footer.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }
}
