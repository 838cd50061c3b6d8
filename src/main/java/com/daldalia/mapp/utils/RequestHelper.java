/*
 * Gathers the app's server calls into one method per request. Each method usually starts from
 * getMap, which supplies the access token, client and device fields. It then adds its own keys and
 * hands the map to OkHttpClientManager together with a result class and a caller-supplied
 * HttpRequestListener. Most calls go to the main V6 API, the live-room management calls go to a
 * second API host, and a few go to outside services without the common fields. Responses reach
 * callers only through listener callbacks. The collectionSet, collectionDig and updateLive helpers
 * also read or change views, or upload an image, before reporting back.
 */
package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.base.to.AlertInfoTO;
import com.daldalia.mapp.chathelper.to.ChatReplyTO;
import com.daldalia.mapp.common.to.AdTO;
import com.daldalia.mapp.common.to.NotifyExtraTO;
import com.daldalia.mapp.common.to.RedPackageTO;
import com.daldalia.mapp.common.ui.draggrid.app.AppApplication;
import com.daldalia.mapp.common.ui.webview.to.CouponTO;
import com.daldalia.mapp.common.ui.webview.to.ExchangeRateTO;
import com.daldalia.mapp.common.ui.webview.to.HistoryPriceTO;
import com.daldalia.mapp.common.ui.webview.to.RedEnvelopDetailTO;
import com.daldalia.mapp.customer.to.WorkOrderCategoryTO;
import com.daldalia.mapp.customer.to.WorkOrderDetailsTO;
import com.daldalia.mapp.customer.to.WorkOrderReplyTO;
import com.daldalia.mapp.customer.to.WorkOrderTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.groupbuying.to.TaobaoCouponTO;
import com.daldalia.mapp.groupbuying.to.TuanAreaItemTO;
import com.daldalia.mapp.live.AudienceGoodsTO;
import com.daldalia.mapp.live.GoodsCountBean;
import com.daldalia.mapp.live.LiveBean;
import com.daldalia.mapp.live.LiveCouponTO;
import com.daldalia.mapp.live.LiveGoods;
import com.daldalia.mapp.live.LiveSettingActivity;
import com.daldalia.mapp.live.MyLiveBeanTO;
import com.daldalia.mapp.myprofile.main.to.AlipayTO;
import com.daldalia.mapp.myprofile.main.to.ImageTO;
import com.daldalia.mapp.myprofile.main.to.MessageCateListTO;
import com.daldalia.mapp.myprofile.main.to.MessageListTO;
import com.daldalia.mapp.myprofile.main.to.ProfileTransactionTO;
import com.daldalia.mapp.myprofile.main.to.UserIndexTO;
import com.daldalia.mapp.myprofile.main.to.WareHouseTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.AddressTO;
import com.daldalia.mapp.myprofile.shippingaddress.to.DistrictTO;
import com.daldalia.mapp.order.to.AddressListTO;
import com.daldalia.mapp.order.to.ChannelTO;
import com.daldalia.mapp.order.to.CouponBeanTO;
import com.daldalia.mapp.order.to.CouponSourceTO;
import com.daldalia.mapp.order.to.OrderDetailTO;
import com.daldalia.mapp.share.to.ArticleTO;
import com.daldalia.mapp.share.to.BrandInfoTO;
import com.daldalia.mapp.share.to.CmpPriceTO;
import com.daldalia.mapp.share.to.CommentTO;
import com.daldalia.mapp.share.to.HistoryProductTO;
import com.daldalia.mapp.share.to.RewardTO;
import com.daldalia.mapp.share.to.ShippingChannelTO;
import com.daldalia.mapp.share.to.StoreInfoTO;
import com.daldalia.mapp.widget.DialogProgress;
import com.daldalia.mapp.widget.LoginDialog;
import com.wx.goodview.GoodView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-request state: every request method builds a fresh map on each call, so concurrent
 * calls share nothing through this object except the static logger.
 */
public class RequestHelper {

    /**
     * Only used for debug traces of like results, push-alias binding and share events; ordinary
     * request outcomes go to the listeners instead.
     */
    private static final Logger logger = LoggerFactory.getLogger(RequestHelper.class);
    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static RequestHelper mInstance;

    /**
     * Private so that callers obtain the one shared instance through getInstance.
     */
    private RequestHelper() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test under the lock stops two threads that both saw null from each building one. The
     * monitor used is OkHttpClientManager.class, so this block shares a lock with any code that
     * synchronizes on that class.
     */
    public static RequestHelper getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the common parameters that most requests start from: access_token when the stored
     * token is non-blank, client_type "1", the app version name, api_version "V6", and the device
     * id, manufacturer, model and OS version, each only when non-blank. A new HashMap is returned
     * on every call, so callers can add or overwrite keys without affecting other requests. With a
     * null context the map comes back empty, and the request then carries only the caller's own
     * keys, with no token or client fields.
     */
    public static Map<String, String> getMap(Context context) {
        Map<String, String> map = new HashMap<>();
        if (context == null) {
            return map;
        }
        String token = CommonUtils.getAccessToken(context);
        if (!StringUtils.isBlank(token)) {
            map.put("access_token", token);
        }
        map.put("client_type", "1");
        map.put("app_version", AppUtils.getAppVersionName());
        map.put("api_version", "V6");

        // Each device value is checked on its own, so one blank value drops only its own key and
        // the remaining device fields are still sent.
        String deviceId = AppUtil.getDevicesId(context);
        if (StringUtils.isNotBlank(deviceId)) {
            map.put("device_id", deviceId);
        }
        String deviceBrand = AppUtil.getDeviceBrand();
        if (StringUtils.isNotBlank(deviceBrand)) {
            map.put("device_manufacturer", deviceBrand);
        }
        String systemModel = AppUtil.getSystemModel();
        if (StringUtils.isNotBlank(systemModel)) {
            map.put("device_mode", systemModel);
        }
        String systemVersion = AppUtil.getSystemVersion();
        if (StringUtils.isNotBlank(systemVersion)) {
            map.put("device_sys_version", systemVersion);
        }
        return map;
    }

    /**
     * Sends name, nonce and digest exactly as given, so any hashing must already have happened in
     * the caller; the reply is parsed into AuthenticateDataTO, the same class the third-party
     * login calls use.
     */
    public void login(Context context, String name, String nonce, String digest, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("name", name);
        map.put("nonce", nonce);
        map.put("digest", digest);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/login.php", map, AuthenticateDataTO.class, listener);
    }

    //邮箱注册
    public void emailRegister(Context context, String name, String email, String digest, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("name", name);
        map.put("email", email);
        // Unlike login, the digest argument is hashed here with CommonUtils.digestMd5Hex before
        // sending, so callers of emailRegister pass the raw value and must not hash it themselves.
        map.put("digest", CommonUtils.digestMd5Hex(digest));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/register.php", map, AuthenticateDataTO.class, listener);
    }

    //获取图片验证码
    public void getImageVerifyCode(Context context, HttpRequestListener listener) {
        // Only the common fields are sent; the picture data comes back parsed into ImageTO.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/verify_code/yzm2.php", map, ImageTO.class, listener);
    }

    //短信验证码
    public void sms(Context context, String vcode, String imgCode, String tel, HttpRequestListener listener) {
        // The null result class means the listener gets an untyped response; collectionDig below
        // shows how such a reply is handled, casting it to String and reading it as JSON.
        Map<String, String> map = getMap(context);
        map.put("vcode", vcode);
        map.put("img_code", imgCode);
        map.put("mobile", tel);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/sms.php", map, null, listener);
    }

    /**
     * Uses the same SMS endpoint as sms and adds action_type, which is "force_bind" when force is
     * true and "bind" otherwise. force_replace is added only when forceReplace is true, so false
     * omits the key rather than sending "0".
     */
    public void smsBind(Context context,String vcode,String imgCode,String tel,boolean force, boolean forceReplace, HttpRequestListener listener){
        Map<String, String> map = getMap(context);
        map.put("vcode", vcode);
        map.put("img_code", imgCode);
        map.put("mobile", tel);
        if (forceReplace) {
            map.put("force_replace", "1");
        }
        map.put("action_type", force ? "force_bind" : "bind");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/sms.php", map, null, listener);

    }

    /**
     * Shares the endpoint with mobileReg. The only extra key is action_type "bind"; mobileReg
     * sends no action_type at all.
     */
    public void mobileRegBind(Context context, String smsCode, String tel, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("sms_code", smsCode);
        map.put("mobile", tel);
        map.put("action_type", "bind");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/mobile_reg.php", map, null, listener);
    }

    //手机注册
    public void mobileReg(Context context, String smsCode, String tel, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("sms_code", smsCode);
        map.put("mobile", tel);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/mobile_reg.php", map, null, listener);
    }

