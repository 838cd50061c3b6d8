package com.daldalia.mapp.order.to;

import java.util.List;

/**
 * Related values mix types: status is an int but sign_status and status_desc are Strings, and id
 * is an int while ItemsBean.id is a String.
 */
public class OrderDetailTO {
    /**
     * channel_id and user_idcard_id are ints, so an absent value reads 0 rather than null.
     */
    private int channel_id;
    private int user_idcard_id;
    /**
     * tracking and items are null until set; tracking has no setter, so only field-level
     * reflection can fill it.
     */
    private List<TrackingBean> tracking;
    private List<ItemsBean> items;
    private int status;
    private String sign_status;
    private int id;
    private String tuan_store_name;
    private String shipping_channel_name;
    /**
     * Every amount is a String, so parse total_price, coupon_price and price before summing and
     * handle null or blank text.
     */
    private String total_price;
    private String coupon_price;
    private String price;
    private String status_desc;
    private String cancel_reason;
    private String create_time;
    private String user_name;
    /**
     * user_address, user_mobile and user_zip have getters only.
     */
    private String user_address;
    private String user_mobile;
    private String user_zip;

    public int getChannel_id() {
        return channel_id;
    }

    public int getUser_idcard_id() {
        return user_idcard_id;
    }

    public List<TrackingBean> getTracking() {
        return tracking;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSign_status() {
        return sign_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTuan_store_name() {
        return tuan_store_name;
    }

    public String getShipping_channel_name() {
        return shipping_channel_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus_desc() {
        return status_desc;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_zip() {
        return user_zip;
    }

    public static class ItemsBean {
        private String small_pic;
        private String name;
        private String price;
        /**
         * purchase_quantity is a String with no setter, so parse it before multiplying by price.
         */
        private String purchase_quantity;
        private String id;

        public String getSmall_pic() {
            return small_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPurchase_quantity() {
            return purchase_quantity;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * TrackingBean has only getters, so its values can come only from field-level reflection.
     */
    public static class TrackingBean {
        private String express_name;
        private String tracking_number;

        public String getExpress_name() {
            return express_name;
        }

        public String getTracking_number() {
            return tracking_number;
        }

    }
}
