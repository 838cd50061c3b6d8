/*
 * Shows a group-order web page in a BridgeWebView and turns messages the page sends through the JS
 * bridge into native screens. onCreate sets up the view, registers the "submitFromWeb" handler,
 * loads the page and then attaches the clients. A "gotoProduct" message opens a product in a
 * generic CommonActivity. A "gotoPayment" message, sent while a user is logged in, builds a
 * PaymentTO and refreshes the user's info to get the balance. It then opens the payment-type
 * screen for a result. A progress bar follows page loading through the chrome client.
 */
package com.daldalia.mapp.shoppingcart.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.daldalia.mapp.R;
import com.daldalia.mapp.auth.to.AuthenticateDataTO;
import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;
import com.daldalia.mapp.common.ui.CommonActivity;
import com.daldalia.mapp.shoppingcart.to.PaymentTO;
import com.daldalia.mapp.utils.CommonUtils;
import com.daldalia.mapp.utils.ComponentUtils;
import com.daldalia.mapp.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class WebGroupOrderListActivity extends CommonActivity {

    private BridgeWebView webView = null;
    private ProgressBar webviewPogressBar = null;

    private ShoppingCartExpandableFragment shoppingCartExpandableFragment = null;

    public WebGroupOrderListActivity() {
        // Passes the layout and the title string to the base activity; CommonActivity reads the
        // two booleans.
        super(R.layout.activity_web_group_order_list,R.string.label_profile_group_order,true,false);
    }
    public void setShoppingCartExpandableFragment(ShoppingCartExpandableFragment shoppingCartExpandableFragment) {
        this.shoppingCartExpandableFragment = shoppingCartExpandableFragment;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onPageStart in onCreate, so tracking spans the activity's life.
        TrackUtils.onPageEnd(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackUtils.onPageStart(this);
        webviewPogressBar = (ProgressBar) this.findViewById(R.id.webview_progressbar);
        webView = (BridgeWebView) findViewById(R.id.third_party_goods_webview);
        // The suffix is added with no separator, so the page sees the default agent string with
        // "shopapp" joined on.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+"shopapp");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.registerHandler("submitFromWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson reads the bridge payload, a JSON object, into a map; each branch below
                // reads its fields by key.
                Map<String,String> jsonToMap = new Gson().fromJson(data, HashMap.class);
                Log.i("DEBUG-SH", "handler = submitFromWeb, data from web = " + jsonToMap);
                // The action picks the branch; an unknown action opens nothing, and only the
                // transition below runs.
                String action = jsonToMap.get("action");
                if("gotoProduct".equals(action)) {
                    // The generic CommonActivity is set up through extras: layout, title,
                    // container, and the product id taken from the "id" field.
                    Intent intent = new Intent(WebGroupOrderListActivity.this, CommonActivity.class);
                    intent.putExtra("COMMON_ACTIVITY_LAYOUT_ID",R.layout.fragment_container);
                    intent.putExtra("COMMON_ACTIVITY_TITLE_ID",R.string.title_homeview);
                    intent.putExtra("COMMON_ACTIVITY_CONTAINER_ID",R.id.container_framelayout);
                    intent.putExtra("COMMON_ACTIVITY_PRODUCT_ID",jsonToMap.get("id"));
                    WebGroupOrderListActivity.this.startActivity(intent);
                } else if("gotoPayment".equals(action)
                        && CommonUtils.getCurrentUserInfo(WebGroupOrderListActivity.this) != null) {
                    // This branch runs only for "gotoPayment" while a current user exists; the
                    // order and contact fields come straight from the payload.
                    final PaymentTO paymentTO = new PaymentTO();
                    paymentTO.setTotalPayAmount(jsonToMap.get("payment_amt"));
                    paymentTO.setOrderNo(jsonToMap.get("order_code"));
                    paymentTO.setAddress(jsonToMap.get("user_address"));
                    paymentTO.setMobile(jsonToMap.get("user_mobile"));
                    paymentTO.setName(jsonToMap.get("user_name"));
                    // refreshUserInfo reports through this callback; only onFinishedTO acts on the
                    // result.
                    final CommonAsyncCallBack refreshCB = new CommonAsyncCallBack() {
                        @Override
                        public void onFinished(String result) {
                        }
                        @Override
                        public void onFinishedTO(Object returnTO) {
                            // A null result means the refresh failed, so a failure toast is shown
                            // and no payment screen opens.
                            if(returnTO== null) {
                                ComponentUtils.toastFail(WebGroupOrderListActivity.this,"获取账户余额失败，请重新尝试");
                                return;
                            }
                            AuthenticateDataTO ato = (AuthenticateDataTO) returnTO;
                            // The refreshed info is stored, so later reads of the current user see
                            // the new balance.
                            CommonUtils.persistUserInfo(ato,WebGroupOrderListActivity.this);
                            // A missing balance becomes "0"; otherwise the balance's toString is
                            // used as the payment's balance amount.
                            paymentTO.setBalanceAmount(ato.getBalance()== null? "0":ato.getBalance().toString());
                            // The callback may arrive off the main thread, so the payment screen
                            // is started on the UI thread.
                            WebGroupOrderListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle args = new Bundle();
                                    // The whole PaymentTO goes to CheckoutPaymentTypeActivity as
                                    // JSON under ARG_PAYMENT_TO_JSON.
                                    args.putString("ARG_PAYMENT_TO_JSON",new Gson().toJson(paymentTO));
                                    Intent payIntent = new Intent(WebGroupOrderListActivity.this, CheckoutPaymentTypeActivity.class);
                                    payIntent.putExtras(args);
                                    // The payment screen's result comes back under request code
                                    // 11000.
                                    WebGroupOrderListActivity.this.startActivityForResult(payIntent, 11000);
                                }
                            });
                        }

                    };
                    CommonUtils.refreshUserInfo(WebGroupOrderListActivity.this,refreshCB);
                }
                // This runs for every message, even unmatched ones. On the payment path it runs
                // before the asynchronous refresh has opened any screen.
                WebGroupOrderListActivity.this.overridePendingTransition(R.anim.right_slide_in,R.anim.stay_there_when_in_or_out);
            }
        });
        // The address goes through NetUtils.rebase before loading.
        webView.loadUrl(com.daldalia.mapp.utils.NetUtils.rebase("https://my.shopapp.example/tuan"));
        // The mixed-content setting is applied only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // DefaultHandler receives bridge messages that name no registered handler.
        webView.setDefaultHandler(new DefaultHandler());
        // The client must extend BridgeWebViewClient so the bridge's messages are intercepted.
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i("DEBUGH-SH", webView.getUrl()+" --- " + newProgress+"%");
                // At 100% the bar is hidden; any lower value shows it with the current progress.
                if(newProgress == 100) {
                    webviewPogressBar.setVisibility(View.GONE);
                } else {
                    WebGroupOrderListActivity.this.resetBrowserMenuOrButtons();
                    webviewPogressBar.setProgress(newProgress);
                    webviewPogressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        WebGroupOrderListActivity.this.resetBrowserMenuOrButtons();
    }


    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED to the caller, then closes with the slide-out animation.
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
        this.overridePendingTransition(R.anim.stay_there_when_in_or_out,R.anim.right_slide_out);
    }

    private void resetBrowserMenuOrButtons() {
    }


    private class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // A form resubmission is always resent, without asking the user.
            resend.sendToTarget();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("DEBUG-SH", "onPageStarted:"+url);
            // Calls super so the bridge client keeps its own page-start handling.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("DEBUG-SH", "onPageFinished:"+url);
            // Calls super first so the bridge finishes its own page-load work before the hook
            // below.
            super.onPageFinished(view, url);
            WebGroupOrderListActivity.this.resetBrowserMenuOrButtons();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("DEBUG-SH", "shouldOverrideUrlLoading:"+url+", Current url with : ScrollY:"+webView.getUrl() + ":"+webView.getScrollY());
            // Calls super, which handles the bridge's own URLs, and returns its decision
            // unchanged.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

}
