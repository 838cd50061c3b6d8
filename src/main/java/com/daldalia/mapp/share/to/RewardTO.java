package com.daldalia.mapp.share.to;

import java.util.List;

/**
 * counts is a string while total_price is a double. list has a getter only.
 */
public class RewardTO {
    private List<ListBean> list;
    private String counts;
    private double total_price;

    public List<ListBean> getList() {
        return list;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public static class ListBean {
        private String name;
        /**
         * Each item's price is a double. total_price is stored separately and is not computed from
         * the list here.
         */
        private double price;
        private String id;
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
