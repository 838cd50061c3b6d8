/*
 * Wraps the shopping cart's remote HTTP endpoints and a small SharedPreferences cache, all keyed
 * off the Context passed to the constructor. Each request builds its parameter map from
 * RequestHelper.getMap and sends it through CommonUtils, either blocking and returning a parsed
 * flag, or asynchronously, with results arriving through the supplied CommonAsyncCallBack. After
 * each add or delete, a finally block rewrites the cached area list under
 * SHOPPING_CART_LATEST_AREAS from groupItemByAerea, and getLatestAreas reads that list back. A
 * locally stored cart lives as JSON under SHOPPING_CART_ITEM_LIST, which persistShoppingCart
 * writes and getShoppingCart reads.
 */
package com.daldalia.mapp.shoppingcart.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.service.CommonCallback;
import com.daldalia.mapp.common.to.SingleResultTO;
import com.daldalia.mapp.groupbuying.to.HomeItemTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartResultTO;
import com.daldalia.mapp.shoppingcart.to.ShoppingCartTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;
import com.daldalia.mapp.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShoppingCartService {
    private final static Logger logger = LoggerFactory.getLogger(ShoppingCartService.class);

    @Deprecated
    public void syncCart(final CommonCallback callback) {
    }

    public void deleteItemFromCart(HomeItemTO item) {
    }

    /**
     * Returns a constant 0; a live count comes from getOnlineShoppingCartItemsCounts instead.
     */
    public int getItemAmount() {
        return 0;
    }

    @Deprecated
    public void addItemToLocalCart(HomeItemTO item) {
    }

    @Deprecated
    public void updateToCart(HomeItemTO item) {
    }

    /**
     * 获取线上购物车内容
     */
    public void getOnlineShoppingCartItems(final CommonAsyncCallBack commonAsyncCallBack) {
        // Called only for its side effect; the returned instance is discarded.
        RequestHelper.getInstance();
        Map<String, String> map = RequestHelper.getMap(this.context);
        String accessToken = CommonUtils.getAccessToken(this.context);
        // A missing token is sent as an empty string, so the map never holds a null value.
        map.put("access_token", accessToken == null ? "" : accessToken);
        if (accessToken != null) {
            CommonUtils.submitDataAndGetFullResponseTOAsync(this.context, "https://api.cartservice.example/V6/shoppingcart/get_product_list.php", map, commonAsyncCallBack, ShoppingCartResultTO.class);
        } else {
            // Without a token no request is made; callers receive a result with error code 10001
            // synchronously, on the calling thread.
            ShoppingCartResultTO shoppingCartResultTO = new ShoppingCartResultTO();
            shoppingCartResultTO.setError_code(10001);
            commonAsyncCallBack.onFinishedTO(shoppingCartResultTO);
        }
    }

    /**
     * 获取购物车里商品总数
     */
    public void getOnlineShoppingCartItemsCounts(final CommonAsyncCallBack commonAsyncCallBack) {
        getOnlineShoppingCartItems(new CommonAsyncCallBack() {
            // The raw-string callback is ignored; only the parsed transfer object is used.
            @Override
            public void onFinished(String strJsonResults) {
            }

            @Override
            public void onFinishedTO(Object resultTO) {
                // Counts product entries, not purchase quantities: two cart groups with 3 and 2
                // products give 5.
                int count = 0;
                ShoppingCartResultTO result = (ShoppingCartResultTO) resultTO;
                if (result != null) {
                    // If the result is null or carries a nonzero error code, including the 10001
                    // no-token case, the outer callback is never invoked.
                    if (result.getError_code() == 0) {
                        for (ShoppingCartTO shoppingCartTO : result.getData()) {
                            if (CollectionUtils.isNotEmpty(shoppingCartTO.getProduct_list())) {
                                count += shoppingCartTO.getProduct_list().size();
                            }
                        }
                        commonAsyncCallBack.onFinishedTO(Integer.valueOf(count));
                    }
                }
            }
        });
    }

    public void getProductPriceAsync(String productId, BigDecimal productWeight, CommonAsyncCallBack commonAsyncCallBack) {
        // With no logged-in user this returns without ever calling the callback.
        if (CommonUtils.getCurrentUserInfo(this.context) == null) {
            return;
        }
        // compareTo is used so that a zero with any scale, such as 0.00, counts as zero; equals
        // would treat 0.00 and 0 as different.
        if (productWeight == null || productWeight.compareTo(new BigDecimal(0)) == 0) {
            commonAsyncCallBack.onFinished("");
        } else {
            Map map = RequestHelper.getMap(this.context);
            map.put("ship_id", productId);
            // Concatenation uses BigDecimal.toString, which can produce exponent form, such as
            // "1E+3" for a value built from that string.
            map.put("weight", productWeight + "");
            // Any exception thrown while submitting is swallowed, and the callback is then not
            // called.
            try {
                CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.cartservice.example/V6/shoppingcart/get_price.php", map, commonAsyncCallBack);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * 异步 添加商品到线上购物车
     */
    public boolean addItemToRemoteCartAsync(final HomeItemTO paramHomeItemTO, CommonAsyncCallBack commonAsyncCallBack) {


        String msg = "加入购物车";
        RequestHelper.getInstance().liveBroadcast(msg);

        // Unlike the blocking variant, no login check is made before sending.
        Map<String, String> map = RequestHelper.getMap(this.context);
        map.put("product_id", paramHomeItemTO.getId());
        try {

            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.cartservice.example/V6/shoppingcart/add_product.php", map, commonAsyncCallBack);

        } catch (Exception localException) {
            return false;

        } finally {
            // Runs as soon as the request is dispatched, before the server has answered.
            updateLatestCacheAreas();
        }
        // Always false on return; the real outcome reaches the caller only through the callback.
        return false;
    }


    /**
     * 同步 添加商品到线上购物车
     */
    public boolean addItemToRemoteCart(final HomeItemTO paramHomeItemTO) {

        // Returns before the try block, so the cached areas are not rewritten for an anonymous
        // user.
        if (CommonUtils.getCurrentUserInfo(this.context) == null)
            return false;

        Map<String, String> map = RequestHelper.getMap(this.context);
        map.put("product_id", paramHomeItemTO.getId());

        try {

            String s = CommonUtils.submitDataAndGetFullResponseString("https://api.cartservice.example/V6/shoppingcart/add_product.php", map);

            if (StringUtils.isNotBlank(s)) {
                SingleResultTO singleResultTO = new Gson().fromJson(s, SingleResultTO.class);
                // A non-Boolean payload throws ClassCastException, and a null payload throws
                // NullPointerException when unboxed for the return; both happen inside the try, so
                // the catch turns them into false.
                return (Boolean) singleResultTO.getData();
            }

        } catch (Exception localException) {
            // A null exception message is logged as an empty string.
            logger.debug(StringUtils.trimToEmpty(localException.getMessage()));
        } finally {
            updateLatestCacheAreas();
        }
        return false;
    }

    public List<String> getLatestAreas() {
        List latestAreas = null;
        SharedPreferences dspreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The default "[]" makes a missing preference parse to an empty list.
        String s = dspreferences.getString("SHOPPING_CART_LATEST_AREAS", "[]");
        try {
            latestAreas = new Gson().fromJson(s, List.class);
        } catch (JsonSyntaxException localJsonSyntaxException) {
            // Corrupt stored JSON falls back to an empty list instead of propagating.
            latestAreas = new ArrayList();
        }
        return (List<String>) latestAreas;
    }

    private void updateLatestCacheAreas() {
        Set localSet = groupItemByAerea().keySet();
        if (localSet != null) {
            // groupItemByAerea currently returns an empty map, so the value written is "[]".
            String str = new Gson().toJson(new ArrayList(localSet));
            SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
            localEditor.putString("SHOPPING_CART_LATEST_AREAS", str);
            // commit writes synchronously, blocking the caller until the preference file is saved.
            localEditor.commit();
        }
    }

    /**
     * 同步删除购物车里指定的商品
     */
    public boolean deleteItemFromRemoteCart(HomeItemTO paramHomeItemTO) {
        // No login check is made here before the request is sent.
        Map<String, String> map = RequestHelper.getMap(this.context);
        boolean result = false;
        map.put("product_id", paramHomeItemTO.getId());

        try {
            String s = CommonUtils.submitDataAndGetFullResponseString("https://api.cartservice.example/V6/shoppingcart/del_product.php", map);

            if (StringUtils.isNotBlank(s)) {
                SingleResultTO singleResultTO = new Gson().fromJson(s, SingleResultTO.class);
                // A null payload makes the unboxing assignment throw inside the try; the catch
                // then leaves result false.
                result = (Boolean) singleResultTO.getData();
            }
        } catch (Exception localException) {
            logger.debug(StringUtils.trimToEmpty(localException.getMessage()));
        } finally {
            updateLatestCacheAreas();
        }
        return result;

    }


    /**
     * 异步删除线上购物车指定的商品
     */
    public boolean deleteItemFromRemoteCartAsync(HomeItemTO paramHomeItemTO, CommonAsyncCallBack commonAsyncCallBack) {
        // Not changed by any path below; callers get the real outcome only through the callback.
        boolean result = false;
        if (CommonUtils.getCurrentUserInfo(context) == null) {
            return false;
        }
        Map<String, String> map = RequestHelper.getMap(this.context);
        map.put("product_id", paramHomeItemTO.getId());
        try {
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.cartservice.example/V6/shoppingcart/del_product.php", map, commonAsyncCallBack);
        } catch (Exception localException) {
            result = false;
        } finally {
            updateLatestCacheAreas();
        }
        return result;

    }


    @Deprecated
    public TreeMap<String, List<HomeItemTO>> groupItemByWarehouse() {
        return new TreeMap<>();
    }

    @Deprecated
    public TreeMap<String, List<HomeItemTO>> groupItemByAerea() {
        return new TreeMap<>();
    }

    public ShoppingCartTO getShoppingCart() {
        // The empty default makes Gson return null, which the check below replaces with a new
        // cart; malformed JSON throws JsonSyntaxException, which is not caught here.
        String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString("SHOPPING_CART_ITEM_LIST", "");
        ShoppingCartTO shoppingCartTO = new Gson().fromJson(str,
                ShoppingCartTO.class);
        if (shoppingCartTO == null)
            shoppingCartTO = new ShoppingCartTO();
        return shoppingCartTO;
    }

    public List<HomeItemTO> getSelectecdItems(String purchaseType) {

        ShoppingCartTO shoppingCart = getShoppingCart();
        List<HomeItemTO> selectedItems = new ArrayList<>();

        return selectedItems;
    }

    /**
     * Serialises the whole cart under the same key that getShoppingCart reads, replacing any
     * earlier value.
     */
    private void persistShoppingCart(ShoppingCartTO cart) {
        SharedPreferences.Editor localEditor = PreferenceManager
                .getDefaultSharedPreferences(this.context).edit();
        localEditor.putString("SHOPPING_CART_ITEM_LIST",
                new Gson().toJson(cart));
        localEditor.commit();
    }


    /**
     * The only state held; used for preferences, request maps and the user and token lookups.
     */
    private Context context;

    public ShoppingCartService(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * 提交购物车
     */
    public void submitOrderAsync(List<HomeItemTO> paramList, CommonAsyncCallBack commonAsyncCallBack) {
        // Builds "id-amount" pairs: items (12, 2) and (34, 1) give "12-2,34-1," and the trailing
        // comma is then cut to "12-2,34-1".
        String purchaseDescription = "";

        // A null or empty list sends nothing and never calls the callback.
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (HomeItemTO localHomeItemTO : paramList) {
                purchaseDescription = purchaseDescription + (localHomeItemTO.getId() + "-" + localHomeItemTO.getPurchaseAmt() + ",");
            }
            if (StringUtils.isNotBlank(purchaseDescription)) {
                purchaseDescription = purchaseDescription.substring(0, purchaseDescription.length() - 1);
                Map<String, String> map = RequestHelper.getMap(context);
                map.put("product_id", purchaseDescription);
                try {
                    // Exceptions thrown while submitting are swallowed, leaving the callback
                    // uncalled.
                    CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.cartservice.example/V6/shoppingcart/add_order.php", map, commonAsyncCallBack);
                } catch (Exception localException) {
                }
            }
        }
    }
}
