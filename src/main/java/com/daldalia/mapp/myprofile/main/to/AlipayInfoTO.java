package com.daldalia.mapp.myprofile.main.to;

/**
 * code defaults to 0 and data to null when the parsed input lacks them. DataBean has getters only.
 */
public class AlipayInfoTO {
    private DataBean data;
    private int code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private String appid;
        private String order_string;

        public String getAppid() {
            return appid;
        }

        public String getOrder_string() {
            return order_string;
        }

    }
}
