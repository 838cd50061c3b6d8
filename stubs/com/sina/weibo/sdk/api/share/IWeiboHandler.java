// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.api.share): request/response callbacks.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Request {
        void onRequest(BaseRequest request);
    }

    interface Response {
        void onResponse(BaseResponse response);
    }
}
