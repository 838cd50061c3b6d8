package com.daldalia.mapp.utils;

import android.app.Activity;
import android.content.Context;

import com.daldalia.mapp.common.service.CommonCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 第三方（QQ）登录授权
 */
public class ThirdPartyLoginUtils {

    private static final Logger logger = LoggerFactory.getLogger(ThirdPartyLoginUtils.class);
    /** sso_type：1 QQ，2 微博，3 微信 */
    private static final String SSO_TYPE_QQ = "1";

    private ThirdPartyLoginUtils() {
    }

    private static Tencent tencent(Context context) {
        // Passes the application context rather than the Activity.
        return Tencent.createInstance(Constants.QQ_APP_ID, context.getApplicationContext());
    }

    /**
     * QQ 授权；成功时回调 openid、token、expires、sso_type 组成的 map，失败或取消时回调 null
     */
    public static void loginQQ(Activity activity, final CommonCallback callback) {
        tencent(activity).login(activity, Constants.QQ_SCOPE, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                HashMap<String, String> map = null;
                try {
                    // A non-JSONObject result makes the cast throw. A missing openid or
                    // access_token makes getString throw. Either way the catch reports failure
                    // with a null map.
                    JSONObject json = (JSONObject) o;
                    map = new HashMap<>();
                    map.put("openid", json.getString("openid"));
                    map.put("token", json.getString("access_token"));
                    // expires_in is optional; when it is absent the map holds "".
                    map.put("expires", json.optString("expires_in"));
                    map.put("sso_type", SSO_TYPE_QQ);
                } catch (Exception e) {
                    logger.error("qq login: " + e);
                    map = null;
                }
                // Success is true only when every required field was read.
                callback.finished(map != null, map);
            }

            @Override
            public void onError(UiError uiError) {
                logger.error("qq login error " + (uiError == null ? "" : uiError.errorMessage));
                // Errors and cancellation give the caller the same false and null, so it cannot
                // tell them apart.
                callback.finished(false, null);
            }

            @Override
            public void onCancel() {
                callback.finished(false, null);
            }
        });
    }

    public static void logoutQQ(Context context) {
        tencent(context).logout(context);
    }
}
