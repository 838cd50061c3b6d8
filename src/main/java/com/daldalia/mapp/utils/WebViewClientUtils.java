package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.daldalia.mapp.MainActivity;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.to.MessageEvent;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.myprofile.main.to.AlipayTO;
import com.daldalia.mapp.myprofile.main.ui.AccountActivity;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;
import com.daldalia.mapp.base.to.EventCode;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of static methods; none of them keep anything between calls.
 */
public class WebViewClientUtils {

    /**
     * Activity variant that forwards flag to JumpUtils.toWebActivity; every path returns true, so
     * the web view never loads the URL by itself and in-place loading happens only through the
     * explicit loadUrl below.
     */
    public static boolean shouldOverrideUrlLoading(Activity mContext, WebView webView, boolean isOpenNewPage, String url, String flag) {
        if (null == mContext) {
            return true;
        }

        if (StringUtils.isBlank(url)) {
            return true;
        }

        // Launch-scheme URLs are swallowed: true is returned and nothing is started, so the web
        // view neither loads nor opens them.
        if (isStartAPPUrl(url)) {
            return true;
        }

        if (url.contains("http") || url.contains("https")) {
            if (isOpenNewPage) {
                JumpUtils.toWebActivity(mContext, url, flag);
            } else {
                // With no web view and isOpenNewPage false, the URL is dropped while true is still
                // returned.
                if (null != webView) {
                    webView.loadUrl(url);
                }
            }
        } else if (url.contains("haitao://")){
            handlerUrl(mContext, url);
        }

        return true;
    }

    /**
     * Matches the schemes anywhere in the string, so a web URL that carries one of them in its
     * query is swallowed as well.
     */
    private static boolean isStartAPPUrl(String url) {
        return url.contains("tbopen://")
                || url.contains("openapp.jdmobile://")
                || url.contains("tmall://")
                || url.contains("taobao://");
    }

    /**
     * Same flow as the Activity variant, for any Context and without the flag argument.
     */
    public static boolean shouldOverrideUrlLoading(Context mContext, WebView webView, boolean isOpenNewPage, String url) {
        if (null == mContext) {
            return true;
        }

        if (StringUtils.isBlank(url)) {
            return true;
        }

        if (isStartAPPUrl(url)) {
            return true;
        }

        if (url.contains("http") || url.contains("https")) {
            if (isOpenNewPage) {
                JumpUtils.toWebActivity(mContext, url);
            } else {
                if (null != webView) {
                    webView.loadUrl(url);
                }
            }
        } else if (url.contains("haitao://")){
            handlerUrl(mContext, url);
        }

        return true;
    }

    /**
     * Same flow again, but for the platform android.webkit.WebView instead of the
     * com.tencent.smtt.sdk one.
     */
    public static boolean shouldOverrideUrlLoading_system(Context mContext, android.webkit.WebView webView, boolean isOpenNewPage, String url) {
        if (null == mContext) {
            return true;
        }

        if (StringUtils.isBlank(url)) {
            return true;
        }

        if (isStartAPPUrl(url)) {
            return true;
        }

        if (url.contains("http") || url.contains("https")) {
            if (isOpenNewPage) {
                JumpUtils.toWebActivity(mContext, url);
            } else {
                if (null != webView) {
                    webView.loadUrl(url);
                }
            }
        } else if (url.contains("haitao://")){
            handlerUrl(mContext, url);
        }

        return true;
    }

    /**
     * Unlike the other variants, web URLs return false so the web view loads them itself; with
     * isOpenNewPage true, a new web activity is opened and the current view also loads the URL.
     */
    public static boolean shouldOverrideUrlLoading2(Context mContext, WebView webView, boolean isOpenNewPage, String url) {
        if (null == mContext) {
            return true;
        }

        if (StringUtils.isBlank(url)) {
            return true;
        }

        if (isStartAPPUrl(url)) {
            return true;
        }

        if (url.contains("http") || url.contains("https")) {
            if (isOpenNewPage) {
                JumpUtils.toWebActivity(mContext, url);
            }
            return false;
        } else if (url.contains("haitao://")){
            handlerUrl(mContext, url);
        }

        return true;
    }

