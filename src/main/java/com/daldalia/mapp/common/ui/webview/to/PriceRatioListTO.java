package com.daldalia.mapp.common.ui.webview.to;

import java.util.List;

public class PriceRatioListTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private double price_foreign;
        private String store_name;
        private String area;
        private String price_currency;
        private String price_cny;
        private int is_tuan;
        private String product_id;
        private String purchasing_url;
        private int thumb_count;

        public double getPrice_foreign() {
            return price_foreign;
        }

        public void setPrice_foreign(double price_foreign) {
            this.price_foreign = price_foreign;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPrice_currency() {
            return price_currency;
        }

        public void setPrice_currency(String price_currency) {
            this.price_currency = price_currency;
        }

        public String getPrice_cny() {
            return price_cny;
        }

        public void setPrice_cny(String price_cny) {
            this.price_cny = price_cny;
        }

        public int getIs_tuan() {
            return is_tuan;
        }

        public void setIs_tuan(int is_tuan) {
            this.is_tuan = is_tuan;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getPurchasing_url() {
            return purchasing_url;
        }

        public void setPurchasing_url(String purchasing_url) {
            this.purchasing_url = purchasing_url;
        }

        public int getThumb_count() {
            return thumb_count;
        }

        public void setThumb_count(int thumb_count) {
            this.thumb_count = thumb_count;
        }
    }
}
