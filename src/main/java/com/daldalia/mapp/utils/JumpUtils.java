/*
 * Static launch helpers, one per target screen or service. Each builds an explicit Intent, puts
 * extras under string keys the target reads, and starts it from the caller's Context. Most
 * launches add FLAG_ACTIVITY_NEW_TASK so a non-Activity Context can be used. Overloads that take
 * an Activity use startActivityForResult, so the result comes back to that Activity's
 * onActivityResult under a fixed or caller-given request code. A few launches are gated: the
 * comment screens need a current user from CommonUtils, and the picture and live-push screens
 * start only after PermissionsUtil reports a granted result. The share helpers all end in
 * DialogShareActivity with an opening animation, which needs the Context to be an Activity.
 */
package com.daldalia.mapp.utils;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.daldalia.mapp.GuideActivity;
import com.daldalia.mapp.R;
import com.daldalia.mapp.chathelper.ui.ChatHelperActivity;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.common.to.TabDataTO;
import com.daldalia.mapp.common.ui.CurrencyConverterActivity;
import com.daldalia.mapp.common.ui.DialogShareActivity;
import com.daldalia.mapp.common.ui.GalleryActivity;
import com.daldalia.mapp.common.ui.GrabRedPackageActivity;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.common.ui.PushMessageActivity;
import com.daldalia.mapp.common.ui.RedPackageActivity;
import com.daldalia.mapp.common.ui.RedPackageListActivity;
import com.daldalia.mapp.common.ui.ScreenShotActivity;
import com.daldalia.mapp.common.ui.SearchResultActivity;
import com.daldalia.mapp.common.ui.webview.WebActivity;
import com.daldalia.mapp.common.ui.webview.WebViewActivity;
import com.daldalia.mapp.common.ui.webview.to.SharingInfoTO;
import com.daldalia.mapp.customer.ui.CreateWorkOrderActivity;
import com.daldalia.mapp.customer.ui.CustomerActivity;
import com.daldalia.mapp.customer.ui.WorkOrderDetailsActivity;
import com.daldalia.mapp.groupbuying.to.TuanProductItemTO;
import com.daldalia.mapp.groupbuying.ui.v2.ProductDetailsActivity;
import com.daldalia.mapp.live.ImportLiveProductActivity;
import com.daldalia.mapp.live.LiveBroadcastActivity;
import com.daldalia.mapp.live.LiveCouponActivity;
import com.daldalia.mapp.live.LiveCreateCouponActivity;
import com.daldalia.mapp.live.LiveCreateSecKillActivity;
import com.daldalia.mapp.live.LiveCropActivity;
import com.daldalia.mapp.live.LiveEditProductActivity;
import com.daldalia.mapp.live.LiveGoods;
import com.daldalia.mapp.live.LiveListActivity;
import com.daldalia.mapp.live.LiveProductActivity;
import com.daldalia.mapp.live.LiveProductManagerActivity;
import com.daldalia.mapp.live.LivePushActivity;
import com.daldalia.mapp.live.LiveSeckillManagerActivity;
import com.daldalia.mapp.live.LiveSettingActivity;
import com.daldalia.mapp.live.LiveVideoActivity;
import com.daldalia.mapp.live.MyLiveActivity;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.live.WaitLiveDetailsActivity;
import com.daldalia.mapp.myprofile.main.ui.AboutActivity;
import com.daldalia.mapp.myprofile.main.ui.AccountActivity;
import com.daldalia.mapp.myprofile.main.ui.AccountHistoryActivity;
import com.daldalia.mapp.myprofile.main.ui.BindMobileActivity;
import com.daldalia.mapp.myprofile.main.ui.CollectionActivity;
import com.daldalia.mapp.myprofile.main.ui.DarenShareActivity;
import com.daldalia.mapp.myprofile.main.ui.MsgSetupActivity;
import com.daldalia.mapp.myprofile.main.ui.SettingActivity;
import com.daldalia.mapp.myprofile.main.ui.TransportChannelActivity;
import com.daldalia.mapp.myprofile.shippingaddress.ui.IDCardUpdateActivity;
import com.daldalia.mapp.myprofile.shippingaddress.ui.ProfileAddressAddActivity;
import com.daldalia.mapp.myprofile.shippingaddress.ui.ProfileAddressListActivity;
import com.daldalia.mapp.order.ui.CouponCenterActivity;
import com.daldalia.mapp.order.ui.InviteActivity;
import com.daldalia.mapp.order.ui.MakeMoneyActivity;
import com.daldalia.mapp.order.ui.OrderDetailsActivity;
import com.daldalia.mapp.order.ui.OrderListAcitivity;
import com.daldalia.mapp.order.ui.RebateActivity;
import com.daldalia.mapp.order.ui.ShareToWeChatActivity;
import com.daldalia.mapp.order.ui.TrackingActivity;
import com.daldalia.mapp.order.ui.UpgradeVipActivity;
import com.daldalia.mapp.pt.GroupBuyDetailsActivity;
import com.daldalia.mapp.pt.GroupBuyListActivity;
import com.daldalia.mapp.pt.GroupBuyOrderInfoActivity;
import com.daldalia.mapp.share.service.IntentServiceDownLoad;
import com.daldalia.mapp.share.ui.ArticleDetailsActivity;
import com.daldalia.mapp.share.ui.CommentActivity;
import com.daldalia.mapp.share.ui.CommentDetailsActivity;
import com.daldalia.mapp.share.ui.SelectPictureActivity;
import com.daldalia.mapp.share.ui.ShoppingGuideDetailsActivity;
import com.daldalia.mapp.share.ui.TopicActivity;
import com.daldalia.mapp.shoppingcart.to.PaymentTO;
import com.daldalia.mapp.shoppingcart.ui.CheckoutPaymentTypeActivity;
import com.daldalia.mapp.shoppingcart.ui.ShoppingCartActivity;
import com.daldalia.mapp.shoppingcart.ui.TransportPaymentActivity;
import com.daldalia.mapp.widget.LoginDialog;
import com.daldalia.mapp.share.ui.SellerDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields, so calls are independent of each other. Each method returns once the launch is
 * handed to the system, before the target screen is created.
 */
