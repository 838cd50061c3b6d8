package com.daldalia.mapp.order.to;

import java.util.List;

public class RebatesBeanTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * price is a String, so parse it before arithmetic and handle null or non-numeric text.
     */
    public static class DataBean {
        /**
         * from_name, from_url, from_content, share_url, from_avatar and order_id have getters
         * only, so only field-level reflection can fill them.
         */
        private String from_name;
        private String price;
        /**
         * The spelling is status_des, not status_desc.
         */
        private String status_des;
        private String status;
        private String create_time;
        private String order_id;
        private String from_url;
        private String from_content;
        private String share_url;
        private String from_avatar;

        public String getFrom_name() {
            return from_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus_des() {
            return status_des;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getFrom_url() {
            return from_url;
        }

        public String getFrom_content() {
            return from_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

    }
}
