/*
 * Data holder for an alert payload: whether to show an alert, its title and content, a URL to
 * load, an integer data type with a nested DataBean of user details, and product and UPC
 * identifiers. It has only plain getters and setters, with no validation or derived values, so any
 * rule linking these fields has to be kept by callers.
 */
package com.daldalia.mapp.base.to;

public class AlertInfoTO {
    private String alert_content;       //提示內容
    private boolean is_alert;           //是否顯示提示
    private String alert_title;         //提示標題
    private String target_url;          //Webview loading url
    /**
     * Plain int, so it reads 0 when never set; nothing here ties its value to which DataBean
     * fields are filled.
     */
    private int data_type;           //data 的 type
    private DataBean data;
    /**
     * Defaults to false; product_id and upc_id are separate strings and stay null until set.
     */
    private boolean is_product;
    private String product_id;//商品id
    private String upc_id;

    /**
     * Boolean accessors keep the field name after the is prefix, giving isIs_product and
     * isIs_alert.
     */
    public boolean isIs_product() {
        return is_product;
    }

    public void setIs_product(boolean is_product) {
        this.is_product = is_product;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUpc_id() {
        return upc_id;
    }

    public void setUpc_id(String upc_id) {
        this.upc_id = upc_id;
    }

    public String getAlert_content() {
        return alert_content;
    }

    public void setAlert_content(String alert_content) {
        this.alert_content = alert_content;
    }

    public boolean isIs_alert() {
        return is_alert;
    }

    public void setIs_alert(boolean is_alert) {
        this.is_alert = is_alert;
    }

    public String getAlert_title() {
        return alert_title;
    }

    public void setAlert_title(String alert_title) {
        this.alert_title = alert_title;
    }

    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested type, so it can be built without an AlertInfoTO; every field is a String and
     * stays null until set, including error_message.
     */
    public static class DataBean {

        private String user_id;
        private String user_name;
        private String user_avatar;
        private String invitation_code;
        private String error_message;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getInvitation_code() {
            return invitation_code;
        }

        public void setInvitation_code(String invitation_code) {
            this.invitation_code = invitation_code;
        }

        public String getError_message() {
            return error_message;
        }

        public void setError_message(String error_message) {
            this.error_message = error_message;
        }
    }
}
