// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api): image of a share.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
