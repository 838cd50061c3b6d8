// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api.share): a share request.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {
    public String transaction;
    public String packageName;
}
