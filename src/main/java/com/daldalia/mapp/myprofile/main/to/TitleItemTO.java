package com.daldalia.mapp.myprofile.main.to;

/**
 * Icon resource id, left and right text, and url for one row. icon can be set but has no getter
 * here.
 */
public class TitleItemTO {
    private int icon;
    private String leftText;
    private String rightText;
    private String url;

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public TitleItemTO(int icon, String leftText, String rightText, String url) {
        this.icon = icon;
        this.leftText = leftText;
        this.rightText = rightText;
        this.url = url;
    }
}
