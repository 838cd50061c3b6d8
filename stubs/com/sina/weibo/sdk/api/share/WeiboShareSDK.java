// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api.share): no Weibo app here, so nothing is sent; a response handed back in the intent (extras weibo_app, weibo_errcode, weibo_errmsg, weibo_transaction) goes to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

public class WeiboShareSDK {
    private static final String TAG = "WeiboShareSDK";

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp() {
                Log.i(TAG, "registerApp " + appKey);
                return isWeiboAppInstalled();
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || handler == null || intent.getStringExtra("weibo_app") == null) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra("weibo_errcode", 0);
                response.errMsg = intent.getStringExtra("weibo_errmsg");
                response.transaction = intent.getStringExtra("weibo_transaction");
                handler.onResponse(response);
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                Log.i(TAG, "sendRequest " + (request == null ? null : request.transaction) + ": no Weibo app");
                return false;
            }
        };
    }
}