    private static void handlerUrl(Context mContext, String u) {
        Uri uri = Uri.parse(u);
        String action = uri.getLastPathSegment();

        // An action with no matching case falls through the switch without effect.
        if (StringUtils.isNotBlank(action)) {
            switch (action) {
                case "user_login":
                    JumpUtils.toLoginActivity(mContext);
                    break;
                case "user_tuan_order_pay"://支付
                    String code = uri.getQueryParameter("code");
                    // Cases guarded by instanceof Activity do nothing when called with a
                    // non-Activity context.
                    if (mContext instanceof  Activity){
                        JumpUtils.toCheckoutPaymentTypeActivity((Activity) mContext, code);
                    }
                    break;
                case "user_tuan_order_detail":
                    if (mContext instanceof  Activity) {
                        JumpUtils.toOrderDetailsActivity((Activity) mContext, uri.getQueryParameter("code"));
                    }
                    break;
                case "user_address"://地址管理
                    JumpUtils.toProfileAddressListActivity(mContext);
                    break;
                case "rebate"://返利说明
                    JumpUtils.toRebateActivity(mContext);
                    break;
                case "red_envelop_alipay":
                    if (null != mContext){
                        if (AppUtil.isAlipayClientAvailable(mContext)) {
                            // Asynchronous: on success the description text is copied to the
                            // clipboard and then the app named by AppUtil.ALIPAY is opened; a
                            // failure is ignored.
                            RequestHelper.getInstance().getHongBaoKey(mContext, new HttpRequestListener() {
                                @Override
                                public void onSuccess(Object obj) {
                                    if (null != obj) {
                                        // The listener is untyped, so the result is cast and
                                        // assumed to be an AlipayTO.
                                        AlipayTO alipayTO = (AlipayTO) obj;
                                        if (null != alipayTO && null != alipayTO.getAlipay()) {
                                            String str = alipayTO.getAlipay().getDesc();
                                            // mContext is captured by the callback and is still
                                            // used when the response arrives.
                                            ClipboardManager c = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                            c.setText(str);

                                            AppUtil.openOtherApp(mContext, AppUtil.ALIPAY);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {

                                }
                            });
                        } else {
                            // Failure toast shown when AppUtil reports the client as not
                            // available.
                            ToastHelper.toastFail("\u6ca1\u6709\u5b89\u88c5\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef");
                        }
                    }
                    break;
                case "red_envelop_list":
                    JumpUtils.toRedPackageListActivity(mContext);
                    break;
                case "user_ship_order_pay": //直邮支付
                    String paycode = uri.getQueryParameter("code");
                    if (mContext instanceof  Activity){
                        JumpUtils.toTransportPaymentActivity((Activity) mContext, paycode);
                    }
                    break;
                case "ship"://直邮首页
                    if (mContext instanceof  Activity){
                        JumpUtils.toTransportChannelActivity(mContext);
                    }
                    break;
                case "live": //直播列表
                    JumpUtils.toMyLiveActivity(mContext);
                    break;
                case "haitao_app_set":
                    // The overlay-permission settings screen only exists from API 23 (M); the
                    // result comes back to the Activity's onActivityResult with request code 10,
                    // and older versions only get a toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppUtils.getAppPackageName()));
                            if (mContext instanceof  Activity){
                                ((Activity) mContext).startActivityForResult(intent, 10);
                            }
                        } catch (Exception e) {
                            // A settings screen that cannot be started is logged instead of
                            // crashing the page.
                            e.printStackTrace();
                        }
                    }else {
                        ToastHelper.toastFail("\u5df2\u7ecf\u5f00\u542f\u6d77\u6dd8\u76d2\u5b50\u529f\u80fd");
                    }
                    break;
                case "exchange_rate"://汇率换算
                    JumpUtils.toCurrencyConverterActivity(mContext);
                    break;
                case "create_work_order":
                    if (mContext instanceof  Activity){
                        JumpUtils.toCreateWorkOrderActivity((Activity) mContext, uri.getQueryParameter("cid"), uri.getQueryParameter("aid"), uri.getQueryParameter("sid"));
                    }
                    break;
                case "user_account":
                    // Opens AccountActivity with extra "type" set to 1, directly rather than
                    // through JumpUtils.
                    Intent intent = new Intent(mContext, AccountActivity.class);
                    intent.putExtra("type",1);
                    mContext.startActivity(intent);
                    break;
                case "search"://搜索
                    String keyWord = uri.getQueryParameter("keyword");
                    String menuId = uri.getQueryParameter("menuid");
                    // A missing menuid becomes -1; a non-numeric menuid makes Integer.valueOf
                    // throw NumberFormatException, which is not caught here.
                    JumpUtils.toSearchResultActivity(mContext, keyWord, !TextUtils.isEmpty(menuId) ? Integer.valueOf(menuId) : -1);
                    break;
                case "group_buy":
                    JumpUtils.toGroupBuyActivity(mContext);
                    break;
                case "talk": //私信
                    String qid = uri.getQueryParameter("q");
                    // The q value, possibly null, is only posted on the default EventBus with
                    // CODE_TALK; whatever subscribes to that code does the navigation.
                    EventBus.getDefault().post(new MessageEvent<>(EventCode.CODE_TALK, qid));
                    break;
                case "share_review"://分享图文评论详情
                    String srid = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(srid)) {
                        JumpUtils.toCommentDetailsActivity(mContext, srid);
                    }
                    break;
                case "live_detail": //直播详情
                    // Fetches the live record and compares its owner with the logged-in user: the
                    // owner goes to the push screen with us_url, anyone else, including a user who
                    // is not logged in, goes to playback with ds_url_rtmp.
                    RequestHelper.getInstance().liveDetail(mContext, uri.getQueryParameter("id"), new HttpRequestListener<MyLiveBeanTO>() {
                        @Override
                        public void onSuccess(MyLiveBeanTO data) {
                            if (data != null) {
                                AuthenticateDataTO authenticateDataTO = CommonUtils.getCurrentUserInfo(mContext);
                                if (authenticateDataTO != null && data.getUser_id().equals(authenticateDataTO.getId())) {
                                    // The record is stored on the application object before
                                    // navigating, in both branches, so the next screen can read it
                                    // from there.
                                    AppApplication.getApp().setLiveBean(data);
                                    if (data.getStream() != null) {
                                        JumpUtils.toLivePushActivity(mContext, data.getStream().getUs_url());
                                    }
                                } else {// 如果不是自己，去播放页
                                    AppApplication.getApp().setLiveBean(data);
                                    if (data.getStream() != null) {
                                        JumpUtils.toLiveBroadcastActivity(mContext, data.getStream().getDs_url_rtmp());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(String msg) {

                        }
                    });
                    break;
                case "share_detail": //分享图文详情
                    String id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(id)) {
                        // Only this id is trimmed before parsing; the other numeric ids below are
                        // passed to Integer.valueOf as given.
                        JumpUtils.toArticleDetailsActivity(mContext, Integer.valueOf(id.trim()));
                    }
                    break;
                case "bijia_detail": //比价详情
                    String bj_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(bj_id)) {
                        // Same target as faxian_product_detail, which passes 1 instead of 2 as the
                        // last argument.
                        JumpUtils.toShoppingGuideDetailsActivity(mContext, bj_id, 2);
                    }
                    break;
                case "tuan_product_detail": //商品详情
                    String product_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(product_id)) {
                        JumpUtils.toGroupItemDetailsActivity(mContext, product_id);
                    }
                    break;
                case "tuan_store_detail": //商家详情
                    String store_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(store_id)) {
                        // tuan_store_detail, faxian_store_detail, brand_detail and user_detail all
                        // open SellerDetailsActivity and differ only in the type constant.
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(store_id), SellerDetailsActivity.TYPE_SHOP);
                    }
                    break;
                case "faxian_product_detail": //发现商品详情
                    String find_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(find_id)) {
                        JumpUtils.toShoppingGuideDetailsActivity(mContext, find_id, 1);
                    }
                    break;
                case "faxian_store_detail": //商家详情
                    String find_store_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(find_store_id)) {
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(find_store_id), SellerDetailsActivity.TYPE_REBATE);
                    }
                    break;
                case "brand_detail": //品牌详情
                    String brand_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(brand_id)) {
                        JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(brand_id), SellerDetailsActivity.TYPE_BRAND);
                    }
                    break;
                case "user_detail": //用户详情，id 为 9 时进入客服助手
                    String user_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(user_id)) {
                        if (user_id.equals("9")) {
                            JumpUtils.toChatHelperActivity(mContext);
                        } else {
                            JumpUtils.toSellerDetailsActivity(mContext, Integer.valueOf(user_id), SellerDetailsActivity.TYPE_USER_CENTER);
                        }
                    }
                    break;
                case "red_envelop_detail": //红包详情
                    String redpackage_id = uri.getQueryParameter("id");
                    if (StringUtils.isNotBlank(redpackage_id)) {
                        JumpUtils.toGrabRedPackageActivity(mContext, redpackage_id);
                    }
                    break;
                case "user_homepage": //个人首页
                    // Without a current user a login dialog is shown; otherwise, for an Activity
                    // context only, that Activity is finished and MainActivity is started with
                    // APP_NOTIFICATION_KEY "3".
                    AuthenticateDataTO userInfo = CommonUtils.getCurrentUserInfo(mContext);
                    if (userInfo == null) {
                        LoginDialog.showNotLoginDialog(mContext);
                    } else {
                        if (mContext instanceof Activity) {
                            ((Activity)mContext).finish();
                            Intent i = new Intent(mContext, MainActivity.class);
                            i.putExtra("APP_NOTIFICATION_KEY", "3");
                            mContext.startActivity(i);
                        }
                    }
                    break;

            }
        }
    }

}
