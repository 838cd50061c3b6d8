/*
 * Holds a product-list response: an error code, an error message and a list of DataBean product
 * records. Each record is a flat set of private fields, each with a plain getter and setter. No
 * accessor validates, converts or computes anything, so an object carries exactly what was set on
 * it. Field names keep their underscores and the upper-case UPC as written. A record's toString
 * prints every one of its fields.
 */
package com.daldalia.mapp.groupbuying.to;

import java.util.List;

/**
 * No method links the three fields: a nonzero error_code does not clear or guard data, and whoever
 * reads this object decides what each code means.
 */
public class TuanProductListTO {

    /**
     * Stays 0 until setError_code is called, because an unset int field defaults to 0, so a code
     * that was never filled in looks the same as an explicit 0.
     */
    private int error_code;
    private String error_message;

    /**
     * Null until setData is called, and getData then returns null rather than an empty list, so
     * code that iterates it needs a null check.
     */
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list reference itself, not a copy. Later changes to that list, or to the
     * list returned by getData, change this object's contents too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One product record, static so it can be created without a TuanProductListTO instance.
     * Primitive fields such as id, price, counts and store_type default to 0 or 0.0 when never
     * set, while String and Object fields default to null.
     */
    public static class DataBean {

        private int id;
        private String name;
        /**
         * Fields typed Object accept a value of any type, and their getters return Object. A
         * reader must check the runtime type, for example with instanceof, before casting.
         */
        private Object name_en;
        private String promo;
        private Object desc;
        private Object UPC;
        private Object url;
        private Object status;
        /**
         * Price is held as a double while market_price is a String, so comparing the two requires
         * parsing market_price first.
         */
        private double price;
        private String market_price;
        private int counts;
        private Object max_buy_counts;
        private Object ship_id;
        private Object shipping_speed;
        private Object pic;
        private String small_pic;
        private String middle_pic;
        private Object big_pic;
        private String area;
        private int area_id;
        private Object brand;
        private Object brand_id;
        private int store_id;
        private String store_name;
        private String store_logo;
        private int store_type;
        private String store_type_desc;
        private Object purchase_quantity;
        private Object upc_id;
        private Object upc_share_num;
        private Object shipping_weight;
        private Object weight_unit;
        private double distribution_price;
        /**
         * Commission and thumb are int, so no fractional value can be stored in them, whereas
         * distribution_price is a double.
         */
        private int commission;
        private int thumb;
        private Object collect_num;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getName_en() {
            return name_en;
        }

        public void setName_en(Object name_en) {
            this.name_en = name_en;
        }

        public String getPromo() {
            return promo;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }

        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public Object getUPC() {
            return UPC;
        }

        public void setUPC(Object UPC) {
            this.UPC = UPC;
        }

        public Object getUrl() {
            return url;
        }

