package com.daldalia.mapp.common.ui.webview.to;

import java.util.List;

/**
 * Wraps the list under a data key. getData() is null until setData is called or the key is filled,
 * so callers must check it.
 */
public class PriceRatioListTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * price_foreign is a double while price_cny stays a string. is_tuan and thumb_count read 0
         * when they were never set.
         */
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

        public String getStore_name() {
            return store_name;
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

        public String getPrice_cny() {
            return price_cny;
        }

        public int getIs_tuan() {
            return is_tuan;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getPurchasing_url() {
            return purchasing_url;
        }

        public int getThumb_count() {
            return thumb_count;
        }

    }
}
