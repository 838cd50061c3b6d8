/*
 * Holds the parsed payload of a top-product event: an outer object whose only field, product_data,
 * carries the product's details. Fields are named exactly as the payload's snake_case keys so that
 * a name-based parser fills them, and renaming one stops it being populated. Every member is a
 * plain getter or setter with no checks.
 */
package com.daldalia.mapp.live;

import java.io.Serializable;

/**
 * Only the wrapper is not Serializable; it is the type handed to onTopProduct, so receivers unwrap
 * it before storing the product.
 */
public class TopProductBean {

    /**
     * Stays null when the payload has no product_data key, so callers must check it before reading
     * product details.
     */
    private ProductDataBean product_data;

    public ProductDataBean getProduct_data() {
        return product_data;
    }

    public void setProduct_data(ProductDataBean product_data) {
        this.product_data = product_data;
    }

    /**
     * Static so a parser can create it without an outer instance, and Serializable so a product
     * alone can be put into a Bundle or Intent extra.
     */
    public static class ProductDataBean implements Serializable {

        /**
         * When a key is absent, numeric fields keep their default of 0, so a missing stock or
         * price reads the same as a real 0, and string fields stay null.
         */
        private int id;
        private String pname;
        private String pic;
        private double price;
        private double shipping_weight;
        private double ship_num;
        private String promo;
        private int group_id;
        private double distribution_price;
        private String short_name;
        private int store_id;
        private int ship_area;
        private int is_distribution;
        private int stock;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getShipping_weight() {
            return shipping_weight;
        }

        public void setShipping_weight(double shipping_weight) {
            this.shipping_weight = shipping_weight;
        }

        public double getShip_num() {
            return ship_num;
        }

        public void setShip_num(double ship_num) {
            this.ship_num = ship_num;
        }

        public String getPromo() {
            return promo;
        }

        public void setPromo(String promo) {
            this.promo = promo;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public double getDistribution_price() {
            return distribution_price;
        }

        public void setDistribution_price(double distribution_price) {
            this.distribution_price = distribution_price;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public int getShip_area() {
            return ship_area;
        }

        public void setShip_area(int ship_area) {
            this.ship_area = ship_area;
        }

        public int getIs_distribution() {
            return is_distribution;
        }

        public void setIs_distribution(int is_distribution) {
            this.is_distribution = is_distribution;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }
}