    // QQ微信,微博登陆
    public void thirdPartyLogin(Context context, String openId, String token, String expires_in, String sso_type, String unionid, HttpRequestListener listener) {
        // unionid is sent only when non-blank. client_type is put again with the same "1" that
        // getMap already set, so the value in the map does not change; with a null context this
        // line is the only source of client_type.
        Map<String, String> map = getMap(context);
        map.put("openid", openId);
        map.put("token", token);
        map.put("expires", expires_in);
        map.put("sso_type", sso_type);
        map.put("client_type", "1");
        if (!StringUtils.isBlank(unionid)) {
            map.put("unionid", unionid);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/login.php", map, AuthenticateDataTO.class, listener);
    }

    // QQ微信,微博绑定
    public void bindThirdPartyLogin(Context context, String openId, String token, String expires_in, String sso_type, String unionid, HttpRequestListener listener) {
        // Builds the same map as thirdPartyLogin plus action_type "bind", which is the only key
        // that differs between the two calls on this endpoint.
        Map<String, String> map = getMap(context);
        map.put("openid", openId);
        map.put("token", token);
        map.put("expires", expires_in);
        map.put("sso_type", sso_type);
        map.put("client_type", "1");
        map.put("action_type", "bind");
        if (!StringUtils.isBlank(unionid)) {
            map.put("unionid", unionid);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/login.php", map, AuthenticateDataTO.class, listener);
    }

    /**
     * Posts a map that the caller built entirely by hand; getMap is not applied, so the token and
     * client fields are present only if the caller put them in.
     */
    public void thirdPartyLogin(Map map, HttpRequestListener listener) {
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/sso_user/login.php", map, AuthenticateDataTO.class, listener);
    }

    /**
     * GET request to an outside OAuth token endpoint. appId, secret and code are concatenated
     * straight into the query string, no common fields are added, and the null result class leaves
     * parsing to the listener.
     */
    public void getWeChatToken(String appId, String secret, String code, HttpRequestListener listener) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                + "&secret=" + secret
                + "&code=" + code
                + "&grant_type=authorization_code";
        OkHttpClientManager.getInstance().get(url, null, listener);
    }

    //获取用户首页信息
    public void userIndex(Context context, HttpRequestListener listener) {
        // Only the common fields are sent, so the server can tell whose page to return only from
        // the access token, when one is stored.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/index.php", map, UserIndexTO.class, listener);

    }

    public void userAbout(Context context, HttpRequestListener<List<UserIndexTO.NewsListBean>> listener) {
        Map<String, String> map = getMap(context);
        // The five-argument post with true appears wherever the listener is typed as a List. Here
        // the listener expects a list of UserIndexTO.NewsListBean.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/about.php", map, UserIndexTO.NewsListBean.class, true, listener);
    }

    //获取导航菜单
    public void getNavMenus(Context context, int type, HttpRequestListener listener) {
        // type goes out as its decimal string, for example 3 becomes "3".
        Map<String, String> map = getMap(context);
        map.put("type", String.valueOf(type));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_nav_menus.php", map, null, listener);
    }

    //获取团购列表广告信息
    public void getTuanAdList(Context context, int menuId, int adType, HttpRequestListener listener) {
        // getTuanAdList, getStoreAdList, getClassIdAdList and getPlaceIdAdList post to one shared
        // endpoint. They differ only in the scope key sent beside ad_type: menu_id, store_id,
        // class_id or place_id, respectively.
        Map<String, String> map = getMap(context);
        map.put("menu_id", String.valueOf(menuId));
        map.put("ad_type", String.valueOf(adType));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_top_list.php", map, null, listener);
    }

    //获取商店列表广告信息
    public void getStoreAdList(Context context, int storeId, int adType, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("store_id", String.valueOf(storeId));
        map.put("ad_type", String.valueOf(adType));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_top_list.php", map, null, listener);
    }

    //获取分类列表广告信息
    public void getClassIdAdList(Context context, int classId, int adType, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("class_id", String.valueOf(classId));
        map.put("ad_type", String.valueOf(adType));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_top_list.php", map, null, listener);
    }

    //获取地区列表广告信息
    public void getPlaceIdAdList(Context context, int placeId, int adType, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("place_id", String.valueOf(placeId));
        map.put("ad_type", String.valueOf(adType));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_top_list.php", map, null, listener);
    }

    //获取团购商品列表
    public void getTuanProductList(Context context, int menuId, int page_index, HttpRequestListener listener) {
        // This overload pages a menu. The other getTuanProductList overloads hit the same
        // endpoint, filtering by keyword or by store, sort and brand, and
        // getCollectionTuanProductList and getTuanProductListToArticle use it too.
        Map<String, String> map = getMap(context);
        map.put("menu_id", String.valueOf(menuId));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_product_list.php", map, null, listener);
    }

    //文章页面商品
    public void getTuanProductListToArticle(Context context, int share_id, int page_size, HttpRequestListener listener) {
        // Article pages request a fixed page_size tied to share_id and send no page_index, so only
        // one batch is fetched.
        Map<String, String> map = getMap(context);
        map.put("share_id", String.valueOf(share_id));
        map.put("page_size", String.valueOf(page_size));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_product_list.php", map, null, listener);
    }

    //关键字搜索
    public void getTuanProductList(Context context, String keyword, int page_index, HttpRequestListener listener) {
        // Keyword search on the product-list endpoint. Unlike most optional fields here, keyword
        // is put even when it is null or empty.
        Map<String, String> map = getMap(context);
        map.put("keyword", keyword);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_product_list.php", map, null, listener);
    }

    //获取收藏的团购商品列表
    public void getCollectionTuanProductList(Context context, int collect, int history, int page_index, HttpRequestListener listener) {
        // collect and history are flags, and each key is sent only when its argument is exactly 1.
        // For example collect=1, history=0, page_index=2 sends collect="1" and page_index="2" and
        // no history key.
        Map<String, String> map = getMap(context);
        if (collect == 1) {
            map.put("collect", String.valueOf(collect));
        }
        if (history == 1) {
            map.put("history", String.valueOf(history));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_product_list.php", map, null, listener);
    }

    //获取商店列表
    public void getStoreList(Context context, int menu_id, int page_index, HttpRequestListener listener) {
        // Both menu_id and page_index are always sent, including 0.
        Map<String, String> map = getMap(context);
        map.put("menu_id", String.valueOf(menu_id));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_store_list.php", map, null, listener);
    }

    //获取分享海淘列表
    public void getShareList(Context context, int menu_id, int page_index, HttpRequestListener listener) {
        // Pages the share list by menu. Other overloads and helpers below reuse the same endpoint
        // with different filter keys.
        Map<String, String> map = getMap(context);
        map.put("menu_id", String.valueOf(menu_id));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    //获取收藏的分享海淘列表
    public void getCollectionList(Context context, int collect, int history, int page_index, HttpRequestListener listener) {
        // Same 1-only flag rule as getCollectionTuanProductList, applied to the share list instead
        // of the product list.
        Map<String, String> map = getMap(context);
        if (collect == 1) {
            map.put("collect", String.valueOf(collect));
        }
        if (history == 1) {
            map.put("history", String.valueOf(history));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    //获取相关分享列表
    public void getTuanShareList(Context context, String tuan_sku_id, int page_index, HttpRequestListener listener) {
        // tuan_sku_id is sent unchanged as a string, with no blank check.
        Map<String, String> map = getMap(context);
        map.put("tuan_sku_id", tuan_sku_id);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    //文章页面文章
    public void getShareListToArticle(Context context, int share_id, int page_size, int page_index, HttpRequestListener listener) {
        // Unlike getTuanProductListToArticle, this article request also pages with page_index
        // beside page_size.
        Map<String, String> map = getMap(context);
        map.put("share_id", String.valueOf(share_id));
        map.put("page_size", String.valueOf(page_size));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    public void getShareListToProductId(Context context, int product_id, int upc_id, int page_index, HttpRequestListener listener) {
        // product_id and upc_id are sent only when positive, so 0 or a negative value means "no
        // filter" for that id. page_index is always sent; with both ids at 0 only paging reaches
        // the server.
        Map<String, String> map = getMap(context);
        if (product_id > 0) {
            map.put("product_id", String.valueOf(product_id));
        }
        if (upc_id > 0) {
            map.put("upc_id", String.valueOf(upc_id));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    //按商品获取帖子列表
    public void getShareListToProductIdByDigTime(Context context, int product_id, int sort, int page_index, HttpRequestListener listener) {
        // Same positive-only rule for product_id and sort. Passing sort 0 leaves the ordering to
        // the server's default.
        Map<String, String> map = getMap(context);
        if (product_id > 0) {
            map.put("product_id", String.valueOf(product_id));
        }
        if (sort > 0) {
            map.put("sort", String.valueOf(sort));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    /**
     * Although it shares its name with the menu-paging overload above, this keyword version posts
     * to the search endpoint rather than the share-list endpoint.
     */
    public void getShareList(Context context, String keyword, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("keyword", keyword);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/search.php", map, null, listener);
    }

    //海购导购商品优惠券
    public void getTaobaoCouponList(Context context, String keyword, int page_index, HttpRequestListener<List<TaobaoCouponTO>> listener) {
        // Parsed as a list, matching the List type of the listener. keyword is sent even if blank.
        Map<String, String> map = getMap(context);
        map.put("keyword", keyword);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_tb_coupons.php", map, TaobaoCouponTO.class, true, listener);

    }

    //收藏
    public void collectionSet(Context context, int id, boolean action_type, int type, HttpRequestListener listener) {
        // A true action_type sends action "add" and false sends "del". The int id goes out as its
        // decimal string.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        map.put("action", action_type ? "add" : "del");
        map.put("type", String.valueOf(type));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/collection/set.php", map, null, listener);
    }

    //收藏
    public void collectionSet(Context context, String id, boolean action_type, int type, HttpRequestListener listener) {
        // String-id twin of the overload above. The view-tag collectionSet further down calls this
        // one, passing the add/delete choice it derives from the view tag.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        map.put("action", action_type ? "add" : "del");
        map.put("type", String.valueOf(type));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/collection/set.php", map, null, listener);
    }

    //顶
    public void collectionDig(Context context, int id, int type, int action, HttpRequestListener listener) {
        // action is sent as a plain number. The view-based collectionDig below picks 1 or 2 from
        // the counter view's tag before calling this method.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        map.put("action", String.valueOf(action));
        map.put("type", String.valueOf(type));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/collection/dig.php", map, null, listener);
    }

    //比价价格列表
    public void getPriceList(Context context, String tid, HttpRequestListener listener) {
        // The tid argument travels under the key id.
        Map<String, String> map = getMap(context);
        map.put("id", tid);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/cmp_price/get_price_list.php", map, null, listener);

    }

    //插件产品关键字
    public void getProductKeywords(Context context, String pid, HttpRequestListener listener) {
        // pid is sent as given under its own key.
        Map<String, String> map = getMap(context);
        map.put("pid", pid);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/plugin/product/get_product_keywords.php", map, null, listener);
    }


    //查找价格历史
    public void getHistoryPrice(Context context, String pid, HttpRequestListener listener) {
        // The pid argument is sent under the key id, and the reply is parsed into HistoryPriceTO.
        Map<String, String> map = getMap(context);
        map.put("id", pid);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_history_price.php", map, HistoryPriceTO.class, listener);
    }

    // 浏览器插件更新资料
    public void updatePrice(Context context, String sid, String pid, String price, String url, String image,
                            String title, String weight, String upc, String brand, String model, String area, HttpRequestListener listener) {
        // All eleven fields are put unconditionally, nulls included; none of the keys here is
        // optional.
        Map<String, String> map = getMap(context);
        map.put("sid", sid);
        map.put("pid", pid);
        map.put("price", price);
        map.put("url", url);
        map.put("image", image);
        map.put("title", title);
        map.put("weight", weight);
        map.put("upc", upc);
        map.put("brand", brand);
        map.put("model", model);
        map.put("area", area);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/plugin/product/create_product.php", map, null, listener);
    }

    //浏览器插件获取网站规则
    public void getSiteRules(Context context, HttpRequestListener listener) {
        // Only the common fields are sent.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/plugin/get_site_rules.php", map, null, listener);

    }

    /**
     * 保存或删除价格通知
     *
     * @param context
     * @param tid           商品ID
     * @param price         价格
     * @param watching_type 关注类型
     * @param action_type   操作类型
     * @param listener
     */
    public void priceNotification(Context context, String tid, int price, int watching_type, int action_type,
                                  HttpRequestListener listener) {
        // price is an int, so it is sent without a decimal part: 199 becomes "199". The
        // action_type value is sent as given.
        Map<String, String> map = getMap(context);
        map.put("id", tid);
        map.put("price", String.valueOf(price));
        map.put("watching_type", String.valueOf(watching_type));
        map.put("action_type", String.valueOf(action_type));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/save_notificaiton_price.php", map, null, listener);

    }

    // 获取商店信息
    public void getStore(Context context, int id, HttpRequestListener listener) {
        // getStore and getTurnStore both parse into StoreInfoTO but post to different store
        // endpoints, the product one here and the group-buying one in getTurnStore.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_store.php", map, StoreInfoTO.class, listener);
    }

    // 获取商店相关返利
    public void getFanLiShareList(Context context, int store_id, int brand_id, int user_id,
                                  int page_index, HttpRequestListener listener) {
        // store_id, brand_id and user_id are each sent only when positive, so callers pass 0 for
        // filters they do not want. For example (5, 0, 0, 1) sends store_id="5" and
        // page_index="1".
        Map<String, String> map = getMap(context);
        if (store_id > 0) {
            map.put("store_id", String.valueOf(store_id));
        }
        if (brand_id > 0) {
            map.put("brand_id", String.valueOf(brand_id));
        }
        if (user_id > 0) {
            map.put("user_id", String.valueOf(user_id));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_list.php", map, null, listener);
    }

    //获取海购商品列表
    public void getShopList(Context context, int menu_id, int lowest_price, int page_index, HttpRequestListener listener) {
        // The menu_id argument is sent under the store_id key. lowest_price is sent only when it
        // is exactly 1. The reply is parsed as a HistoryProductTO list.
        Map<String, String> map = getMap(context);
        map.put("store_id", String.valueOf(menu_id));
        if (lowest_price == 1) {
            map.put("lowest_price", String.valueOf(lowest_price));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_list.php", map, HistoryProductTO.class, true, listener);
    }

    // 获取价格通知列表
    public void getPriceNotifyList(Context context, int watching_type, int page_index, HttpRequestListener listener) {
        // Uses the same endpoint and HistoryProductTO list parsing as getShopList, but filters by
        // watching_type instead of store.
        Map<String, String> map = getMap(context);
        map.put("watching_type", String.valueOf(watching_type));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_list.php", map, HistoryProductTO.class, true, listener);
    }

    //获取收藏的海淘购商品列表
    public void getCollectionShopList(Context context, int collect, int history, int page_index, HttpRequestListener listener) {
        // The same 1-only flag rule for collect and history, this time on the product-list
        // endpoint.
        Map<String, String> map = getMap(context);
        if (collect == 1) {
            map.put("collect", String.valueOf(collect));
        }
        if (history == 1) {
            map.put("history", String.valueOf(history));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_list.php", map, HistoryProductTO.class, true, listener);
    }

    //文章页面海购商品
    public void getShopListToArticle(Context context, int share_id, int page_size, HttpRequestListener listener) {
        // Article variant: share_id and page_size are sent with no page_index, parsed as a
        // HistoryProductTO list.
        Map<String, String> map = getMap(context);
        map.put("share_id", String.valueOf(share_id));
        map.put("page_size", String.valueOf(page_size));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_list.php", map, HistoryProductTO.class, true, listener);
    }

    //获取商店信息
    public void getTurnStore(Context context, int id, HttpRequestListener listener) {
        // The id is sent as its decimal string under the key id.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_store.php", map, StoreInfoTO.class, listener);

    }

    public void getTuanProductList(Context context, int store_id, int sort, int brand_id, int page_index, HttpRequestListener listener) {
        // The store, sort and brand filters are each sent only when positive; page_index is always
        // sent.
        Map<String, String> map = getMap(context);
        if (store_id > 0) {
            map.put("store_id", String.valueOf(store_id));
        }
        if (sort > 0) {
            map.put("sort", String.valueOf(sort));
        }
        if (brand_id > 0) {
            map.put("brand_id", String.valueOf(brand_id));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_product_list.php", map, null, listener);
    }

    //获取品牌信息
    public void getBrand(Context context, int brandId, HttpRequestListener listener) {
        // brandId goes under the key id, and the reply is parsed into BrandInfoTO.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(brandId));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/brand/get.php", map, BrandInfoTO.class, listener);
    }

    //获取用户相关收藏列表
    public void getUserCollectionList(Context context, int id, int type, int page_index, HttpRequestListener listener) {
        // Both getUserCollectionList overloads parse a BrandInfoTO list. The second overload only
        // adds keyword, which it sends even when null.
        Map<String, String> map = getMap(context);
        map.put("type", String.valueOf(type));
        map.put("id", String.valueOf(id));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/collection/get_user_list.php", map, BrandInfoTO.class, true, listener);
    }

    //获取用户相关收藏列表
    public void getUserCollectionList(Context context, int id, int type, int page_index, String keyword, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("type", String.valueOf(type));
        map.put("id", String.valueOf(id));
        map.put("keyword", keyword);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/collection/get_user_list.php", map, BrandInfoTO.class, true, listener);
    }

    //获取标签列表
    public void getTagList(Context context, int page_index, String keyword, HttpRequestListener listener) {
        // Also parsed as a BrandInfoTO list. keyword is put unconditionally.
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        map.put("keyword", keyword);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tag/get_list.php", map, BrandInfoTO.class, true, listener);
    }

    //获取比价网站列表
    public void getCmpPriceList(Context context, int brandId, int page_index, HttpRequestListener listener) {
        // brand_id is always sent, 0 included, so there is no "unfiltered" form of this call.
        Map<String, String> map = getMap(context);
        map.put("brand_id", String.valueOf(brandId));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/cmp_price/get_list.php", map, CmpPriceTO.class, true, listener);
    }

    //文章页面或者海淘页面获取比价网
    public void getCmpPriceListToArticle(Context context, int share_id, int page_size, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("share_id", String.valueOf(share_id));
        map.put("page_size", String.valueOf(page_size));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/cmp_price/get_list.php", map, CmpPriceTO.class, true, listener);
    }

    //获取物流信息 store_id
    public void getShippingChannelList(Context context, int store_id, HttpRequestListener listener) {
        // Parsed as a ShippingChannelTO list. getShippingChannel further down posts to the same
        // endpoint keyed by shipping_channel_id and parses ChannelTO instead.
        Map<String, String> map = getMap(context);
        map.put("store_id", String.valueOf(store_id));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_shipping_channel_list.php", map, ShippingChannelTO.class, true, listener);
    }


    // 导购商品信息
    public void getShoppingGuideInfo(Context context, int id, HttpRequestListener listener) {
        // A single object is expected, so the four-argument post is used without the list flag.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get.php",
                map, HistoryProductTO.class, listener);
    }

    //比价信息
    public void getCmpPriceInfo(Context context, int id, HttpRequestListener listener) {
        // Single CmpPriceTO object, unlike the list calls to the comparison endpoints above.
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/cmp_price/get.php",
                map, CmpPriceTO.class, listener);
    }

    //其他用户信息
    public void getUserInfo(Context context, String id, HttpRequestListener listener) {
        // With an id this asks about that user. The overload without an id reads the signed-in
        // user's own info from another endpoint. Both parse AuthenticateDataTO.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/get.php",
                map, AuthenticateDataTO.class, listener);
    }

    // 发表帖子
    public void getShareReViewer(Context context, String detail, String title,
                                 String store_id, String product_id, String url, String[] pics, String upc_id,
                                 String tuan_sku_id, HttpRequestListener listener) {
        // detail is always sent. title, store_id, product_id, url, upc_id and tuan_sku_id are sent
        // only when non-blank, so callers pass null or empty for the links they lack.
        Map<String, String> map = getMap(context);
        map.put("detail", detail);
        if (StringUtils.isNotBlank(title)) {
            map.put("title", title);
        }
        if (StringUtils.isNotBlank(store_id)) {
            map.put("store_id", store_id);
        }
        if (StringUtils.isNotBlank(product_id)) {
            map.put("product_id", product_id);
        }
        if (StringUtils.isNotBlank(url)) {
            map.put("url", url);
        }
        if (StringUtils.isNotBlank(upc_id)) {
            map.put("upc_id", upc_id);
        }
        if (StringUtils.isNotBlank(tuan_sku_id)) {
            map.put("tuan_sku_id", tuan_sku_id);
        }
        // Pictures go out as indexed keys pics[0], pics[1], … in array order, and a null array
        // sends none. The entries are put as given; submitWorkOrder, by contrast, Base64-encodes
        // each path itself.
        if (pics != null) {
            for (int i = 0; i < pics.length; i++) {
                map.put("pics[" + i + "]", pics[i]);
            }
        }

        // Location is added last, from shared preferences, so a post carries coordinates only when
        // both were saved beforehand.
        putLocation(map);

        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/add_reviewer.php",
                map, null, listener);
    }


    /**
     * Reads latitude and longitude from the default SPUtils store with "" as the fallback. Both
     * must be non-blank, so a half-saved pair sends neither key.
     */
    private void putLocation(Map map) {
        String lat = SPUtils.getInstance().getString("latitude", "");
        String lng = SPUtils.getInstance().getString("longitude", "");
        if (StringUtils.isNotBlank(lat) && StringUtils.isNotBlank(lng)) {
            map.put("latitude", lat);
            map.put("longitude", lng);
        }
    }

    //文章页面的文章内容
    public void getArticleDetails(Context context, int id, HttpRequestListener listener) {
        // id + "" converts the int, for example 42 becomes "42".
        Map map = getMap(context);
        map.put("id", id + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get.php",
                map, ArticleTO.class, listener);
    }

    //文章页面的评论列表
    public void getArticleReViewList(Context context, int id, int page, HttpRequestListener listener) {
        // Fetches paged top-level comments for an article as a CommentTO list.
        // getCommentReViewList uses the same endpoint keyed by review_parent_id to page the
        // replies under one comment.
        Map map = getMap(context);
        map.put("share_id", id + "");
        map.put("page_index", page + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_review_list.php",
                map, CommentTO.class, true, listener);
    }

    //文章页面评论里面的某条评论列表
    public void getCommentReViewList(Context context, String id, int page, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("review_parent_id", id);
        map.put("page_index", page + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_review_list.php",
                map, CommentTO.class, true, listener);
    }

    //获取表情列表
    public void getEmojiList(Context context, HttpRequestListener listener) {
        // Only the common fields are sent, and the untyped reply goes to the listener.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_emoji_list.php",
                map, null, listener);
    }


    //新增评论
    public void getShareAddComment(Context context, int share_id, String parent_id, String info, String[] pics, HttpRequestListener listener) {
        // parent_id and info are optional here; pictures and location follow the same rules as in
        // getShareReViewer.
        Map map = getMap(context);
        map.put("share_id", share_id + "");
        if (StringUtils.isNotBlank(parent_id)) {
            map.put("parent_id", parent_id);
        }
        if (StringUtils.isNotBlank(info)) {
            map.put("info", info);
        }

        if (pics != null) {
            for (int i = 0; i < pics.length; i++) {
                map.put("pics[" + i + "]", pics[i]);
            }
        }
        putLocation(map);

        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/add_comment.php",
                map, null, listener);
    }

    /**
     * String share_id twin of the overload above; apart from the parameter type the body is the
     * same.
     */
    public void getShareAddComment(Context context, String share_id, String parent_id, String info, String[] pics, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("share_id", share_id + "");
        if (StringUtils.isNotBlank(parent_id)) {
            map.put("parent_id", parent_id);
        }
        if (StringUtils.isNotBlank(info)) {
            map.put("info", info);
        }

        if (pics != null) {
            for (int i = 0; i < pics.length; i++) {
                map.put("pics[" + i + "]", pics[i]);
            }
        }
        putLocation(map);

        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/add_comment.php",
                map, null, listener);
    }

    //获取赏列表
    public void getRewardList(Context context, int asso_type, int asso_id, HttpRequestListener listener) {
        // asso_type and asso_id together pick the content whose rewards are listed, parsed into
        // RewardTO.
        Map map = getMap(context);
        map.put("asso_type", asso_type + "");
        map.put("asso_id", asso_id + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/reward/get_list.php",
                map, RewardTO.class, listener);
    }


    //新增赏
    public void getRewardAdd(Context context, String uid, double price, int asso_type, String asso_id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("uid", uid);
        map.put("asso_type", asso_type + "");
        map.put("asso_id", asso_id + "");
        // price is a double turned into text by string concatenation, so 5 becomes "5.0" and 1.5
        // becomes "1.5".
        map.put("price", price + "");// 赏的金额
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/reward/add.php",
                map, null, listener);
    }

    //    广告设置
    public void getAd(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent, and the reply is parsed into AdTO.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/rstservice.php/cfg/ad",
                map, AdTO.class, listener);
    }

    //获取评论详情
    public void getCommentDetails(Context context, String id, HttpRequestListener listener) {
        // Fetches a single review as CommentTO, the same class the review-list calls return in
        // list form.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/share/get_review.php",
                map, CommentTO.class, listener);
    }

    public void getTuanDetails(Context context, String id, HttpRequestListener listener) {
        // The id is sent as given; the reply is parsed into HomeItemTO.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get.php",
                map, HomeItemTO.class, listener);
    }

    public void getAlertInfo(Context context, String content, HttpRequestListener listener) {
        // content is sent unchanged, and the reply is parsed into AlertInfoTO.
        Map<String, String> map = getMap(context);
        map.put("content", content);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/plugin/get_alert_info.php",
                map, AlertInfoTO.class, listener);
    }

    //获取红包
    public void getRedEnvelop(Context context, HttpRequestListener listener) {
        // Only the common fields are sent; the reply is parsed into NotifyExtraTO.DataBean.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/red_envelop/get_subject.php",
                map, NotifyExtraTO.DataBean.class, listener);
    }


    /**
     * 获取收货地址列表
     */
    public void getAddressList(Context context, int page_index, int page_size, HttpRequestListener listener) {
        // Both page_size and page_index are always sent.
        Map<String, String> map = getMap(context);
        map.put("page_size", String.valueOf(page_size));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/get_address_list.php",
                map, AddressTO.class, true, listener);
    }

    /**
     * 删除地址
     *
     * @param id      地址ID
     * @param type 1:删除地址 2:删除收货人
     */
    public void deleteAddress(Context context, String id, int type, HttpRequestListener listener) {
        // type picks which of the two delete endpoints receives the id: 1 the address endpoint, 2
        // the consignee endpoint. The map is the same in both cases.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        String url = "";
        switch (type) {
            case 1:
                url = "https://api.shop.example/V6/user/cnee/del_address.php";
                break;
            case 2:
                url = "https://api.shop.example/V6/user/cnee/del_consignee.php";
                break;
        }
        OkHttpClientManager.getInstance().post(url,
                map, null, listener);
    }

    /**
     * 获取地区列表
     */
    public void getAreaList(Context context, HttpRequestListener listener) {
        // getAreaList and getAllAreaList differ only in the type they send, "2" here and "-1"
        // there, and both parse a TuanAreaItemTO list.
        Map<String, String> map = getMap(context);
        map.put("type", "2");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_area_list.php",
                map, TuanAreaItemTO.class, true, listener);
    }

