// Stand-in for the UpYun upload SDK (com.upyun.library.listener): told when an upload ends.
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
