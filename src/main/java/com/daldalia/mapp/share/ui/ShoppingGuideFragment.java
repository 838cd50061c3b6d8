/*
 * Shows a product's shopping-guide tab either as an embedded web page or as a RecyclerView list,
 * and builds the real layout only once the fragment is first visible. A tab whose show_type is "2"
 * loads its url in the web view. Otherwise the open type starts several asynchronous requests;
 * each callback sets its own completion flag and calls a merge method. The merge runs once the
 * needed flags are all set, adds a banner header, typed rows and a load-more footer, then notifies
 * the wrapper. Scroll-driven load-more appends further pages of share items, and the host activity
 * receives the loaded product data through a listener.
 */
package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.common.ui.webview.to.PriceRatioListTO;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.myprofile.main.ui.ViewPagerAdapter;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.daldalia.mapp.widget.AutoScrollViewPager;
import com.daldalia.mapp.widget.CopyPopupWindow;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * (搜索 -- 商品购买指南)页
 */
public class ShoppingGuideFragment extends Fragment {

    /**
     * Open-type codes compared against openType. OPEN_TYPE_01 loads guide info plus share items by
     * product id. OPEN_TYPE_02 loads comparison info, a price list and share items by category id.
     * Any other value starts no list request.
     */
    public static final int OPEN_TYPE_01 = 111;
    public static final int OPEN_TYPE_02 = 222;
    public static final String PARAM_OPEN_TYPE = "param_open_type";// 标识，进入本页面来由
    private static final Logger logger = LoggerFactory.getLogger(ShoppingGuideFragment.class);

    private int openType;
    private Activity mActivity;

    /**
     * Placeholder returned by onCreateView while the fragment is not yet visible;
     * setUserVisibleHint later fills it with the real layout. It stays null when the real layout
     * is built directly.
     */
    private FrameLayout layout;
    private View contentView;
    /**
     * Set once the real layout is inflated and never cleared, so the list view is built at most
     * once per fragment instance.
     */
    private boolean isInit;

    private LinearLayout mLayoutAllPrice; // 比价列表
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecycleView;
    private LinearLayout mLayoutLoading;

    // 是否已显示网页
    private boolean isToWeb = false;
    // 网络不可用
    private LinearLayout mLayoutNoNet;
    // 刷新
    private TextView mFgBaseNoNetworkBtn;
    // 暂无数据
    private LinearLayout mLayoutNoData;
    // 进度条
    private ProgressBar mProgress;
    private FrameLayout mLayoutWeb;
    private ActionModeWebView mWebView;
    private String url;

    /**
     * Rows for the list, handed to each new SwipeMultiAdapter. Code appends
     * SwipeMultiAdapter.ItemType entries and then calls wrapper.notifyDataSetChanged(). It is
     * cleared at the start of both lazyLoad and getDatas.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private SwipeMultiAdapter multiItemTypeAdapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Next page to request for share items. It is reset to 1 in getDatas and advanced after each
     * non-null response, so a load's first page is 1 and the first load-more asks for 2.
     */
    private int pageNum = 1;
    // 广告查询是否完成
    private boolean isAdRequestFinish;
    // 获取比价列表信息是否完成
    private boolean isIconRequestFinish;
    // 获取海淘圈信息是否完成
    private boolean isItemRequestFinish;
    /**
     * Stops scroll events or retry taps from starting a second page request while one is pending;
     * it is cleared on success and on failure.
     */
    private boolean isLoading;
    /**
     * Footer row and its two children, assigned together in getFootView. loadMoreStart,
     * loadMoreError and loadMoreNoData do nothing while these are null.
     */
    private View foot;
    private TextView tvRetry;
    private ImageView ivFootLoading;
    private TabDataTO.TabDataBean tabDataBean;
    /**
     * Share items from the last first-page response, read by the merge methods; load-more pages go
     * straight into itemList instead.
     */
    private List<ShareListTO.DataBean> mShareItems; // 海淘圈列表
    private List<PriceRatioListTO.DataBean> mPriceRatioList; // 比价列表
    /**
     * Banner data: mProductInfo drives the OPEN_TYPE_01 header and mCmpPriceInfo the OPEN_TYPE_02
     * one. getHeaderBanner reads the matching one without a null check, so the merge methods call
     * it only after seeing it non-null.
     */
    private HistoryProductTO mProductInfo; //历史价格商品信息
    private CmpPriceTO mCmpPriceInfo; //全球聚合商品信息
    private TextView mTvEdit, mTvEdit2, mTvAllOrder;
    /**
     * Created with the fragment, so its delayed runnables run on the thread that constructed it;
     * it drives the 200 ms and 500 ms view-state delays.
     */
    private Handler handler = new Handler();
    private CopyPopupWindow copyPopupWindow;

    private OnFragmentInteractionListener mListener;
    private ImageView mIvSwitchLayoutManager;
    private FrameLayout mRootView;

    /**
     * Replaced by each getHeaderBanner call and null until a header exists, which is why the
     * lifecycle methods check it before starting or stopping auto-scroll.
     */
    private AutoScrollViewPager vpBanner;

    private ImageView mIvImage;

