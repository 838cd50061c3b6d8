/*
 * Activity that hosts a single WebViewFragment and routes back presses, new intents and activity
 * results to it. When another app opens it through a data URI, it copies the URI's url query
 * parameter into the intent's url extra. It also keeps the pending upload callbacks that
 * CommonWebChromeClient stores before launching a file picker.
 */
package com.daldalia.mapp.common.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.tencent.smtt.sdk.ValueCallback;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebView主页
 */
public class WebActivity extends CommonActivity {


    private static final Logger       logger         = LoggerFactory.getLogger(GroupItemDetailsActivity.class);

    /**
     * Upload callbacks stored by CommonWebChromeClient before a picker launch; the multi-file one
     * is reset to null when no picker app exists.
     */
    protected ValueCallback<Uri>      mUploadMessage;

    private ValueCallback<Uri[]> mUploadMessageL;

    public WebActivity() {
        super(R.layout.fragment_container, R.string.app_name, R.id.container_framelayout, new WebViewFragment(), true, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 外部浏览器app用URL打开此应用
        String row = getIntent().getDataString();
        Uri data = getIntent().getData();
        // For example, a data URI whose query holds url=X puts X under the url extra, and without
        // that parameter the extra becomes null. Only the intent is changed; the other URI parts
        // are just logged.
        if (data != null) {
            String url = data.toString();
            logger.debug("url: " + url);
            String scheme = data.getScheme();
            logger.debug("scheme: " + scheme);
            String host = data.getHost();
            logger.debug("host: " + host);
            int port = data.getPort();
            logger.debug("host: " + port);
            String path = data.getPath();
            logger.debug("path: " + path);
            data.getPathSegments();
            String query = data.getQuery();
            logger.debug("query: " + query);
            String webUrl = data.getQueryParameter("url");
            logger.debug("webUrl: " + webUrl);
            getIntent().putExtra("url", webUrl);
        }
        logger.debug("其他应用打开时的数据 : " + row);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Fragment fragment = getFragment();
        if (fragment != null && fragment instanceof WebViewFragment) {
            ((WebViewFragment) fragment).onNewIntent(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // The cast assumes the hosted fragment is a WebViewFragment; super is not called, so the
        // fragment alone decides what back does.
        WebViewFragment f = (WebViewFragment) getFragment();
        f.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = getFragment();
        // Every result, including chooser request code 2, is forwarded to the fragment.
        fragment.onActivityResult(requestCode, resultCode, intent);
    }


    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }


    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }


    public ValueCallback<Uri[]> getmUploadMessageL() {
        return mUploadMessageL;
    }


    public void setmUploadMessageL(ValueCallback<Uri[]> mUploadMessageL) {
        this.mUploadMessageL = mUploadMessageL;
    }
}
