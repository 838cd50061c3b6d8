package com.daldalia.mapp.common.to;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * data is null until set, so check it before iterating.
 */
public class TabDataTO implements Serializable {
    private ArrayList<TabDataBean> data;

    public ArrayList<TabDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<TabDataBean> data) {
        this.data = data;
    }

    public static class TabDataBean implements Serializable {
        private int search_type;
        /**
         * id is an Integer and can be null when absent, while the int fields default to 0 and
         * is_seckill to false.
         */
        private Integer id;
        private String name;
        private String show_type;
        private String url;
        /**
         * is_live has a getter only and stays 0 unless filled some other way.
         */
        private int is_live;
        private String keyword;
        private int live_apply_id;
        private String live_time;
        private boolean is_seckill;
        private String cid;

        public int getSearch_type() {
            return search_type;
        }

        public void setSearch_type(int search_type) {
            this.search_type = search_type;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_live() {
            return is_live;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public int getLive_apply_id() {
            return live_apply_id;
        }

        public void setLive_apply_id(int live_apply_id) {
            this.live_apply_id = live_apply_id;
        }

        public String getLive_time() {
            return live_time;
        }

        public void setLive_time(String live_time) {
            this.live_time = live_time;
        }

        /**
         * The name follows the is-prefix getter convention applied to the field is_seckill.
         * Renaming it changes the bean property name.
         */
        public boolean isIs_seckill() {
            return is_seckill;
        }

        public void setIs_seckill(boolean is_seckill) {
            this.is_seckill = is_seckill;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public TabDataBean() {
        }

        /**
         * Sets only name, id and show_type. The int id is boxed, so this path never leaves id
         * null. Other fields keep their defaults of null, 0 and false.
         */
        public TabDataBean(String name, int id, String show_type) {
            this.name = name;
            this.id = id;
            this.show_type = show_type;
        }
    }
}
