package com.daldalia.mapp.utils;

import com.daldalia.mapp.widget.ActionModeWebView;

/**
 * 复用的 WebView（网页详情页之间共用一个实例）
 */
public class SingleWebView {

    private static SingleWebView mInstance;
    private ActionModeWebView webView;
    private boolean reload;

    private SingleWebView() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one holder.
     */
    public static synchronized SingleWebView getInstance() {
        if (mInstance == null) {
            mInstance = new SingleWebView();
        }
        return mInstance;
    }

    public ActionModeWebView getWebView() {
        return webView;
    }

    public void setWebView(ActionModeWebView webView) {
        this.webView = webView;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void destroy() {
        // After destroy, getWebView returns null until setWebView is called again.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