    /**
     * 获取所有地区列表
     */
    public void getAllAreaList(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("type", "-1");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_area_list.php",
                map, TuanAreaItemTO.class, true, listener);
    }

    /**
     * 获取下级列表
     */
    public void getDistrict(Context context, String areaId, String district, HttpRequestListener listener) {
        // area_id and district_key narrow which districts come back, as a DistrictTO list.
        Map<String, String> map = getMap(context);
        map.put("area_id", areaId);
        map.put("district_key", district);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/get_district_list.php",
                map, DistrictTO.class, true, listener);
    }

    /**
     * 添加新地址
     */
    public void addNewAddress(Context context, String userName, String areaId, String mobile, String address,
                              String province, String city, String district_key, String zip, HttpRequestListener listener) {
        // Sends name together with the address fields to create a consignee and address at once.
        // addAddress instead attaches an address to an existing consignee by cnee_id, and
        // updateAddress edits one by id; those two share another endpoint.
        Map<String, String> map = getMap(context);
        map.put("name", userName);
        map.put("area_id", areaId);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("province", province);
        map.put("city", city);
        map.put("district_key", district_key);
        map.put("zip", zip);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/add_consignee_address.php", map, null, listener);
    }

    //修改地址
    public void updateAddress(Context context, String id, String mobile, String address, String province,
                              String city, String areaId, String district_key, String zip, HttpRequestListener listener) {
        // Shares its endpoint with addAddress. This call sends id where addAddress sends cnee_id.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("province", province);
        map.put("city", city);
        map.put("area_id", areaId);
        map.put("district_key", district_key);
        map.put("zip", zip);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/add_address.php",
                map, null, listener);
    }

    //添加新地址
    public void addAddress(Context context, String cnee_id, String mobile,
                           String address, String province, String city, String area_id,
                           String district_key, String zip, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("cnee_id", cnee_id);
        map.put("mobile", mobile);
        map.put("address", address);
        map.put("province", province);
        map.put("city", city);
        map.put("area_id", area_id);
        map.put("district_key", district_key);
        map.put("zip", zip);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/add_address.php",
                map, null, listener);
    }

    /**
     * Posts to an outside ID-card OCR service as JSON, with no Context and no getMap fields.
     * configure holds a JSON string whose side is "face" when side is true and "back" when it is
     * false. If building that JSON throws, the stack trace is printed, no request is sent and the
     * listener is never called.
     */
    public void readIDCardInfo(String imgData, boolean side, HttpRequestListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("image", imgData);
        JSONObject object = new JSONObject();
        try {
            object.put("side", side ? "face" : "back");
            map.put("configure", object.toString());
            OkHttpClientManager.getInstance().postParamsToJSON("https://dm-51.data.aliyun.com/rest/160601/ocr/ocr_idcard.json", map
                    , null, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getFilterUrl(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/plugin/get_filter_url.php",
                map, null, listener);
    }

    //优惠券说明
    public void getCoupon(Context context, String id, int refresh, HttpRequestListener listener) {
        // refresh is sent only when exactly 1, so 0 asks for the coupon without it.
        Map<String, String> map = getMap(context);
        map.put("id", id);
        if (refresh == 1) {
            map.put("refresh", refresh + "");
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/product/get_coupon.php",
                map, CouponTO.class, listener);
    }

    //仓库列表
    public void getWarehouseList(Context context, HttpRequestListener listener) {
        // Only the common fields are sent; the reply is parsed as a WareHouseTO list.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/ship/get_warehouse_list.php",
                map, WareHouseTO.class, true, listener);
    }


    //获取个人信息
    public void getUserInfo(Context context, HttpRequestListener listener) {
        // Unlike getUserInfo(context, id), this overload sends no id and relies on the access
        // token from getMap.
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/info/get_user_info.php",
                map, AuthenticateDataTO.class, listener);
    }

    //设置个人信息
    public void setUserInfo(Context context, int unbind_qq, int unbind_weibo, int unbind_weixin
            , String name, String nick, String area_id, String remark, String avatar, String email
            , HttpRequestListener listener) {
        // Each unbind flag is sent only when it is 1, and each text field only when non-blank.
        // Callers therefore pass 0 or blank for anything they are not changing, and those keys are
        // left out rather than sent empty.
        Map map = getMap(context);

        if (unbind_qq == 1) {
            map.put("unbind_qq", unbind_qq + "");
        }
        if (unbind_weibo == 1) {
            map.put("unbind_weibo", unbind_weibo + "");
        }
        if (unbind_weixin == 1) {
            map.put("unbind_weixin", unbind_weixin + "");
        }

        if (StringUtils.isNotBlank(name)) {
            map.put("name", name);
        }

        if (StringUtils.isNotBlank(nick)) {
            map.put("nick", nick);       //  "我的昵称"
        }

        if (StringUtils.isNotBlank(area_id)) {
            map.put("area_id", area_id);
        }
        if (StringUtils.isNotBlank(remark)) {
            map.put("remark", remark);   //  "个人说明"
        }

        if (StringUtils.isNotBlank(avatar)) {
            map.put("avatar", ImageUtil.imageToBase64(avatar));       //  图片Base64
        }
        if (StringUtils.isNotBlank(email)) {
            map.put("email", email);       //邮箱
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/info/set.php", map, null, listener);
    }

    /**
     * 获取消息分类
     *
     * @param context
     * @param settings 为1时请求设置项
     * @param listener
     */
    public void getMessageCategoryList(Context context, int settings, HttpRequestListener listener) {
        // settings is sent only when it is 1; any other value omits the key.
        Map map = getMap(context);

        if (settings == 1) {
            map.put("settings", settings + "");
        }

        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/message/get_category_list.php", map, MessageCateListTO.class, true, listener);
    }

    /**
     * 设置消息分类的status
     *
     * @param context
     * @param us_id
     * @param status  1: 启用，其他: 禁用
     * @param listener
     */
    public void setMessageCategoryStatus(Context context, String us_id, int status, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);

        map.put("category_id", us_id);
        map.put("status", status == 1 ? "enable" : "disable");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/message/set_category_status.php", map, null, listener);
    }

    /**
     * Toggles a collection from a view. With no signed-in user it shows the login dialog and
     * returns, which needs context to be an Activity. The view's tag holds the current state, with
     * a non-blank tag meaning "collected", and the request asks for the opposite. On success the
     * tag is flipped and the listener learns the direction: onSuccess("") after adding,
     * onFailure("") after removing. A request failure only shows a toast, and the listener is not
     * called.
     */
    public void collectionSet(final Context context, final View view, String id, int type, final HttpRequestListener listener) {
        if (CommonUtils.getCurrentUserInfo(context) == null) {
            LoginDialog.showNotLoginDialog((Activity) context);
            return;
        }
        final String tag = (String) view.getTag();
        // A blank tag means "not collected", so tagAction is true and "add" is sent. Tag "1" gives
        // false, and "del" is sent.
        boolean tagAction = !StringUtils.isNotBlank(tag);

        getInstance().collectionSet(context, id, tagAction, type, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                // The branch depends on the tag captured before the request, so the reply is
                // matched with the action that was actually sent.
                if (StringUtils.isNotBlank(tag)) {
                    view.setTag("");
                    listener.onFailure("");
                } else {
                    view.setTag("1");
                    listener.onSuccess("");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastHelper.toastFail(error);
            }
        });
    }

    /**
     * Overload without the view that would anchor the +1/-1 animation; it passes null for it.
     */
    public void collectionDig(Context context, DialogProgress dialogProgress, int id, int type,
                              int action, TextView tv_tuan_sku_hit_count1, HttpRequestListener listener) {
        collectionDig(context, dialogProgress, id, type, action, tv_tuan_sku_hit_count1, null, listener);
    }


    /**
     * Likes or unlikes an item and updates a counter view. It needs a signed-in user and an
     * Activity context, like collectionSet. When the counter view is present, its tag overrides
     * action: a non-blank tag, meaning already liked, sends 2, and a blank tag sends 1. The
     * progress dialog, if given, is shown now and hidden in both callbacks.
     */
    public void collectionDig(Context context, DialogProgress dialogProgress, int id, int type,
                              int action, final TextView tv_tuan_sku_hit_count1, final View ll_new_share_hit_count, final HttpRequestListener listener) {
        if (CommonUtils.getCurrentUserInfo(context) == null) {
            LoginDialog.showNotLoginDialog((Activity) context);
            return;
        }
        if (dialogProgress != null) {
            dialogProgress.showProgress(true);
        }
        if (tv_tuan_sku_hit_count1 != null) {
            String tag = (String) tv_tuan_sku_hit_count1.getTag();
            // For example tag "like" gives action 2, and tag "" or null gives 1. The caller's
            // action is used only when the counter view is null.
            action = StringUtils.isNotBlank(tag) ? 2 : 1;
        }
        getInstance().collectionDig(context, id, type, action, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("dev 点赞: " + response);
                if (dialogProgress != null) {
                    dialogProgress.showProgress(false);
                }
                if (response != null) {
                    try {
                        // The untyped reply is taken as the raw JSON string. error_code defaults
                        // to -1 when absent, so a missing code counts as failure, and data must be
                        // true before any view changes.
                        JSONObject object = new JSONObject((String) response);

                        int error_code = object.optInt("error_code", -1);
                        String error_message = object.optString("error_message", "");
                        boolean isSuccess = object.optBoolean("data", false);
                        if (error_code == 0) {
                            if (isSuccess) {
                                if (listener != null) {
                                    listener.onSuccess("");
                                }

                                if (tv_tuan_sku_hit_count1 != null) {
                                    // no GoodView is attached, so the animation is never shown
                                    GoodView goodView = null;
                                    // The old tag is read before being replaced, and that old
                                    // value decides below whether the count goes down or up.
                                    String tag = (String) tv_tuan_sku_hit_count1.getTag();
                                    tv_tuan_sku_hit_count1.setTag(StringUtils.isNotBlank(tag) ? "" : "like"); // the next tap takes the mark back
                                    // Worked examples: liked with text "5" gives 4; not liked with
                                    // "5" gives 6; not liked with the placeholder "有用" counts from
                                    // 0 and shows "1"; a result of 0 or less clears the text.
                                    String text = tv_tuan_sku_hit_count1.getText().toString();
                                    if (StringUtils.isNotBlank(text)) {
                                        int count;
                                        if (StringUtils.isNotBlank(tag)) {
                                            count = Integer.valueOf(text).intValue() - 1;
                                            if (ll_new_share_hit_count != null && goodView != null) {
                                                goodView.setTextInfo("-1", Color.RED, 18);
                                                goodView.show(ll_new_share_hit_count);
                                            }
                                        } else {
                                            count = Integer.valueOf(text.equals("有用") ? "0" : text).intValue() + 1;

                                            if (ll_new_share_hit_count != null && goodView != null) {
                                                goodView.setTextInfo("+1", Color.RED, 18);
                                                goodView.show(ll_new_share_hit_count);
                                            }
                                            ToastHelper.toastSuccess("点赞成功");
                                        }
                                        // Zero is never shown as "0"; the counter is left blank
                                        // instead.
                                        if (count > 0) {
                                            tv_tuan_sku_hit_count1.setText(String.valueOf(count));
                                        } else {
                                            tv_tuan_sku_hit_count1.setText("");
                                        }
                                    } else {
                                        // An empty counter means no count is shown yet, so it is
                                        // set straight to "1" without parsing.
                                        tv_tuan_sku_hit_count1.setText("1");
                                        if (ll_new_share_hit_count != null && goodView != null) {
                                            goodView.setTextInfo("+1", Color.RED, 18);
                                            goodView.show(ll_new_share_hit_count);
                                        }

                                        ToastHelper.toastSuccess("点赞成功");

                                    }
                                }

                            } else {
                                // Code 0 with data false still reports onSuccess("") to the
                                // listener, but the counter view and its tag stay untouched.
                                if (listener != null) {
                                    listener.onSuccess("");
                                }
                            }
                        } else {
                            // For a non-zero code the listener gets onFailure("") and the server's
                            // message, when present, is shown as a toast.
                            if (listener != null) {
                                listener.onFailure("");
                            }
                            if (StringUtils.isNotBlank(error_message)) {
                                ToastHelper.toastFail(error_message);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception raised by parsing, including Integer.valueOf on
                        // non-numeric counter text, is printed and ends the handler. Callbacks
                        // already made before that point stand.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // On a transport failure the progress dialog is hidden and the error is only
                // logged; the listener is not told.
                if (dialogProgress != null) {
                    dialogProgress.showProgress(false);
                }
                logger.debug("dev 点赞: " + error);
            }
        });
    }

    //获取消息列表 分类id为可选参数
    public void getMessageList(Context context, String id, int page, HttpRequestListener listener) {
        // category_id is optional, so a blank id lists messages from all categories; page_index is
        // always sent.
        Map map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("category_id", id);
        }
        map.put("page_index", page + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/message/get_list.php", map, MessageListTO.class, true, listener);
    }

    /**
     * Fire-and-forget call that sends only the common fields; both outcomes are only logged.
     */
    public void setAliasStatus(Context context) {
        Map<String, String> map = getMap(context);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/event/on_push_account_bound.php", map, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("jpush setAliasStatus onSuccess " + response);
            }

            @Override
            public void onFailure(String error) {
                logger.debug("jpush setAliasStatus onFailure " + error);
            }
        });
    }

    /**
     * 分享
     *
     * @param context
     * @param type     内容类型
     * @param assoc_id 内容id
     * @param url      分享的url网页地址
     */
    public void shareEvent(Context context, int type, String assoc_id, String url) {
        // A blank url returns before any request, so no event is recorded.
        if (StringUtils.isBlank(url)) {
            logger.debug("分享地址为空 不调用接口");
            return;
        }
        Map<String, String> map = getMap(context);
        // content_type is sent only when positive and content_id only when non-blank; url is
        // always present at this point.
        if (type > 0) {
            map.put("content_type", type + "");
        }
        if (StringUtils.isNotBlank(assoc_id)) {
            map.put("content_id", assoc_id);
        }
        map.put("url", url);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/event/on_content_shared.php", map, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
                logger.debug("shareEvent onSuccess " + response);
            }

            @Override
            public void onFailure(String error) {
                logger.debug("shareEvent onFailure " + error);
            }
        });
    }

    //    汇率接口
    public void getExchangeRateList(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent; the reply is parsed as an ExchangeRateTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_exchange_rate_list.php", map, ExchangeRateTO.class, true, listener);
    }

    public void getRedDetail(Context context, String id, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("id", id);
        }
        // Passes false explicitly, so the reply is parsed as a single RedEnvelopDetailTO rather
        // than a list; id is optional.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/red_envelop/detail.php", map, RedEnvelopDetailTO.class, false, listener);
    }

    //领取红包接口
    public void getRedTake(Context context, String id, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("id", id);
        }
        // Same optional id rule as getRedDetail, with an untyped reply.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/red_envelop/take.php", map, null, listener);
    }

    public void getTransportOrderInfo(Context context, String order_id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("order_id", order_id + "");
        // order_id is concatenated with "" before being put into the map.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/ship/order/get_payment.php", map, null, listener);
    }

    /**
     * 转运支付调用的接口
     *
     * @param context
     * @param orderId
     * @param payMethod 支付方式
     * @param listener
     */
    public void getTransportPayOrder(Context context, String orderId, int payMethod, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("order_id", orderId + "");
        // The payMethod int goes out as its decimal string, for example 2 becomes "2".
        map.put("pay_method", payMethod + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/ship/order/pay_order.php", map, null, listener);
    }

    public void getRedEnvelopTotal(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/red_envelop/get_total.php", map, null, listener);
    }

    //红包列表
    public void getRedPackageList(Context context, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        // Paged RedPackageTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/red_envelop/get_list.php", map, RedPackageTO.class, true, listener);
    }

    //    获取支付宝红包开关
    public void getHongBaoKey(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent; the reply is parsed into AlipayTO.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/get_hongbao_key.php", map, AlipayTO.class, listener);
    }

    //获取账号变动记录
    public void getAccountList(Context context, int type, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("type", String.valueOf(type));
        map.put("page_index", String.valueOf(page_index));
        // type and page_index are always sent; the reply is a ProfileTransactionTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/account/get_account_list.php", map, ProfileTransactionTO.class, true, listener);
    }

    //获取订单列表信息
    public void getOrderList(Context context, int status, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // status 0 is sent because the test is >= 0; only a negative value such as -1 leaves the
        // filter out.
        if (status >= 0) {
            map.put("status", String.valueOf(status));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/tuanorder/get_list.php", map, null, listener);
    }

    //获取订单详情
    public void getOrderDetail(Context context, String order_code, HttpRequestListener<OrderDetailTO> listener) {
        Map<String, String> map = getMap(context);
        map.put("order_code", order_code);
        // The listener is typed to OrderDetailTO, matching the result class passed here.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/tuanorder/get_detail.php", map, OrderDetailTO.class, listener);
    }

    //取消订单
    public void cancelOrder(Context context, String order_code, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("order_code", order_code);
        // order_code identifies which order is cancelled.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/tuanorder/cancel.php", map, null, listener);
    }

    //确认订单
    public void orderSignfor(Context context, String order_code, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("order_code", order_code);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/tuanorder/sign.php", map, null, listener);
    }

    //获取物流信息
    public void getShippingChannel(Context context, String shipping_channel_id, HttpRequestListener<List<ChannelTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("shipping_channel_id", shipping_channel_id);
        // Same endpoint as getShippingChannelList, keyed by shipping_channel_id and parsed as a
        // ChannelTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/tuan/get_shipping_channel_list.php", map, ChannelTO.class, true, listener);
    }

    //获取收获地址列表
    public void getAddressList(Context context, String user_idcard_id, HttpRequestListener<List<AddressListTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("user_idcard_id", user_idcard_id);
        // Same endpoint as the paging getAddressList, but keyed by user_idcard_id with no paging,
        // and parsed as an AddressListTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/cnee/get_address_list.php", map, AddressListTO.class, true, listener);
    }

    //获取订单物流信息
    public void getTrackingInfo(String tracking_no, HttpRequestListener listener) {
        // Plain GET with the tracking number appended to the query string. It takes no Context and
        // sends no common fields.
        OkHttpClientManager.getInstance().get("http://track.shop.example/track.php?no=" + tracking_no, null, listener);
    }

    //兑换优惠券
    public void exchangeCouponCode(Context context, String coupon_code, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // The coupon_code argument is sent under the coupons_source_code key.
        map.put("coupons_source_code", coupon_code);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/coupons/get_coupons.php", map, null, listener);
    }

    //输入邀请码
    public void invitation(Context context, String invitation_code, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("invitation_code", invitation_code);
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/set.php", map, null, listener);
    }

    //    获取邀请用户列表
    public void getInvitationUserList(Context context, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        // Only page_index is added to the common fields.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/get_user_list.php", map, null, listener);
    }

    //    获取返利列表
    public void getInvitationCommissionList(Context context, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/commission_list.php", map, null, listener);
    }

    /**
     * 获取优惠券列表
     *
     * @param context
     * @param position 页码
     * @param listener
     */
    public void getCouponList(Context context, int position, HttpRequestListener<List<CouponBeanTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(position));
        // position is the page number and is sent as page_index.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/coupons/get_list.php", map, CouponBeanTO.class, true, listener);
    }

    //    获取优惠券来源
    public void getCouponSourceList(Context context, int position, HttpRequestListener<List<CouponSourceTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(position));
        // Same paging as getCouponList, parsed as a CouponSourceTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/coupons/get_source_list.php", map, CouponSourceTO.class, true, listener);
    }

    //获取工单类别列表
    public void getWorkOrderCategoryList(Context context, HttpRequestListener<List<WorkOrderCategoryTO>> listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent; the reply is a WorkOrderCategoryTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/get_category_list.php", map, WorkOrderCategoryTO.class, true, listener);
    }

    //获取仓库地址列表
    public void getShipWarehouseList(Context context, HttpRequestListener<List<WorkOrderCategoryTO>> listener) {
        Map<String, String> map = getMap(context);
        // Posts to the same warehouse endpoint as getWarehouseList but parses the reply as a
        // WorkOrderCategoryTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/ship/get_warehouse_list.php", map, WorkOrderCategoryTO.class, true, listener);
    }

    //提交工单信息接口
    public void submitWorkOrder(Context context, String cate_id, String asso_id, String ship_id, String info, List<String> pics, HttpRequestListener listener) {
        // cate_id, asso_id, ship_id and info are each sent only when non-empty by
        // TextUtils.isEmpty.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(cate_id)) {
            map.put("cate_id", cate_id);
        }
        if (!TextUtils.isEmpty(asso_id)) {
            map.put("asso_id", asso_id);
        }
        if (!TextUtils.isEmpty(ship_id)) {
            map.put("ship_id", ship_id);
        }
        if (!TextUtils.isEmpty(info)) {
            map.put("info", info);
        }
        // Each entry is a local path that ImageUtil.imageToBase64 turns into Base64 before it is
        // sent as pics[i]; a null or empty list sends no pictures.
        if (null != pics && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                String pic = pics.get(i);
                map.put("pics[" + i + "]", ImageUtil.imageToBase64(pic));
            }
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/add.php", map, null, listener);
    }

    //关闭工单信息接口
    public void closeWorkOrder(Context context, String id, HttpRequestListener listener) {
        // Shares the add endpoint with submitWorkOrder; action_type "2" is what distinguishes a
        // close from a new order.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        map.put("action_type", "2");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/add.php", map, null, listener);
    }

    //获取工单列表
    public void getWorkOrderList(Context context, int status, int page_index, HttpRequestListener<List<WorkOrderTO>> listener) {
        Map<String, String> map = getMap(context);
        // status and page_index are always sent.
        map.put("status", String.valueOf(status));
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/get_list.php", map, WorkOrderTO.class, true, listener);
    }

    //获取工单列表
    public void getWorkOrderList(Context context, String cate_id, String asso_id, HttpRequestListener<List<WorkOrderTO>> listener) {
        // Unpaged lookup filtered by association and category; either key is left out when empty.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(asso_id)) {
            map.put("asso_id", asso_id);
        }
        if (!TextUtils.isEmpty(cate_id)) {
            map.put("cate_id", cate_id);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/get_list.php", map, WorkOrderTO.class, true, listener);
    }

    //工单详情
    public void workOrderDetails(Context context, String id, HttpRequestListener<WorkOrderDetailsTO> listener) {
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        // Sent without an id when id is empty; the reply is parsed into WorkOrderDetailsTO.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/get.php", map, WorkOrderDetailsTO.class, listener);
    }


    //工单信息评论列表
    public void getWorkOrderReplyList(Context context, String id, int page_index, HttpRequestListener<List<WorkOrderReplyTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("id", String.valueOf(id));
        map.put("page_index", String.valueOf(page_index));
        // id and page_index page the replies of one work order, parsed as a WorkOrderReplyTO list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/get_reply_list.php", map, WorkOrderReplyTO.class, true, listener);
    }


    //工单详情评论
    public void addWorkOrderComment(Context context, String id, String info, List<String> pics, HttpRequestListener listener) {
        // id and info are optional, and pictures get the same Base64 conversion as in
        // submitWorkOrder.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        if (!TextUtils.isEmpty(info)) {
            map.put("info", info);
        }
        if (null != pics && pics.size() > 0) {
            for (int i = 0; i < pics.size(); i++) {
                String pic = pics.get(i);
                map.put("pics[" + i + "]", ImageUtil.imageToBase64(pic));
            }
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/workorder/add_reply.php", map, null, listener);
    }

    //返利记录接口
    public void getRebatesList(Context context, int status, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // status is sent only when positive, so 0 lists every status.
        if (status > 0) {
            map.put("status", String.valueOf(status));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/rebates_list.php", map, null, listener);
    }

    //返利记录接口
    public void getRebatesToTypeList(Context context, int type, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Same endpoint as getRebatesList, filtered by type instead of status, and type is
        // likewise sent only when positive.
        if (type > 0) {
            map.put("type", String.valueOf(type));
        }
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/rebates_list.php", map, null, listener);
    }

    //返利记录获取金额
    public void getRebatesPriceByRebatesType(Context context, String rebates_type, HttpRequestListener listener) {
        // The commission endpoint: this call and the two-argument getRebatesPrice build identical
        // maps; the three-argument getRebatesPrice also adds status when positive.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(rebates_type)) {
            map.put("type", rebates_type);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/commission.php", map, null, listener);
    }


    //返利获取 返利金额
    public void getRebatesPrice(Context context, String rebates_type, int status, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(rebates_type)) {
            map.put("type", rebates_type);
        }
        if (status > 0) {
            map.put("status", String.valueOf(status));
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/commission.php", map, null, listener);
    }

    //返利获取 返利金额
    public void getRebatesPrice(Context context, String rebates_type, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(rebates_type)) {
            map.put("type", rebates_type);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/commission.php", map, null, listener);
    }

    //获取邀请好友提成列表
    public void getShipCommissionList(Context context, int page_index, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only page_index is added.
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/ship_commission_list.php", map, null, listener);
    }

    //获取邀请数量 邀请好友
    public void getInvitationCnts(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);

        // Only the common fields are sent.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/get_invitation_cnts.php", map, null, listener);
    }


    //升级用户身份 接口
    public void upgrade(Context context, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // Only the common fields are sent, so the user is identified by the access token alone.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/info/upgrade.php", map, null, listener);
    }


    //领取返利
    public void takeShipCommission(Context context, String id, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // id is sent only when non-empty.
        if (!TextUtils.isEmpty(id)) {
            map.put("id", id);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/invitation/take_ship_commission.php", map, null, listener);
    }


    //支付宝支付 接口
    public void getAlipayInfo(Context context, String rid, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // rid is sent only when non-empty; the prepay data comes back untyped.
        if (!TextUtils.isEmpty(rid)) {
            map.put("rid", rid);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/user/account/get_alipay_prepay_data.php", map, null, listener);
    }


    //根据关键字判断获取问题
    public void getAnswersInfo(Context context, String desc, HttpRequestListener<List<ChatReplyTO>> listener) {
        Map<String, String> map = getMap(context);
        // desc is optional; the reply is a ChatReplyTO list.
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/assistant/get_answers.php", map, ChatReplyTO.class, true, listener);
    }

    //根据页码获取直播间列表
    public void getLiveList(Context context, int page_index, HttpRequestListener<List<LiveBean>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        // Paged LiveBean list.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/live/get_streams.php", map, LiveBean.class, true, listener);
    }

    //创建直播间
    public void getCreateLive(Context context, String title, String desc, String startTime, int duration, String picBig, String storeId, String productId, HttpRequestListener<LiveBean> listener) {
        // title, desc, start_time, store_id and product_id are sent only when non-empty; pic_big
        // and duration are always sent, with duration 90 becoming "90".
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        if (!TextUtils.isEmpty(startTime)) {
            map.put("start_time", startTime);
        }
        if (!TextUtils.isEmpty(storeId)) {
            map.put("store_id", storeId);
        }
        if (!TextUtils.isEmpty(productId)) {
            map.put("product_id", productId);
        }
        map.put("pic_big", picBig);
        map.put("duration", duration + "");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/live/create_stream.php", map, LiveBean.class, listener);
    }


    //直播间发送消息
    public void liveSendMessage(Context context, String chat_room_id, String msg, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // The msg argument goes under the detail key, and both keys are optional.
        if (StringUtils.isNotBlank(msg)) {
            map.put("detail", msg);
        }
        if (StringUtils.isNotBlank(chat_room_id)) {
            map.put("chat_room_id", chat_room_id);
        }
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/chat/add_msg.php",
                map, null, listener);
    }

    //直播间收藏 add为true时添加，否则删除
    public void liveSetCollection(Context context, String id, boolean add, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("id", id);
        }
        // add true sends "add" and false sends "del".
        map.put("action", add ? "add" : "del");
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/live/set_collection.php",
                map, null, listener);
    }

    //直播间状态
    public void getLiveStatus(Context context, String id, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("id", id);
        }
        // Status is fetched with a GET that has the id appended to the query string.
        OkHttpClientManager.getInstance().get("https://api.shop.example/V6/live/get_status.php?id=" + id, null, listener);
    }

    //修改直播间状态
    public void setLiveStatus(Context context, String id, int status, HttpRequestListener listener) {
        Map map = getMap(context);
        if (StringUtils.isNotBlank(id)) {
            map.put("id", id);
        }
        map.put("status", status + "");
        // status is always sent; id only when non-blank.
        OkHttpClientManager.getInstance().post("https://api.shop.example/V6/live/set_status.php", map, null,
                listener);
    }

    //获取用户申请直播列表
    public void getLiveApplyIndex(Context context, int page_index, HttpRequestListener<List<MyLiveBeanTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        // From here on the live-room management calls post to the second API host; this one
        // returns a paged MyLiveBeanTO list.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/apply/index", map, MyLiveBeanTO.class, true, listener);
    }

    //商家创建直播接口
    public void getCreateLive(Context context, String title, String desc, String begin_time, String end_time, String picBig, String store_notice_video, String store_notice_pic, HttpRequestListener listener) {
        // Merchant variant: title, desc, end_time and begin_time are optional, while pic_big and
        // notice_video are always put. store_notice_pic is passed through StringUtils.empty before
        // it is sent.
        Map<String, String> map = getMap(context);
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        if (!TextUtils.isEmpty(end_time)) {
            map.put("end_time", end_time);
        }
        if (!TextUtils.isEmpty(begin_time)) {
            map.put("begin_time", begin_time);
        }
        map.put("pic_big", picBig);
        map.put("store_notice_pic", StringUtils.empty(store_notice_pic));
        map.put("notice_video", store_notice_video);
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/apply/store", map, null, listener);

    }

    //修改直播间 公告图片为本地文件时先上传
    public void updateLive(Context context, int id, String title, String desc, String begin_time, String end_time, String picBig, String store_notice_video, String store_notice_pic, HttpRequestListener listener) {
        // The map is final because the upload callback below may fill it in and post it after this
        // method has returned.
        final Map<String, String> map = getMap(context);
        if (id > 0) {
            map.put("id", id + "");
        }
        if (!TextUtils.isEmpty(title)) {
            map.put("title", title);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        if (!TextUtils.isEmpty(end_time)) {
            map.put("end_time", end_time);
        }
        if (!TextUtils.isEmpty(begin_time)) {
            map.put("begin_time", begin_time);
        }
        map.put("pic_big", picBig);
        map.put("notice_video", store_notice_video);

        String storeNoticePic = StringUtils.empty(store_notice_pic);
        // An empty value or one starting with "http" is sent directly. Anything else, such as a
        // local file path, is first uploaded through LiveSettingActivity.uploadImage, and the
        // update is posted only from its callback.
        if (storeNoticePic.length() == 0 || storeNoticePic.startsWith("http")) {
            map.put("store_notice_pic", storeNoticePic);
            OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/apply/update", map, null, listener);
        } else {
            LiveSettingActivity.uploadImage(storeNoticePic, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    // A null upload result fails the listener with a message, and no update is
                    // sent. Otherwise the returned value replaces the local path under
                    // store_notice_pic.
                    if (value == null) {
                        listener.onFailure("公告图片上传失败!");
                    } else {
                        map.put("store_notice_pic", value);
                        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/apply/update", map, null, listener);
                    }
                }
            });
        }
    }

    //获取直播间商品列表
    public void getLiveGoodsIndex(Context context, int page_index, int live_apply_id, int status, String pname, HttpRequestListener<List<LiveGoods>> listener) {
        Map<String, String> map = getMap(context);
        // page_index, live_apply_id and status are always sent; pname only when non-empty.
        map.put("page_index", String.valueOf(page_index));
        map.put("live_apply_id", live_apply_id + "");
        map.put("status", status + "");
        if (!TextUtils.isEmpty(pname)) {
            map.put("pname", pname);
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/index", map, LiveGoods.class, true, listener);
    }

    //获取商品列表接口
    public void getLiveGoodsProduct(Context context, int page_index, String fname, HttpRequestListener<List<LiveGoods.TuanProductBean>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        if (!TextUtils.isEmpty(fname)) {
            // The fname argument is sent under the pname key.
            map.put("pname", fname);
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/product", map, LiveGoods.TuanProductBean.class, true, listener);
    }

    //获取直播间所有商品的id
    public void getLiveGoodsIds(Context context, int live_apply_id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/getIds", map, null, listener);
    }

    //发布商品接口
    public void addLiveGoodsIds(Context context, int live_apply_id, List<String> goodsIds, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        if (null != goodsIds) {
            for (int i = 0; i < goodsIds.size(); i++) {
                // Ids go out as goods_ids[0], goods_ids[1], … in list order; a null list sends
                // only live_apply_id.
                map.put("goods_ids[" + i + "]", goodsIds.get(i));
            }
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/store", map, null, listener);
    }

    //设置商品上下架接口
    public void liveGoodsSetStatus(Context context, int id, int status, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        map.put("status", status + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/setStatus", map, null, listener);
    }

    //移除商品接口
    public void liveGoodsDestroy(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/destroy", map, null, listener);
    }


    public void liveGoodsGetCounts(Context context, int live_apply_id, HttpRequestListener<GoodsCountBean> listener) {
        Map map = getMap(context);
        // The reply is parsed into GoodsCountBean.
        map.put("live_apply_id", live_apply_id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/getCounts", map, GoodsCountBean.class, listener);
    }

    //置顶商品接口
    public void liveGoodsSortTop(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/sort-top", map, null, listener);
    }

    //修改商品促销标签、名称和价格
    public void liveGoodsUpdate(Context context, int id, String promo, String pname, String price, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        // Each field is turned into a string by concatenation, so all four keys are always
        // present.
        map.put("promo", promo + "");
        map.put("pname", pname + "");
        map.put("price", price + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/goods/update", map, null, listener);
    }

    /**
     * Same map shape as getLiveGoodsIndex, posted to the seckill list instead of the goods list.
     */
    public void getLiveSeckillIndex(Context context, int page_index, int live_apply_id, int status, String pname, HttpRequestListener<List<LiveGoods>> listener) {
        Map map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        map.put("live_apply_id", live_apply_id + "");
        map.put("status", status + "");
        if (!TextUtils.isEmpty(pname)) {
            map.put("pname", pname);
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/seckill/index", map, LiveGoods.class, true, listener);
    }

    //秒杀商品创建接口
    public void createSecKillProduct(Context context, String liveApplyId, String liveGoodsId, String seckillPrice, String beginTime, String endTime, HttpRequestListener listener) {
        Map map = getMap(context);
        // All five values are sent as strings through concatenation; none is optional.
        map.put("live_apply_id", liveApplyId + "");
        map.put("live_goods_id", liveGoodsId + "");
        map.put("seckill_price", seckillPrice + "");
        map.put("begin_time", beginTime + "");
        map.put("end_time", endTime + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/seckill/store", map, null, listener);
    }

    //删除秒杀商品接口
    public void liveSeckillDestroy(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/seckill/destroy", map, null, listener);
    }

    public void liveSeckillClose(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        // Only the id is added; compare liveSeckillDestroy, which sends the same map to the
        // destroy endpoint.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/seckill/close", map, null, listener);
    }

    public void liveApplyDestroy(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("id", id + "");
        // Only the id is added to the common fields.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/apply/destroy", map, null, listener);
    }

    //获取优惠券列表
    public void getLiveCoupon(Context context, int status, int page_index, HttpRequestListener<List<LiveCouponTO>> listener) {
        Map map = getMap(context);
        // status and page_index are always sent; the reply is a LiveCouponTO list.
        map.put("status", status + "");
        map.put("page_index", String.valueOf(page_index));
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/coupon/index", map, LiveCouponTO.class, true, listener);
    }

    //创建优惠券接口
    public void createLiveCoupon(Context context, String name, String description, String price, String live_price, String usably_counts, String using_limit_counts, String start_time, String end_time, HttpRequestListener listener) {
        // Argument names map to different server keys: price → min_order_price, live_price →
        // price, usably_counts → number_limit, using_limit_counts → user_get_number_limit,
        // start_time → start_date, end_time → end_date.
        Map map = getMap(context);
        map.put("name", name + "");
        map.put("description", description + "");
        map.put("min_order_price", price + "");
        map.put("price", live_price + "");
        map.put("number_limit", usably_counts + "");
        map.put("user_get_number_limit", using_limit_counts + "");
        map.put("start_date", start_time + "");
        map.put("end_date", end_time + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/coupon/store", map, null, listener);
    }

    //删除优惠券
    public void liveCouponDestroy(Context context, int id, HttpRequestListener listener) {
        Map map = getMap(context);
        // Only the id is added.
        map.put("id", id + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/coupon/destroy", map, null, listener);
    }

    //直播中心接口
    public void getLiveGatewayIndex(Context context, int page_index, HttpRequestListener<List<MyLiveBeanTO>> listener) {
        Map<String, String> map = getMap(context);
        map.put("page_index", String.valueOf(page_index));
        // Paged MyLiveBeanTO list, like getLiveApplyIndex but from the gateway endpoint.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/index", map, MyLiveBeanTO.class, true, listener);
    }

    //发送消息接口
    public void liveSay(Context context, String type, String content, HttpRequestListener listener) {
        Map<String, String> map = getMap(context);
        // type and content are each sent only when non-blank.
        if (StringUtils.isNotBlank(type)) {
            map.put("type", type);
        }
        if (StringUtils.isNotBlank(content)) {
            map.put("content", content);
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/say", map, null, listener);
    }

    //绑定要查看的直播间
    public void liveBind(Context context, String live_apply_id, String room_id, String client_id, HttpRequestListener listener) {
        Map map = getMap(context);
        // live_apply_id is always sent; room_id and client_id only when non-blank.
        map.put("live_apply_id", live_apply_id + "");
        if (StringUtils.isNotBlank(room_id)) {
            map.put("room_id", room_id);
        }
        if (StringUtils.isNotBlank(client_id)) {
            map.put("client_id", client_id);
        }
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/bind", map, null, listener);
    }

    //点赞接口 nums 点赞人数
    public void liveTuanStoreLikes(Context context, long nums, HttpRequestListener listener) {
        Map map = getMap(context);
        // nums is a long, for example 12 becomes "12".
        map.put("nums", nums + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/liveTuanStoreLikes", map, null, listener);
    }

    //商品展示列表 获取上架的商品和优惠券列表
    public void liveGoodsAndCoupon(Context context, int live_apply_id, HttpRequestListener<AudienceGoodsTO> listener) {
        Map map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        // The reply is parsed into a single AudienceGoodsTO holding both goods and coupons.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/goodsAndCoupon", map, AudienceGoodsTO.class, listener);
    }

    //添加或删除通知 action为true时删除
    public void liveApplyNotice(Context context, boolean action, int live_apply_id, HttpRequestListener listener) {
        Map map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        // action false posts to addNotice and true posts to delNotice, each with the same map.
        if (!action) {
            OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/addNotice", map, null, listener);
        } else {
            OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/delNotice", map, null, listener);
        }
    }

    //广播接口
    public void liveBroadcast(Context context, String type, String content) {
        // Fire-and-forget: the listener ignores both success and failure.
        Map map = getMap(context);
        map.put("type", type + "");
        map.put("content", content + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/broadcast", map, null, new HttpRequestListener() {
            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * Prefixes content with the current user's masked name and broadcasts it through the
     * application context; with no signed-in user nothing is sent. Masking keeps the first
     * character and, for names of three or more characters, the last one: "A" → "A**", "Ab" →
     * "A**", "Abcde" → "A**e". A name of length 0 matches none of the branches, so only the
     * content is broadcast.
     */
    public void liveBroadcast(String content) {
        AuthenticateDataTO info = CommonUtils.getCurrentUserInfo(AppApplication.getApp());
        if (info != null) {
            String name = StringUtils.empty(info.getName());
            if (name.length() == 1) {
                name = name + "**";
            } else if (name.length() == 2) {
                name = name.substring(0, 1) + "**";
            } else if (name.length() >= 3) {
                name = name.substring(0, 1) + "**" + name.substring(name.length() - 1, name.length());
            }
            liveBroadcast(AppApplication.getApp(), "broadcast", name + content);
        }
    }

    /**
     * 修改直播间状态接口
     *
     * @param id     直播间id
     * @param status 直播间状态
     */
    public void updateLiveStatus(Context context, int id, int status, HttpRequestListener listener) {
        // Posts to the stream endpoint on the second host, unlike setLiveStatus, which posts to
        // the main API.
        Map map = getMap(context);
        map.put("id", id + "");
        map.put("status", status + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/stream/update", map, null, listener);
    }


    /**
     * 创建直播接口
     *
     * @param live_apply_id 直播间id
     */
    public void createLive(Context context, int live_apply_id, HttpRequestListener<MyLiveBeanTO.StreamBean> listener) {
        Map map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        // The reply is parsed into MyLiveBeanTO.StreamBean.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/stream/store", map, MyLiveBeanTO.StreamBean.class, listener);
    }

    /**
     * 直播详情接口
     */
    public void liveDetail(Context context, String live_apply_id, HttpRequestListener<MyLiveBeanTO> listener) {
        Map map = getMap(context);
        map.put("live_apply_id", live_apply_id + "");
        // live_apply_id is a String here, concatenated before it is put.
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/show", map, MyLiveBeanTO.class, listener);
    }


    /**
     * 领取优惠券
     */
    public void getLiveCoupon(Context context, String exchange_code, HttpRequestListener listener) {
        // This getLiveCoupon overload claims a coupon by exchange_code; the other overload lists
        // coupons by status and page.
        Map map = getMap(context);
        map.put("exchange_code", exchange_code + "");
        OkHttpClientManager.getInstance().post("https://api2.shop.example/api/V6/live/gateway/getCoupon", map, null, listener);
    }


}
