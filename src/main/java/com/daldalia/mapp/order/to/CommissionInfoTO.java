package com.daldalia.mapp.order.to;

import java.util.List;

public class CommissionInfoTO {
    /**
     * data is null until it is set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String user_name;
        /**
         * The spelling is status_des, unlike status_desc in OrderDetailTO and OrderInfoTO.
         */
        private String status_des;
        private String order_id;
        /**
         * commission and order_price are Strings, so parse them before doing arithmetic and handle
         * null or non-numeric text.
         */
        private String commission;
        private String order_price;
        private String status;
        private String update_time;
        /**
         * Times are stored as raw Strings, and no parsing or time zone is applied.
         */
        private String create_time;
        private String user_avatar;
        private String user_id;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getStatus_des() {
            return status_des;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getCommission() {
            return commission;
        }

        public String getOrder_price() {
            return order_price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
