/*
 * Shows one shared post, chosen by the id in the launching intent, as a RecyclerView with one
 * header and a list of rows below it. The header holds the article body, or a web view for link
 * posts; the rows hold related shop, group-buy, share and price-comparison items plus comments.
 * Loading runs initDatas, then getDatas, then getArticleDetails (first triggered by window focus),
 * then getLists, whose parallel requests each bump requestCount so that handle builds the rows
 * once all have answered. Comments are written in a bottom dialog that can attach up to six
 * compressed pictures; these are uploaded before the comment is posted, and the comment is then
 * inserted locally above earlier ones. Fields such as itemSize, mThemType, pageNum, rewardPosition
 * and wrapper are shared by these callbacks, so the order above matters.
 */
package com.daldalia.mapp.share.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.webview.GrabJavaScriptInterface;
import com.daldalia.mapp.common.ui.webview.GrabJavaScriptInterfaceCallback;
import com.daldalia.mapp.common.ui.webview.WebViewFragment;
import com.daldalia.mapp.groupbuying.to.ShareListTO;
import com.daldalia.mapp.groupbuying.to.TuanProductListTO;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.share.to.ArticleTO;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.utils.ACache;
import com.daldalia.mapp.utils.ActionSelectListener;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.Compressor;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.EmojiUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
import com.daldalia.mapp.utils.ImageUtils;
import com.daldalia.mapp.utils.JumpUtils;
import com.daldalia.mapp.utils.MyDialog;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.OkHttpClientManager;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.ScreenUtils;
import com.daldalia.mapp.utils.SimpleImageLoadingCallback;
import com.daldalia.mapp.utils.SingleWebView;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.ToastHelper;
import com.daldalia.mapp.utils.TouchViewUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.utils.UploadFileUtils;
import com.daldalia.mapp.utils.ViewUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CopyPopupWindow;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.MyGridView;
import com.daldalia.mapp.widget.MyVideoView;
import com.daldalia.mapp.widget.RecyclerViewLoadMoreListener;
import com.daldalia.mapp.widget.RewardDialog;
import com.daldalia.mapp.widget.SystemWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.upyun.library.listener.UpCompleteListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BaseActivity drives the initLayout, initViews, initEvents and initDatas overrides below; the
 * fields here are shared state between those hooks and the many request callbacks.
 */
public class ArticleDetailsActivity extends BaseActivity{
    private static final Logger logger = LoggerFactory.getLogger(ArticleDetailsActivity.class);
    /**
     * Request code that onActivityResult matches against to accept picked comment photos.
     */
    private int REQUEST_CODE_CHOOSE = 1001;
    /**
     * Mirrors the open_rapidly preference, defaulting to true, and is re-read in every onResume.
     * When true, background-page requests that match a filterUrls pattern get a stub response
     * instead of going to the network.
     */
    private boolean isRapidly;
    private static final String REGEX_IMAGE = "<img[\\s]+src[\\s]*=[\\s]*((['\"](?<src>[^'\"]*)[\\'\"])|(?<src>[^\\s]*))";
    /**
     * Sentinel path kept in images that the comment grid renders as the add-picture tile. It is
     * skipped during uploads but counted when limiting picks, so images.size() minus one is the
     * number of real photos.
     */
    private final String LAST = "last";
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout mLayoutNoNet,mLayoutNoData;
    private RecyclerView mRecycleView;
    private MyGridView mGridview;
    private ImageAdApter imageAdApter;
    /**
     * Paths of the photos attached to the pending comment, plus the LAST sentinel; it is reset to
     * the sentinel alone after a successful comment.
     */
    private List<String> images = new ArrayList<>();
    private SystemWebView webView; // 介绍
    /**
     * Background page view configured by loadBackgroundUrl; it is resumed, paused and destroyed
     * together with the activity.
     */
    private ActionModeWebView mTestWebview;
    private MyVideoView mMyVideoView;
    private ImageView mIvActionBarBack, mIvCollected, mIvDaren, mIvOpenReward, mIvActionBarMenu, mIvHongbao;
    private TextView mFgBaseNoNetworkBtn, mFgBaseNoNetworkTv; // 无网络
    private TextView mTvActionTitle,mTvReward, mTvGoLook, mTvCollectedNum; // 导航栏和底部bar
    private TextView mTvDig, mTvComment, mTvInvalid; // 有用，评论，此文无用或失效
    private LinearLayout mLayoutCollected, mLayoutComment, mLayoutReward, mLayoutStoreBottom; // 底部收藏，评论，导购 布局
    private LinearLayout mLayoutUser, mLayoutDig, mTopView, mLayoutLoading, mHView, mLayoutCoupon, mLayoutInvalid; // 用户信息
    private ListView mNestListView;
    private ArticleTO mArticleTO; // 文章详情对象
    private List<CommentTO> mCommentList; // 评论列表集合
    private List<HistoryProductTO> mHistoryItems; // 导购商品集合
    private List<TuanProductListTO.DataBean> mProductItems; // 商品集合
    private List<ShareListTO.DataBean> mShareItems; // 海淘圈文章集合
    private List<CmpPriceTO> mCmpPriceList; // 比价
    private FrameLayout mRoot;
    private CircleImageView mTouchView;

    /**
     * Row adapter over itemList, recreated on every getDatas call; getArticleDetails wraps it in
     * wrapper, which owns the header and footer views.
     */
    private SwipeMultiAdapter multiItemTypeAdapter;
    /**
     * foot is the load-more footer from getFootView. It stays null until a first comment page of
     * 10 or more is shown, which is why the loadMore helpers check for null.
     */
    private View mHeaderView, foot;
    private ImageView ivFootLoading;
    private TextView tvRetry;
    /**
     * Holds data rows only; the header lives in wrapper, so a row's adapter position is its index
     * here plus one.
     */
    private List<SwipeMultiAdapter.ItemType> itemList = new ArrayList<>();
    /**
     * Article id from the launch intent, or -1 when the extra is missing; initDatas treats a value
     * of 0 or less as no data.
     */
    private int id;
    private String trackInfo = "";
    /**
     * Set on the first window focus. Afterwards getDatas requests details itself instead of
     * waiting for focus.
     */
    private boolean flag;

    private RewardDialog rewardDialog; // 打赏
    private RewardAdapter rewardAdapter;
    /**
     * Created anew for each details load; list refreshes go through it rather than through
     * multiItemTypeAdapter so that header and footers are kept.
     */
    private HeaderAndFooterWrapper wrapper;

    private DialogProgress dialogProgress;

    /**
     * Reused for every posting-permission prompt shown by showDialog.
     */
    CustomDialog customDialog;

    /**
     * Runs the delayed visibility switches (200ms offline, 500ms after details) on the thread that
     * created the activity.
     */
    private Handler handler = new Handler();

    /**
     * Disk cache that supplies the filter_url string read in onCreate.
     */
    private ACache aCache;

    @Override
    protected Object initLayout() {
        return R.layout.activity_article_details;
    }

