package com.daldalia.mapp.order.to;

import java.util.List;

public class OrderInfoTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Here id and status are Strings, while OrderDetailTO uses int for both, so convert before
     * matching across the two.
     */
    public static class DataBean {
        /**
         * items is null until it is set; each ItemsBean carries only pic.
         */
        private List<ItemsBean> items;
        private String id;
        private String price;
        private String create_time;
        private String status_desc;
        /**
         * order_code, sign_status and status_desc have getters only.
         */
        private String order_code;
        private String sign_status;
        private String status;

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getStatus_desc() {
            return status_desc;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getSign_status() {
            return sign_status;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class ItemsBean {
            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
