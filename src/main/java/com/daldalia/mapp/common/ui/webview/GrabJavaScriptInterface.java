/*
 * Extends the common page bridge with JavaScript-callable methods that forward each page event
 * unchanged to a GrabJavaScriptInterfaceCallback: translation progress, errors, price, product id,
 * images, URL and HTML. No method checks the callback, so it must be non-null. Calls arrive on the
 * bridge thread rather than the UI thread, so implementations must post any view work themselves.
 */
package com.daldalia.mapp.common.ui.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.daldalia.mapp.common.interfaz.CommonAsyncCallBack;

public class GrabJavaScriptInterface extends CommonJavaScriptInterface {

    private GrabJavaScriptInterfaceCallback callback;

    public GrabJavaScriptInterface(Context mContext, WebViewFragment commonWebViewFragment, CommonAsyncCallBack commonAsyncCallBack, GrabJavaScriptInterfaceCallback callback) {
        super(mContext, commonWebViewFragment, commonAsyncCallBack);
        this.callback = callback;
    }


    /**
     * Progress is a JavaScript number bridged as a double and passed on as is.
     */
    @JavascriptInterface
    public void onTranslateProgress(double progress) {
        this.callback.onTranslateProgress(progress);
    }


    @JavascriptInterface
    public void onTranslateError(String error) {
        this.callback.onTranslateError(error);
    }


    @JavascriptInterface
    public void onTranslateComplete() {
        this.callback.onTranslateComplete();
    }


    @JavascriptInterface
    public void error() {
        this.callback.error();
    }


    @JavascriptInterface
    public void getPrice(String price) {
        this.callback.getPrice(price);
    }


    @JavascriptInterface
    public void getProductId(String productId) {
        this.callback.getProductId(productId);
    }


    @JavascriptInterface
    public void getImages(String images) {
        this.callback.getImages(images);
    }


    @JavascriptInterface
    public void getAll(String[] all) {
        this.callback.getAll(all);
    }
    
    @JavascriptInterface
	public void getURL(String url) {
		this.callback.getURL(url);
	}
	
    @JavascriptInterface
	public void getHtml(String value) {
		this.callback.getHtml(value);
	}
}
