package com.daldalia.mapp.auth.to;

/**
 * 登录及用户信息接口的返回。
 */
public class AuthenticateResultTO {
    private int error_code;
    private String error_message;
    private AuthenticateDataTO data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public AuthenticateDataTO getData() {
        return data;
    }

    public void setData(AuthenticateDataTO data) {
        this.data = data;
    }
}