    /**
     * While the header video view is visible, JZVideoPlayer gets first claim on back, for example
     * to leave fullscreen. The activity only closes when backPress returns false.
     */
    @Override
    public void onBackPressed() {

        if(mMyVideoView != null){
            if(mMyVideoView.getVisibility() == View.VISIBLE){
                logger.debug("当前是视频模式下");
                if (JZVideoPlayer.backPress()) {
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    /**
     * noTitle is set before super.onCreate runs, so it is already in place during the base setup.
     * The request-filter patterns are then loaded from the cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noTitle = false;
        super.onCreate(savedInstanceState);

        aCache = ACache.get(this);
        String filterUrl = aCache.getAsString("filter_url");
        // A missing, blank or non-array cache entry leaves filterUrls null or empty, which turns
        // off request filtering in isExistFilterUrl.
        handlerFilterUrl(filterUrl);
    }

    private List<String> filterUrls;
    /**
     * Parses a JSON array string of regex patterns into a fresh filterUrls list. Only text that
     * starts with [ and ends with ] is parsed, and blank entries are skipped; for example
     * ["a\\.js", "", ".*ads.*"] yields two patterns. A JSON error leaves the new list empty, and a
     * blank input leaves filterUrls unchanged (null on the first call).
     */
    private void handlerFilterUrl(String str){

        if(StringUtils.isNotBlank(str)){
            filterUrls = new ArrayList<>();
            boolean a = str.startsWith("[");
            boolean b = str.endsWith("]");
            if(a && b){
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    int size = jsonArray.length();
                    for(int i=0; i<size; i++){
                        String url = jsonArray.optString(i);
                        if(StringUtils.isNotBlank(url)){
                            filterUrls.add(url);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when url fully matches any stored pattern. String.matches anchors both ends, so
     * ".*\\.js" matches "/x/y.js" but "\\.js" does not. A null list, an empty list or an empty url
     * give false.
     */
    private boolean isExistFilterUrl(String url){
        if(filterUrls == null) return false;

        if(filterUrls.size() == 0) return  false;

        if(TextUtils.isEmpty(url)) return  false;

        boolean isExist = false;
        for(String str : filterUrls){
            if(url.matches(str)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Binds the activity's views and swaps the action bar for a custom layout. The back, title and
     * menu views are only assigned when getSupportActionBar returns a bar.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                    | ActionBar.DISPLAY_SHOW_HOME);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowCustomEnabled(true);
            ab.setCustomView(R.layout.view_action_bar);
            //去除默认Actionbar的左右padding
            Toolbar parent = (Toolbar) ab.getCustomView().getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
            View view = ab.getCustomView();
            mIvActionBarBack = (ImageView) view.findViewById(R.id.iv_action_bar_back);
            mTvActionTitle = (TextView) view.findViewById(R.id.tv_action_title);
            mIvActionBarMenu = (ImageView) view.findViewById(R.id.iv_action_bar_menu);
        }
        screenWidth = CommonUtils.getScreenWidth(this);
        // Cell size for the comment picture grid: five cells across after 44dp of spacing. For
        // example, 1080px wide at density 3 gives (1080 - 132) / 5 = 189px per cell.
        gridWidth = (screenWidth - DensityUtil.dip2px(44)) / 5;

        dialogProgress = new DialogProgress(this);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh); // 下拉刷新
        mLayoutNoNet = (LinearLayout) findViewById(R.id.layout_no_net);
        mFgBaseNoNetworkTv = (TextView) findViewById(R.id.fg_base_no_network_tv);
        mFgBaseNoNetworkBtn = (TextView) findViewById(R.id.fg_base_no_network_btn);
        mRecycleView = (RecyclerView) findViewById(R.id.recycleView);
        mLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
        mLayoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
        mLayoutInvalid = (LinearLayout) findViewById(R.id.layout_invalid);
        // The invalid-article layout stays hidden until getArticleDetails reports a failure.
        mLayoutInvalid.setVisibility(View.GONE);
        mTvInvalid = (TextView) findViewById(R.id.tv_invalid);
        mLayoutStoreBottom = (LinearLayout) findViewById(R.id.layout_store_bottom);
        mLayoutCollected = (LinearLayout) findViewById(R.id.layout_collected); // 收藏
        mIvCollected = (ImageView) findViewById(R.id.iv_collected); // 收藏icon
        mTvCollectedNum = (TextView) findViewById(R.id.tv_collected__num); // 收藏人数
        mLayoutDig = (LinearLayout) findViewById(R.id.layout_dig); // 有用
        mTvDig = (TextView) findViewById(R.id.tv_dig);
        mLayoutReward = (LinearLayout) findViewById(R.id.layout_reward); // 打赏
        mTvReward = (TextView) findViewById(R.id.tv_reward);
        mLayoutComment = (LinearLayout) findViewById(R.id.layout_comment); // 写评论
        mTvComment = (TextView) findViewById(R.id.tv_comment);
        mTvGoLook = (TextView) findViewById(R.id.tv_go_look);
        mRoot = (FrameLayout) findViewById(R.id.root);

        mTvActionTitle.setText("");
        mTouchView = (CircleImageView) findViewById(R.id.image_view);

        mIvHongbao = (ImageView) findViewById(R.id.iv_hongbao);
        // The red-packet button stays hidden until initHeaderView sees a positive hongbao id.
        mIvHongbao.setVisibility(View.GONE);

        // Defaults to -1 when the intent lacks the extra. The same ?id= string is passed to
        // onPageStart here and to onPageEnd in onDestroy, so the two tracking calls pair up.
        id = getIntent().getIntExtra("id", -1);

        trackInfo = "?id=" + id;
        TrackUtils.onPageStart(this, trackInfo);
    }


    /**
     * Loads the jump page for this share id into the background view, with cookies, shared
     * settings and app cache, then exposes the grab interface. Does nothing unless id is positive
     * and mTestWebview exists. It is called after details load and again from onResume when
     * SingleWebView asks for a reload.
     */
    private void loadBackgroundUrl(){

        if(id>0 && mTestWebview != null){

            WebViewFragment.setCookie(this, mTestWebview);

            // The page address depends only on the share id.
            String url = "https://www.overseas-mall.example/jump/app.php?share_id="+id;
            logger.debug("dev 当前网站需要后台加载页面...."+url);
            WebViewFragment.webSettings(mTestWebview);
            WebViewFragment.enableHTML5AppCache(this, mTestWebview);



            mTestWebview.setHorizontalScrollBarEnabled(false);
            mTestWebview.setVerticalScrollBarEnabled(false);
            mTestWebview.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    // Titles that start with http are page addresses rather than titles, so they
                    // take the fixed shop label, as blank titles do.
                    if (!StringUtils.isBlank(title)
                            && !title.startsWith("http") && !title.startsWith("https")) {

                        // Keeps at most the first 8 characters; a 12-character title becomes its
                        // first 8, and a 5-character title is kept whole.
                        Integer subLen = 8 >= title.length() ? title.length() : 8;
                        title = title.substring(0, subLen);
                    } else {
                        title = "优选商城";
                    }
                    // Written to a static field on WebViewFragment, so whichever page reported a
                    // title last wins.
                    WebViewFragment.handedTitle = title;
                }
            });

            mTestWebview.setWebViewClient(new WebViewClient(){

                @Override
                public void onFormResubmission(WebView webView, Message message, Message message1) {
                    // The second message is the resend message, so a form repost goes ahead
                    // without asking the user.
                    message1.sendToTarget();
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                               SslError sslError) {

                    // Any certificate error stops the load instead of proceeding.
                    sslErrorHandler.cancel();
                }


                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {

                    // An empty url cannot match a pattern, so it goes straight to the default
                    // handling.
                    if(TextUtils.isEmpty(url)){
                        return super.shouldInterceptRequest(webView, url);
                    }
                    logger.debug("mTestWebview shouldInterceptRequest url 2 : "+url);

                    logger.debug("mTestWebview 是否开启急速模式 : " + isRapidly);
                    // Stubbed only when rapid mode is on and the url matches a filter pattern. The
                    // stub's MIME type is text/javascript for urls ending in .js and text/html
                    // otherwise.
                    if(isRapidly && isExistFilterUrl(url)) {

                        logger.debug("mTestWebview 过滤地址: 3 " + url);

                        WebResourceResponse response = WebViewFragment.getWebResourceResponse(url.endsWith(".js") ? "text/javascript" : "text/html");
                        return response;
                    }else {
                        return super.shouldInterceptRequest(webView, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Network images are blocked while the page loads and unblocked in
                    // onPageFinished, so text renders first. The two callbacks must stay paired or
                    // images stay blocked.
                    mTestWebview.getSettings().setBlockNetworkImage(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    mTestWebview.getSettings().setBlockNetworkImage(false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    logger.debug("dev shouldOverrideUrlLoading---------------- " + url);
                    // The super result is discarded; WebViewClientUtils alone decides whether the
                    // view keeps handling the url.
                    super.shouldOverrideUrlLoading(webView, url);
                    return WebViewClientUtils.shouldOverrideUrlLoading2(mContext, webView, false, url);
                }
            });

            mTestWebview.loadUrl(url);

            addJavascriptInterface(mTestWebview);
        }

    }


    /**
     * Registers a GrabJavaScriptInterface under the JavaScript name Android. The price, product
     * id, images and all callbacks are rebroadcast as action_web intents carrying the extras
     * price, productId, img and all. The progress, error, URL and HTML callbacks only log, and the
     * async callback passed to the interface does nothing.
     */
    private void addJavascriptInterface(ActionModeWebView mGrabWebView){
        if(mGrabWebView == null) return;

        GrabJavaScriptInterfaceCallback javaScriptInterfaceCallback = new GrabJavaScriptInterfaceCallback() {
            // 抓取信息的回调接口
            @Override
            public void onTranslateProgress(double progress) {
                logger.debug("callback : onTranslateProgress "+progress);
            }

            @Override
            public void onTranslateError(String msg) {
                logger.debug("callback : onTranslateError "+msg);
            }

            @Override
            public void onTranslateComplete() {
                logger.debug("callback : onTranslateComplete ");
            }

            @Override
            public void error() {
                logger.debug("callback : error ");
            }

            @Override
            public void getPrice(String price) {
                logger.debug("callback : getPrice " + price);
                Intent intent = new Intent("action_web");
                intent.putExtra("price", price);
                ArticleDetailsActivity.this.sendBroadcast(intent);
            }

            @Override
            public void getProductId(String id) {
                logger.debug("callback : getProductId "+id);

                Intent intent = new Intent("action_web");
                intent.putExtra("productId", id);
                ArticleDetailsActivity.this.sendBroadcast(intent);
            }

            @Override
            public void getImages(String imgs) {
                logger.debug("callback : getImages "+imgs);

                Intent intent = new Intent("action_web");
                intent.putExtra("img", imgs);
                ArticleDetailsActivity.this.sendBroadcast(intent);
            }

            @Override
            public void getAll(String[] msg) {
                logger.debug("callback : getAll "+msg);

                Intent intent = new Intent("action_web");
                intent.putExtra("all", msg);
                ArticleDetailsActivity.this.sendBroadcast(intent);
            }

            @Override
            public void getURL(String urlCode) {
                logger.debug("callback : getURL "+urlCode);
            }

            @Override
            public void getHtml(String html) {
                logger.debug("callback : getHtml "+html);

            }
        };

        // A null second argument and an empty async callback: results reach the app only through
        // javaScriptInterfaceCallback.
        GrabJavaScriptInterface mGrabJavaScriptInterface = new GrabJavaScriptInterface(this, null, new CommonAsyncCallBack() {
            @Override
            public void onFinished(String result) {

            }

            @Override
            public void onFinishedTO(Object objTO) {

            }
        }, javaScriptInterfaceCallback);
        mGrabWebView.addJavascriptInterface(mGrabJavaScriptInterface, "Android");
    }

    /**
     * Wires the bar buttons, pull-to-refresh, paging, scroll-driven title and bottom actions.
     * Several handlers read mArticleTO or the header fields, which stay null until details have
     * loaded.
     */
    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleDetailsActivity.this.finish();
            }
        });

        // 刷新
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // initDatas rebuilds the whole page. The refresh spinner is stopped at once and
                // the page's own loading layout shows progress instead.
                initDatas();
                mSwipeRefresh.setRefreshing(false);
            }
        });

        RecyclerViewLoadMoreListener scrollListener = new RecyclerViewLoadMoreListener();
        mRecycleView.addOnScrollListener(scrollListener);
        scrollListener.setOnLoadMoreListener(new RecyclerViewLoadMoreListener.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                logger.debug("dev 加载更多....");
                // Paging is skipped until rows exist. loadMoreStart resets the footer to its
                // spinner even when no request follows. Only types 1 and 4 page comments, and
                // isLoading blocks a second request while one is in flight.
                if(itemList.size()<=0) return;

                loadMoreStart();
                if(!isLoading && (mThemType ==1 || mThemType==4)) { // 文章
                    onLoadMoreReviewList();
                }
            }
        });
        scrollListener.setOnScrollTopListener(new RecyclerViewLoadMoreListener.ScrollTopListener() {
            @Override
            public void onScrollTop(boolean isTop) {
                // headerViewHeight stays 0 until the cover image has loaded and the header has
                // been measured, so until then the bar title never switches to the author name.
                if (mLayoutUser == null) return;
                if (mLayoutUser.getVisibility() == View.VISIBLE) {
                    int offset = mRecycleView.computeVerticalScrollOffset();
                    logger.debug("offset : " + offset);
                    // Once the scroll offset passes the header, the author name appears in the
                    // bar; for example, with a 900px header an offset of 950 shows the name and
                    // 800 does not.
                    if (headerViewHeight != 0 && offset >= headerViewHeight) {
                        if (StringUtils.isNotBlank(name)) {
                            mTvActionTitle.setText(name);
                        }
                    } else {
                        // Above the header the title keeps whatever text it already has and is
                        // only made visible; a blank title is reset to empty.
                        if (StringUtils.isNotBlank(mTvActionTitle.getText().toString())) {
                            mTvActionTitle.setVisibility(View.VISIBLE);
                        } else {
                            mTvActionTitle.setText("");
                        }
                    }
                }
            }
        });

        // 写评论
        mLayoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // noLogin shows its own prompt. An empty mParentId makes the next comment
                // top-level, whereas replies set it from the tapped comment.
                if (noLogin()) return;

                mParentId = "";
                showCommentDialog("");

                if (mRecycleView != null) {
                    // Position itemSize is where comments start, because the header occupies
                    // position 0 and itemSize already counts it.
                    mRecycleView.smoothScrollToPosition(itemSize);
                }
            }
        });

        // 打赏
        mLayoutReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardPosition -1 tells the reward listener that there is no comment row to
                // update; target type 1 with the article id rewards the author.
                rewardPosition = -1;
                reward(photo, name, userId, 1, id+"");
            }
        });

        // 有用
        mLayoutDig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the article id; collectionDig updates mTvDig and mLayoutDig itself.
                RequestHelper.getInstance().collectionDig(mContext, dialogProgress, id, 1, 1, mTvDig, mLayoutDig, null);
            }
        });

        // 收藏
        mLayoutCollected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mArticleTO != null) {
                    // onSuccess is handled as the favourite-added outcome and onFailure as the
                    // favourite-removed one. Each adjusts the local count by one instead of
                    // reloading, for example 4 to 5 on success and 5 to 4 on failure.
                    RequestHelper.getInstance().collectionSet(mContext, mLayoutCollected, mArticleTO.getId(), 1, new HttpRequestListener() {
                        @Override
                        public void onSuccess(Object response) {
                            ToastHelper.showShort("收藏成功!");
                            mIvCollected.setImageResource(R.drawable.icon_star_select);
                            mArticleTO.setCollect_num(mArticleTO.getCollect_num() + 1);
                            mTvCollectedNum.setText(mArticleTO.getCollect_num() > 0 ? mArticleTO.getCollect_num() + "" : "");
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastHelper.showShort("取消收藏!");
                            mIvCollected.setImageResource(R.drawable.icon_star);
                            mArticleTO.setCollect_num(mArticleTO.getCollect_num() - 1);
                            // After removal, a count of 0 or less shows the plain favourite label
                            // instead of a number.
                            mTvCollectedNum.setText(mArticleTO.getCollect_num() > 0 ? mArticleTO.getCollect_num() + "" : "收藏");
                        }
                    });
                }
            }
        });

        // 系统分享
        if (mIvActionBarMenu != null) {
            mIvActionBarMenu.setVisibility(View.VISIBLE);
            mIvActionBarMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mArticleTO != null) {
                        // The share title is promo and title joined by a space. When both are
                        // blank the result is a single space, which section treats as blank and
                        // replaces with the remark.
                        String title = StringUtils.isNoneBlank(mArticleTO.getPromo()) ? mArticleTO.getPromo() : "";
                        String title2 = StringUtils.isNoneBlank(mArticleTO.getTitle()) ? mArticleTO.getTitle() : "";
                        title = title + " " + title2;
                        String content = StringUtils.isNoneBlank(mArticleTO.getRemark()) ? mArticleTO.getRemark() : "";
                        section(title, content, mArticleTO.getPic(), mArticleTO.getPic_list());
                    }
                }

                /**快速分享栏**/
                private void section(String title, String content, final String pic, final List<String> image) {

                    // The empty statement keeps title as it is; only a blank title is replaced
                    // with content.
                    if (StringUtils.isNotBlank(title));
                    else title = content;

                    // The share image is the cover picture if there is one, otherwise the first
                    // gallery picture, otherwise an empty string.
                    String imageUrl = "";
                    if (StringUtils.isNotBlank(pic))
                        imageUrl = pic;
                    else if (image != null && image.size() > 0)
                        imageUrl = image.get(0);

                    // The share link is built from the activity's id, while the last argument is
                    // the loaded article's own id.
                    JumpUtils.startShareActivity(mContext, "http://www.overseas-mall.example/share/" + id + ".html", title, content, imageUrl, null, 2, mArticleTO.getId());
                }
            });
        }

    }


    /**
     * 请绑定手机
     */
    private void showDialog(String message, final View.OnClickListener onClickListener){
        if(customDialog == null){
            customDialog = new CustomDialog(mContext, null,null,null);
            customDialog.setSureText("去绑定");
            customDialog.setText(message);

        }

        customDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });

        customDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();

                onClickListener.onClick(view);

            }
        });

        customDialog.show();

    }


    /**
     * Rejects a blank user or target id with a toast. The dialog and its listener are created
     * once, and the listener reads rewardPosition when a reward completes, so it applies to
     * whichever row was tapped last.
     */
    private void reward(final String photo, final String name, final String userId, final int targetType, final String targetId){

        if(StringUtils.isBlank(userId) || StringUtils.isBlank(targetId)){

            ToastHelper.toastFail("打赏用户不存在");
            return;
        }

        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
            rewardDialog.setOnRewardListener(new RewardDialog.OnRewardListener() {
                @Override
                public void onReward(double price) {
                    ToastHelper.showShort("打赏成功 "+price);

                    if(rewardPosition >= 0){

                        try{
                            // For a comment row the paid amount is added to the current total, for
                            // example 2.0 + 5.0 = 7.0, and the list is redrawn. A stale index or a
                            // non-comment row throws, and the exception is caught here.
                            SwipeMultiAdapter.ItemType  itemType = itemList.get(rewardPosition);

                            CommentTO commentTO = (CommentTO) itemType.t;
                            commentTO.setReward_price(commentTO.getReward_price()+price);
                            wrapper.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }
            });
        }

        rewardDialog.show(this, photo, name, userId, targetType, targetId);
    }

    /**
     * itemList index of the comment being rewarded, or -1 when the article itself is rewarded.
     */
    private int rewardPosition;// 打赏的位置

    // 评论dialog
    private MyDialog myDialog;
    private View viewDialog;
    private ImageView mIvClose;
    private EditText mEditText;

    private Button mBtnSubmit;

    /**
     * Id of the comment being replied to, or empty for a top-level comment; toComment sends it.
     */
    private String mParentId;

    private void showCommentDialog(String hint) {

        if(myDialog == null){
            myDialog = new MyDialog(this);
            viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
            LinearLayout root = (LinearLayout) viewDialog.findViewById(R.id.root);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);
            root.setLayoutParams(params);
            if(myDialog.getDialog() != null){
                myDialog.getDialog().setCanceledOnTouchOutside(true);
            }

            mIvClose = (ImageView) viewDialog.findViewById(R.id.iv_close);
            mEditText = (EditText) viewDialog.findViewById(R.id.edit_text);
            mGridview = (MyGridView) viewDialog.findViewById(R.id.gridview);
            mBtnSubmit = (Button) viewDialog.findViewById(R.id.btn_submit);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                }
            });

            // Restores the draft saved the last time the dialog was dismissed.
            String text = SPUtils.getInstance().getString("commentInfo");
            if(StringUtils.isNotBlank(text)){
                mEditText.setText(text);
            }

            if(myDialog.getDialog() != null){
                // Saves the current text as the draft on every dismissal, or clears the draft when
                // the text is blank, so typed text survives closing the dialog and the activity.
                myDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        String _text = mEditText.getText().toString();
                        if(StringUtils.isNotBlank(_text)){
                            SPUtils.getInstance().put("commentInfo", _text);
                        }else {
                            SPUtils.getInstance().put("commentInfo", "");
                        }
                    }
                });
            }

            // Runs once, with the dialog build, so the sentinel sits at index 0 and picked photos
            // are appended after it.
            images.add(LAST);
            // The adapter is attached in a posted Runnable, after the grid has been laid out.
            mGridview.post(new Runnable() {
                @Override
                public void run() {
                    imageAdApter = new ImageAdApter(mContext, R.layout.item_grid_view_image_commet, images);
                    mGridview.setAdapter(imageAdApter);
                }
            });

            mBtnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mContext);
                    if(authenticateDataTO == null){

                        LoginDialog.showNotLoginDialog(mContext);
                        return;
                    }

                    String text = mEditText.getText().toString();
                    if(!StringUtils.isNotBlank(text)){
                        ToastHelper.toastFail("你还没有输入评论内容!");
                        return;
                    }

                    // The button stays disabled until the post finishes or an upload fails, which
                    // blocks double submission.
                    mBtnSubmit.setEnabled(false);
                    if(dialogProgress == null){
                        dialogProgress = new DialogProgress(mContext);
                    }
                    // Starts a fresh round. The new pics array makes completions left over from an
                    // earlier round fail the identity check in formUpload.
                    uploadCount = 0;
                    pics = null;
                    mText = text;
                    // With photos, pics gets one slot per real photo; for example, 3 photos make
                    // images size 4 and give 3 slots. All uploads start at once, and the last
                    // completion triggers toComment. Without photos the comment is posted
                    // immediately with pics null.
                    if(images.size()>1){
                        pics = new String[images.size()-1];

                        dialogProgress.showProgress(true);
                        for(String path : images){
                            if(!StringUtils.isNotBlank(path)) continue;
                            if(path.equals(LAST)) continue;
                            formUpload(path);
                        }
                    }else {
                        dialogProgress.showProgress(true);
                        toComment();
                    }


                }
            });

        }

        if(mEditText != null){

            if(StringUtils.isNotBlank(hint)){
                mEditText.setHint("@"+hint);
            }else {
                mEditText.setHint("写评论");
            }
        }

        myDialog.showBottom(viewDialog);
    }

    /**
     * Successful uploads in the current round; it is also the next free slot in pics.
     */
    private int uploadCount;
    private String[] pics; // 图片地址集合
    private String mText; // 输入的文字

    /**
     * Posts mText, mParentId and pics for this article. On error_code 0 it resets the dialog and
     * inserts a local CommentTO built from the current user and the returned id, so the new
     * comment appears without a reload. Any other code shows error_message; a reply that is not
     * JSON or lacks a field lands in the catch and shows a generic failure.
     */
    private void toComment(){

        RequestHelper.getInstance().getShareAddComment(mContext, id, mParentId, mText, pics, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("dev 文章评论结果 onSuccess "+response);
                // The progress dialog and the submit button are restored before the response is
                // inspected, so they recover on every outcome.
                dialogProgress.showProgress(false);

                if(mBtnSubmit != null){
                    mBtnSubmit.setEnabled(true);
                }

                if(response == null){
                    ToastHelper.toastFail("评论失败!");
                    return;
                }

                try {
                    String json = (String) response;
                    JSONObject jsonObject = new JSONObject(json);
                    int error_code = jsonObject.getInt("error_code");
                    String error_message = jsonObject.getString("error_message");
                    String data = jsonObject.getString("data"); // 评论内容id
                    if(error_code==0){
                        ToastHelper.toastSuccess("评论成功!");

                        // The grid goes back to just the add tile, ready for the next comment.
                        images.clear();
                        images.add(LAST);
                        imageAdApter.notifyDataSetChanged();
                        mEditText.setText("");
                        if(myDialog != null){
                            myDialog.dismiss();
                        }

                        AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(mContext);
                        CommentTO commentTO = new CommentTO();
                        commentTO.setShareId(id);
                        commentTO.setUser_name(currentUserInfo.getName());
                        commentTO.setUser_id(currentUserInfo.getId());
                        commentTO.setInfo(mText);
                        commentTO.setId(data); // 评论内容id
                        commentTO.setLogo(currentUserInfo.getPhoto());
                        // Marked as a section header only when no comment list has loaded and the
                        // type is 2; type 2 pages never request comments.
                        if(mCommentList == null && mThemType==2){
                            commentTO.setHeader(true);
                        }else{
                            commentTO.setHeader(false);
                        }
                        String create_time = DateUtils.dateToString(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss");
                        commentTO.setCreate_time(create_time);
                        if(mCommentList == null){
                            mCommentList = new ArrayList<>();
                        }

                        // Index itemSize - 1 is the first slot after the non-comment rows, so the
                        // new comment goes above earlier comments. For example, header plus 5
                        // product rows gives itemSize 6, insertion at index 5 and adapter position
                        // 6, which the scroll below targets.
                        itemList.add(itemSize - 1, new SwipeMultiAdapter.ItemType(1018, commentTO));
                        wrapper.notifyDataSetChanged();

                        if(mRecycleView != null){
                            mRecycleView.smoothScrollToPosition(itemSize);
                        }
                        // Clears the stored draft once the comment has been accepted.
                        SPUtils.getInstance().put("commentInfo", "");
                    }else{
                        ToastHelper.toastFail(error_message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.toastFail("评论失败!");
                }
            }

            @Override
            public void onFailure(String error) {
                logger.debug("dev 文章评论结果 onFailure "+error);

                dialogProgress.showProgress(false);
                ToastHelper.toastFail(error);

                if(mBtnSubmit != null){
                    mBtnSubmit.setEnabled(true);
                }

            }
        });
    }

    private UploadFileUtils uploadFileUtils;

    /**
     * Uploads one picture and records the returned url in pics. Uploads can complete in any order,
     * and each url goes to pics[uploadCount], so urls follow completion order rather than
     * selection order. roundPics pins the array that this upload belongs to.
     */
    private void formUpload(String path) {
        if(uploadFileUtils == null)
            uploadFileUtils = new UploadFileUtils();

        final String[] roundPics = pics;
        logger.debug("dev 上传的图片地址 "+path);
        uploadFileUtils.formUpload(path, new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String response) {
                logger.debug("onComplete b " + isSuccess);
                logger.debug("onComplete s " + response);
                // Completions from an earlier send round are ignored.
                if (roundPics != pics) {
                    return;
                }

                if (isSuccess) {


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String url = jsonObject.getString("url");
                        // Only code 200 stores a url; any other code leaves the slot null but
                        // still counts the upload.
                        if (code == 200) {

                            pics[uploadCount] = url;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastHelper.toastFail("发布失败!");
                        dialogProgress.showProgress(false);

                        if(mBtnSubmit != null){
                            mBtnSubmit.setEnabled(true);
                        }
                    }

                    uploadCount++;
                } else {
                    dialogProgress.showProgress(false);

                    if(mBtnSubmit != null){
                        mBtnSubmit.setEnabled(true);
                    }
                }

                // Fires when the last slot is counted, for example on the third success for 3
                // photos.
                if (uploadCount == pics.length) {
                    toComment();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 555 with result 666 carries a comment id and a new reward total. The first
        // comment with that id takes the price, which replaces its previous total; a price of 0 or
        // less is ignored.
        if (requestCode == 555 && resultCode == 666) {
            String pId = data.getStringExtra("id");
            double price = data.getDoubleExtra("price", 0);
            if (StringUtils.isNotBlank(pId) && price > 0) {
                if (mCommentList != null) {
                    for (CommentTO t : mCommentList) {
                        if (t.getId().equals(pId)) {
                            t.setReward_price(price);
                            break;
                        }
                    }

                    wrapper.notifyDataSetChanged();
                }
            }
        }

        // Each picked path is compressed to at most 640x480 JPEG at quality 75 before joining
        // images. The size check (fewer than 7 entries, the sentinel included) is made once per
        // result, before the batch is added.
        if(requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK){
            List<String> list = data.getStringArrayListExtra("select_result");
            if(list != null && list.size() > 0 && images.size()<7){

                for(String path : list){
                    if(list.equals(LAST)) continue;

                    try {
                        logger.error("压缩之前的文件 = " + path);
                        File file = new File(path);
                        if (file.exists()) {
                            File new_file = new Compressor(mContext)
                                    .setMaxHeight(480)
                                    .setMaxWidth(640)
                                    .setQuality(75)
                                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                    .compressToFile(file);
                            logger.error("压缩之后的文件 = " + new_file.getAbsolutePath());
                            // When readPictureDegree reports 90, the compressed bitmap is rotated
                            // and saved as a new file. Other values use the compressed file as it
                            // is, and a null rotated bitmap drops that photo.
                            int size = ImageUtil.readPictureDegree(path);
                            if(size == 90) {
                                Bitmap bitmap1 = ImageUtil.toDegree(BitmapFactory.decodeFile(new_file.getAbsolutePath()));
                                if (bitmap1 != null) {
                                    String phtoPath = ImageUtil.saveBitmap(mContext, bitmap1);
                                    images.add(phtoPath);
                                }
                            }else{

                                images.add(new_file.getAbsolutePath());
                            }
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                imageAdApter.notifyDataSetChanged();
            }
            for(int i=0;i<images.size();i++){
                Log.e("dev", "path "+images.get(i));
            }

        }
    }


    /**
     * List requests answered in the current load. handle renders once this reaches the count for
     * the type: 5 for types 1 and 4, 1 for type 2. initDatas resets it.
     */
    private int requestCount;

    /**
     * Resets rows, request count and comment page, then branches on connectivity. When connected,
     * a positive id starts getDatas and any other id shows the no-data layout. When offline, the
     * no-network layout appears after 200ms, and its button retries the whole load.
     */
    @Override
    protected void initDatas() {
        itemList.clear();
        requestCount = 0;
        pageNum = 1;
        Log.d("ArticleDetailsActivity","shareId=" + id);
        Log.e("tag", "网络状态 "+NetUtils.isConnected(mContext));
        if (NetUtils.isConnected(mContext)) {
            mLayoutNoNet.setVisibility(View.GONE);
            mLayoutLoading.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            mLayoutStoreBottom.setVisibility(View.VISIBLE);

            if(id > 0){
                logger.error("dev 请求接口");
                getDatas();
            }else {
                mRecycleView.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
        } else {

            mLayoutStoreBottom.setVisibility(View.GONE);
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
                    initDatas();
                }
            });
        }

        Log.e("tag", "加载数据");

    }

    /**
     * Defers the first details request until the window first gains focus. flag makes this a
     * one-time trigger, after which getDatas requests details directly on each refresh.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && !flag){
            flag = true;
            getArticleDetails();
        }
    }

    /**
     * Adapter position where comments begin: 1 for the header plus the non-comment rows that
     * handle adds.
     */
    private int itemSize;

    /**
     * Shows the loading layout, installs a fresh layout manager and an adapter over itemList, and
     * hooks comment reply and reward taps. getArticleDetails wraps multiItemTypeAdapter, so the
     * adapter must exist before the details arrive.
     */
    private void getDatas() {

        mRecycleView.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(manager);
        multiItemTypeAdapter = new SwipeMultiAdapter(mContext, itemList);
        if(flag) {

            getArticleDetails();
        }

        multiItemTypeAdapter.OnCommentClickListener(new SwipeMultiAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(CommentTO item) {

                if (noLogin()) return;

                // Replying stores the tapped comment's id as the parent and puts its author's name
                // in the hint.
                mParentId = item.getId();
                showCommentDialog(item.getUser_name());
            }

            @Override
            public void onRewardClick(CommentTO commentTO, int position) {
                if(commentTO != null){
                    // position is stored as rewardPosition, which the reward listener later uses
                    // as an itemList index; target type 2 with the comment id rewards the
                    // commenter.
                    rewardPosition = position;
                    reward(commentTO.getLogo(), commentTO.getUser_name(), commentTO.getUser_id(), 2, commentTO.getId());
                }
            }
        });
    }

    /**
     * Author fields from the last details response, used by both article reward buttons and by the
     * scroll-driven bar title.
     */
    private String photo;
    private String name;
    private String userId;

    /**
     * Fetches the article and builds the single header: the article layout for most types, or a
     * bare web view for type 3. It then requests the related lists for non-link types. A null
     * response shows the no-data layout after 500ms; a failure shows the invalid layout with the
     * server's message when one is given.
     */
    private void getArticleDetails() {
        RequestHelper.getInstance().getArticleDetails(mContext, id, new HttpRequestListener() {

            @Override
            public void onSuccess(Object response) {
                logger.debug("dev 文章详情 onSuccess "+response);
                mLayoutInvalid.setVisibility(View.GONE);
                if (response != null) {

                    // 加载web
                    loadBackgroundUrl();

                    ArticleTO articleTO = (ArticleTO) response;
                    photo = articleTO.getUser_photo();
                    name = articleTO.getUser_name();
                    userId = articleTO.getUser_id();
                    mArticleTO = articleTO;
                    mThemType = articleTO.getThem_type();
                    // A new wrapper for each load, so header and footer views from a previous load
                    // are dropped.
                    wrapper = new HeaderAndFooterWrapper<>(multiItemTypeAdapter);
                    mRecycleView.setAdapter(wrapper);
                    setDatas(); // 设置导航栏，底部bar数据

                    if(mThemType != 3){ // 说明是导购或者文章
                        View view = LayoutInflater.from(mContext).inflate(R.layout.header_article_details,null);

                        initHeaderView(view, articleTO);
                        wrapper.addHeaderView(view);
                    }else { // 说明是网址

                        // For link posts the header is only a web view showing the info HTML, and
                        // the buy button is hidden.
                        SystemWebView mWebView = new SystemWebView(mContext);
                        wrapper.addHeaderView(mWebView);
                        String content = "";
                        if (StringUtils.isNoneBlank(articleTO.getInfo())) {
                            content = articleTO.getInfo();
                        }
                        initWebView(mWebView, content);
                        mTvGoLook.setVisibility(View.GONE);
                    }

                    // Exactly one header view is added in either branch, hence itemSize and header
                    // size 1.
                    itemSize = 1;
                    multiItemTypeAdapter.setHeaderSize(1);
                    mSwipeRefresh.setRefreshing(false);
                    wrapper.notifyDataSetChanged();

                    // The list is revealed 500ms later; until then the loading layout stays on
                    // screen.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mRecycleView.setVisibility(View.VISIBLE);
                            mLayoutLoading.setVisibility(View.GONE);
                        }
                    }, 500);

                    // 获取列表数据
                    if(mThemType != 3){ // 3是网址模式
                        // Type 3 skips this call because it loads no related lists.
                        getLists();
                    }

                } else {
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

            @Override
            public void onFailure(String error) {
                logger.debug("dev 文章详情 onFailure " + error);
                mLayoutNoNet.setVisibility(View.GONE);
                mLayoutLoading.setVisibility(View.GONE);
                mRecycleView.setVisibility(View.GONE);
                mLayoutInvalid.setVisibility(View.VISIBLE);
                if(StringUtils.isNotBlank(error))
                    mTvInvalid.setText(error);
            }
        });
    }

    /**
     * Fills the bottom bar from mArticleTO. The favourite layout's tag is like or empty to record
     * the state, the same convention the follow button uses. Counts of zero show labels instead of
     * numbers, and dig_num, being a string, treats "0" like blank.
     */
    private void setDatas() {
        if (mArticleTO != null) {

            if (mArticleTO.isIs_collected()) {
                mLayoutCollected.setTag("like");
                mIvCollected.setImageResource(R.drawable.icon_star_select);
            } else {
                mLayoutCollected.setTag("");
                mIvCollected.setImageResource(R.drawable.icon_star);
            }

            mTvComment.setText(mArticleTO.getReview_num() > 0 ? mArticleTO.getReview_num() + "" : "写评论");
            mTvCollectedNum.setText(mArticleTO.getCollect_num() > 0 ? mArticleTO.getCollect_num() + "" : "收藏");
            String dig_num = mArticleTO.getDig_num();
            if (StringUtils.isNotBlank(dig_num) && !dig_num.equals("0")) {
                mTvDig.setText(dig_num);
            } else {
                mTvDig.setText("有用");
            }
        }
    }


    /**
     * Returns true, after showing a prompt, when commenting must not proceed. This happens when no
     * user is logged in, or when the posting_authority preference is non-blank; its text becomes
     * the dialog message, and the confirm button opens settings.
     */
    private boolean noLogin() {
        AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mContext);
        if (authenticateDataTO == null) {
            LoginDialog.showNotLoginDialog(mContext);
            return true;
        }

        String mobileStatus = SPUtils.getInstance().getString("posting_authority", "");
        if (StringUtils.isNotBlank(mobileStatus)) {
            showDialog(mobileStatus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSettingActivity(mContext, true);
                }
            });
            return true;
        }
        return false;
    }

    private int screenWidth, gridWidth;
    /**
     * Measured height of mHView after the cover image has sized itself; it stays 0 until then.
     */
    private int headerViewHeight;

    // 初始化头部布局
    private void initHeaderView(View header, final ArticleTO articleTO) {
        mHeaderView = header;

        mMyVideoView = (MyVideoView)mHeaderView.findViewById(R.id.my_video_view);
        mMyVideoView.setSwipeBackLayout(getSwipeBackLayout());
        mHView = (LinearLayout) mHeaderView.findViewById(R.id.header_view);
        mLayoutUser = (LinearLayout) header.findViewById(R.id.layout_user);
        mLayoutCoupon = (LinearLayout) header.findViewById(R.id.layout_coupon);
        mTopView = (LinearLayout) header.findViewById(R.id.top_view);
        mNestListView = (ListView) header.findViewById(R.id.nest_list_view);
        mIvOpenReward = (ImageView) header.findViewById(R.id.iv_open_reward);
        mIvDaren = (ImageView) header.findViewById(R.id.iv_daren);
        // The expert badge appears only when daren equals 2.
        mIvDaren.setVisibility(articleTO.getDaren()==2?View.VISIBLE:View.GONE);
        header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        final LinearLayout mLayoutImage = (LinearLayout) header.findViewById(R.id.layout_image);
        final ImageView mIvPic = (ImageView) header.findViewById(R.id.iv_pic); // 物品图片
        final TextView mTvPromo = (TextView) header.findViewById(R.id.tv_promo); // 物品图片上方标题
        final TextView mTvTitle = (TextView) header.findViewById(R.id.tv_title); // 物品详情
        final CircleImageView mIvUserPhoto = (CircleImageView) header.findViewById(R.id.iv_user_photo); // 用户头像
        final TextView mTvUserName = (TextView) header.findViewById(R.id.tv_user_name); // 用户名
        final TextView mTvCreateTime = (TextView) header.findViewById(R.id.tv_create_time); // 时间
        final TextView mTvIsCollected = (TextView) header.findViewById(R.id.tv_is_collected); // 新增关注按钮
        TextView mTvInfo = (TextView) header.findViewById(R.id.tv_info); // 介绍
        webView = (SystemWebView) header.findViewById(R.id.webview);
        TextView tvEdit = (TextView)header.findViewById(R.id.tv_edit);
        TextView tvReward = (TextView)header.findViewById(R.id.tv_reward);

        tvReward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (CommonUtils.getCurrentUserInfo(mContext) == null) {
                    LoginDialog.showNotLoginDialog(mContext);
                    return;
                }

                rewardPosition = -1;
                reward(photo, name, userId, 1, id+"");
            }
        });

        mIvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover opens the gallery with the cover picture alone.
                ArrayList<String> list = new ArrayList<>();
                list.add(articleTO.getPic());

                JumpUtils.toGalleryActivity(mContext, list, 0);
            }
        });

        // 视频和头部只能显示一个
        if(articleTO.getThem_type() == 4){
            mLayoutImage.setVisibility(View.GONE);
            mMyVideoView.setVisibility(View.VISIBLE);

            mMyVideoView.start(articleTO.getVideo(), articleTO.getPic());

        }else{
            mLayoutImage.setVisibility(View.VISIBLE);
            mMyVideoView.setVisibility(View.GONE);
        }

        // 隐藏 显示
        if(articleTO.getIs_editer() == 1){
            // 显示
            tvEdit.setVisibility(View.VISIBLE);

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JumpUtils.toWebActivity(mContext, "https://www.overseas-mall.example/share/view_app_edit.php?id="+articleTO.getId());
                }
            });
        }else {
            tvEdit.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(articleTO.getPic())) {

            mIvPic.setMaxHeight(screenWidth);
            ImageLoad.displayImage(articleTO.getPic(), mIvPic, new SimpleImageLoadingCallback() {
                @Override
                public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imgUri, view, loadedImage);
                    if (view != null && loadedImage != null) {
                        try {
                            // Height follows the image's aspect ratio at full width, clamped
                            // between 150dp and the screen width. With a 1080px screen, 800x600
                            // gives 810; 1000x3000 gives 3240, capped to 1080; 1000x100 gives 108,
                            // raised to 150dp (450px at density 3).
                            int viewHeight = screenWidth * loadedImage.getHeight() / loadedImage.getWidth();
                            if (viewHeight > screenWidth) {
                                viewHeight = screenWidth;
                            }

                            final int defaultHeight = CommonUtils.dipTopx(mContext, 150);
                            if (viewHeight < defaultHeight) {
                                viewHeight = defaultHeight;
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, viewHeight);
                            mLayoutImage.setLayoutParams(params);

                            // The header is measured after the image block resizes, which gives
                            // the scroll listener its title threshold.
                            Point point = ViewUtils.measure(mHView);
                            headerViewHeight = point.y;
                            logger.debug("mHView : " + headerViewHeight);
                        } catch (Exception e) {
                            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                        }
                    }
                }
            });

            mIvPic.setVisibility(View.VISIBLE);
        } else {
            mIvPic.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(articleTO.getPromo())) {
            mTvPromo.setText(articleTO.getPromo());
            mTvPromo.setVisibility(View.VISIBLE);
        } else {
            mTvPromo.setText("");
            mTvPromo.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(articleTO.getTitle())) {
            mTvTitle.setText(articleTO.getTitle());
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("");
            mTvTitle.setVisibility(View.GONE);
        }

        // Both titles get a long-press copy popup.
        copy(mTvPromo);
        copy(mTvTitle);

        // The author row shows only when user_id is non-blank; the scroll-title logic depends on
        // this visibility.
        if (StringUtils.isNoneBlank(articleTO.getUser_id())) {
            String userName = StringUtils.isNoneBlank(articleTO.getUser_name()) ? articleTO.getUser_name() : "";
            ImageLoad.displayImage(articleTO.getUser_photo(), mIvUserPhoto);
            mTvUserName.setText(userName);
            mLayoutUser.setVisibility(View.VISIBLE);
        } else {
            mLayoutUser.setVisibility(View.GONE);
        }
        String create_time = articleTO.getCreate_time();
        if (StringUtils.isNotBlank(create_time)) {
            try {
                // Shows the time relative to now. A create_time that fails to parse with the
                // pattern leaves the view's previous text.
                mTvCreateTime.setText(DateUtils.timeDifference(DateUtils.stringToLong(create_time, "yyyy-MM-dd HH:mm:ss")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            mTvCreateTime.setText("");
        }

        // A tag of like or empty records the follow state; the labels mirror it.
        if(articleTO.isAuthor_is_collected()){
            mTvIsCollected.setText("已关注");
            mTvIsCollected.setTag("like");
        }else {
            mTvIsCollected.setText("关注");
            mTvIsCollected.setTag("");
        }

        mTvIsCollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with favourites, onSuccess is treated as followed and onFailure as
                // unfollowed.
                RequestHelper.getInstance().collectionSet(mContext, mTvIsCollected, articleTO.getUser_id(), 2, new HttpRequestListener() {
                            @Override
                            public void onSuccess(Object response) {
                                ToastHelper.showShort("关注成功!");
                                mTvIsCollected.setText("取消关注");
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastHelper.showShort("取消关注!");
                                mTvIsCollected.setText("关注");
                            }
                        });
            }
        });

        String content = "";
        if (StringUtils.isNoneBlank(articleTO.getInfo())) {
            content = articleTO.getInfo();
        }
        initWebView(webView, content);

        // 九宫格图片
        MyGridView gridView = (MyGridView) header.findViewById(R.id.gv_pic);
        if (articleTO.getPic_list() != null) {
            int size = articleTO.getPic_list().size();
            if (size > 0) {
                // Column count follows the picture count: 1 picture gives one column, 2 give two,
                // and 3 or more give three. PicAdapter sizes its cells from the same value.
                int columns = 3;
                if (size == 1) {
                    columns = 1;
                } else if (size == 2) {
                    columns = 2;
                }
                gridView.setNumColumns(columns);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new PicAdapter(mContext, R.layout.item_swipe_type_10, articleTO.getPic_list(), columns));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        JumpUtils.toGalleryActivity(mContext, (ArrayList<String>) articleTO.getPic_list(), position);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            gridView.setVisibility(View.GONE);
        }
        mIvUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses user_id with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException.
                JumpUtils.toSellerDetailsActivity(mContext,Integer.valueOf(articleTO.getUser_id()) , SellerDetailsActivity.TYPE_USER_CENTER);
            }
        });

        // 指向原链接按钮
        if (StringUtils.isNotBlank(articleTO.getUrl())) {
            mTvGoLook.setVisibility(View.VISIBLE);
            // A positive cashback percent replaces the default label with the percent and the
            // cashback wording.
            mTvGoLook.setText(articleTO.getCashback_percent()>0?(SwipeMultiAdapter.doubleTrans(articleTO.getCashback_percent())+"% 返利直达"):"去看看");
            mTvGoLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The buy button opens the article's own url and tags it with this share id.
                    WebViewClientUtils.shouldOverrideUrlLoading(mContext, null, true, articleTO.getUrl(), "share_id=" + articleTO.getId());
                }
            });
        } else {
            mTvGoLook.setVisibility(View.GONE);
        }

        //点击事件
        final int hongbaoId = articleTO.getHongbao_id();

        // The store button floats at 80dp. When it is present, the red-packet button sits at 125dp
        // below it; without a store the red packet takes the 80dp slot.
        if (articleTO.getStore_id() > 0) {

            ImageLoad.displayImage(articleTO.getStore_logo(), mTouchView);

            TouchViewUtils.touch(mContext, mRoot, mTouchView, DensityUtil.dip2px(48f), DensityUtil.dip2px(80f), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.toSellerDetailsActivity(mContext, articleTO.getStore_id(), SellerDetailsActivity.TYPE_REBATE);
                }
            });
            mTouchView.setVisibility(View.VISIBLE);

            if (hongbaoId > 0) {
                mIvHongbao.setVisibility(View.VISIBLE);
                TouchViewUtils.touch(mContext, mRoot, mIvHongbao, DensityUtil.dip2px(48f), DensityUtil.dip2px(125f), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toGrabRedPackageActivity(mContext, hongbaoId+"");
                    }
                });
            } else {
                mIvHongbao.setVisibility(View.GONE);
            }
        } else {
            mTouchView.setVisibility(View.GONE);
            if (hongbaoId > 0) {
                mIvHongbao.setVisibility(View.VISIBLE);
                TouchViewUtils.touch(mContext, mRoot, mIvHongbao, DensityUtil.dip2px(48f), DensityUtil.dip2px(80f), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpUtils.toGrabRedPackageActivity(mContext, hongbaoId+"");
                    }
                });
            } else {
                mIvHongbao.setVisibility(View.GONE);
            }
        }


        // 优惠券 显示
        List<String> couponList = articleTO.getCoupon_code_list();
        // 过滤掉优惠券对象集合里面的空字串
        if(couponList != null){
            // Removes blank codes in place. i is stepped back after each removal so the entry that
            // slides into slot i is checked too; ["A","","","B"] becomes ["A","B"].
            for(int i=0; i<couponList.size(); i++){
                String str = couponList.get(i);
                if(StringUtils.isBlank(str)){
                    couponList.remove(i);
                    i--;
                }
            }
        }

        if (couponList != null && couponList.size() > 0) {
            mLayoutCoupon.removeAllViews();
            mLayoutCoupon.setVisibility(View.VISIBLE);
            for (final String co : couponList) {
                if (StringUtils.isNotBlank(co)) {
                    View child = LayoutInflater.from(mContext).inflate(R.layout.item_coupon, null);
                    View layoutCoupon = child.findViewById(R.id.layout_coupon);
                    TextView textView = (TextView) child.findViewById(R.id.tv_code);
                    textView.setText(co);
                    // Tapping a coupon row copies its code to the clipboard as plain text.
                    layoutCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, co));
                            ToastHelper.showShort("复制成功!");
                        }
                    });
                    mLayoutCoupon.addView(child);
                }
            }
        } else {
            mLayoutCoupon.setVisibility(View.GONE);
        }
    }

    private CopyPopupWindow copyPopupWindow;
    /**
     * Long press opens the shared copy popup with the view's current text. Returning false leaves
     * the event unconsumed, so other long-click handling still runs.
     */
    private void copy(final TextView textView) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (copyPopupWindow == null) {
                    copyPopupWindow = new CopyPopupWindow(mContext);
                }
                copyPopupWindow.setText(textView.getText().toString());
                copyPopupWindow.showAtLocation(textView);
                return false;
            }
        });
    }

    /**
     * Configures a system web view to show article HTML: UTF-8 single-column layout with
     * JavaScript on, tappable images through the imagelistener interface, and a custom
     * text-selection menu. The content is wrapped by getHtmlData and loaded with no base URL.
     */
    private void initWebView(final SystemWebView webView, String content) {

        // The view is not focusable, so it does not take focus from the RecyclerView around it.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        WebSettings settings = webView.getSettings();

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        settings.setDefaultTextEncodingName("UTF-8");//设置默认为utf-8


        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //https HTTPS with HTTP image
        if(Build.VERSION.SDK_INT >= 21){
            // From API 21, http images inside https content are allowed to load.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVisibility(View.VISIBLE);
        settings.setJavaScriptEnabled(true);

        // Built from the image list that ImageUtils extracts from the same content.
        final ImageClickJavascriptInterface imageClickJavascriptInterface = new ImageClickJavascriptInterface(this, ImageUtils.getImgStr(content));

        webView.setWebViewClient(new android.webkit.WebViewClient() {

            public void onReceivedSslError(android.webkit.WebView view,
                                           android.webkit.SslErrorHandler handler,
                                           android.net.http.SslError error) {

                // Any certificate error stops the load instead of proceeding.
                handler.cancel();

            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return WebViewClientUtils.shouldOverrideUrlLoading_system(mContext, view, true, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Listener injection and the onPageLoaded JavaScript call wait for the page to
                // finish, when its images exist in the document.
                imageClickJavascriptInterface.addImageClickListener(webView);//添加图片点击回调
                webView.loadUrl("javascript:onPageLoaded()");
            }
        });

        webView.addJavascriptInterface(imageClickJavascriptInterface, "imagelistener");

        webView.loadDataWithBaseURL(null, getHtmlData(content), "text/html", "utf-8", null);

        // resumeTimers acts on every WebView in the process, so it undoes a pauseTimers left by an
        // earlier onPause.
        webView.onResume();
        webView.resumeTimers();

        // The titles double as the keys the listener below compares against, so a renamed entry
        // must be renamed in both places.
        List<String> mList = new ArrayList<>();
        mList.add("复制");
        mList.add("搜索");
        mList.add("淘宝优惠券");
        mList.add("京东");

        webView.setActionList(mList);
        webView.linkJSInterface();
        webView.setOpenAction(true);
        webView.setActionSelectListener(new ActionSelectListener() {
            @Override
            public void onClick(String title, String selectText) {
                if (title.equals("复制")) {

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(selectText);

                    ToastHelper.showShort("复制成功");
                } else if (title.equals("搜索")) {
                    JumpUtils.toSearchResultActivity(ArticleDetailsActivity.this, selectText);

                } else if ("淘宝优惠券".equals(title)) {
                    // The third and fourth entries run the same search with the extra arguments 83
                    // and 1.
                    JumpUtils.toSearchResultActivity(ArticleDetailsActivity.this, selectText, 83);
                } else if ("京东".equals(title)) {
                    JumpUtils.toSearchResultActivity(ArticleDetailsActivity.this, selectText, 1);
                }
            }
        });
    }

    /**
     * Resumes both web views and their timers, re-reads rapid mode, and reloads the background
     * page when SingleWebView has set its reload flag. The flag is then cleared, so each request
     * triggers one reload.
     */
    @Override
    protected void onResume() {
        if(webView != null){
            webView.onResume();
            webView.resumeTimers();
        }

        if(mTestWebview != null){
            mTestWebview.onResume();
            mTestWebview.resumeTimers();
        }

        super.onResume();
        // Focus goes to the menu icon so nothing else in the page takes it on resume.
        mIvActionBarMenu.setFocusableInTouchMode(true);
        mIvActionBarMenu.requestFocus();

        isRapidly = SPUtils.getInstance().getBoolean("open_rapidly", true);
        if (SingleWebView.getInstance().isReload()) {
            loadBackgroundUrl();
        }

        SingleWebView.getInstance().setReload(false);
    }

    /**
     * Pauses both web views. pauseTimers stops JavaScript timers for every WebView in the process
     * until the next resumeTimers. The video player is then paused.
     */
    @Override
    protected void onPause() {

        if(webView != null){
            webView.onPause();
            webView.pauseTimers();
        }

        if(mTestWebview != null){
            mTestWebview.onPause();
            mTestWebview.pauseTimers();
        }

        super.onPause();
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Hides and releases the header web view. The background view has JavaScript turned off and is
     * destroyed. Tracking ends with the same trackInfo passed to onPageStart, the shared
     * SingleWebView is destroyed, and pending HTTP calls are cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(webView != null){
            webView.setVisibility(View.GONE);
            webView = null;
        }

        if(mTestWebview != null){
            mTestWebview.getSettings().setJavaScriptEnabled(false);
            mTestWebview.setVisibility(View.GONE);
            mTestWebview.destroy();
            mTestWebview = null;
        }

        TrackUtils.onPageEnd(this, trackInfo);
        SingleWebView.getInstance().destroy();

        OkHttpClientManager.getInstance().cancelAll();
    }


    /**
     * Wraps body HTML in a page with no body margin and images capped at the view width; for
     * example "<p>hi</p>" becomes the full html/head/body document around that paragraph.
     */
    public static String getHtmlData(String bodyHTML) {
        String head = "<html>" +
                "<head>" +
                "<style>img{max-width: 100%; width:auto; height: auto;}</style>" +
                "</head>" +
                "<body style='margin:0;padding:0'>" +
                bodyHTML +
                "</body>" +
                "</html>";
        return head;

    }

    /**
     * Toggles a follow using the view's tag as state: a blank tag sends true (follow), anything
     * else sends false. On success the tag and text flip; on failure only the error is shown.
     */
    private void collected(final TextView tvIsCollected, final String parentId){
        if (CommonUtils.getCurrentUserInfo(mContext) == null) {
            LoginDialog.showNotLoginDialog(mContext);
            return;
        }

        final String tag = (String)tvIsCollected.getTag();
        boolean params = !StringUtils.isNotBlank(tag);

        RequestHelper.getInstance().collectionSet(this, parentId, params, 2,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        if(StringUtils.isNotBlank(tag)){
                            tvIsCollected.setTag("");
                            ToastHelper.showShort("取消关注!");
                            tvIsCollected.setText("关注");
                        }else{
                            tvIsCollected.setTag("1");
                            ToastHelper.showShort("关注成功!");
                            tvIsCollected.setText("取消关注");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastHelper.toastFail(error);
                    }
                });

    }

    /**
     * 获取超链接的Html
     */
    private CharSequence getClickableHtml(String html) {
        final Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(
                spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(),
                URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * 设置超链接可点击
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                JumpUtils.toWebActivity(mContext, urlSpan.getURL());
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }


    /**
     * Type 4 is treated like type 1 for lists and paging and also shows the header video.
     */
    private int mThemType; // 1 文章 2推荐商品 3网址
    /**
     * Page size for the related-item lists.
     */
    private int pageSize = 100;
    /**
     * Next comment page to request; starts at 1 and advances after each page that returns a
     * response.
     */
    private int pageNum = 1;
    /**
     * True while a load-more request is in flight; onLoadMore checks it to avoid duplicate pages.
     */
    private boolean isLoading;

    /**
     * Starts the related requests for the current type. Types 1 and 4 fire the reward list plus
     * the shop, group-buy, share and price lists and the first comment page; five of these count
     * toward requestCount, because getRewardList does not count. Type 2 fires only the group-buy
     * list, and type 3 opens the article url instead.
     */
    private void getLists() {
        logger.debug("dev mThemType: "+mThemType);

          switch (mThemType){
              case 1:
              case 4: {

                  getRewardList();
                  // 导购 团购 海淘圈 比价 评论
                  getShopListToArticle(); // 导购
                  getTuanProductListToArticle(); // 团购
                  getShareListToArticle(); // 海淘圈
                  getCmpPriceListToArticle(); // 比价
              }
                  break;
              case 2:
                  getTuanProductListToArticle(); // 团购
                  break;
              case 3:
                  if(StringUtils.isNotBlank(mArticleTO.getUrl())){ // 跳转到网址
                      JumpUtils.toWebActivity(mContext, mArticleTO.getUrl());
                  }
                  break;
          }

        if(mThemType == 1 || mThemType == 4){ // 评论
            RequestHelper.getInstance().getArticleReViewList(this, id, pageNum, new HttpRequestListener() {
                @Override
                public void onSuccess(Object response) {
                    // Counted before anything else so that handle sees every answer, whether
                    // empty, malformed or successful.
                    requestCount++;
                    if (response == null) {
                        handle();
                        return;
                    }

                        if(response != null){
                            // Advanced only when a page actually came back, so
                            // onLoadMoreReviewList continues from page 2.
                            pageNum++;
                            try{
                                List<CommentTO> commentTOs = (List<CommentTO>)response;
                                mCommentList = commentTOs;

                                handle();


                            }catch (Exception e){
                                e.printStackTrace();

                                loadMoreError();
                                handle();

                            }

                        }
                }

                @Override
                public void onFailure(String errorMsg) {

                    loadMoreError();
                    requestCount++;
                    handle();
                }
            });
        }
    }

    /**
     * Fills the reward list inside the header. It is independent of requestCount, so handle never
     * waits for it.
     */
    private void getRewardList(){
        mIvOpenReward.setVisibility(View.GONE);
        RequestHelper.getInstance().getRewardList(this, 1, id, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("打赏列表 onSuccess"+response);
                if(response != null){
                    final RewardTO rewardTO = (RewardTO)response;
                    if(rewardTO != null){
                        rewardAdapter = new RewardAdapter(mContext, R.layout.item_reward, rewardTO.getList());

                        if(rewardTO.getList().size()>0){
                            View childVew = LayoutInflater.from(mContext).inflate(R.layout.item_reward,null);
                            TextView rewardInfo = (TextView)childVew.findViewById(R.id.tv_reward_info);
                            rewardInfo.setText("收到 "+rewardTO.getCounts()+" 次打赏, 共 "+rewardTO.getTotal_price()+" 元 ");
                            // The summary row is added as a header before setAdapter; ListView on
                            // Android versions before 4.4 rejects headers added after the adapter.
                            mNestListView.addHeaderView(childVew);
                            mNestListView.setVisibility(View.VISIBLE);
                        }else {
                            mNestListView.setVisibility(View.GONE);
                        }

                        mNestListView.setAdapter(rewardAdapter);

                        // Row height is 45.5dp. With more than 5 rewards the list starts collapsed
                        // at 6 rows (5 entries plus the summary), and the arrow toggles to n + 1
                        // rows. For 8 rewards at density 2: 91px rows, 546px collapsed, 819px
                        // expanded.
                        final int itemHeight = DensityUtil.dip2px(45.5f);

                        final int margin = DensityUtil.dip2px(10);

                        if(rewardTO.getList().size() > 5){

                        mIvOpenReward.setVisibility(View.VISIBLE);
                            mIvOpenReward.setImageResource(R.drawable.icon_arrow_down);
                            final int open = itemHeight * (6);
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, open);
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = margin;
                            mNestListView.setLayoutParams(layoutParams);
                            mIvOpenReward.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    String tag = (String) mIvOpenReward.getTag();
                                    // The tag is blank when collapsed and open when expanded.
                                    if(StringUtils.isBlank(tag)){
                                        mIvOpenReward.setTag("open");

                                        layoutParams.height = itemHeight*(rewardTO.getList().size()+1);
                                        mNestListView.setLayoutParams(layoutParams);
                                        mIvOpenReward.setImageResource(R.drawable.icon_arrow_up);
                                    }else {
                                        layoutParams.height = open;
                                        mNestListView.setLayoutParams(layoutParams);
                                        mIvOpenReward.setTag("");
                                        // After collapsing, the RecyclerView jumps to position 1,
                                        // past the header, instead of leaving the reader inside
                                        // shrunken space.
                                        if(multiItemTypeAdapter.getItemCount()>1&&mRecycleView!=null)
                                            mRecycleView.scrollToPosition(1);
                                        mIvOpenReward.setImageResource(R.drawable.icon_arrow_down);
                                    }
                                }
                            });

                        }else{
                            // 刚刚好
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight*(rewardTO.getList().size()+1));
                            layoutParams.leftMargin = margin;
                            layoutParams.rightMargin = margin;
                            layoutParams.bottomMargin = margin;
                            mNestListView.setLayoutParams(layoutParams);
                            mIvOpenReward.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                logger.debug("打赏列表 onFailure"+error);
                mIvOpenReward.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads price comparisons for this article. Every outcome bumps requestCount and calls handle.
     */
    private void getCmpPriceListToArticle(){
        RequestHelper.getInstance().getCmpPriceListToArticle(mContext, id, pageSize, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                requestCount++;
                if(response != null){
                    List<CmpPriceTO> list = (List<CmpPriceTO>)response;
                    mCmpPriceList = list;
                    handle();
                }else {
                    handle();
                }
            }

            @Override
            public void onFailure(String error) {

                requestCount++;
                handle();
            }
        });
    }

    /**
     * Loads related share posts. Emoji are replaced before Gson parses the raw string, and a parse
     * error still counts as answered.
     */
    private void getShareListToArticle(){
        RequestHelper.getInstance().getShareListToArticle(mContext, id, pageSize, 1,
                new HttpRequestListener() {
                    @Override
                    public void onSuccess(Object response) {
                        logger.debug("海淘圈数据 1"+response);
                        requestCount++;
                        if(response != null){
                            try {
                                String responseString = EmojiUtils.replaceEmoji((String)response);
                                ShareListTO shareListTO = GsonUtils.fromJson(ShareListTO.class, responseString);
                                mShareItems = shareListTO.getData();
                                handle();
                            }catch (Exception e){
                                e.printStackTrace();
                                handle();
                            }
                        }else {
                            handle();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        requestCount++;
                        handle();
                        logger.debug("海淘圈数据 2"+error);
                    }
                });
    }

    /**
     * Loads group-buy products. This is the only list type 2 waits for, and a parse error still
     * counts as answered.
     */
    private void getTuanProductListToArticle() {

        RequestHelper.getInstance().getTuanProductListToArticle(mContext, id, pageSize, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                requestCount++;
                logger.debug("dev 商品获取成功"+response);
                try{
                    if(response != null){

                        TuanProductListTO tuanProductListTO = GsonUtils.fromJson(TuanProductListTO.class, (String)response);
                        mProductItems = tuanProductListTO.getData();
                        handle();
                    }else {
                        handle();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    handle();
                }
            }

            @Override
            public void onFailure(String error) {
                requestCount++;
                handle();
                logger.debug("dev "+error);
            }
        });
    }

    /**
     * Loads shop items. Every outcome bumps requestCount and calls handle.
     */
    private void getShopListToArticle() {

        RequestHelper.getInstance().getShopListToArticle(mContext, id, pageSize, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {

                requestCount++;
                if(response != null){
                    List<HistoryProductTO> historyProductTOList = (List<HistoryProductTO>)response;
                    logger.debug("dev 导购商品列表 "+historyProductTOList);
                    try{
                        mHistoryItems = historyProductTOList;

                        handle();

                    }catch (Exception e){
                        e.printStackTrace();

                        handle();
                    }
                }else {
                    handle();
                }
            }

            @Override
            public void onFailure(String error) {
                requestCount++;
                handle();

            }
        });
    }

    /**
     * Builds the rows once every counted request has answered. For types 1 and 4 the order is shop
     * items, group buys, share posts, price comparisons, then comments; itemSize is fixed before
     * the comments so that it marks where they start. Calls that arrive before the count is
     * reached do nothing.
     */
    private void handle() {
        logger.debug("dev handle requestCount : "+requestCount);

        switch (mThemType) {
            case 1:
            case 4:

            {

                if(requestCount == 5) {


                    logger.debug("dev handle 更新列表");
                    // 小卖铺
                    if (mHistoryItems != null && mHistoryItems.size() > 0) {
                        for (HistoryProductTO historyProductTO : mHistoryItems) {
                            itemList.add(new SwipeMultiAdapter.ItemType(1010, historyProductTO));
                        }
                    }

                    // 正在团购
                    if (mProductItems != null && mProductItems.size() > 0) {
                        for (TuanProductListTO.DataBean dataBean : mProductItems) {
                            itemList.add(new SwipeMultiAdapter.ItemType(1017, dataBean));
                        }
                    }

                    // 海淘圈文章
                    if (mShareItems != null && mShareItems.size() > 0) {
                        for (ShareListTO.DataBean dataBean : mShareItems) {
                            // show_template picks the row layout; unknown templates use the same
                            // row type as template 2.
                            int types = dataBean.getShow_template();
                            switch (types) {
                                case 1: // 链接
                                    itemList.add(new SwipeMultiAdapter.ItemType(1004, dataBean));
                                    break;
                                case 2: // 视频
                                    itemList.add(new SwipeMultiAdapter.ItemType(1007, dataBean));
                                    break;
                                case 3: // 文章
                                    itemList.add(new SwipeMultiAdapter.ItemType(1009, dataBean));
                                    break;
                                case 4: // 菜谱
                                    itemList.add(new SwipeMultiAdapter.ItemType(1006, dataBean));
                                    break;
                                default:
                                    itemList.add(new SwipeMultiAdapter.ItemType(1007, dataBean));
                                    break;
                            }
                        }
                    }

                    // 正在比价
                    if (mCmpPriceList != null && mCmpPriceList.size() > 0) {
                        for (CmpPriceTO cmpPriceTO : mCmpPriceList) {
                            itemList.add(new SwipeMultiAdapter.ItemType(1013, cmpPriceTO));
                        }
                    }

                    // itemSize already holds 1 for the header, so 6 non-comment rows make it 7.
                    itemSize = itemSize + itemList.size();
                    multiItemTypeAdapter.setItemSize(itemSize);
                    logger.debug("dev 评论列表之前有多少项 : "+itemSize);

                    // 评论列表
                    if(mCommentList != null && mCommentList.size() > 0){

                        // The first comment is flagged so it draws the comment section heading.
                        mCommentList.get(0).setHeader(true);
                        for(CommentTO commentTO : mCommentList){

                            commentTO.setShareId(id);
                            itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                        }

                        // The load-more footer is added only when the first page brought at least
                        // 10 comments.
                        if(mCommentList.size() >= 10){
                            wrapper.addFootView(getFootView());
                        }
                    }

                    showFoot();
                }
            }
            break;
            case 2: // 2团购
            {
                // Products are paired two per row: i takes the first and the extra i++ skips its
                // partner. For 5 products the rows are [0,1], [2,3] and [4], with key2 missing on
                // the last.
                if(requestCount == 1) {
                    if (mProductItems != null && mProductItems.size() >0) {
                        for (int i=0;i<mProductItems.size();i++) {
                            Map<String, TuanProductListTO.DataBean> map = new HashMap<>();
                            map.put("key1", mProductItems.get(i));
                            int index = i + 1;
                            if (index < mProductItems.size()) {
                                map.put("key2", mProductItems.get(index));
                            }
                            i++;

                            itemList.add(new SwipeMultiAdapter.ItemType(1019, map));
                        }
                    }

                    itemSize = itemSize + itemList.size();
                    multiItemTypeAdapter.setItemSize(itemSize);
                    logger.debug("dev 评论列表之前有多少项 : "+itemSize);

                    showFoot();
                }
            }
            break;
            case 3: // 3网址
            {
                // Adds the current rows to itemSize and appends any loaded comments, flagging the
                // first as the section heading.
                itemSize =  itemSize + itemList.size();
                multiItemTypeAdapter.setItemSize(itemSize);
                logger.debug("dev 评论列表之前有多少项 : "+itemSize);

                // 评论列表
                if (mCommentList != null && mCommentList.size() > 0) {

                    mCommentList.get(0).setHeader(true);
                    for (CommentTO commentTO : mCommentList) {

                        commentTO.setShareId(id);
                        itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                    }

                    if (mCommentList.size() >= 10) {
                        wrapper.addFootView(getFootView());
                    }
                }

                showFoot();
            }
            break;
        }
    }

    /**
     * Adds a divider footer when there are rows, then redraws through wrapper so that header and
     * footers are kept.
     */
    private void showFoot(){
        if(itemList.size()>0){
            View view = View.inflate(mContext, R.layout.foot_line,null);
            wrapper.addFootView(view);
        }
        wrapper.notifyDataSetChanged();
    }

    /**
     * Shows the end-of-list message in the footer. It does nothing before getFootView has created
     * one.
     */
    private void loadMoreNoData() {

        if (foot == null) return;
        ivFootLoading.setVisibility(View.INVISIBLE);
        tvRetry.setText("已经到底了");
        tvRetry.setVisibility(View.VISIBLE);

        foot.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the spinner and hides the retry text; it is skipped when there is no footer.
     */
    private void loadMoreStart(){
        // 正在加载(重置初始状态)
        if(ivFootLoading != null){
            ivFootLoading.setVisibility(View.VISIBLE);
            tvRetry.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Swaps the spinner for tap-to-retry text; it is skipped when there is no footer.
     */
    private void loadMoreError(){
        if(ivFootLoading != null){
            // 加载失败了 (点击重新加载)
            ivFootLoading.setVisibility(View.INVISIBLE);
            tvRetry.setText("点击重试");
            tvRetry.setVisibility(View.VISIBLE);
        }
    }

    // foot view
    private View getFootView() {
        foot = View.inflate(this, R.layout.item_swipe_type_foot, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        foot.setLayoutParams(params);

        ivFootLoading = (ImageView) foot.findViewById(R.id.iv_foot_loading);
        tvRetry = (TextView) foot.findViewById(R.id.tv_retry);

        tvRetry.setVisibility(View.INVISIBLE); // 两种状态只能显示一个
        AnimationDrawable animationDrawable = (AnimationDrawable) ivFootLoading.getDrawable();
        animationDrawable.start();

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 正在加载(重置初始状态)
                logger.debug("dev 点击加载更多");
                ivFootLoading.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.INVISIBLE);

                // 重新加载
                if(mThemType ==1 || mThemType==4){
                    onLoadMoreReviewList();
                }
            }
        });

        return foot;
    }

    /**
     * Requests comment page pageNum and appends it. A non-empty page adds rows and advances
     * pageNum. An empty or null list shows the end message, and a bad response goes through
     * onFailure to the retry state. A null response only clears isLoading.
     */
    private void onLoadMoreReviewList(){
        isLoading = true;
        RequestHelper.getInstance().getArticleReViewList(this, id, pageNum, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                isLoading = false;

                if(response != null){
                    pageNum++;
                    try{
                        List<CommentTO> commentTOList = (List<CommentTO>)response;

                        if(commentTOList != null){
                            if(commentTOList.size()>0){
                                for(CommentTO commentTO : commentTOList){

                                    commentTO.setShareId(id);
                                    itemList.add(new SwipeMultiAdapter.ItemType(1018, commentTO));
                                }
                                wrapper.notifyDataSetChanged();
                            }else {

                                loadMoreNoData();
                            }
                        }else{
                            loadMoreNoData();
                            wrapper.notifyDataSetChanged();
                        }

                    }catch (Exception e){
                        e.printStackTrace();

                        onFailure(e.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isLoading = false;
                loadMoreError();
            }
        });
    }

    /**
     * Grid adapter for the article's picture list. It sizes cells from its own screen width and
     * column count, shadowing the activity's fields of the same names.
     */
    public class PicAdapter extends CommonAdapter<String> {
        private int mType;
        private int screenWidth;
        private int gridWidth;

        public PicAdapter(Context context, int layoutId, List<String> datas, int type) {
            super(context, layoutId, datas);

            screenWidth = ScreenUtils.getScreenWidth(context);
            this.mType = type;

            // Cells are full width for one column, half width for two, and a third of the width
            // after 26dp of spacing for three.
            if (type == 1) {
                gridWidth = screenWidth;
            } else if (type == 2) {
                gridWidth = screenWidth / 2;
            } else if (type == 3) {
                gridWidth = (screenWidth - DensityUtil.dip2px(26)) / 3;
            }
        }

        @Override
        protected void convert(ViewHolder holder, final String pic, int position) {
            final ImageView mIvPic = holder.getView(R.id.iv_pic);
            if (mType == 1) {
                ImageLoad.displayImage(pic, mIvPic, new SimpleImageLoadingCallback() {
                    @Override
                    public void onLoadingComplete(String imgUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imgUri, view, loadedImage);
                        if (view != null && loadedImage != null) {
                            try {
                                // Falls back to the view's width, then to a measured width, when
                                // the screen width reads 0.
                                int width = screenWidth;
                                if(width == 0){
                                    width = view.getWidth();
                                }
                                if(width == 0){
                                    view.measure(0, 0);
                                    width = view.getMeasuredWidth();
                                }
                                // One picture keeps its aspect ratio at full width but is never
                                // shorter than a square. With a 1080px screen, 1200x800 gives 720,
                                // raised to a 1080 square, while 800x1600 gives 1080x2160.
                                int viewHeight = (int) (loadedImage.getHeight() * 1.0 / loadedImage.getWidth() * width);
                                final int defaultHeight = gridWidth;
                                logger.debug("viewHeight:" + viewHeight + ", defaultHeight:" + defaultHeight);
                                if (viewHeight < defaultHeight) {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, defaultHeight);
                                    mIvPic.setLayoutParams(params);
                                } else {
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, viewHeight);
                                    mIvPic.setLayoutParams(params);
                                }
                            } catch (Exception e) {
                                logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
                            }
                        }
                    }
                });

            } else {
                // Multi-column cells are square at gridWidth.
                mIvPic.setLayoutParams(new LinearLayout.LayoutParams(gridWidth, gridWidth));
                ImageLoad.displayImage(pic, mIvPic);
            }
        }
    }


    /**
     * Grid adapter for the comment dialog. The LAST entry renders as the add tile, and every other
     * path shows a thumbnail with a delete button, all sized by the activity's gridWidth.
     */
    class ImageAdApter extends CommonAdapter<String>{

        public ImageAdApter(Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final String path, int position) {

            final ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
            final ImageView ivDelete = (ImageView) holder.getView(R.id.iv_delete);
            final View layoutPlus = holder.getView(R.id.layout_plus);

            if(path.equals(LAST)){
                ivDelete.setVisibility(View.GONE);
                layoutPlus.setVisibility(View.VISIBLE);

                layoutPlus.setLayoutParams(new FrameLayout.LayoutParams(gridWidth,gridWidth));
            }else{
                ivDelete.setVisibility(View.VISIBLE);
                layoutPlus.setVisibility(View.GONE);

                ImageLoad.displayImage(path, ivPic);
                ivPic.setLayoutParams(new FrameLayout.LayoutParams(gridWidth,gridWidth));
            }

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removes by value, so when the same path was picked twice the first copy
                    // goes.
                    images.remove(path);
                    imageAdApter.notifyDataSetChanged();
                }
            });

            layoutPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks the picker for the remaining room: 7 minus the current size, the
                    // sentinel included. With 4 photos, images has 5 entries and 2 more may be
                    // picked.
                    JumpUtils.toSelectPictureActivity(ArticleDetailsActivity.this, (7-images.size()));

                }
            });
        }
    }

    }
