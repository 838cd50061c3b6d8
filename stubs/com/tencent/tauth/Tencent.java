// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): no QQ app or network here, so sign-in and share report an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "Tencent";
    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.i(TAG, "login " + mAppId + " " + scope + ": no QQ app or network");
        if (listener != null) listener.onError(new UiError(-1, "QQ login unavailable", null));
        return -1;
    }

    public void logout(Context context) {
        Log.i(TAG, "logout");
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ " + params + ": no QQ app");
        if (listener != null) listener.onError(new UiError(-1, "QQ not installed", null));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Always false and never calls the listener; the QQ SDK passes the QQ result to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