public class JumpUtils {

    /**
     * Replaces a null url, title, uri or bitmap with a built-in default, then passes everything on
     * to toDialogShareActivity. desc and recordID go through as given, including null. Example: a
     * null title and a non-null url keep the url and get the default title.
     */
    public static void startShareActivity(Context context, String url, String title, String desc, String uri, android.graphics.Bitmap bmp, int sharingType,String recordID){
        if(url == null){
            url = "http://www.mall.example";
        }

        if(title == null){
            title = "示例网-发现全球";
        }

        if(uri == null){
            uri = "http://static.mall.example/img/app.png";
        }

        if(bmp == null) {
            // Decodes the logo drawable into a new Bitmap on every call that has no bitmap, so
            // repeated shares without an image each do one decode.
            bmp = android.graphics.BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }

        // The cast means the context must really be an Activity, because the share screen is
        // opened with an Activity transition animation.
        toDialogShareActivity((Activity)context,url,title,desc,uri,bmp,sharingType,recordID);
    }

    /**
     * A null context returns without doing anything. selectPosition is the index into images that
     * the gallery should show first, so 0 means the first image. No FLAG_ACTIVITY_NEW_TASK is
     * added, so callers should pass an Activity context.
     */
    public static void toGalleryActivity(Context context, ArrayList<String> images, int selectPosition){
        if(context == null){
            return;
        }
        android.content.Intent intent = new android.content.Intent(context, GalleryActivity.class);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("selectPosition", selectPosition);
        context.startActivity(intent);
    }

