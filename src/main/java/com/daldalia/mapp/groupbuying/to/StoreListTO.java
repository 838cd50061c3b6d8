package com.daldalia.mapp.groupbuying.to;

import java.util.List;

/**
 * getData() is null until setData is called or the data key is filled.
 */
public class StoreListTO {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * cashback_percent is a double. is_cashback is an int that reads 0 when unset. promo has
         * no setter.
         */
        private double cashback_percent;
        private String logo;
        private int is_cashback;
        private String name;
        private String promo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getCashback_percent() {
            return cashback_percent;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getIs_cashback() {
            return is_cashback;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPromo() {
            return promo;
        }

    }
}
