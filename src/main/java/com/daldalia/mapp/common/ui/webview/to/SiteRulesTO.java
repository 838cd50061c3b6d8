package com.daldalia.mapp.common.ui.webview.to;

/**
 * value has no setter, so nothing in this class assigns it.
 */
public class SiteRulesTO {
    private String action;
    private String type;
    private String value;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

}
