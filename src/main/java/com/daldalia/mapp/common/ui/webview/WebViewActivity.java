/*
 * Hosts a single WebViewFragment and passes it intents, activity results, back presses and
 * broadcasts. In onCreate it registers a receiver for ACTION_WEB, starts page tracking, and checks
 * for a positive "shareId" extra. If one is present, the window shrinks to a transparent 1x1 and
 * ArticleDetailsActivity opens in a new task. A later intent with "load" set to true restores the
 * full-size window. File-upload callbacks for single and multiple Uris are stored here and reached
 * only through the accessors.
 */
package com.daldalia.mapp.common.ui.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.daldalia.mapp.R;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.common.ui.GroupItemDetailsActivity;
import com.daldalia.mapp.share.ui.ArticleDetailsActivity;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.StringUtils;
import com.daldalia.mapp.utils.TrackUtils;
import com.daldalia.mapp.widget.ActionModeWebView;
import com.tencent.smtt.sdk.ValueCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebView主页
 */
public class WebViewActivity extends CommonActivity {


    private static final Logger logger = LoggerFactory.getLogger(GroupItemDetailsActivity.class);

    /**
     * Broadcast action the receiver listens for; its extras can reload the web view and push
     * product id, price, image and a string array into the fragment.
     */
    public static final String  ACTION_WEB = "action_web";

    private WebBroadcastReceiver webBroadcastReceiver;

    /**
     * Pending callback for a single Uri; it is stored and read only through the accessors below.
     */
    protected ValueCallback<Uri>                            mUploadMessage;

    /**
     * Pending callback for an array of Uris, the multi-selection counterpart of mUploadMessage.
     */
    private ValueCallback<Uri[]> mUploadMessageL;
    
    /**
     * Read from the "shareId" extra, which defaults to 0, so a missing extra never starts the
     * article redirect.
     */
    private int shareId;

    public WebViewActivity() {
        // The container layout is filled by a new WebViewFragment, which getFragment later returns
        // and callers cast to WebViewFragment.
        super(R.layout.fragment_container, R.string.app_name, R.id.container_framelayout, new WebViewFragment(), true, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webBroadcastReceiver = new WebBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WEB);
        CommonUtils.registerAppReceiver(this, webBroadcastReceiver, filter);
        TrackUtils.onPageStart(this);
        shareId = getIntent().getIntExtra("shareId", 0);
        if ( shareId > 0 ) {
            // Shrinking the window to 1x1 with a transparent background leaves this activity
            // almost invisible while ArticleDetailsActivity opens on top.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = 1;
            params.height = 1;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setAttributes(params);
            Intent intent = new Intent(this, ArticleDetailsActivity.class);
            intent.putExtra("id", shareId);
            // Starting from this activity with FLAG_ACTIVITY_NEW_TASK puts the article screen in a
            // new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrackUtils.onPageEnd(this);
        // The receiver is created in onCreate, so the null check covers a destroy that happens
        // before it was set.
        if ( webBroadcastReceiver != null ) {
            unregisterReceiver(webBroadcastReceiver);
        }
        
    }

    @Override
    protected void onStart() {
        setTitle(R.string.label_web_view);
        super.onStart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without "load", the window keeps whatever size it had, so a share launch stays at 1x1
        // until an intent sets "load" to true.
        boolean isLoad = intent.getBooleanExtra("load", false);
        if ( isLoad ) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(params);
        }
        // The intent reaches the fragment only if it is a WebViewFragment; otherwise only the
        // window handling above applies.
        Fragment fragment = getFragment();
        if ( fragment != null && fragment instanceof WebViewFragment ) {
            ((WebViewFragment)fragment).onNewIntent(intent);
        }
    }


    @Override
    public void onBackPressed() {
        // Back handling goes entirely to the fragment; super.onBackPressed is not called here.
        WebViewFragment f = (WebViewFragment) getFragment();
        f.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getFragment();
        // Results go to the hosted fragment after the activity's own handling.
        fragment.onActivityResult(requestCode, resultCode, data);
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


    class WebBroadcastReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {

            // "reload" defaults to false, so the page reloads only when the sender asks for it.
            boolean reload = intent.getBooleanExtra("reload", false);
            Fragment fragment = getFragment();
            if (fragment != null && fragment instanceof WebViewFragment) {
                WebViewFragment wf = (WebViewFragment) fragment;
                ActionModeWebView webView = wf.webView;
                if (webView != null && reload) {
                    webView.reload();
                }
                // Each string extra is forwarded only when non-blank; "all" is forwarded whenever
                // non-null, so an empty array still reaches getAll.
                String productId = intent.getStringExtra("productId");
                if (StringUtils.isNotBlank(productId)) {
                    wf.getProductId(productId);
                }
                String price = intent.getStringExtra("price");
                if (StringUtils.isNotBlank(price)) {
                    wf.getPrice(price);
                }
                String img = intent.getStringExtra("img");
                if (StringUtils.isNotBlank(img)) {
                    wf.getImages(img);
                }
                String[] all = intent.getStringArrayExtra("all");
                if (all != null) {
                    wf.getAll(all);
                }
            }
        }
    }

}