    private LinearLayout layoutType1;
    private LinearLayout layoutType2;


    private TextView mTvExchangePrice;
    private TextView mTvExchangeRate; // 汇率
    private TextView mTvCmpName;
    private TextView mTvName; // 商品名
    private TextView mTvRemark; // 比价评论
    private TextView mTvPriceCn, mTvStoreName, mTvCreateTime;

    /**
     * Cached in initViews and used as the width of the single-image root, the footer and the
     * measured banner pages.
     */
    private int screenWidth;


    public ShoppingGuideFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the open type and the serialized tab bean, using the bean's class name as the key;
     * onCreate reads both back with the same keys.
     */
    public static ShoppingGuideFragment newInstance(int openType, TabDataTO.TabDataBean tabDataBean) {
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), tabDataBean);
        args.putInt(PARAM_OPEN_TYPE, openType);
        ShoppingGuideFragment fragment = new ShoppingGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defers the real layout until the fragment is visible. A visible first call inflates it now;
     * otherwise a full-size empty FrameLayout is returned and cached. A later call with
     * contentView already set returns that same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        logger.debug("getUserVisibleHint --> "+ getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> "+ isInit);

        // Building only when visible and not yet built keeps lazyLoad's requests from running for
        // tabs that have never been shown.
        if (getUserVisibleHint() && !isInit){
            contentView = onCreateView();
        } else if(contentView == null){
            // 尚不可见时先返回空的占位布局
            layout = new FrameLayout(getContext());
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentView = layout;
        }

        return contentView;
    }

    /**
     * Inflates fragment_swipe, then wires views, listeners and the first load in that order.
     * initEvents and lazyLoad dereference fields that initViews assigns.
     */
    private View onCreateView(){
        View v =  LayoutInflater.from(getActivity()).inflate(R.layout.fragment_swipe, null);
        isInit = true;
        initViews(v);
        initEvents();
        lazyLoad();
        return v;
    }

    /**
     * Swaps the placeholder for the real layout the first time the fragment becomes visible. This
     * happens only once the placeholder is attached to a parent; before that, onCreateView sees
     * the visible hint and builds the view itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:" + this + ":" + isVisibleToUser);
        if (isVisibleToUser && !isInit){
            if (contentView != null && contentView.getParent() != null){
                View view = onCreateView();
                // Empties the placeholder so the real layout becomes its only child.
                layout.removeAllViews(); // 清空布局
                layout.addView(view);
            }
        }
    }

    /**
     * Looks up the views in fragment_swipe. The web container starts hidden, and showWebLayout is
     * the only place that makes it visible.
     */
    protected void initViews(View view) {
        mLayoutNoData =  (LinearLayout) view.findViewById(R.id.layout_no_data);
        mSwipeRefresh =  (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mLayoutNoNet = (LinearLayout) view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView)  view.findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mIvSwitchLayoutManager = (ImageView) view.findViewById(R.id.iv_switch_layout_manager);
        mLayoutLoading = (LinearLayout)  view.findViewById(R.id.layout_loading);
        mLayoutWeb = (FrameLayout)  view.findViewById(R.id.layout_web);
        mWebView = (ActionModeWebView) view.findViewById(R.id.web_view);
        mProgress = (ProgressBar)  view.findViewById(R.id.progress);
        mLayoutWeb.setVisibility(View.GONE);

        screenWidth = CommonUtils.getScreenWidth(getActivity());


    }

    protected void initEvents() {
        mIvSwitchLayoutManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Both branches stop the spinner at once; in the list branch the merge methods stop it
        // again when their data arrives.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isToWeb is set only in lazyLoad and never reset, so once the page has been
                // shown, every refresh reloads it rather than requesting the list.
                if(isToWeb) {
                    mWebView.reload();
                    mSwipeRefresh.setRefreshing(false);
                }else {
                    lazyLoad();
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
        // The callback bails out on an empty list. Otherwise it shows the footer spinner before
        // checking isLoading, so the spinner appears even when a request is already pending.
        final RecyclerViewLoadMoreListener listener = new RecyclerViewLoadMoreListener();
        listener.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(listener);
        listener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("dbg 加载更多....");
                if (itemList.size() <= 0) {
                    return;
                }
                loadMoreStart();
                // The tab id goes in the product slot for OPEN_TYPE_01 and in the category slot
                // for OPEN_TYPE_02, with -1 in the other slot, matching the first-page requests.
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading) {
                            loadMoreShare(tabDataBean.getId(), -1);
                        }
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading) {
                            loadMoreShare(-1, tabDataBean.getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Requests page pageNum of share items and appends each one to itemList as a typed row. A null
     * or empty data list switches the footer to its end-of-list text, and a failure switches it to
     * a retry prompt.
     */
    private void loadMoreShare(final int productId, final int categoryId){
        isLoading = true;
        RequestHelper.getInstance().getShareListToProductId(mActivity, productId, categoryId, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                //成功获取海淘圈数据
                logger.debug("海淘圈数据 "+obj);
                isLoading = false;
                if (obj != null) {
                    // pageNum advances before parsing, so a body that then fails to parse is not
                    // requested again on the next load-more.
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String)obj);
                        List<ShareListTO.DataBean> shareItems = shareListTO.getData();

                        if (shareItems != null) {
                            if (shareItems.size() > 0) {
                                // 按展示模板区分条目类型
                                for (ShareListTO.DataBean shareItem : shareItems){
                                    int type = shareItem.getShow_template();
                                    switch (type) {
                                        case 1:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1004, shareItem));
                                            break;
                                        case 3:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1009, shareItem));
                                            break;
                                        case 4:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1006, shareItem));
                                            break;
                                        case 2:
                                        default:
                                            itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                                            break;
                                    }
                                }
                            } else {
                                loadMoreNoData();
                            }
                        }else {
                            loadMoreNoData();
                        }
                        wrapper.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error is reported through this listener's own onFailure, which
                        // shows the retry prompt and clears isLoading.
                        onFailure(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                loadMoreError();
                isLoading = false;
                logger.debug("海淘圈数据 "+msg);
            }
        });
    }

    /**
     * Replaces the spinner with the retry prompt; tapping tvRetry in getFootView repeats the page
     * request.
     */
    private void loadMoreError(){
        if (ivFootLoading != null){
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    private void loadMoreStart(){
        if (ivFootLoading != null){
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Replaces the spinner with the end-of-list text and also sets the footer itself visible.
     */
    private void loadMoreNoData(){
        if (foot != null){
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("已经到底了");
            tvRetry.setVisibility(View.VISIBLE);
            foot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Banner auto-scroll runs only while the fragment is resumed; onPause and onDestroy stop it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vpBanner != null){
            vpBanner.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vpBanner != null){
            vpBanner.stopAutoScroll();
        }

    }

    /**
     * Entry point for a full load, called on first view, on swipe refresh and by the no-network
     * retry. With a connection it shows the list and picks web or API mode from tabDataBean; a
     * null tabDataBean loads nothing. Without a connection it shows the no-network layout after
     * 200 ms and arms the retry button.
     */
    protected void lazyLoad() {
        itemList.clear();
        Log.e("tag","网络状态 "+NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            /*
             * 转至外链展示
             * */
            if(null != tabDataBean) {
                // Only a show_type of exactly "2" selects the web page; blank or other values take
                // the API path.
                if(StringUtils.isNotBlank(tabDataBean.getShow_type()) && tabDataBean.getShow_type().equals("2")){ //站外链接
                    // The keyword is appended as-is, with no separator or encoding. A tab url
                    // ending in a query key, with the keyword bag, yields that url followed by
                    // bag; a blank keyword adds nothing.
                    url = tabDataBean.getUrl() + (StringUtils.isNotBlank(tabDataBean.getKeyword()) ? tabDataBean.getKeyword() :"");
                    isToWeb = true;
                    logger.error("dbg 显示网页 "+url);
                    showWebLayout(url);
                }else {
                    logger.error("dbg 请求接口");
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
            // The listener is set again on each offline call. A tap shows the loading layout and
            // retries the whole load, which may end up here again.
            mFgBaseNoNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLayoutLoading.setVisibility(View.VISIBLE);
                    mLayoutNoNet.setVisibility(View.GONE);
                    lazyLoad();
                }
            });
        }
        Log.e("tag","加载数据");
    }

    /**
     * 显示网页
     * @param url
     */
    private void showWebLayout(String url) {
        // Hides the list, no-data and no-network states and shows the web container in their
        // place.
        mLayoutNoData.setVisibility(View.GONE);
        mLayoutNoNet.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mLayoutWeb.setVisibility(View.VISIBLE);

        // The cookie is set only for a logged-in user whose access_token is non-null; otherwise
        // the page loads without it.
        AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mActivity);
        // 同步Cookie
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().setAcceptCookie(true);// 允许cookie
        CookieManager cookieManagerTecent = CookieManager.getInstance();
        if(authenticateDataTO!=null && authenticateDataTO.getAccess_token() != null){
            // 登录状态通过 access_token cookie 同步到网页
            String cookies = "access_token="+authenticateDataTO.getAccess_token()+";Domain=shopguide.example;Secure";
            cookieManagerTecent.setCookie("https://www.shopguide.example", cookies);
            CookieSyncManager.getInstance().sync();//把cookies同步
        }


        WebSettings settings = mWebView.getSettings();//获取WebSettings
        // The marker is appended directly to the default user-agent string, with no separator.
        String ua = mWebView.getSettings().getUserAgentString();
        settings.setUserAgentString(ua + "shopguide");
        settings.setJavaScriptEnabled(true);// 允许执行js
        settings.setDefaultTextEncodingName("utf-8");// 设置字符编码

        mWebView.loadUrl(url); // 加载指定页面
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /*
                 * 返回true 表示 已消费url，不加载到webview中。
                 * 返回false 表示 接收连接，并加载到webview
                 * */
                if (url == null) {
                    // Returning false for a null url leaves the web view to handle it.
                    return false;
                }
                logger.debug("dbg url "+url);
                try {
                    // These app-scheme links are consumed and dropped rather than loaded in this
                    // view.
                    if (url.startsWith("tbopen://")||url.startsWith("openapp.jdmobile://")) {
                        return true;
                    }
                    if (url.startsWith("tmall://")){
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Other clicked links open in a new WebViewActivity instead of in this view.
                startWebActivity(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                int code = webResourceResponse.getStatusCode();
                System.out.println("onReceivedHttpError code = "+code);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
			public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // 查看加载进度
                if (i == 100) {
                    // A progress of 100 hides the bar; any other value shows the bar set to that
                    // value.
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(i);
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebView.setSwipeRefreshLayout(mSwipeRefresh);
    }

    /**
     * Resets the completion flags, the page counter and the rows, then starts the requests for the
     * open type. mProductInfo, mCmpPriceInfo and mPriceRatioList are not cleared, so if a request
     * fails on refresh, the merge uses the value from the previous load.
     */
    private void getDatas(){
        mLayoutNoData.setVisibility(View.GONE);
        isAdRequestFinish = false;
        isIconRequestFinish = false;
        isItemRequestFinish = false;

        pageNum = 1;
        if (itemList != null) {
            itemList.clear();
        }

        // An openType other than the two codes starts no request and adds no rows.
        switch (openType){
            case ShoppingGuideFragment.OPEN_TYPE_01:
                // For OPEN_TYPE_01 the old share items are emptied first, so a failed share
                // request merges no old rows. OPEN_TYPE_02 does not empty them.
                if (mShareItems != null) {
                    mShareItems.clear();
                }
                toShare();
                break;
            case ShoppingGuideFragment.OPEN_TYPE_02:
                toStore();
                break;

        }
    }

    /**
     * Shows the loading layout and attaches a fresh adapter and header/footer wrapper, so headers
     * and footers from an earlier load are not carried over. It then fires the guide-info and
     * share-list requests; handleGroupPurchase merges once both have finished.
     */
    private void toShare(){
        mRecycleView.setVisibility(View.GONE);// 海淘圈
        mLayoutLoading.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(manager);

        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);

        // Both requests are sent back to back without waiting, and the merge result does not
        // depend on which returns first.
        getTuanAdList();

        getShareListToProductId(tabDataBean.getId(), -1);
    }


    /**
     * First-page share request for OPEN_TYPE_01. Success, empty body, parse error and failure all
     * end in handleGroupPurchase, so the merge always receives the item flag.
     */
    private void getShareListToProductId(int productId, int categoryId) {
        RequestHelper.getInstance().getShareListToProductId(mActivity, productId, categoryId, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                //成功获取海淘圈数据
                logger.debug("海淘圈数据 1"+obj);
                // The flag is set before parsing, so the merge still counts this request if
                // parsing throws.
                isItemRequestFinish = true;
                if (obj != null) {
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String)obj);
                        mShareItems = shareListTO.getData();
                        handleGroupPurchase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }else {
                    handleGroupPurchase();
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                isItemRequestFinish = true; //请求失败也视为完成
                handleGroupPurchase();
                loadMoreError();
                logger.debug("海淘圈数据 2"+msg);
            }
        });
    }



    /**
     * Same list setup as toShare, but the data comes from the three requests in getPriceInfo,
     * merged by handlePriceInfo.
     */
    private void toStore(){
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(manager);

        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);


        getPriceInfo();
    }

    /**
     * Fires three independent requests for the tab id. Each callback sets its own flag and calls
     * handlePriceInfo, which merges only once all three are set. The comparison response arrives
     * already typed as CmpPriceTO; the price list and share list arrive as JSON strings parsed
     * here.
     */
    private void getPriceInfo(){

        // 查询详细比价信息
        RequestHelper.getInstance().getCmpPriceInfo(mActivity, tabDataBean.getId(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("dbg 比价详细信息" + obj);
                isAdRequestFinish = true;
                if (obj != null) {
                    CmpPriceTO cmpPriceInfo = (CmpPriceTO) obj;
                    mCmpPriceInfo = cmpPriceInfo;
                    if (null != mListener) {
                        if (StringUtils.isNoneBlank(cmpPriceInfo.getBrand_id())) {
                            Integer.valueOf(cmpPriceInfo.getBrand_id());
                        }
                        // Passes 2 with the comparison info and a null product to the host; the
                        // guide path passes 1 with the product instead.
                        mListener.onFragmentInteraction(2, cmpPriceInfo, null);
                    }
                }
                handlePriceInfo();
            }

            @Override
            public void onFailure(String msg) {
                isAdRequestFinish = true;
                logger.debug("dbg "+msg);
                handlePriceInfo();
            }
        });

        //查询比价列表信息
        RequestHelper.getInstance().getPriceList(mActivity, String.valueOf(tabDataBean.getId()), new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                isIconRequestFinish = true;
                if (obj != null) {
                    try {
                        PriceRatioListTO priceRepoListTO = GsonUtils.fromJson(PriceRatioListTO.class, (String)obj);
                        List<PriceRatioListTO.DataBean> list = priceRepoListTO.getData();
                        if (list != null) {
                            mPriceRatioList = list;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onFailure runs handlePriceInfo, and the call after this block runs it
                        // again. A merge clears the flags before building, so the second call
                        // finds them false and cannot merge twice.
                        onFailure(e.getMessage());
                    }
                }
                handlePriceInfo();
                logger.debug("dbg "+obj);
            }

            @Override
            public void onFailure(String msg) {
                logger.debug("dbg "+msg);
                isIconRequestFinish = true;
                handlePriceInfo();
            }
        });


        //查询海淘圈列表信息
        RequestHelper.getInstance().getShareListToProductId(mActivity, -1, tabDataBean.getId(), pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                //成功获取海淘圈数据
                logger.debug("海淘圈数据 1"+obj);
                // This first page uses pageNum 1 from getDatas and moves it to 2 for load-more, as
                // on the OPEN_TYPE_01 path.
                isItemRequestFinish = true;
                if (obj != null) {
                    pageNum++;
                    try {
                        ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, (String)obj);
                        mShareItems = shareListTO.getData();
                        handlePriceInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFailure(e.getMessage());
                    }
                }else {
                    handlePriceInfo();
                    wrapper.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                isItemRequestFinish = true; //请求失败也视为完成
                handlePriceInfo();
                loadMoreError();
                logger.debug("海淘圈数据 2"+msg);
            }
        });
    }

    /**
     * Fetches the guide product for the tab, which arrives already typed as HistoryProductTO.
     * isAdRequestFinish is set on success and on failure; a non-null product is stored for the
     * banner and reported to the host.
     */
    private void getTuanAdList() {
        // 查询详细导购信息
        RequestHelper.getInstance().getShoppingGuideInfo(mActivity, tabDataBean.getId(), new HttpRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                logger.debug("dbg 导购商品详情" + obj);
                isAdRequestFinish = true;
                if (obj != null) {
                    HistoryProductTO productInfo = (HistoryProductTO) obj;
                    mProductInfo = productInfo;
                    if (null != mListener) {
                        mListener.onFragmentInteraction(1, null, productInfo);
                    }
                }
                handleGroupPurchase();

            }

            @Override
            public void onFailure(String msg) {
                isAdRequestFinish = true;
                logger.debug("dbg "+msg);
                handleGroupPurchase();
            }
        });

    }

    /**
     * Merge step for OPEN_TYPE_02, called by each of the three callbacks but effective only for
     * the last. Row order is the banner header, then price-list rows of type 1015, then share
     * rows, then a footer when share rows exist.
     */
    private void handlePriceInfo() {
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        logger.debug("isItemRequestFinish = " + isItemRequestFinish);
        if (isAdRequestFinish && isItemRequestFinish && isIconRequestFinish) {
            // Flags are cleared before building, so a repeated call finds them false and does
            // nothing until getDatas starts a new load.
            isAdRequestFinish = false;
            isIconRequestFinish = false;
            isItemRequestFinish = false;
            // size counts the header views added here and is passed to setHeaderSize: 1 when the
            // banner is added, 0 otherwise.
            int size = 0;

            if (mCmpPriceInfo != null) {
                wrapper.addHeaderView(getHeaderBanner());
                size += 1;
            }

            // 比价列表
            if (mPriceRatioList != null) {
                for (PriceRatioListTO.DataBean bean : mPriceRatioList) {
                    itemList.add(new SwipeMultiAdapter.ItemType(1015, bean));
                }
            }

            // 海淘圈列表
            if (mShareItems != null && mShareItems.size() > 0) {
                for (ShareListTO.DataBean shareItem : mShareItems){
                    int type = shareItem.getShow_template();
                    switch (type) {
                        case 1:
                            itemList.add(new SwipeMultiAdapter.ItemType(1004, shareItem));
                            break;
                        case 3:
                            itemList.add(new SwipeMultiAdapter.ItemType(1009, shareItem));
                            break;
                        case 4:
                            itemList.add(new SwipeMultiAdapter.ItemType(1006, shareItem));
                            break;
                        case 2:
                        default:
                            itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                            break;
                    }
                }
                // Within this branch at least one share row has just been added, so the footer is
                // added whenever share items exist.
                if (itemList.size() >= 1) {
                    wrapper.addFootView(getFootView());
                }
            }

            // No-data shows only when all three sources are empty; data from any one source keeps
            // the list.
            if (mCmpPriceInfo == null && (mPriceRatioList == null || mPriceRatioList.size() <= 0)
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

            multiItemTypeAdapter.setHeaderSize(size);

            logger.debug("dbg  ==> "+multiItemTypeAdapter.getItemCount());

            // The refresh spinner stops and the wrapper is notified at once, while the loading
            // layout is swapped for the list 500 ms later.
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
    }


    /**
     * Merge step for OPEN_TYPE_01. It waits only for the guide-info and share-list flags, since
     * this path sends no price-list request, and it clears all three so the next load starts from
     * false.
     */
    private void handleGroupPurchase() {
        logger.debug("isAdRequestFinish = " + isAdRequestFinish);
        logger.debug("isIconRequestFinish = " + isIconRequestFinish);
        logger.debug("isItemRequestFinish = " + isItemRequestFinish);
        if (isAdRequestFinish && isItemRequestFinish) {
            isAdRequestFinish = false;
            isIconRequestFinish = false;
            isItemRequestFinish = false;
            int size = 0;

            if (mProductInfo != null) {
                wrapper.addHeaderView(getHeaderBanner());
                size += 1;
            }

            if (openType == OPEN_TYPE_01) {
                // 海淘圈列表
                if (mShareItems != null && mShareItems.size() > 0) {
                    for (ShareListTO.DataBean shareItem : mShareItems){
                        int type = shareItem.getShow_template();
                        switch (type) {
                            case 1:
                                itemList.add(new SwipeMultiAdapter.ItemType(1004, shareItem));
                                break;
                            case 3:
                                itemList.add(new SwipeMultiAdapter.ItemType(1009, shareItem));
                                break;
                            case 4:
                                itemList.add(new SwipeMultiAdapter.ItemType(1006, shareItem));
                                break;
                            case 2:
                            default:
                                itemList.add(new SwipeMultiAdapter.ItemType(1007, shareItem));
                                break;
                        }
                    }
                    // The footer needs at least two rows. With one share item, itemList has size 1
                    // and no footer is added, so the footer helpers have nothing to update unless
                    // an earlier load set their fields.
                    if (itemList.size() >= 2) {
                        wrapper.addFootView(getFootView());
                    }
                }

                // No-data shows only when both the product and the share list are empty.
                if (mProductInfo == null && (mShareItems == null || mShareItems.size() <= 0)) {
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

            multiItemTypeAdapter.setHeaderSize(size);

            logger.debug("dbg  ==> "+multiItemTypeAdapter.getItemCount());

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
    }

    /**
     * Builds a new banner header on each call and rebinds the header fields to its views. Each
     * open type adds exactly one image URL. OPEN_TYPE_01 reads mProductInfo and OPEN_TYPE_02 reads
     * mCmpPriceInfo; the merge methods call this only when that object is non-null.
     */
    private View getHeaderBanner(){
        final List<View> indicators = new ArrayList<>();
        final List<View> views = new ArrayList<>();
        final List<String> items = new ArrayList<>();
        View view =  View.inflate(mActivity, R.layout.item_shopping_guide_banner_header, null);
        vpBanner = (AutoScrollViewPager) view.findViewById(R.id.vp_banner);
        // This local is the indicator row, and inside this method it hides the placeholder field
        // of the same name.
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_indicator);
        mRootView = (FrameLayout) view.findViewById(R.id.root_view);

        layoutType1 = (LinearLayout) view.findViewById(R.id.layoutType1);
        layoutType2 = (LinearLayout) view.findViewById(R.id.layoutType2);
        mTvEdit = (TextView) view.findViewById(R.id.tv_edit);
        mTvEdit2 = (TextView) view.findViewById(R.id.tv_edit2);
        mTvAllOrder = (TextView) view.findViewById(R.id.tv_all_order);
        // The edit and add links open web pages keyed by the tab id through
        // JumpUtils.toWebActivity.
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mActivity, "https://www.shopguide.example/faxian/product/product_edit.php?id="+tabDataBean.getId());
            }
        });

        mTvEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mActivity, "http://www.shopguide.example/bijia/edit.php?id="+tabDataBean.getId());
            }
        });

        mTvAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.toWebActivity(mActivity, "http://www.shopguide.example/bijia/add.php?id="
                        +tabDataBean.getId());
            }
        });

        mIvImage = (ImageView) view.findViewById(R.id.iv_image);

        switch (openType) {
            case OPEN_TYPE_01:

                layoutType1.setVisibility(View.VISIBLE);
                layoutType2.setVisibility(View.GONE);

                items.add(mProductInfo.getBig_pic());

                mTvExchangePrice = (TextView) view.findViewById(R.id.tv_exchange_price);
                mTvExchangeRate = (TextView) view.findViewById(R.id.tv_exchange_rate);
                mTvName = (TextView) view.findViewById(R.id.tv_name);
                mTvPriceCn = (TextView) view.findViewById(R.id.tv_price_cn);
                mTvStoreName = (TextView) view.findViewById(R.id.tv_store_name);
                mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);

                // A blank name or store name is shown as empty text.
                String name = StringUtils.isNoneBlank(mProductInfo.getName()) ? mProductInfo.getName() : "";
                String store_name = StringUtils.isNoneBlank(mProductInfo.getStore_name()) ? mProductInfo.getStore_name() : "";
                mTvName.setText(name);
                mTvStoreName.setText(store_name);
                copy(mTvName);
                mTvExchangeRate.setText("汇率"+mProductInfo.getExchange_rate());

                // The text of price_en followed by the currency, with no space: 35 and "USD" give
                // "35.0USD". price_cn alone fills tv_price_cn.
                String monery = String.valueOf(mProductInfo.getPrice_cn());
                String currency = StringUtils.isNoneBlank(mProductInfo.getCurrency()) ? mProductInfo.getCurrency():"";
                String exchange = mProductInfo.getPrice_en()+currency;
                mTvExchangePrice.setText(exchange);
                mTvPriceCn.setText(monery);
                // update_time is preferred, and create_time is used only when update_time is
                // blank. Either is parsed with the yyyy-MM-dd HH:mm:ss pattern; a ParseException,
                // or both values blank, leaves the time empty.
                String create_time = mProductInfo.getUpdate_time();
                if (StringUtils.isNotBlank(create_time)) {
                    //计算时间和当前时间的差
                    try {
                        final long creatTime = DateUtils.stringToLong(create_time, "yyyy-MM-dd HH:mm:ss");
                        final String differencetTime = DateUtils.timeDifference(creatTime);
                        mTvCreateTime.setText(differencetTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                        mTvCreateTime.setText("");
                    }
                } else {
                    create_time = mProductInfo.getCreate_time();
                    if (StringUtils.isNotBlank(create_time)) {
                        //计算创建时间和当前时间的差
                        try {
                            final long creatTime = DateUtils.stringToLong(create_time, "yyyy-MM-dd HH:mm:ss");
                            final String differencetTime = DateUtils.timeDifference(creatTime);
                            mTvCreateTime.setText(differencetTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                            mTvCreateTime.setText("");
                        }
                    } else {
                        mTvCreateTime.setText("");
                    }
                }

                break;
            case OPEN_TYPE_02:

                layoutType1.setVisibility(View.GONE);
                layoutType2.setVisibility(View.VISIBLE);

                mTvCmpName = (TextView) view.findViewById(R.id.tv_cmp_name);
                mTvRemark = (TextView) view.findViewById(R.id.tv_remark);
                mLayoutAllPrice = (LinearLayout) view.findViewById(R.id.layout_all_price);

                TextView promo = (TextView) view.findViewById(R.id.promo);

                items.add(mCmpPriceInfo.getPic());

                String promoContent = StringUtils.isNoneBlank(mCmpPriceInfo.getPromo()) ? mCmpPriceInfo.getPromo() : "" ;
                // name reuses the variable declared in the OPEN_TYPE_01 case, since switch cases
                // share one scope; it is assigned here before any use.
                name = StringUtils.isNoneBlank(mCmpPriceInfo.getName()) ? mCmpPriceInfo.getName() : "" ;
                String remark = StringUtils.isNoneBlank(mCmpPriceInfo.getRemark()) ? mCmpPriceInfo.getRemark() : "" ;

                if (StringUtils.isNotBlank(promoContent)) {
                    promo.setVisibility(View.VISIBLE);
                    promo.setText(promoContent);
                } else {
                    promo.setVisibility(View.GONE);
                }

                if (StringUtils.isNotBlank(name)) {
                    mTvCmpName.setVisibility(View.VISIBLE);
                    mTvCmpName.setText(name);
                } else {
                    mTvCmpName.setVisibility(View.GONE);
                }
                copy(promo);
                copy(mTvCmpName);
                if (StringUtils.isNotBlank(remark)) {
                    mTvRemark.setVisibility(View.VISIBLE);
                    // remark is rendered as HTML, so its tags become text styling instead of
                    // appearing literally.
                    mTvRemark.setText(Html.fromHtml(remark));
                } else {
                    mTvRemark.setVisibility(View.GONE);
                }

                // The all-prices block shows only when the price list has at least one entry.
                if (mPriceRatioList != null && mPriceRatioList.size() > 0) { // 比价列表
                    mLayoutAllPrice.setVisibility(View.VISIBLE);
                } else {
                    mLayoutAllPrice.setVisibility(View.GONE);
                }

                break;

        }

        // 只有一张图时直接显示图片
        if (items.size() == 1) {
            // With one URL, as each open type supplies, the pager and indicator row are hidden,
            // the root becomes a screenWidth square, and the image is shown directly.
            vpBanner.setVisibility(View.GONE);
            vpBanner.stopAutoScroll();
            layout.setVisibility(View.GONE);

            LinearLayout.LayoutParams mWLayoutLayoutParams =
                    new LinearLayout.LayoutParams(screenWidth, screenWidth);
            mWLayoutLayoutParams.gravity = Gravity.CENTER;
            mRootView.setLayoutParams(mWLayoutLayoutParams);

            ImageLoad.displayImage(items.get(0), mIvImage);
            // A tap opens the gallery with a one-element list, starting at index 0.
            mIvImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> items2 = new ArrayList<String>();
                    items2.add(items.get(0));
                    JumpUtils.toGalleryActivity(mActivity, items2, 0);
                }
            });
        } else {
            // The indicator row is pinned bottom-centre, 5 dp above the bottom edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layout.setGravity(Gravity.BOTTOM);
            params.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = CommonUtils.dipTopx(mActivity, 5);
            layout.setLayoutParams(params);

            for (String item : items) {
                FrameLayout bannerItemLayout = new FrameLayout(mActivity);
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each page's image view is passed to measureImageView together with the pager;
                // once the image loads, the pager itself is resized.
                measureImageView(item, imageView, vpBanner);
                bannerItemLayout.addView(imageView);
                views.add(bannerItemLayout);
            }

            // Indicators and auto-scroll start only with two or more pages, and the first
            // indicator starts selected.
            if (views.size() >= 2) {
                for (int i = 0; i < views.size(); i++) {
                    View page = View.inflate(mActivity, R.layout.view_viewpager_indicator, null);
                    indicators.add(page.findViewById(R.id.indicator));
                    layout.addView(page);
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

                    // With two or more pages there is one indicator per page, so position indexes
                    // a valid indicator.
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

            ViewPagerAdapter viewPagerAdapter =
                    new ViewPagerAdapter(views);
            vpBanner.setAdapter(viewPagerAdapter);
        }

        return view;
    }

    /**
     * A long press shows one shared CopyPopupWindow, created on first use, with the view's text
     * read at press time, so later setText calls are reflected. Returning false leaves the long
     * press unconsumed.
     */
    private void copy(final TextView view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (copyPopupWindow == null) {
                    copyPopupWindow = new CopyPopupWindow(getContext());
                }
                copyPopupWindow.setText(view.getText().toString());
                copyPopupWindow.showAtLocation(view);
                return false;
            }
        });
    }

    /**
     * Once the image loads, resizes the target view to screenWidth wide and the image's
     * aspect-scaled height, with a floor of 150 dp. For example, an 800x600 image on a 1080 px
     * screen gives h = 600 / 800 * 1080 = 810 px. Scaling falls back to the view's width, then its
     * measured width, when screenWidth is 0.
     */
    private void measureImageView(String url, final ImageView imageView, final View wLayout){
        ImageLoad.displayImage(url, imageView, new SimpleImageLoadingCallback(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (view != null && loadedImage != null){
                    // Any exception while sizing is swallowed, leaving the view at its previous
                    // size.
                    try {
                        int w = screenWidth;
                        if (w == 0){
                            w = view.getWidth();
                        }
                        if (w == 0){
                            // measure(0, 0) passes an unspecified spec of size 0, asking for the
                            // view's own preferred width.
                            view.measure(0, 0);
                            w = view.getMeasuredWidth();
                        }
                        int h = loadedImage.getHeight();
                        // 按图片宽高比计算显示高度
                        h = (int) (1.0 * h / loadedImage.getWidth() * w);

                        int minH = CommonUtils.dipTopx(getActivity(), 150);
                        if (h < minH){
                            // The pager gets centred FrameLayout params and any other target gets
                            // LinearLayout params; both use screenWidth as the width, not w.
                            if (wLayout instanceof AutoScrollViewPager){
                                FrameLayout.LayoutParams mWLayoutLayoutParams =
                                        new FrameLayout.LayoutParams(screenWidth, minH);
                                mWLayoutLayoutParams.gravity = Gravity.CENTER;
                                wLayout.setLayoutParams(mWLayoutLayoutParams);
                            }else {
                                LinearLayout.LayoutParams mWLayoutLayoutParams =
                                        new LinearLayout.LayoutParams(screenWidth, minH);
                                wLayout.setLayoutParams(mWLayoutLayoutParams);
                            }

                        }else {
                            if (wLayout instanceof AutoScrollViewPager){
                                FrameLayout.LayoutParams mWLayoutLayoutParams =
                                        new FrameLayout.LayoutParams(screenWidth, h);
                                mWLayoutLayoutParams.gravity = Gravity.CENTER;
                                wLayout.setLayoutParams(mWLayoutLayoutParams);
                            }else {
                                LinearLayout.LayoutParams mWLayoutLayoutParams =
                                        new LinearLayout.LayoutParams(screenWidth, h);
                                wLayout.setLayoutParams(mWLayoutLayoutParams);
                            }

                        }

                    }catch (Exception e){
                    }
                }
            }
        });
    }

    /**
     * Opens WebViewActivity with the url as its "url" extra.
     */
    private void startWebActivity(String url){
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Creates the footer and stores it, its spinner and its retry text in fields, replacing any
     * earlier footer's references. The cast requires the spinner drawable to be an
     * AnimationDrawable. Its animation starts at once, and the retry text is hidden but keeps its
     * space.
     */
    private View getFootView(){
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(
                screenWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(pl);

        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        tvRetry.setVisibility(View.INVISIBLE);
        ((AnimationDrawable)ivFootLoading.getDrawable()).start();

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("dbg 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                // Retry repeats the same page request as scroll load-more, and is skipped while
                // one is pending.
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading) {
                            loadMoreShare(tabDataBean.getId(), -1);
                        }
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading) {
                            loadMoreShare(-1, tabDataBean.getId());
                        }
                        break;
                }
            }
        });

        return foot;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument gives 0, which matches neither open type.
            openType = bundle.getInt(PARAM_OPEN_TYPE, 0);
            tabDataBean = (TabDataTO.TabDataBean) bundle.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (null != tabDataBean) {

                logger.debug("dbg ddd: "+tabDataBean.toString());
            }
        }
    }

    /**
     * Keeps the activity for requests and requires the host to implement the listener, throwing
     * otherwise. onDetach clears the listener, which is why the callbacks check mListener for
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vpBanner != null){
            vpBanner.stopAutoScroll();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to receive the loaded product information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The first argument is 1 from the guide-info path and 2 from the comparison path; exactly
         * one of the two data arguments is non-null.
         */
        void onFragmentInteraction(int openType, CmpPriceTO mCmpPriceInfo, HistoryProductTO mProduct);
    }
}
