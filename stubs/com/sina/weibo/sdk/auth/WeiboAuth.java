// Stand-in for the old Weibo SDK's WeiboAuth (com.sina.weibo.sdk.auth): only its AuthInfo is used.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public static class AuthInfo {
        private final String mAppKey;
        private final String mRedirectUrl;
        private final String mScope;

        public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
            mAppKey = appKey;
            mRedirectUrl = redirectUrl;
            mScope = scope;
        }

    }
}
