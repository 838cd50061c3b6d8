/*
 * Shows a shopping page in a WebView and layers price and store helpers over it. Each page start
 * clears the per-page state and asks the server which store and product the URL belongs to. The
 * store's domain then picks a scraping rule from a rule list cached for 48 hours. Injected scripts
 * report the product id, price, image and other fields back through the "Android" JavaScript
 * bridge, and the Handler chains these steps on the main thread before the price is uploaded. The
 * fragment also builds its real view lazily, toggles page translation, auto-fills forwarding
 * address forms, and handles sharing, image saving and file-chooser results.
 */
package com.daldalia.mapp.common.ui.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.imagesearch.Pailitao;
import com.blankj.utilcode.util.SPUtils;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.ui.BaseContainerFragment;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.common.ui.DialogShareActivity;
import com.daldalia.mapp.common.ui.webview.to.CouponTO;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.common.ui.webview.to.SiteRulesTO;
import com.daldalia.mapp.myprofile.main.ui.SwipeMultiAdapter;
import com.daldalia.mapp.share.to.BoxMetadataTO;
import com.daldalia.mapp.share.to.BoxPageMetadataTO;
import com.daldalia.mapp.share.to.ForwarderAddressTO;
import com.daldalia.mapp.share.to.ProductAssoTO;
import com.daldalia.mapp.share.to.ProductRuleTO;
import com.daldalia.mapp.utils.ACache;
import com.daldalia.mapp.utils.ActionSelectListener;
import com.daldalia.mapp.utils.BuglyUtils;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.DateUtils;
import com.daldalia.mapp.utils.DensityUtil;
import com.daldalia.mapp.utils.DownloadHTMLUtils;
import com.daldalia.mapp.utils.GsonUtils;
import com.daldalia.mapp.utils.HttpRequestListener;
import com.daldalia.mapp.utils.ImageLoad;
import com.daldalia.mapp.utils.ImageUtil;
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
import com.daldalia.mapp.utils.ViewUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.daldalia.mapp.widget.CircleImageView;
import com.daldalia.mapp.widget.CustomDialog;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.widget.PriceInfoDialog;
import com.daldalia.mapp.widget.TouchView;
import com.daldalia.mapp.utils.Constants;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 通用webview fragment，使用的是tencent x5 的webview
 *
 * <br>
 *
 * // 设置当前网页的地址和title <br>
 * webViewFragment.setCurrentURL(url);
 * webViewFragment.setSharingTitle(title);
 *
 */
