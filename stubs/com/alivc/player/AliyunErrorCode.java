// Stand-in for the Aliyun player SDK (com.alivc.player): player error codes.
package com.alivc.player;

public enum AliyunErrorCode {
    ALIVC_ERR_INVALID_INPUTFILE(4001),
    ALIVC_ERR_NO_NETWORK(4008);

    private final int mCode;

    AliyunErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
