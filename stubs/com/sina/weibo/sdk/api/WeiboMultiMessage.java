// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api): a share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