    /**
     * Puts the extras in one Bundle and adds them with putExtras. The TabDataTO class-name key is
     * stored with a null value, so the key is present but holds nothing.
     */
    public static void toSearchResultActivity(Context context, String query) {
        android.content.Intent intent = new Intent(context,SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabDataTO.class.getName(), null);
        bundle.putSerializable("2131296287", "");
        bundle.putBoolean("SWIPLE_WEB_ADD_GONE", false);
        // -1 is the index value passed when no item should be shown.
        bundle.putInt("SWIPLE_WEB_SHOW_INDEX", -1);
        bundle.putString("keyword", query);
        bundle.putString("module",  "search");
        intent.putExtras(bundle);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as the overload above, plus selectIndex for the tab to preselect. Any change to
     * the shared keys should be made in both overloads.
     */
    public static void toSearchResultActivity(Context context, String query, int index) {
        android.content.Intent intent = new Intent(context,SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TabDataTO.class.getName(), null);
        bundle.putSerializable("2131296287", "");
        bundle.putBoolean("SWIPLE_WEB_ADD_GONE", false);
        bundle.putInt("SWIPLE_WEB_SHOW_INDEX", -1);
        bundle.putInt("selectIndex", index);
        bundle.putString("keyword", query);
        bundle.putString("module",  "search");
        intent.putExtras(bundle);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens WebViewActivity with the page address under the key url.
     */
    public static void toWebActivity(Context context, String url) {
        android.content.Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens WebActivity, a different screen class, with the same url key as toWebActivity. Callers
     * choose the screen by choosing the method.
     */
    public static void toWebActivity2(Context context, String url) {
        android.content.Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void toWebActivity(Context context, String url,String params) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        // params is appended as-is after the "?" of a fixed jump script address, so it must
        // already be an encoded query string. Example: params "a=1&b=2" gives the fixed address
        // followed by "?a=1&b=2".
        intent.putExtra("backgroundUrl", "http://www.mall.example/jump/app.php?" + params);
        context.startActivity(intent);
    }

    public static void toHaitao(Context context, String key, int productId){
        // Builds a single-pair query from key and productId. Example: key "pid" and productId 42
        // give the jump address followed by "?pid=42".
        toWebActivity(context, "https://www.mall.example/jump/?" + key + "=" + productId);
    }

    public static void toHaitao(Context context,Map<String,String> params){
        // Appends each map entry as key=value& in the map's iteration order. Example: {a=1} gives
        // "?a=1&". An empty map leaves just "?". Keys and values are not encoded.
        StringBuffer buffer=new StringBuffer();
        buffer.append("?");
        for(Map.Entry<String,String> entry : params.entrySet()){
            // toString() on each key and value means every entry must be non-null; a null key or
            // value throws NullPointerException here.
            String key=entry.getKey().toString();
            String value =entry.getValue().toString();
            buffer.append(key);
            buffer.append("=");
            buffer.append(value);
            buffer.append("&");
        }

        String url="https://www.mall.example/jump/" + buffer.toString();
        // Logs the built address at error level under the tag dev, so it appears even when debug
        // logging is filtered.
        Log.e("dev","jump_url => "+url);
        toWebActivity(context, url);
    }



    /**
     * 跳转到分享
     * */
    public static void toDialogShareActivity(Activity activity, String url, String title, String desc, String uri, android.graphics.Bitmap bmp, int sharingType,String recordID){
        // type 0 is the value this helper and the other share overloads send. Everything else goes
        // into one SharingInfoTO stored under its class's canonical name, which is the key the
        // share screen looks up.
        Intent intent = new Intent(activity, DialogShareActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",0);
        SharingInfoTO to = new SharingInfoTO(url, title, desc, uri, bmp, sharingType,recordID);
        intent.putExtra(SharingInfoTO.class.getCanonicalName(), to);
        activity.startActivity(intent);
        // overridePendingTransition must be called right after startActivity to apply to this
        // transition. The 0 exit animation leaves the calling screen with no animation.
        activity.overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }

    /**
     * 跳转到分享
     * */
    public static void toDialogShareActivity(Activity activity,String shareInfo){
        // Attaches no SharingInfoTO. The whole payload travels as the shareInfo string, so the
        // share screen gets it from a different key than in the other overloads.
        Intent intent = new Intent(activity, DialogShareActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",0);
        intent.putExtra("shareInfo",shareInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_login_activity_open,0);
    }


    /**
     * 跳转到分享,带微信分享方式
     * */
    public static void toDialogShareActivity(Activity activity,String url, String title, String desc, String uri, android.graphics.Bitmap bmp, int sharingType,String recordID,
                                             String weChatText, ArrayList<String> weChatImages){
        // Uses the same shareWeChatTitle and shareWeChatImages keys as toShareToWeChatActivity,
        // alongside the usual SharingInfoTO extra.
        Intent intent = new Intent(activity, DialogShareActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",0);
        intent.putExtra("shareWeChatTitle",weChatText);
        intent.putStringArrayListExtra("shareWeChatImages",weChatImages);
        SharingInfoTO to = new SharingInfoTO(url, title, desc, uri, bmp, sharingType,recordID);
        intent.putExtra(SharingInfoTO.class.getCanonicalName(), to);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }

    public static void toSellerDetailsActivity(Context context, int id,int fromPage){
        // Redirects to the chat helper only when both conditions hold. Example: id 9 from
        // TYPE_USER_CENTER opens ChatHelperActivity. id 9 from any other page, or any other id,
        // opens seller details.
        if (fromPage==SellerDetailsActivity.TYPE_USER_CENTER&&id==9){
            toChatHelperActivity(context);
        }else {
            android.content.Intent intent = new android.content.Intent(context,com.daldalia.mapp.share.ui.SellerDetailsActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("type",fromPage);
            intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Adds index for the part of the seller page to show. Unlike the three-argument overload, it
     * has no chat-helper redirect, so id 9 from the user center opens seller details here.
     */
    public static void toSellerDetailsActivity(Context context, int id, int fromPage,int index){
        android.content.Intent intent = new android.content.Intent(context,com.daldalia.mapp.share.ui.SellerDetailsActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("type",fromPage);
        intent.putExtra("index",index);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * The id is a String here, unlike the int ids used for sellers and articles.
     */
    public static void toShoppingGuideDetailsActivity(Context context, String id, int fromPage){
        android.content.Intent intent = new android.content.Intent(context, ShoppingGuideDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", fromPage);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCommentActivity(Context context, String storeId, String productId, String url, String productName ){
        // No current user means no comment screen. The login dialog is shown only when the context
        // is an Activity; otherwise the call returns with no visible effect.
        if(CommonUtils.getCurrentUserInfo(context) == null) {
            if(context instanceof Activity) {
                LoginDialog.showNotLoginDialog((Activity)context);
            }
            return;
        }
        android.content.Intent intent = new android.content.Intent(context, CommentActivity.class);
        intent.putExtra("store_id",storeId);
        intent.putExtra("product_id",productId);
        intent.putExtra("url",url);
        intent.putExtra("username",productName);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCommentActivity(Context context, String upcId){
        // Casts without an instanceof check, so a logged-out caller must pass an Activity. A
        // logged-in caller may pass any Context.
        if(CommonUtils.getCurrentUserInfo(context) == null) {
            LoginDialog.showNotLoginDialog((Activity)context);
            return;
        }
        android.content.Intent intent = new android.content.Intent(context, CommentActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("upc_id",upcId);
        context.startActivity(intent);
    }

    public static void toCommentActivityOfTuan(Context context, String tuanSkuId){
        // Same login gate and Activity requirement as the upc overload; only the extra key
        // differs.
        if(CommonUtils.getCurrentUserInfo(context) == null) {
            LoginDialog.showNotLoginDialog((Activity)context);
            return;
        }
        android.content.Intent intent = new android.content.Intent(context, CommentActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tuan_sku_id",tuanSkuId);
        context.startActivity(intent);
    }

    public static void toTopicActivity(Activity activity,int fromPage,int requestCode){
        // No FLAG_ACTIVITY_NEW_TASK is added. Starting for a result in a new task would deliver a
        // cancelled result right away instead of the topic chosen.
        android.content.Intent intent = new android.content.Intent(activity,TopicActivity.class);
        intent.putExtra("type",fromPage);
        activity.startActivityForResult(intent,requestCode);
    }


	/**
	 * Starts with no result, unlike the overload above, so no topic comes back to the caller.
	 */
	public static void toTopicActivity(Activity activity,int fromPage,String storeId,String productId,String storeName){
        android.content.Intent intent = new android.content.Intent(activity,TopicActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",fromPage);
        intent.putExtra("store_id",storeId);
        intent.putExtra("product_id",productId);
        intent.putExtra("storeName",storeName);
        activity.startActivity(intent);
    }

    /**
     * Starts a service rather than a screen. The int code is sent as name, and also drives
     * EmojiUtils.generateUrl for the download address, so both extras come from one value.
     */
    public static void toIntentServiceDownLoad(Context context,int code){
        android.content.Intent intent = new Intent(context, IntentServiceDownLoad.class);
        intent.putExtra("name",code);
        intent.putExtra("url", EmojiUtils.generateUrl(code));

        context.startService(intent);
    }

    public static void toLoginActivity(Context context){
        // Refers to LoginActivity by its full name because it is not imported.
        android.content.Intent intent = new android.content.Intent(context,com.daldalia.mapp.myprofile.main.ui.LoginActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toGroupItemDetailsActivity(Context context,String id){
        // Wraps the bare id in a TuanProductItemTO with only the id set. The details screen
        // receives the object, not the id string.
        TuanProductItemTO to=new TuanProductItemTO();
        to.setId(id);
        android.content.Intent intent = new android.content.Intent(context,GroupItemDetailsActivity.class);
        intent.putExtra("PRODUCTITEM",to);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Runs after startActivity has only queued the launch, so it executes before the details
        // screen appears.
        RequestHelper.getInstance().liveBroadcast("正在去买");
    }

    public static void toArticleDetailsActivity(Context context, int id){
        android.content.Intent intent = new android.content.Intent(context, ArticleDetailsActivity.class);
        intent.putExtra("id",id);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Params are final because the anonymous callback captures them.
     */
    public static void toSelectPictureActivity(final Activity activity,final int count){
        PermissionsUtil.checkPermissions(activity, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                // Only Boolean.TRUE launches the picker. false or null does nothing and gives the
                // caller no signal.
                if(aBoolean!=null&&aBoolean){
                    Intent intent = new android.content.Intent(activity,SelectPictureActivity.class);
                    intent.putExtra("count",count);
                    // The result returns under CommentActivity.REQUEST_CODE_CHOOSE, so the calling
                    // Activity must check that code in onActivityResult.
                    activity.startActivityForResult(intent,CommentActivity.REQUEST_CODE_CHOOSE);
                }
            }
        }, PermissionsUtil.PERMISSIONS_START);
    }

    public static void toSelectPictureActivity(final Activity activity,final int count,final int requestCode){
        PermissionsUtil.checkPermissions(activity, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                // Same gate as the two-argument overload, but the result comes back under the
                // caller's requestCode.
                if(aBoolean!=null&&aBoolean){
                    Intent intent = new android.content.Intent(activity,SelectPictureActivity.class);
                    intent.putExtra("count",count);
                    activity.startActivityForResult(intent,requestCode);
                }
            }
        }, PermissionsUtil.PERMISSIONS_START);
    }

    /**
     * Passes the guide image list under guideImgs. No flags are added, so the guide opens in the
     * caller's task.
     */
    public static void toGuideActivity(Activity activity, ArrayList<String> guideImgs){
        Intent intent = new Intent(activity,GuideActivity.class);
        intent.putStringArrayListExtra("guideImgs", guideImgs);
        activity.startActivity(intent);
    }

    /**
     * Java picks the overload from the static type of the argument. A variable declared as
     * Activity goes to the overload below and gets a result; a variable declared as Context goes
     * here, even when it holds an Activity.
     */
    public static void toCommentDetailsActivity(Context context,String comment_id){
        android.content.Intent intent = new android.content.Intent(context, CommentDetailsActivity.class);
        intent.putExtra("comment_id",comment_id);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCommentDetailsActivity(Activity activity,String comment_id){
        android.content.Intent intent = new android.content.Intent(activity, CommentDetailsActivity.class);
        intent.putExtra("comment_id",comment_id);
        // Result code 555 is fixed, so callers must check for 555 in onActivityResult.
        activity.startActivityForResult(intent,555);
    }

    public static void toDialogShare(Context context,int type,String productId,String id,String name){
        Intent intent = new Intent(context, DialogShareActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        // Only type 1 or 2 gets productId and an upc map of id and name; any other type sends only
        // type. HashMap is Serializable, so the whole map travels as one extra.
        if (type == 1 || type == 2) {
            intent.putExtra("productId", productId);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", id);
            map.put("name", name);
            intent.putExtra("upc", map);
        }
        // An empty SharingInfoTO is always attached, so the share screen finds one under the usual
        // key even when only type, productId and upc matter.
        SharingInfoTO to = new SharingInfoTO("", "", "", "", null);
        intent.putExtra(SharingInfoTO.class.getCanonicalName(), to);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }


    public static void toShoppingCartActivity(Activity activity){
        Intent intent = new Intent(activity, ShoppingCartActivity.class);
        // Request code 5 is fixed, so the result from the cart reaches the caller under 5.
        activity.startActivityForResult(intent,5);
    }

    public static void toCheckoutPaymentTypeActivity(final Activity activity,final String orderNo){
        // Only the order number is set on PaymentTO before it is sent.
        PaymentTO to=new PaymentTO();
        to.setOrderNo(orderNo);

        Bundle bundle = new Bundle();
        // Sent as a Gson JSON string instead of a Serializable extra, so the checkout screen must
        // parse ARG_PAYMENT_TO_JSON back into PaymentTO. Gson leaves out null fields by default,
        // so unset fields are absent from the JSON.
        bundle.putString("ARG_PAYMENT_TO_JSON", new Gson().toJson(to));

        Intent intent = new Intent(activity, CheckoutPaymentTypeActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void toRedPackageActivity(final Context context, com.daldalia.mapp.common.to.NotifyExtraTO.DataBean redPackageInfo){
        Intent intent = new Intent(context,RedPackageActivity.class);
        // Passes the notification's DataBean object directly under redPackageInfo.
        intent.putExtra("redPackageInfo",redPackageInfo);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toProfileAddressListActivity(final Context context){
        Intent intent = new Intent(context,ProfileAddressListActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Despite the Context type, the cast for the animation requires an Activity.
     */
    public static void toProfileAddressAddActivity(final Context context, int type){
        Intent intent = new Intent(context,ProfileAddressAddActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }

    /**
     * Edit form: sends every address field so the form opens filled in. Keys such as
     * district_etail must match what ProfileAddressAddActivity reads, letter for letter.
     */
    public static void toProfileAddressAddActivity(final Context context, int type,String addressId,
                                                   String userName, int areaId, String district, String address, String mobile,String poCode, String districtDetail){
        Intent intent = new Intent(context,ProfileAddressAddActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", addressId);
        intent.putExtra("type", type);
        intent.putExtra("name", userName);
        intent.putExtra("area_id", areaId);
        intent.putExtra("region", district);
        intent.putExtra("address", address);
        intent.putExtra("phone",mobile);
        intent.putExtra("zip", poCode);
        intent.putExtra("district_etail",districtDetail);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }


    /**
     * Sends the current ID-card name and number under name and id for editing. Also casts to
     * Activity for the opening animation.
     */
    public static void toIDCardUpdateActivity(final Context context, String idName, String idNumber){
        Intent intent = new Intent(context,IDCardUpdateActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", idName);
        intent.putExtra("id", idNumber);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_login_activity_open, 0);
    }

    /**
     * The other overload adds index; without it the screen falls back to its own default for
     * index.
     */
    public static void toCollectionActivity(final Context context, int type) {
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("type",type);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCollectionActivity(final Context context, int type, int collectionIndex){
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("index",collectionIndex);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes the whole NotifyExtraTO under extra for the push message screen to read.
     */
    public static void toPushMessageActivity(final Context context, NotifyExtraTO notifyExtra) {
        Intent intent = new Intent(context, PushMessageActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra",notifyExtra);
        context.startActivity(intent);
    }

    public static void toTransportChannelActivity(Context context) {
        // A null context returns without doing anything, as in the other profile screens below.
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, TransportChannelActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, if this screen is already on top of the task, Android
        // reuses it and calls onNewIntent instead of stacking a second copy.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toSettingActivity(Context context, boolean isFocusDown) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingActivity.class);
        // isFocusDown is passed to SettingActivity as-is under that key.
        intent.putExtra("isFocusDown", isFocusDown);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toAboutActivity(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, AboutActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toMsgSetupActivity(Context context) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, MsgSetupActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toBindMobileActivity(Context context) {
        if(context == null) {
            return;
        }
        // Sends no forceReplace extra, so BindMobileActivity falls back to its own default; the
        // overload below sets it explicitly.
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toBindMobileActivity(Context context, boolean forceReplace) {
        if(context == null) {
            return;
        }
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra("forceReplace", forceReplace);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void toCurrencyConverterActivity(Context context) {
        Intent intent = new Intent(context, CurrencyConverterActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toGrabRedPackageActivity(Context context, String id) {
        Intent intent = new Intent(context, GrabRedPackageActivity.class);
        intent.putExtra("id",id);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toScreenShotActivity(Context context, String logoPath, String qrCodePath, String userName, String detailsName) {
        Intent intent = new Intent(context, ScreenShotActivity.class);
        intent.putExtra("path", logoPath);
        intent.putExtra("qrcode", qrCodePath);
        intent.putExtra("shareTitle",userName);
        intent.putExtra("shareDesc", detailsName);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toTransportPaymentActivity(Context context,String orderId) {
        Intent intent = new Intent(context, TransportPaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toRedPackageListActivity(Context context) {
        Intent intent = new Intent(context, RedPackageListActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toAccountActivity(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        // Always sends type 1. Callers cannot choose another type here, unlike
        // toAccountHistoryActivity.
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    public static void toAccountHistoryActivity(Context context, int type) {
        Intent intent = new Intent(context, AccountHistoryActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * type is passed through unchanged to choose the list shown by OrderListAcitivity.
     */
    public static void toOrderListAcitivity(Context context, int type) {
        Intent intent = new Intent(context, OrderListAcitivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void toOrderDetailsActivity(Context context, String orderCode) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_code", orderCode);
        context.startActivity(intent);
    }

    public static void toTrackingActivity(Context context, String trackingNumber) {
        Intent intent = new Intent(context, TrackingActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tracking_number", trackingNumber);
        context.startActivity(intent);
    }

    public static void toInviteActivity(Context context) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toUpgradeVipActivity(Context context) {
        Intent intent = new Intent(context, UpgradeVipActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toMakeMoneyAcitivity(Context context) {
        Intent intent = new Intent(context, MakeMoneyActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCouponCenterActivity(Context context) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCustomerActivity(Context context) {
        Intent intent = new Intent(context, CustomerActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toCreateWorkOrderActivity(Activity activity) {
        Intent intent = new Intent(activity, CreateWorkOrderActivity.class);
        // Both overloads use request code 4545, so the caller cannot tell from the code alone
        // which overload opened the form.
        activity.startActivityForResult(intent,4545);
    }

    public static void toCreateWorkOrderActivity(Activity activity,String cateId, String assoId, String shipId) {
        Intent intent = new Intent(activity, CreateWorkOrderActivity.class);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("asso_id", assoId);
        intent.putExtra("ship_id", shipId);
        // Sends category, association and shipment ids so the form can open linked to them. Null
        // values are still added as keys.
        activity.startActivityForResult(intent,4545);
    }

    public static void toWorkOrderDetailsActivity(Context context, String id) {
        Intent intent = new Intent(context, WorkOrderDetailsActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void toRebateActivity(Context context) {
        Intent intent = new Intent(context, RebateActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toShareToWeChatActivity(Context context, String text, ArrayList<String> images) {
        Intent intent = new Intent(context, ShareToWeChatActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        // Same keys as the WeChat share overload of toDialogShareActivity, so both screens read
        // the text and images the same way.
        intent.putExtra("shareWeChatTitle",text);
        intent.putStringArrayListExtra("shareWeChatImages",images);
        context.startActivity(intent);
    }

    /**
     * Passes only a description string under desc; no product id is sent.
     */
    public static void toProductDetailsActivity(Context context,String desc) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("desc",desc);
        context.startActivity(intent);
    }

    public static void toChatHelperActivity(Context context) {
        Intent intent = new Intent(context, ChatHelperActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends the invitation code under invitation_code for the sharing screen to use.
     */
    public static void toDarenShareActivity(Context context, String invitationCode) {
        Intent intent = new Intent(context, DarenShareActivity.class);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("invitation_code",invitationCode);
        context.startActivity(intent);
    }

    /**
     * Adds no flags, like the other live and group-buy launchers that follow, so the context
     * should be an Activity.
     */
    public static void toLiveSettingActivity(Context context,String storeId,String productId){
        Intent intent = new Intent(context, LiveSettingActivity.class);
        intent.putExtra("store_id",storeId);
        intent.putExtra("product_id",productId);
        context.startActivity(intent);
    }

    /**
     * Sends the whole MyLiveBeanTO under its class name instead of separate store and product ids;
     * LiveSettingActivity reads one key or the other.
     */
    public static void toLiveSettingActivity(Context context,MyLiveBeanTO myLiveBeanTO){
        Intent intent = new Intent(context, LiveSettingActivity.class);
        intent.putExtra("MyLiveBeanTO",myLiveBeanTO);
        context.startActivity(intent);
    }

    public static void toLivePushActivity(final Context context,final String urlKey){
        // The callback type here comes from com.tencent.smtt.sdk, not android.webkit as in the
        // picture pickers, so the PermissionsUtil overload that takes that type is called. It
        // checks the PERMISSIONS_LIVE set.
        PermissionsUtil.checkPermissions(context, new com.tencent.smtt.sdk.ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {
                // Starts pushing only on Boolean.TRUE. A denied or null result returns silently.
                if(aBoolean!=null&&aBoolean){
                    Intent intent = new Intent(context, LivePushActivity.class);
                    intent.putExtra("url_key",urlKey);
                    context.startActivity(intent);
                }
            }
        }, PermissionsUtil.PERMISSIONS_LIVE);

    }

    public static void toLiveBroadcastActivity(Context context,String url){
        Intent intent = new Intent(context, LiveBroadcastActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    /**
     * keyword is passed through under keyword; a null value is still added as the key.
     */
    public static void toLiveProductActivity(Context context,String keyword){
        Intent intent = new Intent(context, LiveProductActivity.class);
        intent.putExtra("keyword",keyword);
        context.startActivity(intent);
    }

    public static void toMyLiveActivity(Context context){
        Intent intent = new Intent(context, MyLiveActivity.class);
        context.startActivity(intent);
    }

    public static void toLiveListActivity(Context context){
        Intent intent = new Intent(context, LiveListActivity.class);
        context.startActivity(intent);
    }

    public static void toLiveCouponActivity(Context context){
        Intent intent = new Intent(context, LiveCouponActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the video path and cover image path for playback.
     */
    public static void toLiveVideoActivity(Context context,String path,String videoCover) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra("path",path);
        intent.putExtra("videoCover",videoCover);
        context.startActivity(intent);
    }

    public static void toLiveCropActivity(Activity activity, String path){
        Intent intent = new Intent(activity, LiveCropActivity.class);
        intent.putExtra("path",path);
        // Both crop overloads use request code 1, so results from either overload come back the
        // same way.
        activity.startActivityForResult(intent, 1);
    }

    public static void toLiveCropActivity(Activity activity, String path,boolean isNotice){
        Intent intent = new Intent(activity, LiveCropActivity.class);
        intent.putExtra("path",path);
        // isNotice is sent only by this overload; the two-argument form leaves the crop screen's
        // default in place.
        intent.putExtra("isNotice",isNotice);
        activity.startActivityForResult(intent, 1);
    }

    public static void toLiveCreateCouponActivity(Context context){
        Intent intent = new Intent(context, LiveCreateCouponActivity.class);
        context.startActivity(intent);
    }

    public static void toLiveProductManagerActivity(Context context,int liveApplyId,boolean isSeckill){
        Intent intent = new Intent(context, LiveProductManagerActivity.class);
        // The same two extras are used by the result-returning variant below, so the product
        // manager screen reads them the same way in both.
        intent.putExtra("live_apply_id",liveApplyId);
        intent.putExtra("is_seckill",isSeckill);
        context.startActivity(intent);
    }

    public static void test(Context context){
    }

    public static void toLiveProductManagerActivityForResult(Activity activity,int liveApplyId,boolean isSeckill){
        Intent intent = new Intent(activity, LiveProductManagerActivity.class);
        intent.putExtra("live_apply_id",liveApplyId);
        intent.putExtra("is_seckill",isSeckill);
        // Request code 5001 lets the caller pick this screen's result out from its other
        // onActivityResult codes.
        activity.startActivityForResult(intent,5001);
    }

    /**
     * Passes only the live application id for importing products.
     */
    public static void toImportLiveProductActivity(Context context,int liveApplyId) {
        Intent intent = new Intent(context, ImportLiveProductActivity.class);
        intent.putExtra("live_apply_id",liveApplyId);
        context.startActivity(intent);
    }

    public static void toLiveSeckillManagerActivity(Context context,int liveApplyId,String liveTime) {
        Intent intent = new Intent(context, LiveSeckillManagerActivity.class);
        intent.putExtra("live_apply_id",liveApplyId);
        // live_time is sent as a string in the caller's format, along with the live application
        // id.
        intent.putExtra("live_time",liveTime);
        context.startActivity(intent);
    }

    public static void toLiveCreateSecKillActivity(Context context,int liveApplyId,String liveTime) {
        Intent intent = new Intent(context, LiveCreateSecKillActivity.class);
        intent.putExtra("live_apply_id",liveApplyId);
        intent.putExtra("live_time",liveTime);
        context.startActivity(intent);
    }

    public static void toLiveEditProductActivity(Context context,LiveGoods goods){
        Intent intent = new Intent(context, LiveEditProductActivity.class);
        // Sends the whole LiveGoods object under liveGoods for editing.
        intent.putExtra("liveGoods",goods);
        context.startActivity(intent);
    }

    /**
     * Uses the same MyLiveBeanTO key as toLiveSettingActivity.
     */
    public static void toWaitLiveDetailsActivity(Context context, MyLiveBeanTO myLiveBeanTO){
        Intent intent = new Intent(context, WaitLiveDetailsActivity.class);
        intent.putExtra("MyLiveBeanTO", myLiveBeanTO);
        context.startActivity(intent);
    }

    /**
     * Sends no extras; the list screen loads with its own defaults.
     */
    public static void toGroupBuyActivity(Context context) {
        Intent intent = new Intent(context, GroupBuyListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends no id or other extras, so GroupBuyDetailsActivity gets nothing from this intent to
     * tell it which group to show.
     */
    public static void toGroupBuyDetailsActivity(Context context){
        Intent intent = new Intent(context, GroupBuyDetailsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends no extras, like the other group-buy launchers.
     */
    public static void toGroupBuyOrderInfoActivity(Context context) {
        Intent intent = new Intent(context, GroupBuyOrderInfoActivity.class);
        context.startActivity(intent);
    }
}
