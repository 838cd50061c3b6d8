// Stand-in for the old Weibo SDK (com.sina.weibo.sdk.exception): a sign-in or share failure.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
