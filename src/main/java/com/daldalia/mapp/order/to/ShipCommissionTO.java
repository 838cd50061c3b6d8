package com.daldalia.mapp.order.to;

import java.util.List;

public class ShipCommissionTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The spelling here is status_des, not status_desc as in the order types.
     */
    public static class DataBean {
        /**
         * from_user_avatar, from_user_name, status_des and from_user_id have getters only.
         */
        private String from_user_avatar;
        private String from_user_name;
        private String status_des;
        /**
         * price is a String, so parse it before adding amounts.
         */
        private String price;
        private String create_time;
        private String status;
        private String id;
        private String from_user_id;

        public String getFrom_user_avatar() {
            return from_user_avatar;
        }

        public String getFrom_user_name() {
            return from_user_name;
        }

        public String getStatus_des() {
            return status_des;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFrom_user_id() {
            return from_user_id;
        }

    }
}
