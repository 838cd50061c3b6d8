package com.daldalia.mapp.live;

import java.io.Serializable;

/**
 * Serializable, and both nested beans implement it too. If a superclass is not Serializable, its
 * fields are not written out and it needs an accessible no-arg constructor.
 */
public class LiveGoods implements Serializable {
    /**
     * seckill repeats goods_price, seckill_price, begin_time and end_time from the top level.
     * Nothing here keeps the two copies in step.
     */
    private SeckillBean seckill;
    private int id;
    private TuanProductBean tuan_product;
    /**
     * Times and prices are raw strings. system_time is kept beside begin_time and end_time but is
     * never compared to them in this class.
     */
    private String system_time;
    private int show_num;
    private int sort;
    private String goods_id;
    private String goods_price;
    private String seckill_price;
    private String begin_time;
    private String end_time;

    public SeckillBean getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillBean seckill) {
        this.seckill = seckill;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TuanProductBean getTuan_product() {
        return tuan_product;
    }

    public void setTuan_product(TuanProductBean tuan_product) {
        this.tuan_product = tuan_product;
    }

    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public int getShow_num() {
        return show_num;
    }

    public void setShow_num(int show_num) {
        this.show_num = show_num;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(String seckill_price) {
        this.seckill_price = seckill_price;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public static class SeckillBean implements Serializable {
        private String goods_price;
        private String seckill_price;
        private int status;
        private String begin_time;
        private String end_time;

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getSeckill_price() {
            return seckill_price;
        }

        public void setSeckill_price(String seckill_price) {
            this.seckill_price = seckill_price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    /**
     * Inherits all product fields from TopProductBean.ProductDataBean and adds only the two flags
     * below.
     */
    public static class TuanProductBean extends TopProductBean.ProductDataBean implements Serializable {
        /**
         * check and add default to false and are not tied to any field of the parent class.
         */
        private boolean check;
        private boolean add;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isAdd() {
            return add;
        }

        public void setAdd(boolean add) {
            this.add = add;
        }
    }
}
