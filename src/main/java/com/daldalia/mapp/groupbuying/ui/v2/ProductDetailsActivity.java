/*
 * Shows a product description, passed as HTML in the "desc" intent extra, inside a SystemWebView.
 * initViews reads the extra, treating null as empty. initWebView then configures the view,
 * installs a WebViewClient, registers an ImageClickJavascriptInterface built from the images found
 * in desc, and loads the HTML produced by ArticleDetailsActivity.getHtmlData. After each page
 * finishes loading, image click handlers are added and the page's onPageLoaded script function is
 * called. The back icon finishes the activity.
 */
package com.daldalia.mapp.groupbuying.ui.v2;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.mapp.R;
import com.daldalia.mapp.myprofile.main.ui.BaseActivity;
import com.daldalia.mapp.share.ui.ArticleDetailsActivity;
import com.daldalia.mapp.utils.ImageClickJavascriptInterface;
import com.daldalia.mapp.utils.ImageUtils;
import com.daldalia.mapp.utils.WebViewClientUtils;
import com.daldalia.mapp.widget.SystemWebView;

public class ProductDetailsActivity extends BaseActivity {

    private TextView mTvActionTitle;
    private ImageView mIvActionBarBack;
    private SystemWebView webView;
    private String desc;
    @Override
    protected Object initLayout() {
        return R.layout.activity_product_details;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mIvActionBarBack = (ImageView) findViewById(R.id.iv_action_bar_back);
        mTvActionTitle = (TextView) findViewById(R.id.tv_action_title);
        webView = (SystemWebView) findViewById(R.id.webview);

        mTvActionTitle.setText("商品详细");
        desc=getIntent().getStringExtra("desc");
        // Null and empty both become "", so the parsing and HTML-building calls below never
        // receive null.
        desc=TextUtils.isEmpty(desc)?"":desc;
        // Must run after desc is set, since initWebView reads it.
        initWebView();
    }

    private void initWebView(){
        webView.setFocusable(false); // 设置焦点禁止，否则容易UI组件焦点转到网页上面
        webView.setFocusableInTouchMode(false);

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 设置编码格式防止乱码
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置页面自适应，缩小在适应屏幕
        if (Build.VERSION.SDK_INT >= 21) {
            // Enable Mixed Content
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示

        webView.setVisibility(View.VISIBLE);
        webSettings.setJavaScriptEnabled(true);

        // 增加监听类
        final ImageClickJavascriptInterface mImageClickJavascriptInterface = new ImageClickJavascriptInterface(ProductDetailsActivity.this, ImageUtils.getImgStr2(desc));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // A page with a certificate error is not loaded; cancel stops that request.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link taps are passed to the shared helper, which decides whether the WebView
                // loads them itself.
                return WebViewClientUtils.shouldOverrideUrlLoading_system(mContext,view,true,url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the load because the images the handlers attach to exist only once
                // the page's DOM is built.
                mImageClickJavascriptInterface.addImageClickListener(webView);
                webView.loadUrl("javascript:onPageLoaded()");
            }
        });
        // Page scripts reach the interface object through the name "imagelistener".
        webView.addJavascriptInterface(mImageClickJavascriptInterface, "imagelistener");
        // With a null base URL, the HTML is loaded as text/html in UTF-8.
        webView.loadDataWithBaseURL(null,
                ArticleDetailsActivity.getHtmlData(desc), "text/html", "utf-8", null);
        // Resumes the WebView and its JavaScript timers so the page scripts run right away.
        webView.onResume(); // 恢复JS运行
        webView.resumeTimers();// 恢复JS运行
    }

    @Override
    protected void initEvents() {
        mIvActionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
