/*
 * Shows the password reset web page in a WebView under a fixed title bar, sending the signed-in
 * user's access token as a cookie when one exists. onCreate sets the layout and status bar tint,
 * then runs initViews before initEvents, which needs the bound views. initEvents installs the
 * cookie, settings and clients and starts the load. Links open inside the same WebView, the
 * progress bar follows the load progress, and the back key steps back through the WebView history
 * before leaving the page.
 */
package com.daldalia.mapp.myprofile.main.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.NetUtils;
import com.daldalia.mapp.utils.SystemBarUtil;
import com.daldalia.mapp.utils.TrackUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 重置密码
 */
public class ForgetPasswordActivity extends Activity {

    private static final Logger logger = LoggerFactory.getLogger(ForgetPasswordActivity.class.getSimpleName());

    // views
    private ImageView mIvActionBarBack;
    private TextView mTvActionTitle;
    private WebView mWebView;
    private TextView mTvLoadHint;
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haitao_forget_password);
        SystemBarUtil.setTintColor(this, getResources().getColor(R.color.black));

        initViews();
        initEvents();

        // Paired with TrackUtils.onPageEnd in onDestroy.
        TrackUtils.onPageStart(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
    }

    private void initViews() {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        mTvActionTitle.setText(R.string.label_auth_forgot_password);
        mWebView = (WebView) findViewById(R.id.web_view);
        mTvLoadHint = (TextView) findViewById(R.id.tv_load_hint);
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }


    private void initEvents() {
        AuthenticateDataTO authDataTO = CommonUtils.getCurrentUserInfo(this);
        // 设置cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager cookieManager2 = CookieManager.getInstance();
        // Without a logged-in user or token no cookie is set, and the page loads without it.
        if(authDataTO != null && authDataTO.getAccess_token() != null) {
            // The Domain and Secure attributes make the cookie go only over HTTPS to that domain
            // and its subdomains.
            cookieManager2.setCookie("https://www.shop.example", "access_token=" + authDataTO.getAccess_token() + ";Domain=shop.example;Secure");
            CookieSyncManager.getInstance().sync();
        }

        //left arrow back
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //WebView
        WebSettings webSettings = mWebView.getSettings();
        // Appends the suffix directly to the WebView's default user agent string.
        webSettings.setUserAgentString(mWebView.getSettings().getUserAgentString() + "haitao");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The address passes through NetUtils.rebase first, and the load starts before the clients
        // below are installed.
        mWebView.loadUrl(NetUtils.rebase("https://my.shop.example/login/rst.php"));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every followed link inside this
                // WebView instead of an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value updates the bar and shows it again, so
                // each new load brings it back.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setProgress(newProgress);
                    mProgress.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves back through the WebView history while there is any; otherwise the
        // default handling closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
