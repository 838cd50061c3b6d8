package com.daldalia.mapp.utils;

/**
 * 网页长按选中文字后，点击自定义菜单项的回调
 */
public interface ActionSelectListener {
    /**
     * selectText is the text selected in the page when the item was tapped.
     */
    void onClick(String title, String selectText);
}
