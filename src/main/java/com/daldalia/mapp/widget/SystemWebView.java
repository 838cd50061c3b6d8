package com.daldalia.mapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.webkit.WebView;

import com.daldalia.mapp.utils.ActionSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Android WebView with the same custom text-selection menu as ActionModeWebView, used once
 * setOpenAction(true) is called.
 */
public class SystemWebView extends WebView {

    private List<String> actionList = new ArrayList<>();
    private ActionSelectListener actionSelectListener;
    private boolean openAction = false;

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionList(List<String> actionList) {
        // The list is kept as given, so later changes to it show in the next menu.
        this.actionList = actionList;
    }

    public void setOpenAction(boolean openAction) {
        this.openAction = openAction;
    }

    public void setActionSelectListener(ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    public void linkJSInterface() {
        // This registers ActionModeWebView.ActionSelectInterface for this view under
        // ActionModeWebView.JS_NAME.
        addJavascriptInterface(new ActionModeWebView.ActionSelectInterface(this), ActionModeWebView.JS_NAME);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // The callback is wrapped with the custom actions only while openAction is true; otherwise
        // the system menu is left as is.
        return super.startActionMode(openAction ? ActionModeWebView.wrap(this, callback, actionList) : callback);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        // This is the same wrapping for the typed overload, which takes the mode type.
        return super.startActionMode(openAction ? ActionModeWebView.wrap(this, callback, actionList) : callback, type);
    }

    /**
     * With no listener set, a selected action is dropped.
     */
    void onActionSelected(String title, String selectText) {
        if (actionSelectListener != null) {
            actionSelectListener.onClick(title, selectText);
        }
    }
}
