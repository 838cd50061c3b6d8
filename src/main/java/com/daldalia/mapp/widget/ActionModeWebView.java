package com.daldalia.mapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.daldalia.mapp.utils.ActionSelectListener;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * X5 WebView whose text-selection menu holds the titles given to setActionList; picking one hands
 * the title and the selected text to the ActionSelectListener (after linkJSInterface).
 */
public class ActionModeWebView extends WebView {

    /**
     * This name must match the object the script built in wrap calls.
     */
    static final String JS_NAME = "JSInterface";

    private List<String> actionList = new ArrayList<>();
    private ActionSelectListener actionSelectListener;

    public ActionModeWebView(Context context) {
        super(context);
    }

    public ActionModeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        // Read when the next action mode starts. A null or empty list keeps the default selection
        // menu.
        this.actionList = actionList;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    public void linkJSInterface() {
        // Without this, the script run on a menu pick finds no JSInterface object and the listener
        // is never called.
        addJavascriptInterface(new ActionSelectInterface(this), JS_NAME);
    }

    /**
     * Pull-to-refresh starts only while the page is scrolled to its top.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        if (swipeRefreshLayout == null) {
            return;
        }
        swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // Any scroll offset above 0 blocks the refresh, so pull-to-refresh starts only at
                // the page top.
                return getWebScrollY() > 0;
            }
        });
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        // Both overloads are wrapped, so the menu is replaced whichever one the platform calls.
        return super.startActionModeForChild(originalView, wrap(this, callback, actionList));
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        return super.startActionModeForChild(originalView, wrap(this, callback, actionList), type);
    }

    void onActionSelected(String title, String selectText) {
        if (actionSelectListener != null) {
            actionSelectListener.onClick(title, selectText);
        }
    }

    /**
     * Replaces the menu of a selection action mode by the titles; a title picked asks the page for
     * its selected text, which comes back through the JS interface.
     */
    static ActionMode.Callback wrap(final View webView, final ActionMode.Callback callback, final List<String> titles) {
        // With no titles, the original callback is returned unchanged and the default menu stays.
        if (titles == null || titles.isEmpty()) {
            return callback;
        }
        return new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The original callback runs first to set up the mode, then its items are cleared.
                // Each title's item id and order equal its index.
                callback.onCreateActionMode(mode, menu);
                menu.clear();
                for (int i = 0; i < titles.size(); i++) {
                    menu.add(Menu.NONE, i, i, titles.get(i));
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // The title goes into a single-quoted JavaScript string, so quotes are escaped.
                // For example, it's becomes it\'s.
                String title = item.getTitle().toString().replace("'", "\\'");
                // The page reads its own selection and passes it back as (text, title) through the
                // interface.
                String js = "javascript:(function(){var txt=window.getSelection?window.getSelection().toString():'';"
                        + JS_NAME + ".callback(txt,'" + title + "');})()";
                // wrap serves both the platform WebView and the X5 WebView, so loadUrl is called
                // on whichever type it was given.
                if (webView instanceof android.webkit.WebView) {
                    ((android.webkit.WebView) webView).loadUrl(js);
                } else {
                    ((WebView) webView).loadUrl(js);
                }
                // The mode closes right away. The selected text arrives later, through
                // ActionSelectInterface.callback.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                callback.onDestroyActionMode(mode);
            }
        };
    }

    /**
     * The view is held as View, so the same interface serves ActionModeWebView and SystemWebView.
     */
    static class ActionSelectInterface {
        private final View webView;
        private final Handler handler = new Handler(Looper.getMainLooper());

        ActionSelectInterface(View webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void callback(final String value, final String title) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Any other view type drops the result.
                    if (webView instanceof ActionModeWebView) {
                        ((ActionModeWebView) webView).onActionSelected(title, value);
                    } else if (webView instanceof SystemWebView) {
                        ((SystemWebView) webView).onActionSelected(title, value);
                    }
                }
            });
        }
    }
}
