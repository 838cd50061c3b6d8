package com.daldalia.mapp.common.ui.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebViewClient extends WebViewClient {

	/***
	 * for webView SSL error: refuse to load pages with invalid certificates.
	 */
	@Override
	public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
		// Any certificate error aborts the load. No error type is allowed to proceed.
		sslErrorHandler.cancel();
	}
}
