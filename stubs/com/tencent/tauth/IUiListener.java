// Stand-in for the QQ open SDK (com.tencent.tauth): sign-in/share callbacks.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
