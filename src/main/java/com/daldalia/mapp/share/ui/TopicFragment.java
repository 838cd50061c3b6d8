/*
 * Shows one tab of content either as a paged list of BrandInfoTO items or as an embedded web page,
 * chosen by the tab's show_type. newInstance packs the open type and tab bean into arguments that
 * onCreate reads back, and the real layout is inflated lazily, only once the fragment is both
 * created and visible, through onCreateView and setUserVisibleHint. lazyLoad then checks
 * connectivity and calls either showWebLayout or getDatas, which fetches page one through
 * RequestHelper, fills itemList via handleGroupPurchase and reveals the list. Later pages come
 * from the scroll listener or the footer text, guarded by isLoading and advanced by pageNum, and
 * item clicks are passed to the host activity's listener.
 */
package com.daldalia.mapp.share.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.daldalia.mapp.widget.AutoScrollViewPager;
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

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopicFragment extends Fragment {


    private static final Logger logger = LoggerFactory.getLogger(TopicFragment.class);

    private LinearLayout mLayoutLoading, mLayoutNoData;
    private ImageView mIvSwitchLayoutManager;
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * url holds the address built by lazyLoad for web mode; keyword starts as an empty string, is
     * replaced only by setKeyword, and is sent with every list request.
     */
    private String url, keyword = "";
    /**
     * foot, ivFootLoading and tvRetry stay null until getFootView runs, which is why the footer
     * state methods test them before touching them.
     */
    private View foot;
    private ImageView ivFootLoading;
    private TextView tvRetry;
    /**
     * Read in initViews and used as the footer's fixed width in getFootView.
     */
    private int screenWidth;
    /**
     * Rebuilt by toShare and toStore on every getDatas, so a footer added to an earlier wrapper is
     * dropped along with it.
     */
    private HeaderAndFooterWrapper wrapper;
    private Activity mActivity;

    private FrameLayout mLayoutWeb;
    private ActionModeWebView mWebView;
    private ProgressBar mProgress;
    private Handler handler = new Handler();
    /**
     * Set once lazyLoad picks web mode; from then on a swipe refresh reloads the page instead of
     * refetching the list.
     */
    private boolean isToWeb = false;

    /**
     * Argument key and the three accepted open types; any other value, including the 0 default
     * from onCreate, makes getDatas and the load-more switches do nothing.
     */
    public static final String PARAM_OPEN_TYPE = "param_open_type";
    public static final int OPEN_TYPE_01 = 111;
    public static final int OPEN_TYPE_02 = 222;
    public static final int OPEN_TYPE_03 = 333;

    private int openType;
    /**
     * The same list object is handed to each SwipeMultiAdapter, so rows appear by adding to it and
     * then notifying the wrapper; it is cleared by lazyLoad and getDatas.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * Holds only the latest first-page response, which handleGroupPurchase copies into itemList.
     */
    private List<BrandInfoTO> mUserList;
    private TabDataTO.TabDataBean tabDataBean;

    /**
     * Page number sent with the next request; getDatas resets it to 1 and each non-null success
     * adds one, so after the first page it is 2 and the first load-more asks for page 2.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is in flight; every load-more entry point checks it so a
     * second request for the same page is not sent.
     */
    private boolean isLoading;

    private AutoScrollViewPager vpBanner;

    private LinearLayout mLayoutNoNet;
    private TextView mFgBaseNoNetworkBtn;

    public TopicFragment() {
    }

    /**
     * The tab bean is stored under its class name, the same key onCreate uses to read it back.
     */
    public static TopicFragment newInstance(int openType, TabDataTO.TabDataBean dataBean) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putSerializable(TabDataTO.TabDataBean.class.getName(), dataBean);
        args.putInt(PARAM_OPEN_TYPE, openType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isInit marks that the real layout has been inflated; contentView is the view last returned
     * to the framework, and layout is the empty placeholder used while the page is not yet
     * visible.
     */
    private boolean isInit;
    private View contentView;
    private FrameLayout layout;

    /**
     * If the page is visible and not yet initialized, the real layout is built at once; otherwise
     * the first call returns an empty FrameLayout placeholder and later calls return the cached
     * view, so the framework always receives the same root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView;
        logger.debug("getUserVisibleHint --> " + getUserVisibleHint());
        logger.debug("getUserVisibleHint isInit --> " + isInit);
        if (getUserVisibleHint() && !isInit) {
            rootView = onCreateView();
        } else {
            if (contentView == null) {
                layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                rootView = layout;
            } else {
                rootView = contentView;
            }
        }
        contentView = rootView;
        return rootView;
    }

    /**
     * Inflates the real layout and marks it initialized before wiring views, listeners and the
     * first load, so repeated visibility changes do not build it twice.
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
     * When a not-yet-initialized page becomes visible and its placeholder is already attached, the
     * real layout is built and swapped into the placeholder. If the first onCreateView already
     * built it, isInit is true and this does nothing.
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
     * Only looks up views and hides the web area; nothing is loaded here.
     */
    protected void initViews(View view) {
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        mLayoutNoNet = (LinearLayout) view.findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkBtn = (TextView) view.findViewById(R.id.fg_base_no_network_btn);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        mIvSwitchLayoutManager = (ImageView) view.findViewById(R.id.iv_switch_layout_manager);
        mLayoutLoading = (LinearLayout) view.findViewById(R.id.layout_loading);

        mLayoutWeb = (FrameLayout) view.findViewById(R.id.layout_web);
        mWebView = (ActionModeWebView) view.findViewById(R.id.web_view);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        mLayoutWeb.setVisibility(View.GONE);
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }

    /**
     * Connects pull-to-refresh and infinite scrolling; must run after initViews because it uses
     * the views found there.
     */
    protected void initEvents() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // In either mode the spinner is hidden at once, since the reload or lazyLoad shows
                // its own progress.
                if (isToWeb) {
                    mWebView.reload();
                    mSwipeRefresh.setRefreshing(false);

                } else {
                    lazyLoad();
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });

        RecyclerViewLoadMoreListener lis = new RecyclerViewLoadMoreListener();
        // The load-more listener is configured with a range of 0.8 before being attached to the
        // list.
        lis.setLoadMoreRange(0.8f);
        mRecycleView.addOnScrollListener(lis);
        lis.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("tang 加载更多....");
                // With no rows there is no first page yet, so scrolling must not start a page
                // request.
                if (itemList.size() <= 0) {
                    return;
                }

                loadMoreStart();

                // OPEN_TYPE_01 and OPEN_TYPE_03 load the same collection list with type 0 and 4,
                // and OPEN_TYPE_02 loads the tag list.
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading) {
                            loadMoreUserCollectionList(0);
                        }
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading) {
                            loadMoreTagList();
                        }
                        break;
                    case OPEN_TYPE_03:
                        if (!isLoading) {
                            loadMoreUserCollectionList(4);
                        }
                        break;
                }
            }
        });


    }

    /**
     * Turns the footer into a tappable retry prompt; does nothing until getFootView has created
     * the footer.
     */
    private void loadMoreError() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the footer spinner and hides the retry text while a page request runs.
     */
    private void loadMoreStart() {
        if (ivFootLoading != null) {
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the end-of-list text in place of the spinner; tapping it still triggers another page
     * request through the footer's click listener.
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
     * The banner auto-scroll follows the fragment's resume and pause and acts only when vpBanner
     * has been set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (vpBanner != null) {
            vpBanner.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vpBanner != null) {
            vpBanner.stopAutoScroll();
        }
    }


    /**
     * Entry point for the first load and for every refresh or retry: it clears itemList, then
     * picks web mode, list mode or the no-network screen. Nothing is requested when tabDataBean is
     * null.
     */
    protected void lazyLoad() {
        itemList.clear();
        Log.e("tag", "网络状态 " + NetUtils.isConnected(mActivity));
        if (NetUtils.isConnected(mActivity)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            if (tabDataBean != null) {
                String show_type = tabDataBean.getShow_type();
                // show_type "2" selects web mode; the keyword, when present, is appended directly
                // to the tab url with no separator, so url "A" and keyword "B" give "AB".
                if (StringUtils.isNotBlank(show_type) && show_type.equals("2")) {
                    url = tabDataBean.getUrl() + (StringUtils.isNotBlank(tabDataBean.getKeyword()) ? tabDataBean.getKeyword() : "");
                    isToWeb = true;
                    logger.error("tang 显示网页 " + url);
                    showWebLayout(url);
                } else {
                    logger.error("tang 请求接口");
                    getDatas();
                }
            }
        } else {
            // The no-network screen appears after 200 ms rather than at once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutLoading.setVisibility(View.GONE);
                    mLayoutNoNet.setVisibility(View.VISIBLE);
                    mRecycleView.setVisibility(View.GONE);
                }
            }, 200);
            // The retry button shows the loading layout and reruns lazyLoad, which checks
            // connectivity again and may post the no-network screen once more.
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
     * Hides the list, empty and no-network layouts, writes the login cookie, configures the
     * WebView and loads the url; the clients installed here keep navigation out of this page and
     * drive the progress bar.
     */
    private void showWebLayout(String url) {
        mLayoutNoData.setVisibility(View.GONE);
        mLayoutNoNet.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.GONE);
        mLayoutWeb.setVisibility(View.VISIBLE);
        AuthenticateDataTO data = CommonUtils.getCurrentUserInfo(mActivity);
        CookieSyncManager.createInstance(mActivity);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager cookieManager = CookieManager.getInstance();
        // A logged-in user's access token is written as a secure cookie for the shop domain;
        // otherwise the cookie is written without a token.
        if (data != null && data.getAccess_token() != null) {
            cookieManager.setCookie("https://www.shop.example", "access_token=" + data.getAccess_token() + ";Domain=shop.example;Secure");
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.setCookie("https://www.shop.example", "access_token=" + ";Domain=shop.example;Secure");
            // Before Lollipop cookies are persisted through CookieSyncManager, later through
            // CookieManager.flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }
        WebSettings settings = mWebView.getSettings();
        // The suffix is appended to the WebView's existing user-agent string, not used in place of
        // it.
        settings.setUserAgentString(mWebView.getSettings().getUserAgentString() + "haitao");
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url returns false, leaving the load to the WebView itself.
                if (url == null) return false;
                logger.debug("tang url " + url);
                // App deep-link schemes are swallowed; other links open in a new web activity
                try {
                    // The listed app schemes are consumed and nothing is opened for them; any
                    // exception while checking also returns true.
                    if (url.startsWith("tbopen://") || url.startsWith("openapp.jdmobile://")) {
                        return true;
                    } else if (url.startsWith("tmall://")) {
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
                // Every other link opens in WebViewActivity, and returning true keeps this
                // embedded page on its own url.
                startWebActivity(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                int errorCode = webResourceResponse.getStatusCode();
                System.out.println("onReceivedHttpError code = " + errorCode);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden; every other value updates it and keeps it visible.
                if (i == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(i);
                    mProgress.setVisibility(View.VISIBLE);
                }
            }


        });

        // The WebView is given the same refresh layout that initEvents listens to.
        mWebView.setSwipeRefreshLayout(mSwipeRefresh);
    }


    /**
     * Starts a fresh list: page 1, empty itemList, then the request that matches openType.
     * setKeyword also calls it, so the views must already be inflated.
     */
    private void getDatas() {
        mLayoutNoData.setVisibility(View.GONE);
        pageNum = 1;
        if (itemList != null) {
            itemList.clear();
        }
        switch (openType) {
            case OPEN_TYPE_01:
                toShare();
                break;
            case OPEN_TYPE_02:
                toStore();
                break;
            case OPEN_TYPE_03:
                toShare();
                break;
        }
    }

    /**
     * Builds a new linear list, adapter and wrapper around itemList, shows the loading layout and
     * requests page one; row clicks are forwarded to the host through setInfo.
     */
    private void toShare() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager ll = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(ll);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);

        if (multiItemTypeAdapter != null) {
            multiItemTypeAdapter.setOnItemClickListener(new SwipeMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String text) {
                    setInfo(text);
                }
            });
        }
        // OPEN_TYPE_01 requests collection type 0 and OPEN_TYPE_03 type 4, matching the types used
        // for their later pages.
        switch (openType) {
            case OPEN_TYPE_01:
                getUserCollectionList(0);
                break;
            case OPEN_TYPE_03:
                getUserCollectionList(4);
                break;
        }
    }


    /**
     * Fetches the next collection page and appends its rows. isLoading is set before the request
     * and cleared in both callbacks, and an empty or null list shows the end-of-list footer.
     */
    private void loadMoreUserCollectionList(int type) {
        isLoading = true;
        RequestHelper.getInstance().getUserCollectionList(mActivity,
                tabDataBean.getId(), type, pageNum, keyword,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        isLoading = false;
                        // A null result leaves pageNum unchanged and shows nothing, so the same
                        // page is asked for again on the next scroll.
                        if (result != null) {
                            pageNum++;
                            try {
                                // The result is cast without checking, so a wrong element type
                                // surfaces as an exception while the loop adds rows.
                                List<BrandInfoTO> homeBrandList = (List<BrandInfoTO>) result;
                                if (homeBrandList != null) {
                                    if (homeBrandList.size() <= 0) {
                                        loadMoreNoData();
                                    } else {
                                        for (BrandInfoTO info : homeBrandList) {
                                            itemList.add(new SwipeMultiAdapter.ItemType(1016, info));
                                        }
                                    }
                                } else {
                                    loadMoreNoData();
                                }
                                // The wrapper is notified rather than the adapter so that the
                                // footer positions are recomputed too.
                                wrapper.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while handling the page is treated like a network
                                // failure, turning the footer into the retry prompt.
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
     * Replaces the search keyword and reloads from page 1 in list mode; it does not rebuild a web
     * url.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        getDatas();
    }

    /**
     * Requests the first collection page; on success the rows are handed to handleGroupPurchase,
     * on failure only the footer retry state is changed.
     */
    private void getUserCollectionList(int type) {
        RequestHelper.getInstance().getUserCollectionList(mActivity, tabDataBean.getId(), type, pageNum, keyword,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            pageNum++;
                            mUserList = (List<BrandInfoTO>) result;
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
     * Same flow as loadMoreUserCollectionList but for the tag list, and every row is marked as a
     * topic before it is added.
     */
    private void loadMoreTagList() {
        isLoading = true;
        RequestHelper.getInstance().getTagList(mActivity,
                pageNum, keyword,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        isLoading = false;
                        if (result != null) {
                            pageNum++;
                            try {
                                List<BrandInfoTO> homeBrandList = (List<BrandInfoTO>) result;
                                if (homeBrandList != null) {
                                    if (homeBrandList.size() <= 0) {
                                        loadMoreNoData();
                                    } else {
                                        for (BrandInfoTO info : homeBrandList) {
                                            info.setTopic(true);
                                            itemList.add(new SwipeMultiAdapter.ItemType(1016, info));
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
                        isLoading = false;
                        loadMoreError();
                        logger.debug("tang " + message);
                    }
                });
    }

    /**
     * Like toShare, but it requests the tag list and reacts to clicks differently: a non-blank url
     * goes to the host, a blank one only refreshes the adapter.
     */
    private void toStore() {
        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        LinearLayoutManager ll = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(ll);
        multiItemTypeAdapter = new SwipeMultiAdapter(mActivity, itemList);
        wrapper = new HeaderAndFooterWrapper(multiItemTypeAdapter);
        mRecycleView.setAdapter(wrapper);

        if (multiItemTypeAdapter != null) {
            multiItemTypeAdapter.setOnItemClickListener(new SwipeMultiAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String url) {
                    if (StringUtils.isNotBlank(url)) {
                        setInfo(url);
                    } else {
                        multiItemTypeAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        RequestHelper.getInstance().getTagList(mActivity, pageNum, keyword,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            pageNum++;
                            mUserList = (List<BrandInfoTO>) result;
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
     * Adds the first page to itemList, adds a footer once there are at least ten rows, and reveals
     * the list after 500 ms; an empty or null page shows the empty layout instead.
     */
    private void handleGroupPurchase() {

        if (mUserList != null && mUserList.size() > 0) {
            for (BrandInfoTO info : mUserList) {
                // Rows are marked as topics only for OPEN_TYPE_02, so the tag list and the
                // collection lists share the view type 1016 but differ in this flag.
                info.setTopic(openType == OPEN_TYPE_02);
                itemList.add(new SwipeMultiAdapter.ItemType(1016, info));
            }
            // With 10 or more rows a footer is added, so a first page of 9 rows has none and the
            // footer state methods then do nothing.
            if (itemList.size() >= 10) {
                wrapper.addFootView(getFootView());
            }
        }
        if (mUserList == null || mUserList.size() <= 0) {
            noData();

        }
        logger.debug("tang  ==> " + multiItemTypeAdapter.getItemCount());
        wrapper.notifyDataSetChanged();
        // The list appears and the loading layout goes away 500 ms after the rows are added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecycleView.setVisibility(View.VISIBLE);
                mLayoutLoading.setVisibility(View.GONE);
            }
        }, 500);
    }

    /**
     * Hides the list at once and shows the empty layout 500 ms later.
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
     * Opens WebViewActivity with the link passed under the "url" extra.
     */
    private void startWebActivity(String url) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Builds the footer as wide as the screen, stores its views in fields for the state methods,
     * and makes its text a manual load-more trigger.
     */
    private View getFootView() {
        foot = View.inflate(mActivity, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(lp);
        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);
        // The retry text starts hidden while the loading animation runs; the image's drawable must
        // be an AnimationDrawable or the cast below fails.
        tvRetry.setVisibility(View.INVISIBLE);
        ((AnimationDrawable) ivFootLoading.getDrawable()).start();
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("tang 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);
                // Unlike the scroll listener, this path does not check for an empty itemList, but
                // it still respects isLoading.
                switch (openType) {
                    case OPEN_TYPE_01:
                        if (!isLoading)
                            loadMoreUserCollectionList(0);
                        break;
                    case OPEN_TYPE_02:
                        if (!isLoading)
                            loadMoreTagList();
                        break;
                    case OPEN_TYPE_03:
                        if (!isLoading)
                            loadMoreUserCollectionList(4);
                        break;
                }
            }
        });
        return foot;
    }


    /**
     * Reads the open type, defaulting to 0, and the tab bean from the arguments set by
     * newInstance; without arguments both keep their defaults and lazyLoad loads nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            openType = args.getInt(PARAM_OPEN_TYPE, 0);
            tabDataBean = (TabDataTO.TabDataBean) args.getSerializable(TabDataTO.TabDataBean.class.getName());
            if (tabDataBean != null) {
                logger.debug("tang ddd: " + tabDataBean.toString());
            }
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching fails
     * with a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Forwards a clicked item's text to the host while attached; after onDetach it does nothing.
     */
    public void setInfo(String content) {
        if (mListener != null) {
            mListener.onFragmentInteraction(content);
        }
    }

    private OnFragmentInteractionListener mListener;

    /**
     * Implemented by the host activity to receive the text or url of a clicked row.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String uri);
    }

    /**
     * Dropping the listener on detach stops clicks from reaching an activity that is no longer the
     * host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}
