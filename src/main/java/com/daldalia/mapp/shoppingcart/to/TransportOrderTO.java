package com.daldalia.mapp.shoppingcart.to;

/**
 * Response wrapper. Field names match the JSON keys directly. error_code is 0 when the key is
 * absent.
 */
public class TransportOrderTO {
    private DataBean data;
    private int error_code;
    private String error_message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public static class DataBean {
        /**
         * A double, unlike the BigDecimal prices in GroupOrderTO, so amounts here are not exact
         * decimals.
         */
        private double price;
        private String user_name;
        private String user_mobile;
        private String user_address;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_address() {
            return user_address;
        }

    }
}
