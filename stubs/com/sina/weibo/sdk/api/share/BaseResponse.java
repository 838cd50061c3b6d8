// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api.share): a share response.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
