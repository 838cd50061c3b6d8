// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): handler for calls with no registered name; answers "DefaultHandler response data".
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) function.onCallBack("DefaultHandler response data");
    }
}
