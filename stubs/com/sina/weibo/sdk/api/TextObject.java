// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api): text of a share.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