public class WebViewFragment extends BaseContainerFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Key under which the raw rules response is cached in ACache. getCurrentRules reads it first,
     * and executeRule removes it whenever the cached text fails to parse or carries a nonzero
     * error_code, so a bad response is fetched again on the next page.
     */
    public static final String KEY_PRODUCT_RULES = "key_product_rules";
    /**
     * Cache lifetime in seconds passed to ACache.put for both the rules response and the
     * translator script: 60 * 60 * 48 = 172800 seconds, which is 48 hours.
     */
    public static final int CACHE_TIME = 60 * 60 * 48;
    /**
     * Cache key for the downloaded translator script text. loadTranslateUrl reads it before
     * downloading and stores a fresh download under it only when that download is non-blank.
     */
    public static final String KEY_TRANSLATOR = "key_translator";

    /**
     * Regex patterns loaded from the cached "filter_url" JSON array. While rapid mode is on, a
     * request URL that fully matches one of them is answered with an empty body instead of being
     * fetched.
     */
    private List<String> filterUrls; //过滤的地址列表

    protected static final Logger logger = LoggerFactory.getLogger ( WebViewFragment.class );
    protected static final String URL_ARG = "url";
    protected static final String TITLE_ARG = "title";


    /**
     * Static, so every instance shares it. newInstance, onCreateView, onNewIntent,
     * setUserVisibleHint and onActivityResult all overwrite it, and the last writer decides what a
     * fresh WebView loads in initialWebView and what hackConfiguredPages matches against.
     */
    protected static String initiatedURL = null;

    /**
     * Gets the same value as initiatedURL in newInstance whenever a non-null url is passed.
     */
    protected static String firstUrl = "";

    /**
     * When true, setBackButtonVisibility shows the action-bar back button even while the WebView
     * has no history to go back to.
     */
    private boolean showBackButtonWhenLoad = false;

    protected ActionModeWebView webView = null;

    protected ProgressBar webviewPogressBar = null;

    protected boolean isLoaded = false;
    protected SwipeRefreshLayout swipeLayout = null;

    protected BoxMetadataTO currentShoppingSiteMetadataTO = null;
    protected ForwarderAddressTO currentForwarderAddressTO = null;

    /**
     * Created in onActivityCreated. onPause writes the WebView state into it only while it is
     * still empty, so it keeps the state from the first pause, and it must exist before any pause
     * happens.
     */
    protected Bundle webViewBundle = null;

    /**
     * URL read from the activity intent extra "backgroundUrl". When it is non-blank,
     * initialWebView loads it into the hidden test WebView with the same cookie and settings as
     * the main one.
     */
    private String backgroundUrl; //需要后台加载的页面链接


    private String sharingTitle;
    /** 适用于微信等。 */
    private Bitmap sharingImg;
    /** 适用于QQ等。 */
    private String sharingImgURL;
    private String mImage; //商品图片
    private String sharingDesc;
    private String currentURL;

    /**
     * Callback for the single-file chooser. onActivityResult takes it from the host activity,
     * delivers the picked Uri or null, and then clears it so it fires only once.
     */
    protected ValueCallback<Uri> mUploadMessage;
    /**
     * Multi-file chooser callback. onActivityResultAboveL fills it from ClipData or the data
     * string and clears it after one delivery.
     */
    private ValueCallback<Uri[]> mUploadMessageL;

    /** 用于告知ready状态 */
    protected boolean isReadyToShare = false;
    /**
     * -1 means nothing is pending. onAttach runs doShare when this equals REQ_SHARING_TO_DIALOG,
     * and doShare sets it back to -1.
     */
    private int requestPendingCode = -1;
    private Intent dataPending = null;

    /**
     * Optional override for getContext; while it is null, getContext falls back to mActivity.
     */
    private Activity context;

    private String mPrice;
    private int countClick;
    private View mErrorView;
    /**
     * Request code for the share dialog started by toDialogShare. onActivityResult loads the
     * returned url only when the result code is RESULT_CODE_PRICE_RATIO.
     */
    private static final int REQUEST_CODE_PRICE_RATIO = 5001; //价格报告比

    /**
     * Screen width in pixels, read in onActivityCreated. onTranslateProgress sizes the progress
     * strip and places its label as fractions of this width.
     */
    private int mWidth; //屏幕宽
    private boolean isError;
    /**
     * Kept as Object because Gson puts untyped JSON objects into a LinkedTreeMap. Readers only use
     * it after an instanceof LinkedTreeMap check.
     */
    private Object mUpc;
    private boolean isRootTabPage;
    /**
     * Guards the rule refetch in onProgressChanged so that it runs at most once per page;
     * onPageStarted sets it back to false.
     */
    private boolean fillADdress;

    private LinearLayout mBottomView;
    private Activity mActivity;

    /**
     * Product id reported by the injected getProductID script; updatePrice sends it together with
     * the scraped price.
     */
    private String pid;
    private boolean isFindPrice;
    /**
     * Set when progress 0 arrives and paired with endTranslateTime in onTranslateComplete to
     * measure how long a translation took.
     */
    private long startTranslateTime;
    private long endTranslateTime;
    private CommonWebChromeClient commonWebChromeClient;
    private AnimateHorizontalProgressBar mAnimateProgressBar;
    private LinearLayout mStoreView;
    private LinearLayout mProductView;
    private View mProgressView;
    private TextView mTvTranslateProgress;
    private TextView mTvProductPrice;
    private TextView mTvUpcPriceCount;
    private TextView mTvStrategy;
    private TextView mTvReg;
    private TextView mTvCustomerService;
    private TextView mTvProductExchange;
    private TextView mTvCommentCount;
    private TextView mTvLowestPrice;
    private WebView mTestWebview;
    private ImageView mIvProgress;
    private TextView mTvPriceRatio;
    private LinearLayout mLayoutStrategy;
    private ImageView mIvStoreLogo;
    private LinearLayout mLayoutRegister;
    private LinearLayout mLayoutTransport;
    private LinearLayout mLayoutKefu;
    private LinearLayout mLayoutShare;
    private LinearLayout mLayoutComment;
    private LinearLayout mLayoutWriteComment;
    private TextView mTvComment2;
    private TextView mTvWriteComment;
    private LinearLayout mLayoutTouchView;
    private LinearLayout mLayoutError;
    private LinearLayout mLayoutSuspend;
    private TouchView mLayoutTranslate;
    private TouchView mLayoutFillAddress;
    private TouchView mLayoutOnekeyTransport;
    private TextView mTvOnekeyTransport;
    private TextView mTvTranslate;
    private TextView mTvFillAddress;
    private TextView mTvShare;
    /**
     * True while a translation is running. onTranslateProgress hides the progress views and drops
     * reports once the user has restored the original text, and onPageStarted resets the flag for
     * every new page.
     */
    private boolean isTranslate;
    public static final int RESULT_CODE_PRICE_RATIO = 5002; //价格报告比
    private FrameLayout mLayoutCommand2;
    private View mViewMask;
    /**
     * Script that starts the page translator and defines the progress, error and completion
     * callbacks, each of which forwards its event to the Android bridge. The same string also
     * marks state: the translate button's content description holds it while translation is on.
     */
    private static String translate = "javascript: Microsoft.Translator.Widget.Translate('', 'zh-CHS', onProgress, onError, onComplete, onRestoreOriginal, 900000); " +
            "function onProgress(value) " +
            "{console.log('onProgress : '+value) ; Android.onTranslateProgress(value);} function onError(error) {console.log('onError : '+error); Android.onTranslateError(error);} function onComplete() {console.log('onComplete : '); Android.onTranslateComplete();} function onRestoreOriginal() { }";

    /**
     * Script that restores the untranslated page. It is stored as the translate button's content
     * description to mark that the page shows its original text.
     */
    private static String restoreOriginal = "javascript: Microsoft.Translator.Widget.RestoreOriginal();";
    private TouchView mLayoutHelp;
    private boolean isProduct;
    /**
     * Static title handed to the next page; mTitle copies whatever value this holds when an
     * instance is constructed.
     */
    public static String handedTitle = ""; // a title handed to the next page opened (ArticleDetailsActivity)
    /**
     * Page title, updated by the chrome client's onTitle callback and cleared in onDestroy. It is
     * the fallback product title for price uploads and the source of the sharing title.
     */
    public String mTitle = handedTitle; // this page's own title

    /**
     * Per-site script taken from the matched rule's autojs field and run by evaluateAutoJS.
     * onPageStarted clears it so that a rule from the previous page is not reused.
     */
    private String autoJS; //自动填写转运地址js
    /**
     * Request code that makes onAttach run doShare when it is left in requestPendingCode;
     * onActivityResult loads the "ACTION_DATA" URL for results carrying it.
     */
    public static final int REQ_SHARING_TO_DIALOG = 10;
    /**
     * Rule entry whose domain matched the current host. It is set in executeRule and is required
     * by the translate, product-id and Handler scraping steps.
     */
    private ProductRuleTO.DataBean mProductRule; //规则
    private AnimationDrawable animationDrawable;

    /**
     * Set once onCreateWebview has built the real view, so that neither onCreateView nor
     * setUserVisibleHint builds it a second time.
     */
    private boolean isInit; //是否已经初始化加载

    private FrameLayout mWebLayout;
    private CircleImageView chatHelper;
    private TextView mTvCouponPrice;
    private FrameLayout mLayoutPriceRatio;
    private TouchView mLayoutCoupon;
    /**
     * True when initialWebView adopted an already loaded WebView from SingleWebView. Such a
     * WebView is not reloaded on start, not paused in onPause and not destroyed in onDestroy.
     */
    private boolean load;
    /**
     * Long-press image menu entries. The switch in the long-click handler maps index 0 to viewing
     * and index 1 to saving, so this order must match it.
     */
    private String[] items = {"查看图片", "保存图片"};
    private ArrayList<String> images;
    /**
     * Rapid mode flag, read in onResume from the SPUtils key "open_rapidly" with a default of
     * true. Every request interceptor applies filterUrls only while this is true.
     */
    private boolean isRapidly;
    /**
     * Set when the main page failed to load while offline and the retry layout was shown.
     */
    private boolean isLoadError;
    private TextView mTvTransport;
    private TouchView mLayoutOfferListing;
    private FrameLayout mLayoutLikewise;
    /**
     * Decides whether getProductAsso starts the price-loading animation. It is false after
     * adopting a preloaded WebView and becomes true again on each navigation that MyWebViewClient
     * handles.
     */
    private boolean isShowAnim;
    private ProductAssoTO.DataBean.ProductBean mProduct;
    /**
     * View returned from onCreateView: either the lazy placeholder or the real WebView layout.
     * Later onCreateView calls return it again.
     */
    private View contentView;
    private ACache aCache;
    /**
     * Placeholder frame holding the lazy-loading layout. setUserVisibleHint swaps its child for
     * the real view once the fragment becomes visible.
     */
    private FrameLayout layout;
    private TouchView mLayoutFanli;
    private TextView mtvFanLi;
    private ProductAssoTO.DataBean.StoreBean mStore;
    private FrameLayout mLayoutHistoryPrice;
    private TextView mTvCouponInfo;
    private DialogProgress dialogProgress;
    /**
     * Created on first use with the pattern "######0.00", which always prints two decimals, e.g.
     * 85 becomes "85.00".
     */
    private DecimalFormat format;
    private CustomDialog customDialog;
    private boolean isShowLogin;
    private TextView mTvCoupon;
    private ImageView ivFinish;
    private ViewGroup container;
    private PriceInfoDialog priceInfoDialog;
    boolean mIsErrorPage;
    private TextView mTvHistoryPrice;
    /**
     * Counts onPageFinished calls. From the second finished load on, the activity's finish button
     * is shown.
     */
    private int loadCount; //加载网页的次数

    /**
     * The arguments always carry url and title, but the static initiatedURL and firstUrl change
     * only for a non-null url. currentURL is then copied from the static, so a null url leaves
     * this fragment pointing at whatever URL the last fragment set.
     */
    public static WebViewFragment newInstance ( String url, String title, boolean showBackButtonWhenStart, boolean isRootTabPage ) {
        WebViewFragment webViewFragment = new WebViewFragment ();

        Bundle args = new Bundle ();
        args.putString ( URL_ARG, url );
        args.putString ( TITLE_ARG, title );
        webViewFragment.setArguments ( args );

        if(url != null){
            WebViewFragment.initiatedURL = url;
            firstUrl = WebViewFragment.initiatedURL;
        }

        // 设置加载时是否显示返回按钮
        webViewFragment.setShowBackButtonWhenLoad ( showBackButtonWhenStart );

        // 设置当前WebView是作为loadURL的路径，还是作为一个主线Tab页面。
        webViewFragment.setRootTabPage ( isRootTabPage );

        webViewFragment.setCurrentURL ( initiatedURL );

        logger.debug ( "SHDEBUG-->:" + webViewFragment+ ",,," + initiatedURL );
        return webViewFragment;
    }

    /**
     * True while the WebView has history to go back to.
     */
    public boolean isWebViewFragmentAbleToBack () {
        return webView.canGoBack ();
    }

    /**
     * Steps back in the WebView history when it can, otherwise finishes the host activity. In both
     * cases it returns false and refreshes the action-bar buttons to match the new history state.
     */
    @Override
    public boolean onBackPressed () {

        String url = webView.getUrl ();

        logger.debug ( "tang onBackPressed url => " + url );

        if ( webView.canGoBack () ) {
                webView.goBack ();

        }else{
            mActivity.finish ();
        }


        resetBrowserMenuOrButtons ();


        return false;
    }

    /**
     * Reloads currentURL after passing it through NetUtils.rebase, then stops the refresh spinner
     * right away instead of waiting for the page to finish.
     */
    @Override
    public void onRefresh () {
        logger.info ( "refreshing...." + currentURL );
        webView.loadUrl ( com.daldalia.mapp.utils.NetUtils.rebase ( currentURL ) );
        swipeLayout.setRefreshing ( false );
    }

    /**
     * Acts only when hosted by MainActivity. Showing the tab bar is wrapped so that an exception
     * there is printed instead of propagating.
     */
    public void showTabHost ( final boolean showOrHide ) {
        if ( mActivity instanceof MainActivity ) {
            if ( showOrHide ) {
                try{
                    ((MainActivity) mActivity).showTabHosts ();
                }catch(Exception e){
                    e.printStackTrace ();
                }
            } else {
                ((MainActivity) mActivity).hideTabHosts ();
            }
        }
    }

    /**
     * Builds an empty UTF-8 response with the given MIME type. The interceptors return it for
     * filtered URLs, so the page receives an empty script or document instead of the real
     * resource.
     */
    public static WebResourceResponse getWebResourceResponse ( String type ) {
        return new WebResourceResponse ( type, "utf-8", new ByteArrayInputStream ( "".getBytes () ) );

    }


    /**
     * Puts the error view beside the WebView. It returns early if the WebView has no parent,
     * removes children from the front until one remains, then inserts the error view at index 0.
     * For a parent holding [A, B, C], only C remains and the result is [error, C]. The parent is
     * cast to FrameLayout, so the layout must keep the WebView inside one.
     */
    protected void showErrorPage () {
        if ( mErrorView != null ) {
            mErrorView.setVisibility ( View.VISIBLE );
        }
        FrameLayout parentView = (FrameLayout) webView.getParent ();
        if ( parentView == null ) return;
        initErrorPage ();

        while ( parentView.getChildCount () > 1 ) {
            parentView.removeViewAt ( 0 );
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams (
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT );

        parentView.addView ( mErrorView, 0, layoutParams );

        mIsErrorPage = true;

        if(mErrorView != null){
            mErrorView.setVisibility ( View.VISIBLE );
        }

    }

    /**
     * Inflates the error view only once. Its retry area reloads currentURL and hides the error
     * view again.
     */
    protected void initErrorPage () {
        if ( mErrorView == null ) {

            mErrorView = View.inflate ( mActivity, R.layout.webview_load_error, null );
            LinearLayout layoutError = (LinearLayout) mErrorView.findViewById ( R.id.layout_error );

            layoutError.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick ( View v ) {
                    webView.loadUrl ( currentURL );
                    mErrorView.setVisibility ( View.GONE );

                }
            } );
        }
    }

    /**
     * 翻译功能
     */
    private void translate () {
        // Hides the translate button when no rule matched. The button is shown and the translator
        // script loaded only when the rule's is_tanslate field equals "1" on API 19 or above;
        // otherwise the button's visibility is left as it was.
        if ( mProductRule == null ) {
            mLayoutTranslate.setVisibility ( View.GONE );
            return;
        }

        if ( StringUtils.isNotBlank ( mProductRule.getIs_tanslate () ) && mProductRule.getIs_tanslate ().equals ( "1" ) ) {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                mLayoutTranslate.setVisibility ( View.VISIBLE );
                logger.debug ( "tang 当前网站需要加载翻译功能" );
                loadTranslateUrl ();
            }
        }
    }

    /**
     * 一键填转运地址
     */
    private void fillAddress () {

        // Both address buttons are hidden first. They reappear only when the rule's forwarding
        // URL, stored as mTvTransport's content description by executeRule, is non-blank and is
        // contained in currentURL.
        logger.debug ( "tang 当前地址: " + currentURL );
        logger.debug ( "tang 一键转运: " + mTvTransport.getContentDescription () );
        //获取当前商品转运地址
        mLayoutFillAddress.setVisibility ( View.GONE );
        mLayoutOnekeyTransport.setVisibility ( View.GONE );

        String shuyunUrl = (String) mTvTransport.getContentDescription ();


        // Example: a forwarding URL that is a prefix of the current checkout page URL passes this
        // contains test, while an unrelated page keeps both buttons hidden.
        if ( StringUtils.isNotBlank ( shuyunUrl ) && currentURL.contains ( shuyunUrl ) ) {

            logger.debug ( "tang 当前地址等于转运地址显示悬浮窗" );

            // A logged-out user gets the type 1 login prompt and no address fetch. isShowLogin
            // stops later calls from stacking a second dialog.
            if (CommonUtils.getCurrentUserInfo (mActivity) == null) {
                //显示登录框

                login ( 1 );

                isShowLogin = true;
                return;

            }

            mLayoutFillAddress.setVisibility ( View.VISIBLE );
            mLayoutOnekeyTransport.setVisibility ( View.VISIBLE );

            // The site-rules response needs error_code 0 and a data object keyed by the matched
            // rule's domain. That entry is a list of field rules, which is turned into one script
            // below.
            RequestHelper.getInstance().getSiteRules(mActivity, new HttpRequestListener() {
                @Override
                public void onSuccess(Object result) {
                    logger.debug ( "tang 转运地址 " + result );

                    // The rule may have been replaced or cleared while the request was running, so
                    // the current one is read again here.
                    if(mProductRule == null)return;

                    String domain = mProductRule.getDomain ();


                    // A null result or a rule without a domain leaves the form untouched.
                    if ( result != null && StringUtils.isNotBlank ( domain ) ) {

                        try {
                            String resp = (String) result;
                            JSONObject object = new JSONObject ( resp );
                            int code = object.getInt ( "error_code" );
                            String message = object.getString ( "error_message" );
                            String data2 = object.getString ( "data" );
                            if ( code == 0 ) {
                                //启动自动转运功能
                                JSONObject object2 = new JSONObject ( data2 );
                                JSONArray jsonArray = object2.getJSONArray ( domain );
                                List<SiteRulesTO> siteRules = GsonUtils.gson.fromJson ( jsonArray.toString (), new TypeToken<List<SiteRulesTO>> () {
                                }.getType () );

                                // Builds one script: a triggerInput helper that dispatches a
                                // bubbling input event so page scripts notice the new value, then
                                // one statement per field rule inside a JavaScript try block that
                                // logs any failure instead of stopping the page.
                                StringBuffer stringBuffer = new StringBuffer ();

                                stringBuffer.append ( "function triggerInput(ele) { try { var event = new Event('input', { 'bubbles': true, 'cancelable': true }); ele.dispatchEvent(event); } catch(e) {} }" );

                                stringBuffer.append ( "javascript: " );
                                stringBuffer.append ( "try{ " );

                                for ( SiteRulesTO rule : siteRules ) {
                                    logger.debug ( "tang " + rule );

                                    // The action is split on "@": part 0 names the element and
                                    // part 2 says how to look it up (id, name or class). An action
                                    // with fewer than three parts throws here, the outer catch
                                    // swallows it, and no script runs for this page. Example:
                                    // action "zip@x@name", type "2", value "100" yields
                                    // document.getElementsByName('zip')[0].value = '100' followed
                                    // by an input event.
                                    String[] str = rule.getAction ().split ( "@" );


                                    // Type "2" writes the value and fires the input event, "1"
                                    // assigns the value to the element's setAttribute property,
                                    // and "3" marks as selected every option whose value equals
                                    // the rule's value.
                                    if ( str[2].equals ( "id" ) ) {
                                        if ( rule.getType ().equals ( "2" ) ) {
                                            //输入形式：
                                            stringBuffer.append ( String.format (
                                                    "document.getElementById('%s').value = '%s' ;triggerInput(document.getElementById('%s'));",
                                                    str[0], rule.getValue (), str[0] ) );



                                        } else if ( rule.getType ().equals ( "1" ) ) {
                                            //选择形式：
                                            stringBuffer.append ( String.format (
                                                    " document.getElementById('%s').setAttribute = '%s' ;",
                                                    str[0], rule.getValue () ) );


                                        } else if ( rule.getType ().equals ( "3" ) ) {
                                            //下拉形式：
                                            stringBuffer.append ( String.format (
                                                    " var options = document.getElementById('%s').getElementsByTagName('option');for (i = 0; i < options.length; i++) { if (options[i].value == '%s') {  options[i].selected = 'selected'  } };",
                                                    str[0], rule.getValue () ) );

                                        }

                                    } else if ( str[2].equals ( "name" ) ) {
                                        // Same three rule types as the id branch, applied to the
                                        // first element carrying that name.
                                        if ( rule.getType ().equals ( "2" ) ) {
                                            //输入形式：
                                            stringBuffer.append ( String.format (
                                                    "document.getElementsByName('%s')[0].value = '%s' ;triggerInput(document.getElementsByName('%s')[0]);",
                                                    str[0], rule.getValue (), str[0] ) );



                                        } else if ( rule.getType ().equals ( "1" ) ) {
                                            //选择形式：
                                            stringBuffer.append ( String.format (
                                                    " document.getElementsByName('%s')[0].setAttribute = '%s' ;",
                                                    str[0], rule.getValue () ) );


                                        } else if ( rule.getType ().equals ( "3" ) ) {
                                            //下拉形式：
                                            stringBuffer.append ( String.format (
                                                    " var options = document.getElementsByName('%s')[0].getElementsByTagName('option');for (i = 0; i < options.length; i++) { if (options[i].value == '%s') {  options[i].selected = 'selected'  } };",
                                                    str[0], rule.getValue () ) );
                                        }


                                    } else if ( str[2].equals ( "class" ) ) {
                                        // Same three rule types, applied to the first element
                                        // carrying that class.
                                        if ( rule.getType ().equals ( "2" ) ) {
                                            //输入形式：
                                            stringBuffer.append ( String.format (
                                                    "document.getElementsByClassName('%s')[0].value = '%s' ;triggerInput(document.getElementsByClassName('%s')[0]);",
                                                    str[0], rule.getValue (), str[0] ) );


                                        } else if ( rule.getType ().equals ( "1" ) ) {
                                            //选择形式：
                                            stringBuffer.append ( String.format (
                                                    " document.getElementsByClassName('%s')[0].setAttribute = '%s' ;",
                                                    str[0], rule.getValue () ) );


                                        } else if ( rule.getType ().equals ( "3" ) ) {
                                            //下拉形式：
                                            stringBuffer.append ( String.format (
                                                    " var options = document.getElementsByClassName('%s')[0].getElementsByTagName('option');for (i = 0; i < options.length; i++) { if (options[i].value == '%s') {  options[i].selected = 'selected'  } };",
                                                    str[0], rule.getValue () ) );

                                        }
                                    }
                                }
                                stringBuffer.append ( " }catch(e){console.log('出错了 '+e) }" );

                                // On API 19 and above the script runs through evaluateJavascript
                                // and its result is only logged; older versions pass it to
                                // loadUrl.
                                if ( isKitkat () ) {if(webView == null){          return;       }
                                    webView.evaluateJavascript ( stringBuffer.toString (), new ValueCallback<String> () {
                                        @Override
                                        public void onReceiveValue ( String value ) {
                                            logger.debug ( "tang 自动填写地址 " + value );
                                        }
                                    } );
                                } else {
                                    webView.loadUrl ( stringBuffer.toString () );
                                }
                                logger.debug ( "tang 拼接之后的JS = " + stringBuffer.toString () );
                            } else {
                                //显示登录框
                                login ( 2 );
                                // A nonzero error_code opens the type 2 prompt, whose confirm
                                // button opens the shipping dialog for the current store.
                                isShowLogin = true;
                            }
                        } catch ( Exception e ) {
                            // Any JSON or rule error lands here, and the page simply gets no
                            // auto-filled fields.
                            e.printStackTrace ();
                        }

                    }
                }

                @Override
                public void onFailure(String err) {
                    logger.debug ( "tang 转运地址 " + err );
                }
            });
        }

    }

    /**
     * Shows at most one confirmation dialog at a time: it returns at once while isShowLogin is
     * set, and cancel, confirm and dismiss all clear the flag again. On confirm, type 1 opens the
     * login screen and type 2 opens the shipping dialog for mStore when one is known. The same
     * type picks the prompt text.
     */
    private void login (int type) {
        if(isShowLogin)return;
        customDialog = new CustomDialog ( mActivity,
                new View.OnClickListener () {
                    @Override
                    public void onClick ( View v1 ) {
                        customDialog.dismiss ();
                        isShowLogin = false;
                    }
                },
                new View.OnClickListener () {
                    @Override
                    public void onClick ( View v) {
                        customDialog.dismiss ();
                        isShowLogin = false;
                        if(type == 1){
                            //去登录
                            JumpUtils.toLoginActivity ( mActivity );
                        }
                        else if(type == 2){
                            //去填写地址
                            if(mStore != null){
                                showDialog("https://my.shop.example/ship/?sid="+mStore.getId ());
                            }

                        }


                    }
                },new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss ( DialogInterface dialog ) {
                    isShowLogin = false;
                }
            }
        );
        String text = "";
        if(type == 1){//去登录
            text = "您尚未登录示例商城，无法使用自动填转运功能。立即去登录？";
        }
        else if(type == 2){//去填写地址
            text = "您尚未设置昵称, 无法使用自动填转运功能。立即去设置？";
        }
        customDialog.setText ( text );
        customDialog.show ();
    }

    /**
     * 获取当前页面关联的商家和商品信息
     */
    private void getProductAsso ( final boolean isCache ) {

        // Asks the server which store and product belong to currentURL and fills the bottom bar
        // from the answer. isCache is true only when called after a price upload; then the domain
        // rules are not fetched again and the price animation does not restart. The method stops
        // early when the activity is gone or finishing.
        if(mActivity == null)return;
        if ( mActivity.isFinishing () ) {
            return;
        }

        logger.debug ( "tang dddddd===> " + currentURL );

        Map<String, String> map = RequestHelper.getMap ( mActivity );

        map.put ( "url", currentURL );

        // URLs containing "app.php" return here, after the map was built but before any request is
        // sent, so the bar keeps its previous state.
        if(currentURL.contains ( "app.php" )){
            logger.debug ( "app.php " + currentURL );
            return;
        }

        // Cleared before the request and set again only when the response contains a product. The
        // Handler reads it to choose between uploading the price at once and scraping more fields.
        isProduct = false;

        CommonUtils.submitDataAndGetFullResponseTOAsync ( context,
                "https://api.shop.example/V6/plugin/product/get_product_asso.php",
                map, new CommonAsyncCallBack () {

                    @Override
                    public void onFinished ( String result ) {
                        ProductAssoTO productAssoTO = null;
                        try {
                            productAssoTO = new Gson ().fromJson ( result, ProductAssoTO.class );
                        } catch ( JsonSyntaxException e ) {
                            e.printStackTrace ();
                        }
                        logger.debug ( "tang " + productAssoTO );
                        // A parse failure leaves productAssoTO null, which takes the same path as
                        // a nonzero error_code and hides the help button, the coupon label and the
                        // whole bar.
                        if ( productAssoTO != null && productAssoTO.getError_code () == 0 ) {

                            // A successful response with neither store nor product hides the bar
                            // and the coupon label.
                            if(productAssoTO.getData ().getStore() == null && productAssoTO.getData ().getProduct () == null){
                                mBottomView.setVisibility ( View.GONE );
                                mTvCoupon.setVisibility ( View.GONE );
                            }
                            else{
                                mBottomView.setVisibility ( View.VISIBLE );
                                ProductAssoTO.DataBean.StoreBean store = productAssoTO.getData ().getStore ();
                                ProductAssoTO.DataBean.ProductBean product = productAssoTO.getData ().getProduct ();

                                mUpc = productAssoTO.getData ().getUpc ();
                                // Store panel. If a product is also present, the product branch
                                // below runs afterwards and switches to the product panel, so a
                                // product takes precedence over a store.
                                if ( store != null) {
                                    mStore = store;
                                    mStoreView.setVisibility ( View.VISIBLE );
                                    mProductView.setVisibility ( View.GONE );
                                    mTvCoupon.setVisibility ( View.GONE );
                                    mLayoutHelp.setVisibility ( View.VISIBLE );
                                    // Coupon label: a positive count is appended, e.g. coupon_num
                                    // "3" gives 优惠券3, while "0" shows the label alone. The
                                    // activity is checked again because this callback can arrive
                                    // after the activity started finishing.
                                    if ( !StringUtils.isBlank ( store.getCoupon_num () ) ) {
                                        int couponNum = Integer.valueOf ( store.getCoupon_num () );
                                        if(mActivity==null)return;
                                        if(mActivity.isFinishing ())return;
                                        mTvCoupon.setText ( "优惠券" + (couponNum > 0 ? couponNum : "") );
                                    }
                                    //策略
                                    mTvStrategy.setContentDescription ( store.getHaitao_url () );
                                    //注册
                                    mTvReg.setContentDescription ( store.getReg_url () );
                                    //客服
                                    mTvCustomerService.setContentDescription ( store.getService_url () );

                                    ImageLoad.displayImage(mStore.getLogo (),mIvStoreLogo);

                                    // The cashback button is shown only when the cashback URL is
                                    // non-blank; otherwise its stored URL is cleared and the
                                    // button hidden.
                                    String fanli = store.getCashback_url ();

                                    if(StringUtils.isNotBlank (fanli )){
                                        mLayoutFanli.setVisibility ( View.VISIBLE );
                                        mtvFanLi.setContentDescription ( fanli );
                                        mtvFanLi.setText ( store.getCashback_percent () + "\n"+"返利" );
                                    }
                                    else{
                                        mtvFanLi.setContentDescription ( "" );
                                        mLayoutFanli.setVisibility ( View.GONE );
                                    }


                                    // Only on a fresh lookup does the host of currentURL become
                                    // the store domain and drive getCurrentRules, which matches
                                    // the rule list by domain suffix. A malformed URL is only
                                    // printed and no rules are applied.
                                    if(!isCache){

                                        try {
                                            URL url = new URL(currentURL);
                                            String domain = url.getHost();
                                            System.out.println("域名："+domain);
                                            store.setDomain ( domain );
                                            getCurrentRules ( store.getDomain () );
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    // The store name replaces the activity title only when the
                                    // host is a CommonActivity and the name is non-empty.
                                    if(mActivity != null && !TextUtils.isEmpty (store.getName ()) && mActivity instanceof CommonActivity){
                                        ((CommonActivity)mActivity).resetTitle (store.getName ());
                                    }
                                }
                                if ( product != null ) {
                                    mProduct = product;
                                    isProduct = true;
                                    mProductView.setVisibility ( View.VISIBLE );
                                    mStoreView.setVisibility ( View.GONE );
                                    mTvProductPrice.setContentDescription ( product.getCurrency () );
                                    if(!StringUtils.isEmpty (mProduct.getPrice ()) && !StringUtils.isEmpty (mProduct.getExchange_rate ())){
                                        // The converted price is price times exchange_rate with
                                        // two decimals: price "12.5" and exchange_rate "6.8" give
                                        // 85.00, shown in red inside the label text, while the
                                        // original amount and currency go into the exchange label.
                                        // Both strings must parse as numbers.
                                        double v = Double.valueOf ( mProduct.getPrice () );

                                        double d = Double.valueOf ( mProduct.getExchange_rate () );
                                        if(format == null){
                                            format = new DecimalFormat ("######0.00");

                                        }
                                        mTvProductPrice.setText ( Html.fromHtml ( "约<font color='#FF0000'>"+format.format ( v*d )+"</font>"+"元" ) );
                                        mTvProductExchange.setText ( Html.fromHtml ( "<font color='#FF0000'>" + product.getPrice ()+"</font>"  + product.getCurrency ()  ) );
                                        // Tapping the exchange label forwards to the price label,
                                        // which opens the price dialog.
                                        mTvProductExchange.setOnClickListener ( new View.OnClickListener () {
                                            @Override
                                            public void onClick ( View v ) {
                                                mTvProductPrice.performClick ();
                                            }
                                        } );
                                    }

                                    // The comment count label appears only for a positive count,
                                    // and the lowest-price badge only for a positive
                                    // is_lowest_price.
                                    int reviewer_counts = product.getReviewer_counts ();
                                    if ( reviewer_counts > 0 ) {
                                        mTvCommentCount.setText ( String.valueOf (reviewer_counts ));
                                        mTvCommentCount.setVisibility ( View.VISIBLE );
                                    } else {
                                        mTvCommentCount.setVisibility ( View.GONE );
                                    }
                                    if ( product.getIs_lowest_price () > 0 ) {
                                        mTvLowestPrice.setVisibility ( View.VISIBLE );

                                    } else {
                                        mTvLowestPrice.setVisibility ( View.GONE );
                                    }
                                    // The price spinner starts only on a fresh lookup and when
                                    // animation is allowed; resetPriceView stops it once a price
                                    // arrives.
                                    if(!isCache && isShowAnim){
                                        mIvProgress.setVisibility ( View.VISIBLE );
                                        animationDrawable.start ();
                                    }
                                    // coupon_type 1 requests the hidden coupon for this product
                                    // with isClick 0.
                                    if(mProduct.getCoupon_type () == 1){
                                        //请求隐藏优惠券
                                        getCoupon(mProduct.getId (),0);
                                    }

                                    // The offer list button is shown only with a non-blank
                                    // offer_list_url, which its click handler reads back from the
                                    // content description.
                                    if(StringUtils.isNotBlank (product.getOffer_list_url ())){
                                        mLayoutOfferListing.setContentDescription (product.getOffer_list_url ());
                                        mLayoutOfferListing.setVisibility (View.VISIBLE);
                                    }
                                    else{
                                        mLayoutOfferListing.setVisibility (View.GONE);
                                    }

                                } else {
                                    mTvCommentCount.setVisibility ( View.GONE );
                                    mTvLowestPrice.setVisibility ( View.GONE );
                                }
                                // Gson stores JSON numbers in a LinkedTreeMap as Double, so the
                                // cast works when price_counts is present as a number. A count of
                                // 0 hides the label, as does a missing upc map.
                                if(mUpc != null){
                                    if(mUpc instanceof LinkedTreeMap){
                                        double price_counts = (double) ((LinkedTreeMap) mUpc).get ( "price_counts" );
                                        if(price_counts > 0){
                                            mTvUpcPriceCount.setText ( SwipeMultiAdapter.doubleTrans (price_counts ));
                                            mTvUpcPriceCount.setVisibility ( View.VISIBLE );
                                        }
                                        else{
                                            mTvUpcPriceCount.setVisibility ( View.GONE );
                                        }
                                    }

                                }
                                else{
                                    mTvUpcPriceCount.setVisibility ( View.GONE );
                                }
                            }

                        } else {
                            mLayoutHelp.setVisibility ( View.GONE );
                            mTvCoupon.setVisibility ( View.GONE );
                            mBottomView.setVisibility ( View.GONE );
                        }
                    }

                    @Override
                    public void onFinishedTO ( Object responseTO ) {
                        logger.debug ( "tang " + responseTO );
                    }
                } );
    }

    /**
     * 获取优惠券
     */
    private void getCoupon ( String id, final int isClick ) {

        // Requests the hidden coupon for the product id and passes isClick through unchanged. A
        // null or empty CouponTO is handled as a failure. Success hides the coupon button and
        // shows the amount formatted by SwipeMultiAdapter.doubleTrans; failure hides both coupon
        // views.
        logger.debug ( "tang 请求隐藏优惠券" );

       RequestHelper.getInstance().getCoupon(mActivity,id,isClick, new HttpRequestListener() {
           @Override
           public void onSuccess(Object result) {
               if(result != null){
                   CouponTO couponTO = (CouponTO) result;

                   if(couponTO == null || couponTO.isNull ()){
                       onFailure ( "" );
                       return;
                   }

                   mLayoutCoupon.setVisibility ( View.GONE );

                   String price = SwipeMultiAdapter.doubleTrans(Double.valueOf ( couponTO.getPrice () ));
                   mTvCouponPrice.setVisibility ( View.VISIBLE );
                   mTvCouponPrice.setText ( price + "元优惠券" );
               }
               else{
                   onFailure ( "" );
               }

           }

           @Override
           public void onFailure(String err) {
               mLayoutCoupon.setVisibility ( View.GONE );
               mTvCouponPrice.setVisibility ( View.GONE );
           }
       });
    }

    /**
     * 请求规则列表
     * @param domain 当前网站域名
     */
    private void getCurrentRules ( final String domain ) {

        // Cache first: a non-blank cached rules response is used directly. Otherwise the rule list
        // is fetched, stored for CACHE_TIME before it is checked, and passed to executeRule.
        // Because the raw text is cached unchecked, executeRule is the step that evicts a response
        // that fails to parse or reports an error, so the next call fetches again.
        String ruleStr = aCache.getAsString ( KEY_PRODUCT_RULES );
        logger.debug ( "tang 本地是否有规则列表 " + ruleStr );

        if ( StringUtils.isBlank ( ruleStr ) ) {

            Map<String, String> map = RequestHelper.getInstance ().getMap ( mActivity );


            CommonUtils.submitDataAndGetFullResponseTOAsync ( context,
                    "https://api.shop.example/V6/plugin/get_product_rules.php",
                    map, new CommonAsyncCallBack () {

                        @Override
                        public void onFinished ( String result ) {
                            logger.debug ( "tang " + result );
                            aCache.put ( KEY_PRODUCT_RULES, result, CACHE_TIME );
                            executeRule ( result, domain );


                        }

                        @Override
                        public void onFinishedTO ( Object responseTO ) {
                            logger.debug ( "tang " + responseTO );
                        }
                    } );


        } else {
            executeRule ( ruleStr, domain );
        }

    }

    /**
     * Returns the rules.json handle in the app cache directory without creating the file.
     * ReadAsyncTask uses it and deletes the file when reading fails.
     */
    private File checkRules () {
        File file = new File ( mActivity.getCacheDir (), "rules.json" );

        logger.debug ( "tang 是否存在rules.json " + (file.exists ()) );
        return file;
    }

    /**
     * Parses the rule list and, when an entry matches domain, runs the per-page steps in a fixed
     * order: product-id script, autoJS, forwarding URL, address autofill and translation.
     * fillAddress reads the forwarding URL set just before it, so those two steps must keep this
     * order. A parse error or nonzero error_code evicts the cache and stops the price spinner.
     */
    private void executeRule ( String result, String domain ) {

        if(result == null)return;

        ProductRuleTO productRuleTO = null;
        try {
            productRuleTO = new Gson ().fromJson ( result, ProductRuleTO.class );
        } catch ( JsonSyntaxException e ) {
            e.printStackTrace ();
            aCache.remove ( KEY_PRODUCT_RULES );
            resetPriceView ();

        }
        if ( productRuleTO != null && productRuleTO.getError_code () == 0 ) {

            ProductRuleTO.DataBean product = getCurrentStore ( productRuleTO.getData (), domain );

            if ( product != null ) {
                //对规则进行解析，抓取当前商品价格
                mProductRule = product;
                logger.debug ( "tang product : " + product.toString () );

                getProductId ( product );

                logger.debug ( "tang aotojs : " + product.getAutojs () );

                //自动填写地址
                this.autoJS = product.getAutojs ();

                evaluateAutoJS ();

                //转运地址填充
                this.mTvTransport.setContentDescription ( product.getZy_url () );

                //一键填写转运地址
                fillAddress ();

                //翻译功能
                translate ();

            }


        } else {
            aCache.remove ( KEY_PRODUCT_RULES );
            resetPriceView ();
        }

        logger.debug ( "tang " + result );
    }

    /**
     * Runs the matched site's autojs text with a "javascript: " prefix when it is non-blank:
     * evaluateJavascript on API 19 and above, loadUrl below. Nothing happens without a WebView.
     */
    public void evaluateAutoJS () {
        //启动自动转运功能
        if ( StringUtils.isNotBlank ( autoJS ) ) {
            if ( isKitkat () ) {
                if ( webView == null ) return;
                webView.evaluateJavascript ( "javascript: " + autoJS, new ValueCallback<String> () { @Override public void onReceiveValue ( String value ) {
                    logger.debug ( "tang auto js " + value );
                }
                } );
            } else {
                if ( webView == null ) return;
                webView.loadUrl ( "javascript: " + autoJS );
            }
        }
    }

    /**
     * Builds and runs the script that finds the product id. Each product_rule entry is pasted
     * verbatim as a JavaScript expression, normally a regex literal, and the entries are tried in
     * order; the first non-empty capture group wins. rule_path "url" matches against document.URL
     * and "page" against the page HTML. Example: rule /item\/(\d+)/ on a URL ending in item/123
     * gives ["item/123","123"], so "123" goes to Android.getProductId, which starts the price
     * step.
     */
    private void getProductId ( ProductRuleTO.DataBean product ) {
        isFindPrice = false;
        // A rule without product_rule entries injects nothing, so the price chain never starts for
        // this page.
        if ( product.getProduct_rule () == null ) return;
        StringBuffer stringBuffer = new StringBuffer ();

        for(String priceRule : product.getProduct_rule ()){
            stringBuffer.append ( " p = mtrim(getProductID("+priceRule+")); if (p) {  return p; }" );
        }


        // Any other rule_path value leaves result null in the script, and no id is reported.
        String type = product.getRule_path ();

        String script = "javascript: " +
                "function getProductID(productRule) { " +
                "var result=null;" +
                "if('" + type + "'=='url'){result=document.URL.match(productRule);}" +
                "if('" + type + "'=='page'){result=document.documentElement.innerHTML.match(productRule);} " +
                "for ( var i = 1; result && i < result.length; i++) { if (result[i]) return result[i]; } " +
                "}   function mtrim(v) { return v ? v : ''; }   function tt() { var p;" +
                stringBuffer.toString () + " } var retPid = tt(); " +
                "console.log(retPid +'  商品ID -'); " +
                "try{if(retPid!=null&&retPid!='undefined'&&retPid!=''){Android.getProductId(retPid);}}catch(e){console.log('getProductId 出错了...'); }";

        if(webView == null)return;

        if ( isKitkat () ) {if(webView == null){          return;       }
            webView.evaluateJavascript ( script, valueCallback );
        } else {
            webView.loadUrl ( script );
        }

        logger.debug("tang currentURL "+currentURL);

        logger.debug ( "tang product rule " + stringBuffer.toString () );
        logger.debug ( "tang type " + type );
    }

    /**
     * Draws translation progress from a 0–100 value sent by the page. The strip is at least 30% of
     * the screen width: with mWidth 1080, value 20 gives 324 px and value 60 gives 648 px. The
     * label sits 40dp in at 0, otherwise at mWidth/2 × value/100, and is centred once that passes
     * a third of the width: value 50 gives 270 px, value 80 would give 432 px, which is over 360,
     * so it moves to 540 minus half the label width.
     */
    public void onTranslateProgress ( final double value ) {


        if ( !isTranslate ) {
            logger.debug ( "关闭翻译了" );
            mProgressView.setVisibility ( View.GONE );
            mTvTranslateProgress.setVisibility ( View.GONE );
            return;
        }
        // Start time is taken at value 0 and paired with endTranslateTime in onTranslateComplete.
        if ( value == 0 ) {
            startTranslateTime = System.currentTimeMillis ();
        }

        // Layout changes are posted to the UI thread with runOnUiThread.
        mActivity.runOnUiThread ( new Runnable () {
            @Override public void run () {
                mProgressView.setVisibility ( View.VISIBLE );
                mTvTranslateProgress.setVisibility ( View.VISIBLE );
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dip2px ( 15.0F ) );

                float v = (float) (value / 100d);

                if ( value == 0 || v < 0.3 ) {
                    layoutParams.width = (int) ( mWidth * 0.3 );
                } else {
                    layoutParams.width = (int) ( mWidth * v );
                }
                mProgressView.setLayoutParams ( layoutParams );

                FrameLayout.LayoutParams progressLayoutParams = new FrameLayout.LayoutParams (
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT );
                progressLayoutParams.height = DensityUtil.dip2px ( 15.0F );
                progressLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                if ( value == 0 ) {
                    progressLayoutParams.leftMargin = DensityUtil.dip2px ( 40.0F );
                } else {
                    progressLayoutParams.leftMargin = (int) ( mWidth / 2 * v );
                }

                if ( progressLayoutParams.leftMargin > (mWidth / 3) ) {
                    progressLayoutParams.leftMargin = mWidth / 2 - ((ViewUtils.measure ( mTvTranslateProgress ).x / 2));
                }
                mTvTranslateProgress.setLayoutParams ( progressLayoutParams );
                mTvTranslateProgress.setText ( "正在翻译" + ((int) (value)) + "%" );

            }
        } );
        logger.debug ( "翻译 onTranslateProgress : " + value );
    }

    /**
     * Reports the translator error through BuglyUtils and hides the progress strip and label.
     */
    public void onTranslateError ( final String error ) {
        logger.debug ( "翻译 onTranslateError : " + error );

        mActivity.runOnUiThread ( new Runnable () {
            @Override
            public void run () {

                BuglyUtils.postCatchedException ( "onTranslateError: ", error );
                mTvTranslateProgress.setVisibility ( View.GONE );
                mProgressView.setVisibility ( View.GONE );
            }
        } );

    }

    /**
     * Hides the progress views and the WidgetFloaterPanels element, then passes the start and end
     * times to DateUtils.timeDifference.
     */
    public void onTranslateComplete () {
        logger.debug ( "翻译 onTranslateComplete : " );

        mActivity.runOnUiThread ( new Runnable () {
            @Override
            public void run () {
                mTvTranslateProgress.setVisibility ( View.GONE );
                mProgressView.setVisibility ( View.GONE );
                displayPanels ();
            }
        } );

        endTranslateTime = System.currentTimeMillis ();

        DateUtils.timeDifference ( startTranslateTime, endTranslateTime );
    }

    /**
     * Only logs the failure reported by the address script.
     */
    public void error () {
        logger.debug ( "tang 填写转运地址出错...." );
        Log.e ( "tang", "填写转运地址出错....." );
    }



    /**
     * Bridge callback carrying the scraped price. It is sent as message 2222 so the Handler stores
     * the price and picks the next step on its own thread.
     */
    public void getPrice ( String str ) {
        isFindPrice = false;
        Message msg = new Message ();
        msg.what = 2222;
        msg.obj = str;
        handler.sendMessage ( msg );

        logger.debug ( "tang 打印 getPrice " + str );



    }

    /**
     * Bridge callback from the product-id script. Blank text, the literal "undefined" or a missing
     * rule are ignored. Otherwise the id is kept in pid, mProduct is created when the server
     * returned none, and message 1111 starts the price script.
     */
    public void getProductId ( String str ) {
        logger.debug ( "tang 打印 getProductId " + str );
        if ( StringUtils.isNotBlank ( str ) && !str.equals ( "undefined" ) && mProductRule != null ) {
            //记录商品id
            pid = str;

            if ( mProduct == null ) {
                mProduct = new ProductAssoTO.DataBean.ProductBean ();

            }

            //抓取价格
            handler.sendEmptyMessage ( 1111 );
        }
    }

    /**
     * Bridge callback from the image script. A usable URL becomes mImage, and message 3333 starts
     * the script that scrapes title, weight, upc, brand and model.
     */
    public void getImages ( String str ) {
        logger.debug ( "tang 抓取图片 : " + str );
        if ( StringUtils.isNotBlank ( str ) && !str.equals ( "undefined" ) ) {
            mImage = str;

            //抓取各种信息
            handler.sendEmptyMessage ( 3333 );
        }
    }

    /**
     * Receives the array built by getAllJS: index 0 image, 1 title, 2 weight, 3 upc, 4 brand, 5
     * model. Nothing is uploaded until a price was scraped. A non-blank scraped title is used
     * instead of mTitle, and the image slot is ignored because mImage came from getImages. mStore
     * must be set at this point, since its id is read.
     */
    public void getAll ( String[] str ) {
        logger.debug ( "tang 抓取所有 : " + str );

        if ( str != null ) {

            for ( int i = 0; i < str.length; i++ ) {
                logger.debug ( "tang 抓取所有 : " + str[i] );
            }

            if ( StringUtils.isNotBlank ( mPrice ) ) {
                String id = String.valueOf ( mStore.getId () );
                String area = mProductRule != null ? mProductRule.getArea () : "";

                String title = mTitle;

                String title2 = "";
                if ( StringUtils.isNotBlank ( str[1] ) ) {
                    title2 = str[1];
                    title = title2;
                }

                String weight = str[2];
                String upc = str[3];
                String brand = str[4];
                String model = str[5];


                updatePrice ( title, weight, upc, brand, model, id, area );
            }
        }
    }

    /**
     * Uploads the scraped fields with the store id, pid, price, current URL and image. On success
     * getProductAsso(true) redraws the bar from the updated server data without fetching rules
     * again or restarting the spinner; a failure is only logged.
     */
    private void updatePrice ( String title, String weight, String upc, String brand, String model, String id, String area ) {


        RequestHelper.getInstance().updatePrice(mActivity, id, pid, mPrice, currentURL, mImage, title,
                weight, upc, brand, model, area, new HttpRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        logger.debug ( "tang 更新价格 " + result );
                        getProductAsso ( true );
                    }

                    @Override
                    public void onFailure(String err) {
                        logger.debug ( "tang 更新价格 error " + err );
                    }
                });

    }

    /**
     * Builds the image script. getImage keeps the last non-empty capture group of its regex, then
     * applies the rule's img_replace and img_prefix, which are embedded in a JSON literal and so
     * must not contain quotes. img_replace holds comma-separated from::to pairs, each replacing
     * the first occurrence. img_prefix holds key::prefix pairs: key "all" applies unconditionally,
     * any other key applies when the URL contains it, and the last match wins. Example: capture
     * a_s.jpg, replace _s::_l and prefix all::p/ give p/a_l.jpg, which is sent to
     * Android.getImages.
     */
    private String getImageJS ( String all ) {
        StringBuffer stringBuffer  = new StringBuffer ();

        stringBuffer.append ( "javascript: " );

        stringBuffer.append (
                "\nfunction getImage(rate) {\n" +
                     "    var ImageSrc;\n" +
                     "    var result = document.documentElement.innerHTML.match(rate);\n" +
                     "    for (var i = 1; result && i < result.length; i++) {\n" +
                     "        if (result[i]) ImageSrc = result[i];\n" +
                     "    }\n" +
                     "    if (ImageSrc != null) {\n" +
                     "        var image_str = ImageSrc;\n" +
                     "        ImageSrc = image_str;\n" +
                     "        var prefix_str = \"\";\n" +
                     "    var imgr = JSON.parse('{\"imgr\":{\"replace\":\""+mProductRule.getImg_replace ()+"\",\"prefix\":\""+mProductRule.getImg_prefix ()+"\"}} ').imgr; " +

                     "        if (imgr != null && imgr != \"\")\n" +
                     "        {\n" +
                     "            if (imgr.replace && imgr.replace != \"\") {\n" +
                     "                var replaces = imgr.replace.split(',');\n" +
                     "                for (var key in replaces) {\n" +
                     "                    var rep = replaces[key].split('::');\n" +
                     "                    image_str = image_str.replace(rep[0], rep[1])\n" +
                     "                }\n" +
                     "            }\n" +
                     "            if (imgr.prefix && imgr.prefix != \"\") {\n" +
                     "                var prefixs = imgr.prefix.split(',');\n" +
                     "                for (var key in prefixs) {\n" +
                     "                    var pre = prefixs[key].split('::');\n" +
                     "                    if (pre[0] == 'all') {\n" +
                     "                        prefix_str = pre[1]\n" +
                     "                    } else {\n" +
                     "                        if (image_str.indexOf(pre[0]) > -1) {\n" +
                     "                            prefix_str = pre[1]\n" +
                     "                        }\n" +
                     "                    }\n" +
                     "                }\n" +
                     "            }\n" +
                     "            ImageSrc = prefix_str + image_str\n" +
                     "        }\n" +
                     "    }\n" +
                     "    console.log('DEBUG-getImages:' + ImageSrc);\n" +
                     "    return ImageSrc;\n" +
                     "}\n"+
                "function mtrim(v) {\n" +
                "    return v ? v: '';\n" +
                "}\n" +
                "function tt() {\n" +
                " var p;" +all +
                "}var img = tt();console.log('DEBUG-getImages:' + img); Android.getImages(img);"
        );

        logger.debug ( "tang 抓取图片JavaScript " + stringBuffer.toString () );
        return stringBuffer.toString ();
    }

    /**
     * Builds the all-fields script. Each argument is a rule expression pasted verbatim into a
     * getRegResult call, which returns the first non-empty capture group from the page HTML or
     * null. mtrim turns a miss into an empty string, so the array keeps six entries. The array
     * goes to Android.getAll inside a try, so a bridge failure is only logged.
     */
    private String getAllJS ( String img,  String title, String weight, String upc, String brand, String model ) {

        String all =
                " var res = new Array();\n" +
                        "        res[0] = mtrim(getRegResult(" + img + "));\n" +
                        "        res[1] = mtrim(getRegResult(" + title + "));\n" +
                        "        res[2] = mtrim(getRegResult(" + weight + "));\n" +
                        "        res[3] = mtrim(getRegResult(" + upc + "));\n" +
                        "        res[4] = mtrim(getRegResult(" + brand + "));\n" +
                        "        res[5] = mtrim(getRegResult(" + model + "));\n" +
                        "        return res;";


        return new StringBuffer ()
                .append ( "javascript: " )
                .append (
                        "function getRegResult(rule){\n" +
                                "\tvar html = document.documentElement.innerHTML;\n" +
                                "\tvar result = html.match(rule);\n" +
                                "\tfor ( var i = 1; result && i < result.length; i++)\n" +
                                "\t{ \n" +
                                "\t\tif (result[i]) return result[i];\n" +
                                "\t}\n" +
                                "\treturn null;\n" +
                                "}" +
                                "function mtrim(v) { " +
                                "return v ? v : ''; " +
                                "}   \n" +
                                "   function tt() { " +all+
                                " } var ret = tt(); " +
                                "console.log('DEBUG-PRICE:' + ret); " +
                                "try { Android.getAll(ret); } catch(e) {console.log('抓取部分字段 error' + e);}" )
                .toString ();
    }

    /**
     * Builds the price script; the caller adds the "javascript: " prefix. regPrice takes a rule's
     * first non-empty capture, strips whitespace and tags and keeps the first run of digits with
     * dot or comma separators. get_price treats a last group shorter than three digits as
     * decimals: 1,234.56 becomes 1234.56 and 12,99 becomes 12.99. 1,299 and 1.299 end in three
     * digits, so the separators are dropped, giving 1299. The first rule that yields a value is
     * sent to Android.getPrice.
     */
    private String getJS ( String all ) {

        return
                "function group_price(array_price){var price='';if(array_price[array_price.length-1].length<3){array_price.forEach(function(v,i){if(i<array_price.length-1){price+=''+v}else{price+='.'+v}})}return price}   function get_price(price){var y_price=price;var array_price=new Array();if(price.indexOf(',')>-1&&price.indexOf('.')>-1){price=price.replace(/\\,/gm,'.');array_price=price.split('\\.');return group_price(array_price)}if(price.indexOf(',')>-1&&price.indexOf('.')<0){array_price=price.split('\\,');price=group_price(array_price);if(price==''){price=y_price.replace(/\\,/gm,'')}return price}if(price.indexOf('.')>-1&&price.indexOf(',')<0){array_price=price.split('\\.');price=group_price(array_price);if(price==''){price=y_price.replace(/\\./gm,'')}return price}return price}                      function regPrice(regex) { var price = document.documentElement.innerHTML.match(regex); var tmpPrice; for ( var i = 1; price && i < price.length; i++) { if (price[i]) { tmpPrice = price[i]; break; } } if (tmpPrice) { var str = tmpPrice.replace(/\\s+/g, ''); str = str.replace(/<[^>]*>/g, ''); var pricereg = /(\\d+([\\.|\\,]\\d+){0,9})/; str = str.match(pricereg); return get_price(str[1]);} }        function mtrim(v) { return v ? v : ''; }              function tt() { var p; " +
                        all +
                        " } var retPrice = tt(); console.log('DEBUG-PRICE:' + retPrice); Android.getPrice(retPrice);";
    }

    private ProductRuleTO.DataBean getCurrentStore ( List<ProductRuleTO.DataBean> data, String domain ) {
        ProductRuleTO.DataBean productBean = null;

        if ( StringUtils.isBlank ( domain ) ) return productBean;

        for ( ProductRuleTO.DataBean bean : data ) {
            if ( domain.endsWith ( bean.getDomain () ) ) {
                productBean = bean;
                break;
            }
        }
        return productBean;
    }

    /**
     * Runs the scraping chain one step per message, on the thread that created the fragment. 1111
     * (id found) injects the price rules. 2222 (price reported) stores the price and either
     * uploads it right away when the server already knew the product, or injects the image rules.
     * 3333 (image reported) injects the all-fields script, whose answer reaches getAll and the
     * upload. 4444 only resets the price view. onDestroy empties the queue.
     */
    private Handler handler = new Handler () {
        @Override public void handleMessage ( Message msg ) {
            super.handleMessage ( msg );

            if ( msg.what == 1111 ) {
                mIvProgress.setVisibility ( View.VISIBLE );
                animationDrawable.start ();
                logger.debug ( "tang 开始抓取价格!!!" );


                StringBuffer stringBuffer = new StringBuffer ();

                // Each price rule is pasted verbatim; the script returns the first one that yields
                // a non-empty price.
                for ( String priceRule : mProductRule.getPrice () ) {
                    stringBuffer.append ( " p = mtrim(regPrice(" + priceRule + ")) ; if (p) {  return p; }" );
                }
                if(webView == null)return;
                if (isKitkat()) {if(webView == null){          return;       }
                    webView.evaluateJavascript ( "javascript: " + getJS ( stringBuffer.toString () ), valueCallback );
                }else{
                    webView.loadUrl ( "javascript: " + getJS ( stringBuffer.toString () ) );
                }

                logger.debug ( "tang price rule : " + stringBuffer.toString () );
            } else if ( msg.what == 2222 ) {
                // resetPriceView runs whatever the result, so the spinner stops even when no price
                // was found.
                String str = (String) msg.obj;

                //重置UI状态
                resetPriceView ();

                if ( !StringUtils.isEmpty ( str ) && !"undefined".equals ( str ) ) {
                    resetPriceView ();
                    // Without a store there is no id to upload under, so the price is dropped
                    // before mPrice is set.
                    if(mStore == null)return;
                    mPrice = str;
                    // isProduct means getProductAsso found a product, so only the title is sent,
                    // with weight, upc, brand and model left empty.
                    if ( isProduct ) {
                        String id = String.valueOf ( mStore.getId () );
                        String area = mProductRule != null ? mProductRule.getArea () : "";

                        String title = mTitle;
                        String weight = "";
                        String upc = "";
                        String brand = "";
                        String model = "";

                        updatePrice ( title, weight, upc, brand, model, id, area );
                    } else {
                        //获取图片

                        StringBuffer stringBuffer = new StringBuffer ();

                        // Image rules come from img2, while the all-fields step later uses img.
                        for(String imgRule : mProductRule.getImg2 ()){
                            stringBuffer.append ( " p = mtrim(getImage("+imgRule+")); if ( p ) {  return p; }" );
                        }

                        String imageJS = getImageJS ( stringBuffer.toString () );

                        if ( isKitkat () ) {
                            if ( webView == null ) {
                                return;
                            }
                            webView.evaluateJavascript ( imageJS, valueCallback );
                        } else {
                            webView.loadUrl ( imageJS );
                        }


                    }
                }

            } else if ( msg.what == 3333 ) {
                //开始抓取

                if ( isKitkat () ) {
                    if ( webView == null ) {
                        return;
                    }
                    webView.evaluateJavascript ( getAllJS (
                            mProductRule.getImg (),
                            mProductRule.getTitle (),
                            mProductRule.getWeight (),
                            mProductRule.getUpc (),
                            mProductRule.getBrand (),
                            mProductRule.getModel ()
                    ), valueCallback );
                } else {
                    webView.loadUrl ( getAllJS (
                            mProductRule.getImg (),
                            mProductRule.getTitle (),
                            mProductRule.getWeight (),
                            mProductRule.getUpc (),
                            mProductRule.getBrand (),
                            mProductRule.getModel ()
                    ) );
                }


            }
            else if ( msg.what == 4444 ){
                //同步原来价格
                resetPriceView ();
            }
        }
    
    };


    /**
     * Shows both price labels again, hides the spinner image and stops its animation.
     */
    private void resetPriceView () {
        mTvProductPrice.setVisibility ( View.VISIBLE );
        mTvProductExchange.setVisibility ( View.VISIBLE );

        mIvProgress.setVisibility ( View.GONE );

        animationDrawable.stop ();
    }


    /**
     * Steps back through the history for as long as the WebView reports it can go back.
     */
    public void gotoHomePage () {
        while ( webView.canGoBack () ) {
            webView.goBack ();
        }
    }

    /**
     * Plays the platform slide-in-from-left animation on the given WebView.
     */
    protected void animate ( WebView wv ) {

        wv.startAnimation ( AnimationUtils.loadAnimation (
                mActivity, android.R.anim.slide_in_left ) );
    }

    // 5个网页缓存
    protected void setPageCacheCapacity ( WebSettings webSettings ) {
        // Looks up setPageCacheCapacity on WebSettingsClassic by reflection and asks for 5 cached
        // pages. If the class or method is absent, or the call fails, the error is only printed.
        try {
            Class.forName ( "com.tencent.smtt.sdk.WebSettingsClassic" )
                    .getMethod ( "setPageCacheCapacity", int.class )
                    .invoke ( webSettings, 5 );
        } catch ( ClassNotFoundException e ) {
            System.out.println ( "No such class: " + e );
        } catch ( NoSuchMethodException e ) {
            e.printStackTrace ();
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace ();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace ();
        } catch ( InvocationTargetException e ) {
            e.printStackTrace ();
        }
    }

    /**
     * Turns on DOM storage, plugins, file access and the application cache for the given WebView.
     * The cache limit is 1024 × 1024 × 80 = 83,886,080 bytes, and the cache path is built from the
     * package name under the app's data folder.
     */
    public static void enableHTML5AppCache(Activity context, WebView webView) {
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 80);
        String appCachePath = "/data/data/" + context.getPackageName() + "/cache";
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    // On screen rotation events.
    @Override
    public void onSaveInstanceState ( Bundle outState ) {
        // Saving the WebView state is wrapped so that an exception there does not stop the
        // fragment's own state save.
        super.onSaveInstanceState ( outState );
        try {
            if(webView!=null){
                webView.saveState(outState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause () {

        if ( webView != null && webViewBundle.isEmpty () ) {
            webView.saveState ( webViewBundle );
        }
        if ( webView != null && !load ) {
            webView.onPause ();
            webView.pauseTimers ();
        }
        super.onPause ();
    }

    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        mActivity = getActivity ();

        aCache = ACache.get (mActivity);

        handlerFilterUrl( aCache.getAsString ( "filter_url" ));//处理过滤url列表
    }

    /**
     * 处理过滤的url列表
     */
    private void handlerFilterUrl( String value ) {

        // Only text that starts with [ and ends with ] is parsed as a JSON array, and blank
        // entries are skipped. Other non-blank text leaves an empty list, and a parse error keeps
        // whatever entries were added before it. A blank value leaves filterUrls null, which
        // isExistFilterUrl treats as no filter.
        if(StringUtils.isNotBlank ( value )){
            filterUrls = new ArrayList<> (  );
            if(value.startsWith ( "[" ) && value.endsWith ( "]" )){
                try {
                    JSONArray jsonArray = new JSONArray ( value );
                    int length = jsonArray.length ();
                    for(int i = 0;i<length;i++){
                        String url = jsonArray.optString ( i );
                        if(StringUtils.isNotBlank ( url )){
                            filterUrls.add ( url );
                        }
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * 是否存在过滤地址
     */
    private boolean isExistFilterUrl(String shouldInterceptRequest){
        // True when the URL fully matches any pattern, since String.matches anchors the whole
        // string: pattern .*ads.* matches a URL containing ads anywhere, while plain ads matches
        // only the exact text ads. A null or empty list, or an empty URL, gives false.
        if(filterUrls == null)return false;
        if(filterUrls.size () == 0)return false;
        if(TextUtils.isEmpty (shouldInterceptRequest))return false;
        boolean isFind = false;
        for(String url : filterUrls){
            if(shouldInterceptRequest.matches ( url )){
                isFind = true;
                break;
            }
        }

        return isFind;
    }


    @Override
    public void onActivityCreated ( Bundle savedInstanceState ) {
        // The state bundle and screen width are set here, after onCreate; onPause and
        // onTranslateProgress rely on this having run.
        super.onActivityCreated ( savedInstanceState );

        webViewBundle = new Bundle (  );

        mWidth = ScreenUtils.getScreenWidth ( mActivity );

    }

    /**
     * Takes the URL extra of a new intent as both the initial and the current URL and loads it,
     * unless the boolean extra "load" is true, in which case only the fields change. A blank URL
     * changes nothing.
     */
    public void onNewIntent(Intent intent){
        if( intent != null ){
            String url = intent.getStringExtra(URL_ARG);
            boolean isHomePressed = intent.getBooleanExtra ( "load", false );
            if ( StringUtils.isNotBlank ( url ) ) {
                this.initiatedURL = url;
                this.currentURL = initiatedURL;
                if(webView != null && !isHomePressed){
                    webView.loadUrl ( this.currentURL );
                }
            }
            logger.debug ( "tang view onNewIntent.... url => " + url );
        }

    }

    /**
     * Fragment arguments supply the URL first, and the activity intent's url extra overrides them.
     * The real WebView layout is built only when the fragment is visible and not yet initialised.
     * Otherwise a placeholder frame holding the lazy-loading layout is created once and reused,
     * and setUserVisibleHint fills it later.
     */
    @Override
    public View onCreateView ( LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState ) {

        logger.debug ( "tang view create...." );

        this.container = container;

        // Resize mode makes the window shrink when the keyboard opens, so page form fields stay
        // visible.
        mActivity.getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );

        if ( getArguments () != null && getArguments ().getString ( URL_ARG ) != null ) {
            this.initiatedURL = getArguments ().getString ( URL_ARG );
            this.currentURL = initiatedURL;
        }

        String url = mActivity.getIntent ().getStringExtra ( URL_ARG );

        this.backgroundUrl = mActivity.getIntent ().getStringExtra ( "backgroundUrl" );

        logger.debug ( "tang view create.... url => " + url );

        if ( StringUtils.isNotBlank ( url ) ) {
            this.initiatedURL = url;
            this.currentURL = initiatedURL;
        }
        currentFragment = this;
        View view = super.onCreateView ( inflater, container, savedInstanceState );

        View result;
        if ( getUserVisibleHint () && !isInit) {
            //真正的做一些事情
            result = onCreateWebview ();
        } else {
            if ( contentView == null ) {
                layout = new FrameLayout ( getContext () );
                layout.setLayoutParams ( new ViewGroup.LayoutParams (
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT ) );

                LayoutInflater mInflater = LayoutInflater.from ( getContext () );
                View v = mInflater.inflate ( R.layout.fragment_lazy_loading, null );
                layout.addView ( v );
                result = layout;
            }
            else{
                result = contentView;
            }
        }
        contentView = result;
        return contentView;
    }

    /**
     * Writes an access_token cookie for the site's domain into the shared cookie store. It holds
     * the logged-in user's token, or an empty value when there is no user or token, which replaces
     * any earlier token. Third-party cookies are allowed on API 21 and above. The store is synced
     * below API 21 and flushed from 21 on, so the next request sees the cookie.
     */
    public static void setCookie(Context context,WebView webView) {

        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        AuthenticateDataTO currentUserInfo = CommonUtils.getCurrentUserInfo(context);

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager mgr = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mgr.setAcceptThirdPartyCookies(webView, true);
        } else {
            mgr.setAcceptCookie(true);
        }
        if(currentUserInfo != null && currentUserInfo.getAccess_token() != null){
            mgr.setCookie("shop.example", "access_token=" + currentUserInfo.getAccess_token() + ";Domain=shop.example");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
        else{
            mgr.setCookie("shop.example", "access_token=" + ""+ ";Domain=shop.example");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                CookieManager.getInstance().flush();
            }
        }
    }

    /**
     * Inflates the WebView layout and binds its views; the coupon label, chat helper and finish
     * button belong to the activity layout and can be null. initialWebView must run before
     * initEvents, because it creates dialogProgress and the WebView that the click handlers use.
     * isInit is set between them so the view is built only once.
     */
    private View onCreateWebview () {

        View view = LayoutInflater.from ( mActivity ).inflate ( R.layout.fragment_common_webview, null );

        swipeLayout = (SwipeRefreshLayout) view.findViewById ( R.id.refresh_layout );
        swipeLayout.setOnRefreshListener ( this );

        webviewPogressBar = (ProgressBar) view.findViewById ( R.id.webview_progressbar );

        mAnimateProgressBar = (AnimateHorizontalProgressBar) view.findViewById ( R.id.animate_progress_bar );

        mProgressView = view.findViewById ( R.id.progress_view );
        mTvTranslateProgress = (TextView) view.findViewById ( R.id.tv_translate_progress );
        mTestWebview = (WebView) view.findViewById ( R.id.test_webview );
        mLayoutTouchView = (LinearLayout) view.findViewById ( R.id.layout_touch_view );
        mLayoutError = (LinearLayout) view.findViewById ( R.id.layout_error );
        mLayoutSuspend = (LinearLayout) view.findViewById ( R.id.layout_suspend );
        mTvOnekeyTransport = (TextView) view.findViewById ( R.id.tv_onekey_transport );
        mtvFanLi = (TextView) view.findViewById ( R.id.tv_fanli );
        mLayoutFanli = (TouchView) view.findViewById ( R.id.layout_fanli );
        mLayoutTranslate = (TouchView) view.findViewById ( R.id.layout_translate );
        mLayoutFillAddress = (TouchView) view.findViewById ( R.id.layout_fill_address );
        mLayoutOnekeyTransport = (TouchView) view.findViewById ( R.id.layout_onekey_transport );
        mLayoutHelp = (TouchView) view.findViewById ( R.id.layout_help );
        mLayoutOfferListing = (TouchView) view.findViewById ( R.id.layout_offer_listing );
        mLayoutCoupon = (TouchView) view.findViewById ( R.id.layout_coupon );
        mTvCouponInfo = (TextView) view.findViewById ( R.id.tv_coupon );

        mLayoutCoupon.setVisibility ( View.GONE );


        // Draggable buttons get a 50dp move height passed to TouchView.
        mLayoutFanli.setMoveHeight ( DensityUtil.dip2px ( 50.0F ) );
        mLayoutTranslate.setMoveHeight ( DensityUtil.dip2px ( 50.0F ) );
        mLayoutFillAddress.setMoveHeight ( DensityUtil.dip2px ( 50.0F ) );
        mLayoutOnekeyTransport.setMoveHeight ( DensityUtil.dip2px ( 50.0F ) );
        mLayoutHelp.setMoveHeight ( DensityUtil.dip2px ( 50.0F ) );

        mTvTranslate = (TextView) view.findViewById ( R.id.tv_translate );
        mTvFillAddress = (TextView) view.findViewById ( R.id.tv_fill_address );
        mTvShare = (TextView) view.findViewById ( R.id.tv_share );

        mBottomView = (LinearLayout) view.findViewById ( R.id.bottom_view );
        mProductView = (LinearLayout) view.findViewById ( R.id.product_view );
        mStoreView = (LinearLayout) view.findViewById ( R.id.store_view );

        // The bar stays hidden until getProductAsso finds a store or product.
        mBottomView.setVisibility ( View.GONE );

        mTvProductExchange = (TextView) view.findViewById ( R.id.tv_product_exchange );

        mTvCouponPrice = (TextView) view.findViewById ( R.id.tv_coupon_price );
        mTvProductPrice = (TextView) view.findViewById ( R.id.tv_product_price );

        mTvStrategy = (TextView) view.findViewById ( R.id.tv_strategy );
        mTvReg = (TextView) view.findViewById ( R.id.tv_reg );
        mTvTransport = (TextView) view.findViewById ( R.id.tv_transport );
        mTvCustomerService = (TextView) view.findViewById ( R.id.tv_customer_service );

        mTvPriceRatio = (TextView) view.findViewById ( R.id.tv_price_ratio );
        mLayoutPriceRatio = (FrameLayout) view.findViewById ( R.id.layout_price_ratio );

        mTvHistoryPrice = (TextView) view.findViewById ( R.id.tv_history_price );
        mLayoutHistoryPrice = (FrameLayout) view.findViewById ( R.id.layout_history_price );

        mTvUpcPriceCount = (TextView) view.findViewById ( R.id.tv_upc_price_count );
        mTvCommentCount = (TextView) view.findViewById ( R.id.tv_comment_count );
        mTvLowestPrice = (TextView) view.findViewById ( R.id.tv_is_lowest_price );

        mLayoutStrategy = (LinearLayout) view.findViewById ( R.id.layout_strategy );
        mIvStoreLogo = (ImageView) view.findViewById ( R.id.iv_store_logo );

        mLayoutRegister = (LinearLayout) view.findViewById ( R.id.layout_register );
        mLayoutTransport = (LinearLayout) view.findViewById ( R.id.layout_transport );
        mLayoutKefu = (LinearLayout) view.findViewById ( R.id.layout_kefu );
        mLayoutShare = (LinearLayout) view.findViewById ( R.id.layout_share );
        mLayoutComment = (LinearLayout) view.findViewById ( R.id.layout_comment );
        mTvComment2 = (TextView) view.findViewById ( R.id.tv_comment2 );
        mLayoutCommand2 = (FrameLayout) view.findViewById ( R.id.layout_command_2 );
        mTvWriteComment = (TextView) view.findViewById ( R.id.tv_write_comment );
        mLayoutLikewise = (FrameLayout) view.findViewById ( R.id.layout_likewise );
        mLayoutWriteComment = (LinearLayout) view.findViewById ( R.id.layout_write_comment );


        mViewMask = view.findViewById ( R.id.view_mask );

        mIvProgress = (ImageView) view.findViewById ( R.id.animate_progress );
        mIvProgress.setVisibility ( View.GONE );//隐藏动画
        // The spinner's drawable must be an AnimationDrawable; the Handler, getProductAsso and
        // resetPriceView start and stop it.
        animationDrawable = (AnimationDrawable) mIvProgress.getDrawable ();

        mTvCoupon = (TextView) mActivity.findViewById ( R.id.action_bar_coupon );
        chatHelper = (CircleImageView) mActivity.findViewById ( R.id.iv_chat_helper );

        initialWebView ( view );
        isInit = true;

        initMenu ();

        initEvents();

        return view;
    }

    /**
     * Wires the bottom bar, floating buttons and activity-level buttons. Several handlers read
     * their target URL from a view's content description, where getProductAsso or executeRule
     * stored it, and show a toast when it is blank.
     */
    private void initEvents() {

        ivFinish = (ImageView) mActivity.findViewById ( R.id.iv_finish );
        if(ivFinish != null){
            ivFinish.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick ( View v ) {
                    mActivity.finish ();
                }
            } );
        }

        // The empty click listeners make the store and product panels clickable, so taps on them
        // are consumed instead of reaching the views behind them.
        mStoreView.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

            }
        } );

        mProductView.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

            }
        } );

        mLayoutStrategy.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                if(mStore != null){
                    JumpUtils.toSellerDetailsActivity ( mActivity,mStore.getId (),SellerDetailsActivity.TYPE_REBATE );
                }
            }
        } );
        // The price dialog gets the current mProduct, which onPageStarted clears for every new
        // page.
        mTvProductPrice.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                priceInfoDialog = new PriceInfoDialog ( mActivity,mProduct );
                priceInfoDialog.show ();

            }
        } );
        mLayoutRegister.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                String regUrl = (String) mTvReg.getContentDescription ();
                logger.debug ( "tang click url " + regUrl );
                if(StringUtils.isNotBlank ( regUrl )){
                    webView.loadUrl ( regUrl );
                }
                else{
                    ToastHelper.toastFail ( "暂无" );
                }
            }
        } );
        mLayoutTransport.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                String zyUrl = (String) mTvTransport.getContentDescription ();
                logger.debug ( "tang click url " + zyUrl );
                if(StringUtils.isNotBlank ( zyUrl )){
                    webView.loadUrl ( zyUrl );
                }
                else{
                    ToastHelper.toastFail ( "暂无" );
                }
            }
        } );
        mLayoutKefu.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                String kefuUrl = (String) mTvCustomerService.getContentDescription ();
                logger.debug ( "tang click url " + kefuUrl );
                if(StringUtils.isNotBlank ( kefuUrl )){
                    webView.loadUrl ( kefuUrl );
                }
                else{
                    ToastHelper.toastFail ( "暂无" );
                }
            }
        } );
        mLayoutOfferListing.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                String offerListUrl = (String) mLayoutOfferListing.getContentDescription ();
                logger.debug ( "tang click url " + offerListUrl );
                if(StringUtils.isNotBlank ( offerListUrl )){
                    JumpUtils.toWebActivity2 ( mActivity,offerListUrl );
                }
                else{
                    ToastHelper.toastFail ( "暂无" );
                }
            }
        } );
        // The help button needs a logged-in user and then opens the topic screen for the current
        // store and product.
        mLayoutHelp.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                if(CommonUtils.getCurrentUserInfo (mActivity) == null){
                    LoginDialog.showNotLoginDialog ( mActivity );
                    return;
                }

                toTopicActivity();
            }
        } );
        // Opens the store's shipping page in the bottom dialog; nothing happens until a store is
        // known.
        mLayoutOnekeyTransport.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                if(mStore!=null){
                    showDialog("https://my.shop.example/ship/?sid="+mStore.getId ());
                }

            }
        } );
        mLayoutFanli.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                if(mStore != null){
                    JumpUtils.toSellerDetailsActivity ( mActivity,mStore.getId (),SellerDetailsActivity.TYPE_REBATE );
                }
            }
        } );
        // The coupon label opens the store's coupon list in the bottom dialog once a store is
        // known.
        if(mTvCoupon != null){
            mTvCoupon.setOnClickListener ( new View.OnClickListener () {
                @Override
                public void onClick ( View v ) {
                    if(mStore != null){
                        showDialog("https://www.shop.example/app/list/store.php?type=4&id="+mStore.getId ());
                    }
                }
            } );
        }

        // The chat helper icon comes from the SPUtils key "chat_helper_icon" and falls back to the
        // bundled drawable.
        if(chatHelper != null){
            String chatHelperUrl = SPUtils.getInstance().getString("chat_helper_icon", "");
            if (!TextUtils.isEmpty(chatHelperUrl)) {
                ImageLoad.displayImageOfDefaultImage(chatHelperUrl, chatHelper, R.drawable.icon_chat_helper);
            }
            chatHelper.setVisibility(View.VISIBLE);
            chatHelper.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick ( View v ) {
                    JumpUtils.toChatHelperActivity ( mActivity );
                }
            } );
        }
        // Share, price-ratio and history buttons open the same dialog with types 0, 1 and 2; the
        // coupon views reuse type 2.
        mLayoutShare.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toDialogShare ( 0 );
            }
        } );
        mLayoutPriceRatio.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toDialogShare ( 1 );
            }
        } );
        mLayoutHistoryPrice.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toDialogShare ( 2 );
            }
        } );
        mTvCouponPrice.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toDialogShare ( 2 );
            }
        } );
        mLayoutCoupon.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toDialogShare ( 2 );
            }
        } );
        mLayoutFillAddress.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                // Logged-out users see the login dialog. Otherwise the address script is rebuilt
                // and a progress dialog is shown for 500 ms.
                if(CommonUtils.getCurrentUserInfo (mActivity) == null){
                    LoginDialog.showNotLoginDialog ( mActivity );
                    return;
                }
                fillAddress ();
                dialogProgress.showProgress ( true );
                mLayoutFillAddress.postDelayed ( new Runnable () {
                    @Override public void run () {
                        dialogProgress.showProgress ( false );
                    }
                } , 500);
            }
        } );
        // The button's content description records the state and cycles. Blank starts translation
        // and stores the translate script; the translate script restores the original and stores
        // restoreOriginal; restoreOriginal translates again. Each start resets the strip to zero
        // width and clears the label before the first progress report. Below API 19 a tap does
        // nothing.
        mLayoutTranslate.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                //1.每点击一次ProgressBar为 0
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                    webviewPogressBar.setProgress ( 0 );
                    //获取tag
                    String translateTag = (String) mTvTranslate.getContentDescription ();
                    if ( StringUtils.isBlank ( translateTag ) ) {
                        mProgressView.setVisibility ( View.VISIBLE );
                        mTvTranslateProgress.setVisibility ( View.VISIBLE );
                        isTranslate = true;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                DensityUtil.dip2px ( 15.0F ) );

                        layoutParams.width = 0;
                        mProgressView.setLayoutParams ( layoutParams );
                        mTvTranslateProgress.setText ( "" );

                        if ( isKitkat () ) {
                            if ( webView == null ) {
                                return;
                            }
                            webView.evaluateJavascript ( translate, valueCallback );
                        } else {
                            webView.loadUrl ( translate );
                        }
                        mTvTranslate.setContentDescription ( translate );
                        mLayoutTranslate.setBackgroundResource ( R.drawable.shape_translate );
                    } else if ( translateTag.equals ( translate ) ) {
                        mProgressView.setVisibility ( View.GONE );
                        mTvTranslateProgress.setVisibility ( View.GONE );
                        isTranslate = false;
                        //恢复原文
                        if ( isKitkat () ) {
                            if ( webView == null ) {
                                return;
                            }
                            webView.evaluateJavascript ( restoreOriginal, valueCallback );
                        } else {
                            webView.loadUrl ( restoreOriginal );
                        }
                        mTvTranslate.setContentDescription ( restoreOriginal );
                        mLayoutTranslate.setBackgroundResource ( R.drawable.shape_translate_press );
                    } else if ( translateTag.equals ( restoreOriginal ) ) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                DensityUtil.dip2px ( 15.0F ) );

                        layoutParams.width = 0;
                        mProgressView.setLayoutParams ( layoutParams );

                        isTranslate = true;
                        //翻译
                        mProgressView.setVisibility ( View.VISIBLE );
                        mTvTranslateProgress.setVisibility ( View.VISIBLE );
                        mTvTranslateProgress.setText ( "" );
                        if ( isKitkat () ) {
                            if ( webView == null ) {
                                return;
                            }
                            webView.evaluateJavascript ( translate, valueCallback );
                        } else {
                            webView.loadUrl ( translate );
                        }
                        mTvTranslate.setContentDescription ( translate );
                        mLayoutTranslate.setBackgroundResource ( R.drawable.shape_translate );

                    }
                    // After any toggle the WidgetFloaterPanels element is hidden again.
                    displayPanels ();
                }
            }
        } );
        mLayoutComment.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toCommentActivity ();
            }
        } );
        mLayoutCommand2.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                if(mProduct != null){
                    JumpUtils.toShoppingGuideDetailsActivity ( mActivity,mProduct.getId (),1 );
                }
            }
        } );
        mLayoutLikewise.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                // Downloads the product's large picture, saves it to the gallery and passes the
                // saved file path to Pailitao.searchImage for an image search. Without a picture a
                // toast is shown instead.
                if(mProduct != null){

                    String bigPic = mProduct.getBig_pic ();
                    if(TextUtils.isEmpty (bigPic)){
                        ToastHelper.toastFail ( "未采集到商品图" );
                        return;
                    }
                    ImageLoad.loadImage ( bigPic, new SimpleImageLoadingCallback () {
                        @Override
                                public void onLoadingComplete ( String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete ( imageUri, view, loadedImage );
                            String pailitao = ImageUtil.saveImageToGallery ( getActivity (), "pailitao", loadedImage );
                            Pailitao.searchImage (getActivity (), pailitao);

                        }
                    } );
                }


            }
        } );
        mLayoutWriteComment.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                toCommentActivity ();
            }
        } );

        // The retry layout reloads currentURL and hides itself.
        mLayoutError.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                webView.loadUrl ( currentURL );
                mLayoutError.setVisibility ( View.GONE );
            }
        } );


    }

    /**
     * Hides the page element with id WidgetFloaterPanels. It runs after a translation completes
     * and after each tap on the translate button.
     */
    private void displayPanels () {
        if ( isKitkat () ) {
            if ( webView == null ) {
                return;
            }
            webView.evaluateJavascript ( "javascript: document.getElementById('WidgetFloaterPanels').style.display='none';", new ValueCallback<String> () {
                @Override public void onReceiveValue ( String value ) {
                }
            } );
        } else {
            webView.loadUrl ( "javascript: document.getElementById('WidgetFloaterPanels').style.display='none';" );
        }
    }

    /**
     * Opens the comment screen with the store id, product id and current URL, using empty strings
     * for whatever is not known.
     */
    private void toCommentActivity () {

        String shopId = mStore == null ? "" : mStore.getId ()+"";
        String upc = mProduct == null ? "" : mProduct.getId ();
        JumpUtils.toCommentActivity ( mActivity,shopId,upc,currentURL, "" );

    }

    /**
     * Opens the topic screen with the fixed type 3 and the store id, store name and product id,
     * each empty when unknown.
     */
    private void toTopicActivity() {
        String shopId = this.mStore == null ? "" : this.mStore.getId ()+"";
        String shopName = this.mStore == null ? "" : this.mStore.getName ();
        String upc = this.mProduct == null ? "" : this.mProduct.getId ();
        JumpUtils.toTopicActivity ( this.mActivity, 3, shopId, upc, shopName );
    }

    /**
     * Centres the view on x2, y2 through its LinearLayout margins, using mTvOnekeyTransport's
     * size: with x2 at 300 and a width of 100, the left margin becomes 250. The view's layout
     * params must be LinearLayout params.
     */
    private void moveView ( View view, float x2, float y2 ) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams ();
        //注意layoutParams.leftMargin等是指“本身那个矩形”的左上角和本来父界面的左上角的距离
        layoutParams.leftMargin = (int) x2 - mTvOnekeyTransport.getWidth () / 2;
        layoutParams.topMargin = (int) y2 - mTvOnekeyTransport.getHeight () / 2;
        view.setLayoutParams ( layoutParams );
    }

    /**
     * Cache first: a cached translator script is run at once. Otherwise the script is downloaded,
     * run, and cached for CACHE_TIME once the download returns non-blank text. The local variable
     * named translate holds that script, not the static start command of the same name.
     */
    void loadTranslateUrl () {

        String translateUrl = "https://www.microsoftTranslator.com/ajax/v3/WidgetV3.ashx?siteData=YOUR_SITE_DATA";


        String translate = aCache.getAsString ( KEY_TRANSLATOR );
        logger.debug ( "tang 本地是否存在翻译JavaScript缓存 " + translate );

        if ( StringUtils.isBlank ( translate ) ) {

            DownloadHTMLUtils downloadHTMLUtils = new DownloadHTMLUtils ( translateUrl );

            downloadHTMLUtils.execute ( );

            downloadHTMLUtils.setOnDownLoadListener ( new DownloadHTMLUtils.OnDownLoadListener () {
                @Override public void onSuccess ( String result ) {
                    if(StringUtils.isNotBlank ( result )){

                        evaluateJavascript(result);

                        aCache.put ( KEY_TRANSLATOR,result,CACHE_TIME);

                    }
                }
            } );

        } else {

            evaluateJavascript(translate);

        }
    }

    /**
     * Runs the given script with a "javascript: " prefix: evaluateJavascript on API 19 and above,
     * loadUrl below. Blank text or a missing WebView does nothing.
     */
    private void evaluateJavascript ( String translate ) {
        if(StringUtils.isNotBlank ( translate )){
            if(webView == null)return;
            if ( isKitkat () ) {
                webView.evaluateJavascript ( "javascript: " + translate, new ValueCallback<String> () {
                    @Override public void onReceiveValue ( String value ) {
                        logger.debug ( "tang 4.4 " + value );
                    }
                } );
            } else {
                webView.loadUrl ( "javascript: " + translate );
            }
        }
    }

    /**
     * True from API 19 on, the level at which callers switch from loadUrl to evaluateJavascript.
     */
    public static boolean isKitkat () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Opens the share dialog for the given type. Types 1 and 2 also carry the product id, plus the
     * upc map when it is a LinkedTreeMap, but only once a product is known. Every type gets the
     * current sharing info, and the result returns under REQUEST_CODE_PRICE_RATIO.
     */
    private void toDialogShare ( int type ) {

        // 0-分享，1-价格报告比，2-历史最低价

        Intent intent = new Intent ( mActivity, DialogShareActivity.class );

        intent.putExtra ( "type", type );


        if((type == 1 || type == 2) && mProduct != null){
            if(mUpc != null && mUpc instanceof LinkedTreeMap){
                intent.putExtra ( "upc", (LinkedTreeMap)mUpc );
            }
            intent.putExtra ( "productId", mProduct.getId () );
        }

        intent.putExtra ( SharingInfoTO.class.getCanonicalName (), new SharingInfoTO ( currentURL, sharingTitle, sharingDesc, sharingImgURL, sharingImg ) );

        startActivityForResult ( intent, REQUEST_CODE_PRICE_RATIO );
        mActivity.overridePendingTransition ( R.anim.anim_login_activity_open, 0 );
    }

    /**
     * Shows url in a bottom dialog whose WebView takes half the screen height. The mask view is
     * shown while the dialog is open and hidden on close or on any dismiss. The dialog's WebView
     * gets its own settings but the same cookie, user-agent suffix and rapid-mode URL filter as
     * the main one, and its progress bar hides at 100.
     */
    private void showDialog ( String url ) {

        final MyDialog myDialog = new MyDialog ( mActivity,true );
        myDialog.clearBackground ();
        View dialog = LayoutInflater.from ( mActivity ).inflate ( R.layout.dialog_strategy, null );

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams (
                FrameLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.getScreenHeight ( mActivity ) / 2 );

        WebView dialog_webview = (WebView) dialog.findViewById ( R.id.strategy_webview );
        dialog_webview.setLayoutParams ( layoutParams );

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams (
                FrameLayout.LayoutParams.MATCH_PARENT,
                CommonUtils.getScreenHeight ( mActivity ) / 2 );

        View viewClose = dialog.findViewById ( R.id.view_close );
        viewClose.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {
                myDialog.dismiss ();
                mViewMask.setVisibility ( View.GONE );
            }
        } );

        myDialog.getDialog ().setOnDismissListener ( new DialogInterface.OnDismissListener () {
            @Override
            public void onDismiss ( DialogInterface dialog ) {
                mViewMask.setVisibility ( View.GONE );
            }
        } );


        TextView tv_load_hint = (TextView) dialog.findViewById ( R.id.tv_load_hint );
        ProgressBar progress = (ProgressBar) dialog.findViewById ( R.id.progress );

        WebSettings webSettings = dialog_webview.getSettings ();
        webSettings.setJavaScriptEnabled ( true );
        int sdkInt = Build.VERSION.SDK_INT;

        if (Build.VERSION.SDK_INT >= 21){
            dialog_webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setPluginState ( WebSettings.PluginState.ON );

        // 支持viewport
        webSettings.setUseWideViewPort ( true );
        webSettings.setLoadWithOverviewMode ( true );

        webSettings.setSupportZoom ( false );
        webSettings.setBuiltInZoomControls ( true );
        webSettings.setDisplayZoomControls ( false );

        // Cached content is used when present even if stale, and the network only otherwise.
        webSettings.setCacheMode ( WebSettings.LOAD_CACHE_ELSE_NETWORK );

        webSettings.setAllowFileAccess ( true );
        webSettings.setAllowFileAccessFromFileURLs ( true );


        // 开启javascript可以允许打开窗口。
        webSettings.setJavaScriptCanOpenWindowsAutomatically ( true );

        // 图片相关
        webSettings.setLoadsImagesAutomatically ( true );


        // 设置文字编码
        webSettings.setDefaultTextEncodingName ( "utf-8" );

        // Adds the same "haitao" user-agent suffix as webSettings.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "haitao");
        setCookie ( mActivity, dialog_webview);
        dialog_webview.loadUrl ( url );

        dialog_webview.setWebViewClient ( new WebViewClient () {

            @Override
            public WebResourceResponse shouldInterceptRequest ( WebView webView, WebResourceRequest request ) {

                if ( request != null && request.getUrl () != null ) {
                    String url1 = request.getUrl ().toString ();
                    if ( !TextUtils.isEmpty ( url1 ) ) {

                        String shouldInterceptRequest = url1;

                        logger.debug ( "shouldInterceptRequest url 1 : " + shouldInterceptRequest );

                        logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
                        // A filtered URL gets an empty script or document, chosen by whether the
                        // URL ends in .js.
                        if(isRapidly && isExistFilterUrl(shouldInterceptRequest)){//过滤地址
                            logger.debug ( "tang 过滤地址: 4 " + shouldInterceptRequest );
                            return WebViewFragment.getWebResourceResponse (
                                    shouldInterceptRequest.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
                        }
                        else{
                            return super.shouldInterceptRequest ( webView, request );
                        }
                    }
                    else{
                        return super.shouldInterceptRequest ( webView, request );
                    }
                }
                else{
                    return super.shouldInterceptRequest ( webView, request );
                }

            }

            /**
             * 急速模式下拦截过滤地址
             */
            @Override
            public WebResourceResponse shouldInterceptRequest ( WebView webView, String s ) {

                if (TextUtils.isEmpty (s)) {
                    return super.shouldInterceptRequest(webView, s);
                }

                logger.debug ( "shouldInterceptRequest url 2 : " + s );

                logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
                if(isRapidly && isExistFilterUrl(s)){
                    logger.debug ( "tang 过滤地址: 3 " + s );
                    return WebViewFragment.getWebResourceResponse (
                            s.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
                }
                else{
                    return super.shouldInterceptRequest ( webView, s );
                }

            }

            @Override public boolean shouldOverrideUrlLoading ( WebView view, String url ) {

                return WebViewClientUtils.shouldOverrideUrlLoading(mActivity, view, false, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

                int statusCode = webResourceResponse.getStatusCode();
                logger.debug("tang webview加载出错了... onReceivedHttpError code = " + statusCode);

                if (webResourceRequest != null) {
                    Uri url1 = webResourceRequest.getUrl();
                    if (url1 != null) {
                        logger.debug("当前网页加载出错的地址是: " + url1.toString());
                        // url here is the dialog's own address, so only a failure of the top page
                        // while offline replaces the body with a notice.
                        if (url1.toString().equals (url)) {
                            if (!NetUtils.isConnected(mActivity)) {
                                isError = true;

                                if (isKitkat()) {
                                    webView.loadUrl("javascript:\"" + "暂时访问不到!" + "\"");
                                } else {
                                    webView.loadUrl("javascript:document.body.innerHTML=" + "\"" + "暂时访问不到!" + "\"");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                logger.debug("tang webview加载出错了... onReceivedError 断网或者网络连接超时 " + i + " failingUrl : "+s1);

                // Same rule as the HTTP error handler: only the dialog's own URL, and only while
                // offline.
                if(StringUtils.isNotBlank(s1) && s1.equals (url)){
                    if (!NetUtils.isConnected(mActivity)) {

                        isError = true;

                        if(isKitkat()){
                            webView.loadUrl("javascript:\"" + "暂时访问不到!" + "\"");
                        }
                        else{
                            webView.loadUrl("javascript:document.body.innerHTML=" + "\""+"暂时访问不到!"+"\"");
                        }
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
        } );

        dialog_webview.setWebChromeClient ( new WebChromeClient () {

            @Override
            public void onProgressChanged ( WebView view, final int newProgress ) {
                super.onProgressChanged ( view, newProgress );
                if (mActivity != null) {
                    mActivity.runOnUiThread ( new Runnable () {
                        @Override
                        public void run () {
                            // The bar hides at 100 and otherwise shows the current progress.
                            if ( newProgress == 100 ) {
                                progress.setVisibility ( View.GONE );
                            }
                            else {
                                progress.setProgress ( newProgress );
                                progress.setVisibility ( View.VISIBLE );
                            }

                        }
                    } );

                }
            }

            @Override public void onReachedMaxAppCacheSize ( long requiredStorageBytes, long quotaBytes, WebStorage.QuotaUpdater quotaUpdater) {
                super.onReachedMaxAppCacheSize ( requiredStorageBytes, quotaBytes, quotaUpdater );
                logger.debug ( "tang onReachedMaxAppCacheSize1 requiredStorage : " + requiredStorageBytes + " , quota : " + quotaBytes );
            }
        } );

        myDialog.showBottom ( dialog );
        mViewMask.setVisibility ( View.VISIBLE );

    }

    /**
     * Adopts the WebView held by SingleWebView when one exists and has no parent; it is already
     * loaded, so only getProductAsso runs and the saved title is restored. Otherwise the layout's
     * own WebView is used and initiatedURL is loaded. Both paths then get cookies, settings, both
     * clients, the Android bridge and the first sharing-data scripts, followed by the optional
     * background page, text selection actions, long-press handling and the app cache.
     */
    private void initialWebView ( final View view ) {

        dialogProgress = new DialogProgress ( mActivity );


        ActionModeWebView availableWebView = SingleWebView.getInstance ().getWebView ();

        // A WebView that already has a parent belongs to another screen, so it is not taken.
        if ( availableWebView == null || availableWebView.getParent () != null ) {
            load = false;
            webView = (ActionModeWebView) view.findViewById ( R.id.third_party_goods_webview );
            isShowAnim = true;
        } else {
            mWebLayout = (FrameLayout) view.findViewById ( R.id.layout_test );
            mWebLayout.removeAllViews ();

            webView = availableWebView;

            ViewGroup parent = (ViewGroup) webView.getParent ();

            mWebLayout.addView ( webView );

            load = true;

            isShowAnim = false;

            //恢复title
            if(mActivity instanceof CommonActivity){
                ((CommonActivity) mActivity).resetTitle ( mTitle );
            }
        }

        // The cookie is set before any load so the first request carries the token.
        setCookie( mActivity, webView );
        WebViewFragment.webSettings ( webView );

        // 设置WebViewClient和WebChromeClient
        this.webView.setWebViewClient ( new MyWebViewClient () );

        commonWebChromeClient = new CommonWebChromeClient ( this );
        commonWebChromeClient.setOnProgressChangedListener ( new CommonWebChromeClient.OnProgressChangedListener () {
            @Override
            public void onTitle ( String title ) {
                // Each new title is stored, then the page is asked for document.URL through the
                // bridge. getURL then updates currentURL and refreshes the store lookup.
                mTitle = title;

                webView.loadUrl ( "javascript: Android.getURL(document.URL)" );
            }

            @Override
            public void onProgressChanged ( int newProgress ) {
                webView.requestFocus ();

                logger.debug ( "tang onProgressChanged " + newProgress );

                // Exact progress values are checked, so sharing data is refreshed only when 40, 80
                // or 100 is reported. At 80 or 100 the rules run again, once per page, when a
                // store is known.
                if(newProgress == 100 || newProgress == 80 || newProgress == 40){
                    //刷新分享数据
                    prepareSharingData (webView);
                }
                if(newProgress == 100 || newProgress == 80){
                    if (!fillADdress) {
                        fillADdress = true;
                        if(mStore != null){
                            logger.debug ( "tang onProgressChanged 进度100,重新抓取" );
                            getCurrentRules ( mStore.getDomain () );
                        }
                    }
                }


            }
        } );
        this.webView.setWebChromeClient ( commonWebChromeClient );

        this.webView.setOnKeyListener ( new View.OnKeyListener () {
            @Override
            public boolean onKey ( View v, int keyCode, KeyEvent event ) {
                return false;
            }
        } );
        // Automatic view-state saving is off; onSaveInstanceState saves the WebView state
        // explicitly.
        this.webView.setSaveEnabled ( false );

        // A fresh WebView loads the initial URL, while an adopted one already shows its page and
        // only needs the store lookup.
        if ( !load ) {
            this.webView.loadUrl ( com.daldalia.mapp.utils.NetUtils.rebase ( initiatedURL ) );
        } else {
            getProductAsso (false);
        }

        //向webview中添加js接口
        addJavascriptInterface ();
        logger.debug ( "tang 当前加载的地址 : " + initiatedURL );
        prepareSharingData ( webView );

        // The background page uses its own client with the same rapid-mode filtering but no
        // scraping.
        if(StringUtils.isNotBlank (this.backgroundUrl)){

            logger.debug ( "tang 当前网站需要后台加载页面...."+this.backgroundUrl );

            setCookie ( mActivity, mTestWebview );
            enableHTML5AppCache ( mActivity, mTestWebview );
            WebViewFragment.webSettings ( mTestWebview );

            mTestWebview.loadUrl(this.backgroundUrl);
            mTestWebview.setWebViewClient(new WebViewClient() {

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {

                    if ( request != null && request.getUrl () != null ) {
                        String url1 = request.getUrl ().toString ();
                        if ( !TextUtils.isEmpty ( url1 ) ) {

                            String shouldInterceptRequest = url1;

                            logger.debug ( "shouldInterceptRequest url 1 : " + shouldInterceptRequest );

                            logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
                            if(isRapidly && isExistFilterUrl(shouldInterceptRequest)){//过滤地址
                                logger.debug ( "tang 过滤地址: 4 " + shouldInterceptRequest );
                                return WebViewFragment.getWebResourceResponse (
                                        shouldInterceptRequest.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
                            }
                            else{
                                return super.shouldInterceptRequest ( webView, request );
                            }
                        }
                        else{
                            return super.shouldInterceptRequest ( webView, request );
                        }
                    }
                    else{
                        return super.shouldInterceptRequest ( webView, request );
                    }

                }

                /**
                 * 急速模式下拦截过滤地址
                 */
                @Override
                public WebResourceResponse shouldInterceptRequest ( WebView webView, String s ) {

                    if (TextUtils.isEmpty (s)) {
                        return super.shouldInterceptRequest(webView, s);
                    }

                    logger.debug ( "shouldInterceptRequest url 2 : " + s );

                    logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
                    if(isRapidly && isExistFilterUrl(s)){
                        logger.debug ( "tang 过滤地址: 3 " + s );
                        return WebViewFragment.getWebResourceResponse (
                                s.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
                    }
                    else{
                        return super.shouldInterceptRequest ( webView, s );
                    }

                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Non-http schemes are not overridden. The super call's result is discarded
                    // and false is returned in every case, so the background WebView follows each
                    // link itself.
                    if (!s.startsWith("http")) {
                        return false;
                    }
                    super.shouldOverrideUrlLoading(webView, s);
                    return false;
                }
            });
        }

        setActionSelect ();

        swipeLayout.setEnabled ( false );

        // Only a plain image hit opens the view and save menu; returning false lets the WebView
        // continue its own long-press handling.
        webView.setOnLongClickListener ( new View.OnLongClickListener () {
            @Override
            public boolean onLongClick ( View v ) {
                WebView.HitTestResult htResult = webView.getHitTestResult ();
                if ( htResult != null && htResult.getType () == WebView.HitTestResult.IMAGE_TYPE ) {
                    final String img = htResult.getExtra ();
                    if ( !TextUtils.isEmpty ( img ) ) {
                        AlertDialog.Builder builder = new AlertDialog.Builder ( mActivity );
                        builder.setTitle ( "提示" );
                        builder.setItems ( items, new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick ( DialogInterface dialog, int which ) {
                                switch ( which ) {
                                    case 0:
                                        // Viewing builds a one-item list so that the gallery opens
                                        // on this image.
                                        images = new ArrayList<String> ();
                                        images.add ( img );
                                        toGallery ( img );
                                        break;
                                    case 1:
                                        ImageLoad.loadImage ( img, new SimpleImageLoadingCallback () {
                                            @Override
                                            public void onLoadingComplete ( String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete ( imageUri, view, loadedImage );
                                                ImageUtil.saveImageToGallery ( mActivity, loadedImage );
                                                ToastHelper.showShort ( "图片保存成功!" );

                                            }
                                        } );
                                        break;


                                }
                            }
                        } );

                        builder.show ();
                    }

                }
                return false;
            }
        } );

        webView.setSwipeRefreshLayout ( swipeLayout );
        // Refreshing is enabled again once the WebView is linked to the swipe layout.
        swipeLayout.setEnabled ( true );



        WebViewFragment.enableHTML5AppCache (mActivity, this.webView);
    }

    /**
     * Registers one GrabJavaScriptInterface under the name Android, which every injected script
     * calls. Its first callback marks the page ready to share when it reports "true"; the second
     * routes translation, scraping and URL reports into the fragment methods above.
     */
    private void addJavascriptInterface () {
        if(this.webView==null)return;
        webView.addJavascriptInterface ( new GrabJavaScriptInterface ( mActivity, this, new CommonAsyncCallBack () {
            @Override
            public void onFinished ( String responseString ) {
                if ( "true".equals ( responseString ) ) {
                    WebViewFragment.this.isReadyToShare = true;
                }
            }

            @Override
            public void onFinishedTO ( Object responseTO ) {
            }
        }, new GrabJavaScriptInterfaceCallback () { @Override public void onTranslateProgress ( double value ) {
            logger.debug ( "callback : onTranslateProgress " + value );
            WebViewFragment.this.onTranslateProgress ( value );
        }

            @Override public void onTranslateError ( String error ) {
                logger.debug ( "callback : onTranslateError " + error );
                WebViewFragment.this.onTranslateError ( error );
            }

            @Override public void onTranslateComplete () {
                logger.debug ( "callback : onTranslateComplete " );
                WebViewFragment.this.onTranslateComplete ();
            }

            @Override public void error () {
                logger.debug ( "callback : error " );
                WebViewFragment.this.error ();
            }

            @Override
            public void getPrice ( String str ) {
                logger.debug ( "callback : getPrice " + str );
                WebViewFragment.this.getPrice ( str );
            }

            @Override
            public void getProductId ( String str ) {
                logger.debug ( "callback : getProductId " + str );
                WebViewFragment.this.getProductId ( str );
            }

            @Override
            public void getImages ( String str ) {
                logger.debug ( "callback : getImages " + str );
                WebViewFragment.this.getImages ( str );
            }

            @Override
            public void getAll ( String[] str ) {
                logger.debug ( "callback : getAll " + str );
                WebViewFragment.this.getAll ( str );
            }


            // Updates currentURL when the page reports a non-blank URL, and refreshes the store
            // lookup in every case.
            @Override public void getURL ( String url ) {
                logger.debug ( "callback : getURL " + url );
                if(StringUtils.isNotBlank ( url )){
                    currentURL = url;
                }
                getProductAsso ( false );
            }

            @Override
            public void getHtml ( String html ) {
                logger.debug ( "callback : getHtml " + html );

            }

        } ), "Android" );
    }

    /**
     * Static settings used by the main and background WebViews: remote content debugging on API 19
     * and above, JavaScript, mixed content on API 21 and above, wide viewport, automatic image
     * loading and UTF-8 text. The user agent gets "haitao" appended on every call, so calling this
     * twice on one WebView appends it twice.
     */
    public static void webSettings(WebView webView){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.getSettings ().setJavaScriptEnabled ( true );

        if (Build.VERSION.SDK_INT >= 21){webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);}

        int sdkInt = Build.VERSION.SDK_INT;

        webView.getSettings ().setBlockNetworkImage ( false );
        // 支持viewport
        webView.getSettings ().setUseWideViewPort ( true );
        webView.getSettings ().setLoadWithOverviewMode ( true );
        // 开启javascript可以允许打开窗口。
        webView.getSettings ().setJavaScriptCanOpenWindowsAutomatically ( true );

        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "haitao");

        webView.setHorizontalScrollBarEnabled ( false );

        // 图片相关
        webView.getSettings ().setLoadsImagesAutomatically ( true );

        // 设置文字编码
        webView.getSettings ().setDefaultTextEncodingName ( "utf-8" );


    }

    /**
     * Writes a non-blank string to the given file on its own thread, creating the file first. An
     * empty string writes nothing, and errors are only printed.
     */
    private class WriteThread extends Thread{
        private String retStr;
        private File file;

        public WriteThread(String str,File file){
            this.retStr = str;
            this.file = file;
        }

        @Override
        public void run() {
            if ( !StringUtils.isBlank ( retStr ) ) {
                try {

                    file.createNewFile ();

                    OutputStream outputStream = new FileOutputStream (file);
                    outputStream.write (retStr.getBytes ());
                    outputStream.close ();

                    logger.debug ( "tang 缓存规则 " );

                } catch (Exception e) {
                    e.printStackTrace ();
                }
            }
        }
    }

    /**
     * Reads rules.json in the background in 1024-byte chunks and deletes the file when reading
     * fails. onPostExecute then hands the text and the stored domain to executeRule on the main
     * thread.
     */
    private class ReadAsyncTask extends AsyncTask<String, Integer, String>{

        private String domain;

        public ReadAsyncTask( String domain ){
            this.domain = domain;
        }

        @Override
        protected String doInBackground(String... urls) {
            File file = checkRules ();

            StringBuilder sb = new StringBuilder ( "" );
            try {
                FileInputStream inputStream = new FileInputStream (file);

                //创建一个缓冲区

                byte[] bytes = new byte[1024];
                //判断是否读到文件末尾
                int len = 0;
                //循环将输入流读到缓冲区当中，(len=in.read(buffer))>0就表示in里面还有数据
                while ((len = inputStream.read (bytes)) > 0) {
                    //使用String的构造方法将字节数组转换为字符串
                    sb.append (new String(bytes,0,len));
                }

                inputStream.close();

                logger.debug ( "tang 本地规则 "+sb.toString () );
            } catch (Exception e) {
                e.printStackTrace ();

                file.delete ();

            }

            return sb.toString ();
        }

        @Override
        protected void onPostExecute(String s) {
            executeRule(s,domain);
        }
    }

    /**
     * Replaces the text-selection menu with copy and search. The listener compares the clicked
     * title with the same two strings, so both places must change together. Copy puts the
     * selection on the clipboard, and search opens the search results screen.
     */
    private void setActionSelect () {
        List<String> actions = new ArrayList<> ();
        actions.add ( "复制" );
        actions.add ( "搜索" );
        webView.setActionList ( actions );
        webView.linkJSInterface ();
        webView.setActionSelectListener ( new ActionSelectListener () {
            @Override
            public void onClick ( String title, String selectText ) {

                if ( title.equals ( "复制" ) ) {
                    ClipboardManager cmb = (ClipboardManager) mActivity
                            .getSystemService (
                                    Context.CLIPBOARD_SERVICE );
                    cmb.setText ( selectText );
                    ToastHelper.showShort ( "复制成功" );
                } else if ( title.equals ( "搜索" ) ) {
                    JumpUtils.toSearchResultActivity ( mActivity, selectText );
                }
            }
        } );
    }

    @Override
    public void onViewStateRestored ( Bundle savedInstanceState ) {
        super.onViewStateRestored ( savedInstanceState );
        logger.debug("onViewStateRestored:"+this);
    }

    @Override
    public void onAttach ( Activity activity ) {
        super.onAttach ( activity );
        logger.debug ( "onAttached:" + this );
        this.mActivity = activity;
        if ( requestPendingCode != -1 ) {
            switch ( requestPendingCode ) {
                case REQ_SHARING_TO_DIALOG:
                    doShare ( dataPending );
                    break;
            }
        }

    }

    @Override
    public void onAttachFragment ( Fragment childFragment ) {
        super.onAttachFragment ( childFragment );
        logger.debug ( "onAttachFragment:" + this );
    }

    /**
     * Tears down only a WebView this fragment created: hidden, blanked, detached, emptied and
     * destroyed. An adopted WebView is just removed from mWebLayout, and the shared SingleWebView
     * slot is cleared in both cases. Pending Handler steps are then dropped, outstanding OkHttp
     * requests cancelled, the title cleared and the spinner stopped.
     */
    @Override
    public void onDestroy () {
        if (webView != null && !load) {
            webView.setVisibility(View.GONE);
            webView.loadUrl ( "about:blank" );
            ViewGroup parent = (ViewGroup) webView.getParent ();
            if ( parent != null ) {
                parent.removeView ( webView );
            }
            webView.removeAllViews ();
            webView.destroy ();
            webView = null;
        }

        if(mWebLayout != null){
            mWebLayout.removeAllViews ();
        }

        SingleWebView.getInstance().setWebView(null);

        super.onDestroy ();
        logger.debug ( "onDestroy:" + this );

        // 清除所有消息
        handler.removeCallbacksAndMessages(null);

        OkHttpClientManager.getInstance ().cancelAll ();

        mTitle = "";


        if(animationDrawable != null){
            animationDrawable.stop ();
        }
    }

    @Override
    public void onResume () {


        if ( webView != null ) {
            webView.onResume ();
            webView.resumeTimers ();


        }
        super.onResume ();

        logger.debug ( "onResume:" + this );

        // The rapid mode flag is read again on each resume, so a change made in settings takes
        // effect when the user returns.
        isRapidly = SPUtils.getInstance().getBoolean("open_rapidly",true);
    }

    @Override
    public void onDestroyView () {
        super.onDestroyView ();
        logger.debug ( "onDestroyView:" + this );
    }

    /**
     * Clears the support library's private child fragment manager field by reflection. If the
     * field is missing or not accessible, a RuntimeException is thrown.
     */
    @Override
    public void onDetach () {
        super.onDetach ();

        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 做懒加载和预加载
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes the URL from the arguments, which must be set, then on the first visibility
        // builds the real view and puts it into the placeholder frame. This happens only when the
        // placeholder is already attached to a parent.
        super.setUserVisibleHint(isVisibleToUser);
        logger.debug("setUserVisibleHint:"+this+":"+isVisibleToUser);
        if(getArguments().getString(URL_ARG) != null){
            this.initiatedURL = getArguments().getString(URL_ARG);
            this.currentURL = initiatedURL;
        }
        if (isVisibleToUser && !isInit) {
            //加载需要展示的fragment
            if(contentView != null){
                if(contentView.getParent () != null){//需要增加判空 不然会出现crash
                    View view1 = onCreateWebview ();
                    layout.removeAllViews ();
                    layout.addView ( view1 );
                }
            }
        }
    }

    /**
     * Updates the activity's action bar for the history state. The back button follows
     * setBackButtonVisibility. With history, scan and search are hidden and the title shown;
     * without it, a MainActivity restores the tab's own title bar. Missing views cause exceptions
     * that are caught and printed.
     */
    public void resetBrowserMenuOrButtons () {

        if(mActivity == null)return;

        try {
            ImageView ivBack = (ImageView) mActivity.findViewById ( R.id.action_bar_back );
            ImageView ivScanCode = (ImageView) mActivity.findViewById ( R.id.action_bar_scan_code );
            View ivSearch = mActivity.findViewById ( R.id.action_bar_search );
            View tvTitle = mActivity.findViewById ( R.id.action_bar_title );
            setBackButtonVisibility ( ivBack );
            webView.canGoBack ();
            if ( webView.canGoBack () ) {
                ivScanCode.setVisibility ( View.GONE );
                ivSearch.setVisibility ( View.GONE );
                tvTitle.setVisibility ( View.VISIBLE );

            } else {
                if (mActivity instanceof MainActivity) {//判断当前activity是否为tab盛放容器
                    ((MainActivity) mActivity).initTitleBarForCorrespondingTab ();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace ();
        }


    }

    /**
     * The back button shows when the WebView can go back or showBackButtonWhenLoad is set.
     */
    private void setBackButtonVisibility ( ImageView mBtnBack ) {
        mBtnBack.setVisibility ( webView.canGoBack () || this.showBackButtonWhenLoad ? View.VISIBLE : View.GONE );
    }


    /**
     * Shows the activity's share button, if present. A tap builds the sharing data from the page
     * title: a blank or "undefined" title becomes empty, an "undefined" description is cleared, a
     * blank description falls back to the title, and the product's large picture replaces the
     * image URL when available.
     */
    protected void initMenu () {

        TextView mShareTo = (TextView) mActivity.findViewById ( R.id.action_bar_sharing_to );
        if ( mShareTo == null ) return;
        mShareTo.setVisibility ( View.VISIBLE );
        mShareTo.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick ( View v ) {

                sharingTitle = mTitle;

                if ( StringUtils.isBlank ( sharingTitle ) ) {
                    sharingTitle = "";
                }

                if ( StringUtils.isNoneBlank ( sharingTitle ) && sharingTitle.equals ( "undefined" ) ) {
                    sharingTitle = "";
                }



                if ( StringUtils.isNoneBlank ( sharingDesc ) && sharingDesc.equals ( "undefined" ) ) {
                    sharingDesc = "";
                }

                if ( StringUtils.isBlank ( sharingDesc ) && StringUtils.isNotBlank ( sharingTitle ) ) {
                    sharingDesc = sharingTitle;
                }

                if ( mProduct != null && StringUtils.isNotBlank ( mProduct.getBig_pic () ) ) {
                    sharingImgURL = mProduct.getBig_pic ();
                }

                JumpUtils.toDialogShareActivity ( mActivity, currentURL, sharingTitle, sharingDesc, sharingImgURL, sharingImg, -1, "" );

            }
        } );

    }

    /**
     * Runs three scripts that report sharing data through the bridge: the title from a meta
     * itemprop=name tag or document.title; the image from meta itemprop=image or else the largest
     * img by height × width; the description from meta description or the text undefined. Example:
     * images of 100×50 and 80×80 have areas 5000 and 6400, so the second is chosen. Each script
     * has its own try, but a null WebView on API 19 and above ends the method.
     */
    private void prepareSharingData ( WebView currentWebView ) {


        try {
            if(isKitkat ()){
                if(currentWebView == null)return;
                currentWebView.evaluateJavascript ( "javascript: var t; try { t= $('meta[itemprop=name]').attr('content'); } " +
                                "catch (err) {  };  " +
                                "if ( !t || t == 'undefined' || t == undefined ) " +
                                "t = document.title;" +
                                "Android.receivedTitle(t);",
                        valueCallback );
            }
            else{
                currentWebView.loadUrl ( "javascript: var t; try { t= $('meta[itemprop=name]').attr('content'); } " +
                        "catch (err) {  };  " +
                        "if ( !t || t == 'undefined' || t == undefined ) " +
                        "t = document.title;" +
                        "Android.receivedTitle(t);" );
            }

        } catch ( Exception e ) {
            e.printStackTrace ();
        }


        try {
            if(isKitkat ()){
                if(currentWebView == null)return;
                currentWebView.evaluateJavascript ( "javascript: " +
                                "var count = document.getElementsByTagName('img').length; " +
                                "var t1; " +
                                "try { t1= $('meta[itemprop=image]').attr('content'); } " +
                                "catch (err) {  };  " +
                                "if ( !t1 || t1 == 'undefined' || t1 == undefined ) {" +
                                "var max=0;  for (i=0; i < count; i++) " +
                                "{if(document.getElementsByTagName('img')[i].height * document.getElementsByTagName('img')[i].width > max) " +
                                "{max=document.getElementsByTagName('img')[i].height * document.getElementsByTagName('img')[i].width; t1 = document.getElementsByTagName('img')[i].src}} " +
                                "} " +
                                "Android.receivedImageUrl(t1);",
                        valueCallback );
            }
            else{
                currentWebView.loadUrl ( "javascript: " +
                        "var count = document.getElementsByTagName('img').length; " +
                        "var t1; " +
                        "try { t1= $('meta[itemprop=image]').attr('content'); } " +
                        "catch (err) {  };  " +
                        "if ( !t1 || t1 == 'undefined' || t1 == undefined ) {" +
                        "var max=0;  for (i=0; i < count; i++) " +
                        "{if(document.getElementsByTagName('img')[i].height * document.getElementsByTagName('img')[i].width > max) " +
                        "{max=document.getElementsByTagName('img')[i].height * document.getElementsByTagName('img')[i].width; t1 = document.getElementsByTagName('img')[i].src}} " +
                        "} " +
                        "Android.receivedImageUrl(t1);" );
            }


        } catch ( Exception e ) {
            e.printStackTrace ();
        }

        try {
            if(isKitkat ()){
                if(currentWebView == null)return;
                currentWebView.evaluateJavascript (
                        "javascript: var meta = document.getElementsByTagName('meta');var share_desc = '';" +
                                "for(i in meta){if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){" +
                                "share_desc = meta[i].content;}}" +
                                "if ( !share_desc || share_desc == 'undefined' || share_desc == undefined ) share_desc = 'undefined';Android.receivedDescription(share_desc);",
                        valueCallback );
            }
            else{
                currentWebView.loadUrl (
                        "javascript: var meta = document.getElementsByTagName('meta');var share_desc = '';" +
                                "for(i in meta){if(typeof meta[i].name!=\"undefined\"&&meta[i].name.toLowerCase()==\"description\"){" +
                                "share_desc = meta[i].content;}}" +
                                "if ( !share_desc || share_desc == 'undefined' || share_desc == undefined ) share_desc = 'undefined';Android.receivedDescription(share_desc);" );
            }

        } catch ( Exception e ) {
            e.printStackTrace ();
        }

    }

    /**
     * Shared no-op callback for evaluateJavascript; the scripts report their results through the
     * Android bridge instead.
     */
    private ValueCallback valueCallback = new ValueCallback () {
        @Override
        public void onReceiveValue ( Object value ) {

        }
    };

    /**
     * Adds save and cancel items to context menus opened on a WebView.
     */
    @Override
    public void onCreateContextMenu ( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
        if ( v instanceof WebView ) {
            menu.setHeaderTitle ( "图片保存" );
            menu.add ( 0, v.getId (), 0, "保存" );
            menu.add ( 0, v.getId (), 0, "取消" );
        }
    }

    /**
     * Finds the position of img in images and opens the gallery there. The long-press handler
     * fills images with just this URL, so the position is 0, and an empty list gets img added
     * first.
     */
    private void toGallery ( String img ) {
        int p = 0;
        for ( int i = 0; i < images.size (); i++ ) {
            if ( img.equals ( images.get ( i ) ) ) {
                p = i;
                break;
            }
        }

        if ( images.size () <= 0 ) {
            images.add ( img );
        }
        if ( images.size () > 0 ) {
            JumpUtils.toGalleryActivity ( mActivity, images, p );
        }
    }

    /**
     * For the save item, loads the image under the last hit test if it is an image or image link,
     * adds it to the gallery and shows a toast. Save and cancel return true; other items return
     * false so that other handlers can take them.
     */
    @Override
    public boolean onContextItemSelected ( MenuItem item ) {
        if ( item.getTitle () == "保存" ) {
            WebView.HitTestResult hitTestResult = webView.getHitTestResult ();
            if ( hitTestResult != null ) {
                int type = hitTestResult.getType ();
                if ( type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ) {
                    String extra = hitTestResult.getExtra ();
                    Environment.getExternalStorageDirectory ();
                    ImageLoad.loadImage ( extra, new SimpleImageLoadingCallback () {
                        @Override
                        public void onLoadingComplete ( String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete ( imageUri, view, loadedImage );
                            addImageToGallery ( loadedImage, mActivity );// 保存图片到相册中
                            Toast.makeText ( mActivity, "图片保存成功!", Toast.LENGTH_LONG ).show ();
                        }
                    } );

                }
            }
        } else if ( item.getTitle () != "取消" ) {
            return false;
        }

        return true;
    }

    /**
     * Inserts an image row into MediaStore, writes the bitmap into it as JPEG at quality 50, then
     * fetches the mini thumbnail and stores a 50 × 50 micro thumbnail made from it. If inserting
     * or writing the image fails, the new row is deleted; a null bitmap leaves an empty row.
     */
    public void addImageToGallery ( Bitmap bitmap, Context context ) {


        ContentValues values = new ContentValues ();
        values.put ( MediaStore.Images.Media.MIME_TYPE, "image/jpeg" );
        values.put ( MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis () );
        values.put ( MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis () );
        Uri url = null;

        ContentResolver cr = context.getContentResolver ();
        try {
            url = cr.insert ( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
            if ( bitmap != null ) {
                OutputStream imageOut = cr.openOutputStream ( url );
                try {
                    bitmap.compress ( Bitmap.CompressFormat.JPEG, 50, imageOut );
                } finally {
                    imageOut.close ();
                }
                long id = ContentUris.parseId ( url );
                getRealPathFromURI ( context, url );
                try {
                    // Wait until MINI_KIND thumbnail is generated.
                    Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail ( cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null );

                    storeThumbnail ( cr, miniThumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND );
                } catch ( Exception thumbError ) {
                    // The saved image stays even without a thumbnail.
                }
            }

        } catch ( Exception e ) {
            if ( url != null ) {
                cr.delete ( url, null, null );
            }
        }
    }

    //根据URI获取实际路径
    public String getRealPathFromURI ( Context context, Uri contentUri ) {
        // Queries the DATA column for the content Uri and returns the first row's value; the
        // cursor is closed in every case.
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver ().query ( contentUri, proj, null, null, null );
            int column_index = cursor.getColumnIndexOrThrow ( MediaStore.Images.Media.DATA );
            cursor.moveToFirst ();
            return cursor.getString ( column_index );
        } finally {
            if ( cursor != null ) {
                cursor.close ();
            }
        }
    }

    /**
     * Scales source to width × height with an independent factor on each axis, so the aspect ratio
     * is not kept: a 512 × 384 source at 50 × 50 uses 50/512 ≈ 0.098 and 50/384 ≈ 0.130. The
     * thumbnail row records kind, image id and the scaled size, and the bitmap is written as JPEG
     * at quality 100. Returns the thumbnail, or null when writing fails.
     */
    protected Bitmap storeThumbnail (
            ContentResolver cr,
            Bitmap source,
            long id,
            float width,
            float height,
            int kind ) {

        // create the matrix to scale it
        Matrix matrix = new Matrix ();

        float scaleX = width / source.getWidth ();
        float scaleY = height / source.getHeight ();

        matrix.setScale ( scaleX, scaleY );

        Bitmap thumb = Bitmap.createBitmap ( source, 0, 0,
                source.getWidth (),
                source.getHeight (), matrix,
                true
        );

        ContentValues values = new ContentValues ( 4 );
        values.put ( MediaStore.Images.Thumbnails.KIND, kind );
        values.put ( MediaStore.Images.Thumbnails.IMAGE_ID, (int) id );
        values.put ( MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight () );
        values.put ( MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth () );

        Uri url = cr.insert ( MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values );

        try {
            OutputStream thumbOut = cr.openOutputStream ( url );
            thumb.compress ( Bitmap.CompressFormat.JPEG, 100, thumbOut );
            thumbOut.close ();
            return thumb;
        } catch ( FileNotFoundException ex ) {
            Log.e ( "IMAGE_COMPRESSION_ERROR", "File not found" );
            ex.printStackTrace ();
            return null;
        } catch ( IOException ex ) {
            Log.e ( "IMAGE_COMPRESSION_ERROR", "IO Exception" );
            ex.printStackTrace ();
            return null;
        }
    }


    /**
     * Handles three independent results. The file chooser callbacks are first fetched from the
     * host activity, which must be MainActivity, WebViewActivity or WebActivity to supply them; a
     * cancelled or failed pick sends null and shows a toast. A share result loads the URL in
     * ACTION_DATA, and a price-ratio result loads its url extra.
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {
        if ( mActivity instanceof MainActivity ) {
            MainActivity mainActivity = (MainActivity) mActivity;
            mUploadMessage = mainActivity.getmUploadMessage ();
            mUploadMessageL = mainActivity.getmUploadMessageL ();
        } else if ( mActivity instanceof WebViewActivity ) {
            WebViewActivity wvActivity = (WebViewActivity) mActivity;
            mUploadMessage = wvActivity.getmUploadMessage ();
            mUploadMessageL = wvActivity.getmUploadMessageL ();
        } else if ( mActivity instanceof WebActivity ) {
            mUploadMessageL = ((WebActivity) mActivity).getmUploadMessageL ();
        }
        if ( requestCode == Constants.FILECHOOSER_RESULTCODE ) {
            if ( resultCode == Activity.RESULT_OK ) {
                if ( mUploadMessage == null && mUploadMessageL == null ) {
                    return;
                }
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null :
                        data.getData ();
                // The multi-file callback takes precedence when both kinds are set.
                if ( null != mUploadMessageL )

                {
                    onActivityResultAboveL ( requestCode, resultCode, data );

                } else if ( null != mUploadMessage )

                {
                    mUploadMessage.onReceiveValue ( result );
                    mUploadMessage = null;
                }

            } else {
                if ( null != mUploadMessageL ) {

                    mUploadMessageL.onReceiveValue ( null );
                } else {
                    if ( mUploadMessage != null ) {
                        mUploadMessage.onReceiveValue ( null );
                        mUploadMessage = null;
                    }
                }
                Toast.makeText ( mActivity, "Failed to Upload Image", Toast.LENGTH_LONG ).show ();
            }
        }

        // data must be non-null here, since its ACTION_DATA extra becomes both the current and the
        // initial URL.
        if ( requestCode == REQ_SHARING_TO_DIALOG && resultCode == Activity.RESULT_OK ) {
            this.currentURL = data.getStringExtra ( "ACTION_DATA" );
            this.initiatedURL = this.currentURL;
            String url = this.currentURL;

            webView.loadUrl ( this.currentURL );
        }

        if ( requestCode == REQUEST_CODE_PRICE_RATIO && resultCode == RESULT_CODE_PRICE_RATIO ) {
            if ( data == null ) return;
            String url = data.getStringExtra ( "url" );
            if ( StringUtils.isNotBlank ( url ) ) {
                currentURL = url;
                webView.loadUrl ( url );
            }

        }

    }


    /**
     * Fills defaults for any missing URL, title, image URL and bitmap, then shares through the
     * channel named by the ACTION extra. The link wraps the URL-encoded currentURL and appends the
     * logged-in user's id as source. The wx actions need a URL, a title and an image; the weibo
     * action sends the bitmap as JPEG at quality 100; a null description falls back to the title.
     * The pending request is cleared at the end.
     */
    public void doShare ( Intent data ) {

        logger.debug ( this + " is current fragment." );
        if ( currentURL == null )
            currentURL = "http://www.shop.example";
        if ( sharingTitle == null )
            sharingTitle = "示例商城";
        if ( sharingImgURL == null )
            sharingImgURL = "http://static.shop.example/img/app.png";
        if ( sharingImg == null )
            sharingImg = BitmapFactory.decodeResource ( getResources (), R.drawable.logo );

        String action = data.getStringExtra ( "ACTION" );
        String shareUrl = "http://r.shop.example/app/?url=" + Uri.encode ( currentURL );
        String append = CommonUtils.getCurrentUserInfo ( mActivity ) != null ?
                "&source=" + CommonUtils.getCurrentUserInfo ( mActivity ).getId () : "";
        shareUrl += append;
        if ( "share_to_qq_circle".equals ( action ) || "share_to_qq".equals ( action ) ) {
            ComponentUtils.shareToQQ ( mActivity, shareUrl, sharingTitle, sharingImgURL, sharingDesc == null ? sharingTitle : sharingDesc,"share_to_qq_circle".equals ( action ) );
        } else if ( "share_to_wx_circle".equals ( action ) || "share_to_wx".equals ( action ) ) {
            if ( !StringUtils.isEmpty ( currentURL ) && !StringUtils.isEmpty ( sharingTitle )
                    && (!StringUtils.isEmpty ( sharingImgURL ) || sharingImg != null) ) {
                ComponentUtils.shareToWX ( mActivity, shareUrl, sharingTitle, sharingImgURL, sharingImg, sharingDesc == null ? sharingTitle : sharingDesc, "share_to_wx_circle".equals ( action ) );
            }
        } else if ( "share_to_weibo".equals ( action ) ) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream ();
            sharingImg.compress ( Bitmap.CompressFormat.JPEG, 100, baos );
            byte[] result = baos.toByteArray ();
            ComponentUtils.shareToWeibo ( mActivity, sharingTitle, sharingDesc == null ? sharingTitle : sharingDesc, shareUrl, result );
        }
        requestPendingCode = -1;
    }

    /**
     * Builds the Uri array for the multi-file callback: one entry per ClipData item when several
     * were picked, otherwise the single data string, and null when cancelled or empty. Example:
     * two picked files give a two-element array. The callback fires once and is then cleared.
     */
    private void onActivityResultAboveL ( int requestCode, int resultCode, Intent data ) {
        if ( requestCode != Constants.FILECHOOSER_RESULTCODE || mUploadMessageL == null )
            return;
        Uri[] results = null;
        if ( resultCode == Activity.RESULT_OK && data != null ) {
            String dataString = data.getDataString ();
            ClipData clipData = data.getClipData ();
            if ( clipData != null ) {
                results = new Uri[clipData.getItemCount ()];
                for ( int i = 0; i < clipData.getItemCount (); i++ ) {
                    ClipData.Item item = clipData.getItemAt ( i );
                    results[i] = item.getUri ();
                }
            }
            else if ( dataString != null )
                results = new Uri[] { Uri.parse ( dataString ) };
        }
        mUploadMessageL.onReceiveValue ( results );
        mUploadMessageL = null;
    }

    /**
     * Returns false for every URL, leaving loading to the WebView; subclasses can override it.
     */
    protected boolean doShouldOverrideUrlLoading ( String url ) {
        return false;
    }

    protected void hackConfiguredPages ( WebView webView ) {

        if ( this.currentShoppingSiteMetadataTO != null && CollectionUtils.isNotEmpty ( this.currentShoppingSiteMetadataTO.getHack_pages () ) ) {
            for ( BoxPageMetadataTO pageMetadata : this.currentShoppingSiteMetadataTO.getHack_pages () ) {
                String urlRegex = pageMetadata.getUrl_regex ();
                String js = pageMetadata.getJs ();

                if(currentForwarderAddressTO != null)
                {
                    //填写地址。
                    js = js.replace("@name", currentForwarderAddressTO.getFirst_name() + " " + currentForwarderAddressTO.getLast_name());

                    String [] postcodes = currentForwarderAddressTO.getPostcode().split("-");
                    if(postcodes != null && postcodes.length > 1)
                    {
                        js = js.replace("@postcode1", postcodes[0]);
                        js = js.replace("@postcode2", postcodes[1]);
                    }else
                    {
                        js = js.replace("@postcode", currentForwarderAddressTO.getPostcode());
                    }
                    js = js.replace("@phone_no", currentForwarderAddressTO.getPhone_no());
                    js = js.replace("@address", currentForwarderAddressTO.getAddress());
                    js = js.replace("@state", currentForwarderAddressTO.getState());
                    js = js.replace("@city", currentForwarderAddressTO.getCity());
                }
                if ( this.initiatedURL.matches ( urlRegex ) ) {
                    if ( isKitkat () ) {
                        if(webView == null)return;
                        webView.evaluateJavascript ( "javascript:" + js, valueCallback );
                    } else {
                        webView.loadUrl ( "javascript:" + js );
                    }
                }

            }
        }

    }

    public String getSharingTitle () {
        return sharingTitle;
    }

    /**
     * The sharing setters and setCurrentURL call refreshSharingInfo after each change, so
     * subclasses can react to it.
     */
    public void setSharingTitle ( String sharingTitle ) {
        logger.debug ( this + " sharing title has been set to " + sharingTitle );
        this.sharingTitle = sharingTitle;
        refreshSharingInfo ();
    }

    public Bitmap getSharingImg () {
        return sharingImg;
    }

    public void setSharingImg ( Bitmap sharingImg ) {

        this.sharingImg = sharingImg;
        refreshSharingInfo ();
    }

    public String getSharingImgURL () {
        return sharingImgURL;
    }

    public void setSharingImgURL ( String sharingImgURL ) {
        this.sharingImgURL = sharingImgURL;
        refreshSharingInfo ();
    }

    public String getSharingDesc () {
        return sharingDesc;
    }

    public void setSharingDesc ( String sharingDesc ) {
        this.sharingDesc = sharingDesc;
        refreshSharingInfo ();
    }

    public String getCurrentURL () {
        return currentURL;
    }

    public void setCurrentURL ( String currentURL ) {
        this.currentURL = currentURL;
        refreshSharingInfo ();
    }

    public ValueCallback<Uri[]> getmUploadMessageL () {
        return mUploadMessageL;
    }

    public void setmUploadMessageL ( ValueCallback<Uri[]> mUploadMessageL ) {
        this.mUploadMessageL = mUploadMessageL;
    }

    public ValueCallback<Uri> getmUploadMessage () {
        return mUploadMessage;
    }

    public void setmUploadMessage ( ValueCallback<Uri> mUploadMessage ) {
        this.mUploadMessage = mUploadMessage;
    }

    public WebView getWebView () {
        return webView;
    }

    public void setWebView ( WebView webView ) {
        this.webView = (ActionModeWebView) webView;
    }

    public ProgressBar getWebviewPogressBar () {
        return webviewPogressBar;
    }

    public void setWebviewPogressBar ( ProgressBar webviewPogressBar ) {
        this.webviewPogressBar = webviewPogressBar;
    }

    /**
     * Returns the Activity given to setContext, or else the activity captured in onCreate and
     * onAttach.
     */
    @Override
    public Activity getContext () {
        return context != null ? context : mActivity;
    }

    public void setContext ( Activity context ) {
        this.context = context;
    }

    public boolean isShowBackButtonWhenLoad () {
        return showBackButtonWhenLoad;
    }

    public void setShowBackButtonWhenLoad ( boolean showBackButtonWhenLoad ) {
        this.showBackButtonWhenLoad = showBackButtonWhenLoad;
    }

    public boolean isRootTabPage () {
        return isRootTabPage;
    }

    public void setRootTabPage ( boolean isRootTabPage ) {
        this.isRootTabPage = isRootTabPage;
    }

    /**
     * Empty here; the setters call it after each change.
     */
    public void refreshSharingInfo () {
    }


    /**
     * Main WebView client. Each page start clears the per-page state and starts the store lookup;
     * each finish refreshes sharing data, the toolbar and the rules; load errors on the current
     * URL while offline show the retry layout.
     */
    protected class MyWebViewClient extends WebViewClient {
        private long startTime;

        @Override
        public void onLoadResource ( WebView view, String url ) {
            super.onLoadResource ( view, url );
        }

        /**
         * Both interceptors answer filtered URLs with an empty body while rapid mode is on and
         * pass everything else to the default handling; this one covers the request-object
         * callback and the next one the URL-string callback.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest ( WebView webView, WebResourceRequest request ) {

            if ( request != null && request.getUrl () != null ) {
                String url1 = request.getUrl ().toString ();
                if ( !TextUtils.isEmpty ( url1 ) ) {

                    String shouldInterceptRequest = url1;

                    logger.debug ( "shouldInterceptRequest url 1 : " + shouldInterceptRequest );

                    logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
                    if(isRapidly && isExistFilterUrl(shouldInterceptRequest)){//过滤地址
                        logger.debug ( "tang 过滤地址: 4 " + shouldInterceptRequest );
                        return WebViewFragment.getWebResourceResponse (
                                shouldInterceptRequest.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
                    }
                    else{
                        return super.shouldInterceptRequest ( webView, request );
                    }
                }
                else{
                    return super.shouldInterceptRequest ( webView, request );
                }
            }
            else{
                return super.shouldInterceptRequest ( webView, request );
            }

        }

        /**
         * 急速模式下拦截过滤地址
         */
        @Override
        public WebResourceResponse shouldInterceptRequest ( WebView webView, String s ) {

            if (TextUtils.isEmpty (s)) {
                return super.shouldInterceptRequest(webView, s);
            }

            logger.debug ( "shouldInterceptRequest url 2 : " + s );

            logger.debug ( "tang 是否开启急速模式 : " + isRapidly );
            if(isRapidly&& isExistFilterUrl(s)){
                logger.debug ( "tang 过滤地址: 3 " + s );
                return WebViewFragment.getWebResourceResponse (
                        s.endsWith ( ".js" ) ? "text/javascript" : "text/html" );
            }
            else{
                return super.shouldInterceptRequest ( webView, s );
            }

        }

        /**
         * Resends the form submission whenever the WebView asks.
         */
        @Override
        public void onFormResubmission ( WebView view, Message dontResend, Message resend ) {
            resend.sendToTarget ();

        }

        /**
         * Any certificate error cancels the load.
         */
        @Override
        public void onReceivedSslError ( WebView view, SslErrorHandler handler, SslError error ) {
            handler.cancel ();


        }

        /**
         * Clears everything tied to the previous page: store, product, image, price, translation
         * state, offer list, address flag, rule script and product flag. The local error page URL
         * is not recorded as currentURL. getProductAsso then starts the lookup for the new page.
         */
        @Override
        public void onPageStarted ( WebView view, String url, Bitmap favicon ) {
            webviewPogressBar.setTag ( null );
            mStore = null;
            mProduct = null;
            images = null;
            mImage = "";
            mPrice = "";
            startTime = System.currentTimeMillis ();

            mTvTranslate.setContentDescription ( "" );
            mLayoutTranslate.setBackgroundResource ( R.drawable.shape_translate_press );
            mProgressView.setVisibility ( View.GONE );
            mTvTranslateProgress.setVisibility ( View.GONE );
            isTranslate = false;

            mLayoutOfferListing.setContentDescription ( "" );
            mLayoutOfferListing.setVisibility ( View.GONE );

            Log.i ( "DEBUG-SH", "time-- onPageStarted:" + url );
            super.onPageStarted ( view, url, favicon );


            if ( StringUtils.isNotBlank ( url ) && !url.equals ( "file:///android_asset/error.html" ) ) {
                currentURL = url;
            }


            isProduct = false;
            fillADdress = false;

            autoJS = "";

            getProductAsso (false);

        }

        /**
         * Reports the footer tag meta content, or the title, through receivedTabBarFlag. It then
         * refreshes sharing data and the toolbar, runs configured page scripts, shows the finish
         * button from the second finished load on, and runs the rules again when a store is known.
         */
        @Override
        public void onPageFinished ( WebView view, String url ) {
            try {
                if(isKitkat ()){
                    if(webView == null)return;
                    webView.evaluateJavascript ( "javascript: var t4; try { t4= $('meta[itemprop=footer_tag]').attr('content'); } " +
                                    "catch (err) {  };  " +
                                    "if ( !t4 || t4 == 'undefined' || t4 == undefined ) " +
                                    "t4 = document.title;" +
                                    "Android.receivedTabBarFlag(t4);",
                            valueCallback );
                }
                else{
                    webView.loadUrl ( "javascript: var t4; try { t4= $('meta[itemprop=footer_tag]').attr('content'); } " +
                            "catch (err) {  };  " +
                            "if ( !t4 || t4 == 'undefined' || t4 == undefined ) " +
                            "t4 = document.title;" +
                            "Android.receivedTabBarFlag(t4);" );
                }

            } catch ( Exception e ) {
                e.printStackTrace ();
            }
            //刷新分享数据
            prepareSharingData ( webView );


            Log.i ( "DEBUG-SH", "time-- onPageFinished:" + url );
            super.onPageFinished ( view, url );

            resetBrowserMenuOrButtons ();
            hackConfiguredPages ( view );



            // The counter is never reset, so it also counts loads of later pages within the same
            // fragment.
            loadCount++;
            if(loadCount >= 2 && ivFinish != null){
                ivFinish.setVisibility ( View.VISIBLE );
            }

            if(mStore != null){
                logger.debug ( "tang onPageFinished getCurrentRules" );
                getCurrentRules ( mStore.getDomain () );
            }

        }

        /**
         * Only an HTTP error on currentURL while offline blanks the body and shows the retry
         * layout; errors on sub-resources are only logged.
         */
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);

            int statusCode = webResourceResponse.getStatusCode();
            logger.debug("tang webview加载出错了... onReceivedHttpError code = " + statusCode);

            if (webResourceRequest != null) {
                Uri url = webResourceRequest.getUrl();
                if (url != null) {
                    logger.debug("当前网页加载出错的地址是: " + url.toString());
                    if (url.toString().equals (currentURL)) {
                        if (!NetUtils.isConnected(mActivity)) {
                            isLoadError = true;

                            if (isKitkat()) {
                                webView.loadUrl("javascript:\"" + ""+ "\"");
                            } else {
                                webView.loadUrl("javascript:document.body.innerHTML=" + "\"" + ""+ "\"");
                            }

                            mLayoutError.setVisibility ( View.VISIBLE );
                        }
                    }
                }
            }
        }

        /**
         * Same handling for a failed load of currentURL, which is also triggered when errorCode is
         * -8 even while the device is online.
         */
        @Override
        public void onReceivedError ( WebView view, int errorCode, String description, String failingUrl ) {

            super.onReceivedError ( view, errorCode, description, failingUrl );

            logger.debug ( "tang webview加载出错了... onReceivedError 断网或者网络连接超时 " + errorCode + " failingUrl : "+failingUrl );

            if(StringUtils.isNotBlank(failingUrl) && failingUrl.equals (currentURL)){
                if (!NetUtils.isConnected(mActivity) || (errorCode == -8)) {

                    isLoadError = true;

                    if (isKitkat()) {
                        view.loadUrl("javascript:\"" + "" + "\"");
                    } else {
                        view.loadUrl("javascript:document.body.innerHTML=" + "\"" + ""+ "\"");
                    }

                    mLayoutError.setVisibility ( View.VISIBLE );
                }
            }


        }

        /**
         * Marks the shared SingleWebView for reload, turns the price animation back on and lets
         * WebViewClientUtils.shouldOverrideUrlLoading2 decide whether the URL is handled outside
         * the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading ( WebView view, String url ) {

            logger.debug ( "tang shouldOverrideUrlLoading----------------" );
            SingleWebView.getInstance ().setReload ( true );

            super.shouldOverrideUrlLoading ( view, url );
            isShowAnim = true;
            boolean shouldOverrideUrlLoading = WebViewClientUtils.shouldOverrideUrlLoading2(mActivity, view, false, url);
            return shouldOverrideUrlLoading;
        }

    }

}
