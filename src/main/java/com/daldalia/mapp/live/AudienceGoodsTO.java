/*
 * Holds the live coupon list, the live goods list and a system time string, with only plain
 * getters and setters. Every field stays null until it is set.
 */
package com.daldalia.mapp.live;

import java.util.List;

/**
 * 商品列表和优惠券数据
 */
public class AudienceGoodsTO {
    private List<LiveCouponTO> coupon;
    private List<LiveGoods> goods;
    private String system_time;//系统时间
    public String getSystem_time() {
        return system_time;
    }

    public void setSystem_time(String system_time) {
        this.system_time = system_time;
    }

    public List<LiveCouponTO> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<LiveCouponTO> coupon) {
        this.coupon = coupon;
    }

    public List<LiveGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<LiveGoods> goods) {
        this.goods = goods;
    }
}