        public void setUrl(Object url) {
            this.url = url;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        /**
         * The accessors below follow a different order from the field list, but each one still
         * reads or writes only its own field.
         */
        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public int getThumb() {
            return thumb;
        }

        public void setThumb(int thumb) {
            this.thumb = thumb;
        }

        public Object getCollect_num() {
            return collect_num;
        }

        public void setCollect_num(Object collect_num) {
            this.collect_num = collect_num;
        }

        public Object getShipping_weight() {
            return shipping_weight;
        }

        public void setShipping_weight(Object shipping_weight) {
            this.shipping_weight = shipping_weight;
        }

        public Object getWeight_unit() {
            return weight_unit;
        }

        public void setWeight_unit(Object weight_unit) {
            this.weight_unit = weight_unit;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public Object getMax_buy_counts() {
            return max_buy_counts;
        }

        public void setMax_buy_counts(Object max_buy_counts) {
            this.max_buy_counts = max_buy_counts;
        }

        public Object getShip_id() {
            return ship_id;
        }

        public void setShip_id(Object ship_id) {
            this.ship_id = ship_id;
        }

        public Object getShipping_speed() {
            return shipping_speed;
        }

        public void setShipping_speed(Object shipping_speed) {
            this.shipping_speed = shipping_speed;
        }

        public Object getPic() {
            return pic;
        }

        public void setPic(Object pic) {
            this.pic = pic;
        }

        public String getSmall_pic() {
            return small_pic;
        }

        public void setSmall_pic(String small_pic) {
            this.small_pic = small_pic;
        }

        public String getMiddle_pic() {
            return middle_pic;
        }

        public void setMiddle_pic(String middle_pic) {
            this.middle_pic = middle_pic;
        }

        public Object getBig_pic() {
            return big_pic;
        }

        public void setBig_pic(Object big_pic) {
            this.big_pic = big_pic;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public Object getBrand() {
            return brand;
        }

        public void setBrand(Object brand) {
            this.brand = brand;
        }

        public Object getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(Object brand_id) {
            this.brand_id = brand_id;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public int getStore_type() {
            return store_type;
        }

        public void setStore_type(int store_type) {
            this.store_type = store_type;
        }

        public String getStore_type_desc() {
            return store_type_desc;
        }

        public void setStore_type_desc(String store_type_desc) {
            this.store_type_desc = store_type_desc;
        }

        public Object getPurchase_quantity() {
            return purchase_quantity;
        }

        public void setPurchase_quantity(Object purchase_quantity) {
            this.purchase_quantity = purchase_quantity;
        }

        public Object getUpc_id() {
            return upc_id;
        }

        public void setUpc_id(Object upc_id) {
            this.upc_id = upc_id;
        }

        public Object getUpc_share_num() {
            return upc_share_num;
        }

        public void setUpc_share_num(Object upc_share_num) {
            this.upc_share_num = upc_share_num;
        }

        public double getDistribution_price() {
            return distribution_price;
        }

        public void setDistribution_price(double distribution_price) {
            this.distribution_price = distribution_price;
        }

        /**
         * Builds one line of text from all 36 fields in an order that differs from their
         * declaration. String fields are wrapped in single quotes, and Object fields print through
         * their own toString.
         */
        @Override
        public String toString() {
            // Concatenation turns nulls into the text null, so an unset name prints as
            // name='null'. For a record with id 5, name Tea and no name_en, the output begins
            // DataBean{id=5, name='Tea', name_en=null.
            return "DataBean{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", name_en=" + name_en +
                    ", promo='" + promo + '\'' +
                    ", desc=" + desc +
                    ", UPC=" + UPC +
                    ", url=" + url +
                    ", status=" + status +
                    ", price=" + price +
                    ", market_price='" + market_price + '\'' +
                    ", commission=" + commission +
                    ", thumb=" + thumb +
                    ", collect_num=" + collect_num +
                    ", shipping_weight=" + shipping_weight +
                    ", weight_unit=" + weight_unit +
                    ", counts=" + counts +
                    ", max_buy_counts=" + max_buy_counts +
                    ", ship_id=" + ship_id +
                    ", shipping_speed=" + shipping_speed +
                    ", pic=" + pic +
                    ", small_pic='" + small_pic + '\'' +
                    ", middle_pic='" + middle_pic + '\'' +
                    ", big_pic=" + big_pic +
                    ", area='" + area + '\'' +
                    ", area_id=" + area_id +
                    ", brand=" + brand +
                    ", brand_id=" + brand_id +
                    ", store_id=" + store_id +
                    ", store_name='" + store_name + '\'' +
                    ", store_logo='" + store_logo + '\'' +
                    ", store_type=" + store_type +
                    ", store_type_desc='" + store_type_desc + '\'' +
                    ", purchase_quantity=" + purchase_quantity +
                    ", upc_id=" + upc_id +
                    ", upc_share_num=" + upc_share_num +
                    ", distribution_price=" + distribution_price +
                    '}';
        }
    }
}
