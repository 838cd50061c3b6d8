/*
 * Wraps three home-screen calls to the shop API. Each method builds a string-keyed parameter map
 * and passes it with the caller's callback to CommonUtils' async submit, so results reach the
 * caller only through that callback. An exception thrown by the submit call itself is logged
 * rather than passed on.
 */
package com.daldalia.mapp.groupbuying.service;

import android.content.Context;

import com.daldalia.mapp.base.service.BaseService;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeService extends BaseService {
    private static final Logger logger = LoggerFactory.getLogger(HomeService.class);

    public HomeService(final Context context) {
        super(context);
    }

    public void getAreaTabData(CommonAsyncCallBack callBack) {
        // The area request sends an empty map, so no shared request parameters go with it, unlike
        // likeIt.
        final Map<String, String> map = new HashMap<>();
        try {
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/rstservice.php/cfg/area",
                    map, callBack);
        } catch (final Exception e) {
            // The callback is not invoked here, so the caller hears nothing when this path fails.
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

    public void likeIt(String id, CommonAsyncCallBack callBack) {

        // Starts from RequestHelper's shared parameter map for this context, then adds the item id
        // to it.
        final Map<String, String> map = RequestHelper.getMap(context);

        map.put("id", id);

        try {
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/tuan/add_thumb.php", map,
                    callBack);
        } catch (final Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }

    public void favoriteIt(String id, boolean favorite, CommonAsyncCallBack callBack) {
        final Map<String, String> map = new HashMap<>();

        map.put("access_token", CommonUtils.getCurrentUserInfo(context).getAccess_token());
        map.put("id", id);
        // true sends "add" and false sends "del", so one endpoint both sets and clears a favorite.
        map.put("action", favorite ? "add" : "del");
        try {
            CommonUtils.submitDataAndGetFullResponseStringAsync("https://api.shop.example/V6/tuan/set_collection.php", map,
                    callBack);
        } catch (final Exception e) {
            logger.error("ERROR:" + CommonUtils.dumpExceptionStack(e));
        }
    }
}
