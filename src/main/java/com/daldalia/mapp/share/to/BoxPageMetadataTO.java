/*
 * Pairs a url_regex string with an action string and a js string, each held as given through plain
 * getters and setters and null until set.
 */
package com.daldalia.mapp.share.to;

public class BoxPageMetadataTO {
    private String url_regex;
    private String action;
    private String js;
    
    public String getAction() {
        return action;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public String getUrl_regex() {
        return url_regex;
    }
    public void setUrl_regex(String url_regex) {
        this.url_regex = url_regex;
    }
    public String getJs() {
        return js;
    }
    public void setJs(String js) {
        this.js = js;
    }
}
