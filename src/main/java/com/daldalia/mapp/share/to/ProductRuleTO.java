package com.daldalia.mapp.share.to;

import java.util.List;

/**
 * error_code is 0 until set. data is null if never set, so callers must check it before iterating.
 */
public class ProductRuleTO {
    private int error_code;
    private List<DataBean> data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * product_rule, price and img2 are lists of strings. Every other field, including weight, is a
     * single string, with no numeric parsing here.
     */
    public static class DataBean {
        private List<String> product_rule;
        private List<String> price;
        private List<String> img2;
        private String is_tanslate;
        private String domain;
        private String autojs;
        private String zy_url;
        private String rule_path;
        private String area;
        private String img_replace;
        private String img_prefix;
        private String img;
        private String title;
        private String weight;
        private String upc;
        private String brand;
        private String model;

        public List<String> getProduct_rule() {
            return product_rule;
        }

        /**
         * This is a list of strings, not one price. Only price, domain, area, img and title have
         * setters.
         */
        public List<String> getPrice() {
            return price;
        }

        public void setPrice(List<String> price) {
            this.price = price;
        }

        public List<String> getImg2() {
            return img2;
        }

        public String getIs_tanslate() {
            return is_tanslate;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getAutojs() {
            return autojs;
        }

        public String getZy_url() {
            return zy_url;
        }

        public String getRule_path() {
            return rule_path;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getImg_replace() {
            return img_replace;
        }

        public String getImg_prefix() {
            return img_prefix;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWeight() {
            return weight;
        }

        public String getUpc() {
            return upc;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

    }
}
