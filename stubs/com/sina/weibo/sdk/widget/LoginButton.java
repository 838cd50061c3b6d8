// Stand-in for the old Weibo SDK's LoginButton (com.sina.weibo.sdk.widget): a click reports failure, as with no Weibo app and no network.
package com.sina.weibo.sdk.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class LoginButton extends Button implements View.OnClickListener {
    private WeiboAuthListener mAuthListener;
    private View.OnClickListener mExternalOnClickListener;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public static boolean isWeiboInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setWeiboAuthInfo(WeiboAuth.AuthInfo authInfo, WeiboAuthListener listener) {
        mAuthListener = listener;
    }

    public void setExternalOnClickListener(View.OnClickListener listener) {
        mExternalOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mExternalOnClickListener != null) mExternalOnClickListener.onClick(v);
        Log.i("LoginButton", "Weibo sign-in: no Weibo app or network");
        if (mAuthListener != null) mAuthListener.onWeiboException(new WeiboException("Weibo sign-in unavailable"));
    }
}
