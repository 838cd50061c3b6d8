package com.daldalia.mapp.share.to;

/**
 * Counts and prices are strings here except collect_num, which is an int. Unlike
 * BrandInfoTO.collect_num, it cannot be assigned across without conversion.
 */
public class CmpPriceTO {
    private String brand_id;
    private String pic;
    private String promo;
    private String name;
    private String remark;
    private String id;
    private String brand_logo;
    private int collect_num;
    private boolean is_collected;
    private String dig_num;
    private String price_num;
    private String max_price;
    private String min_price;

    public String getBrand_id() {
        return brand_id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPromo() {
        return promo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public int getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(int collect_num) {
        this.collect_num = collect_num;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    public void setIs_collected(boolean is_collected) {
        this.is_collected = is_collected;
    }

    public String getDig_num() {
        return dig_num;
    }

    public String getPrice_num() {
        return price_num;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMin_price() {
        return min_price;
    }

}
