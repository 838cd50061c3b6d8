/*
 * Receiver for GrabJavaScriptInterface; each method gets the page value of the bridge method with
 * the same name, unchanged and off the UI thread.
 */
package com.daldalia.mapp.common.ui.webview;

public interface GrabJavaScriptInterfaceCallback {


    void onTranslateProgress(double progress);

    void onTranslateError(String error);


    void onTranslateComplete();


    void error();


    void getPrice(String price);


    void getProductId(String productId);


    void getImages(String images);


    void getAll(String[] all);
    
    public void getURL(String url);
	
	public void getHtml(String html);
	
}
