package com.daldalia.mapp.groupbuying.to;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Implements Serializable, so every field added here must also be serializable. BigDecimal,
 * Integer and String all are.
 */
public class TuanProductItemTO implements Serializable {
    /**
     * ship_id, area_id, counts and max_buy_counts are boxed Integers and are null when absent.
     * Unboxing one of them into an int then throws NullPointerException.
     */
    private Integer ship_id;
    private Integer area_id;
    private Integer counts;
    private Integer max_buy_counts;
    /**
     * Money and weight use BigDecimal. Compare them with compareTo, because equals also compares
     * scale, so 1.0 and 1.00 are not equal.
     */
    private BigDecimal price;
    private BigDecimal shipping_weight;
    private int status;
    private BigDecimal weightPrice;
    /**
     * The JSON key is purchase_quantity. Renaming the Java field is harmless, but changing the
     * annotation stops the value from being read.
     */
    @SerializedName("purchase_quantity")
    private int purchaseAmt;
    private String id;
    private String middle_pic;
    private String name;
    private String desc;
    /**
     * market_price is a string while price is a BigDecimal, so one must be converted before the
     * two are compared.
     */
    private String market_price;
    private String area;
    private int thumb;
    private String store_name;
    private String name_en;
    private String shipping_speed;
    private String small_pic;
    private String big_pic;
    private String remark;
    private String UPC;
    private String weight_unit;
    private String url;
    /**
     * completed and selected default to false.
     */
    private boolean completed;
    private boolean selected;

    public Integer getShip_id() {
        return ship_id;
    }

    public void setShip_id(Integer ship_id) {
        this.ship_id = ship_id;
    }

    public Integer getArea_id() {
        return area_id;
    }

    public void setArea_id(Integer area_id) {
        this.area_id = area_id;
    }

    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }

    public Integer getMax_buy_counts() {
        return max_buy_counts;
    }

    public void setMax_buy_counts(Integer max_buy_counts) {
        this.max_buy_counts = max_buy_counts;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getShipping_weight() {
        return shipping_weight;
    }

    public void setShipping_weight(BigDecimal shipping_weight) {
        this.shipping_weight = shipping_weight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BigDecimal getWeightPrice() {
        return weightPrice;
    }

    public void setWeightPrice(BigDecimal weightPrice) {
        this.weightPrice = weightPrice;
    }

    public int getPurchaseAmt() {
        return purchaseAmt;
    }

    public void setPurchaseAmt(int purchaseAmt) {
        this.purchaseAmt = purchaseAmt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMiddle_pic() {
        return middle_pic;
    }

    public void setMiddle_pic(String middle_pic) {
        this.middle_pic = middle_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getThumb() {
        return thumb;
    }

    public void setThumb(int thumb) {
        this.thumb = thumb;
    }

    /**
     * store_name and shipping_speed have no setters, so nothing in this class assigns them.
     */
    public String getStore_name() {
        return store_name;
    }

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getShipping_speed() {
        return shipping_speed;
    }

    public String getSmall_pic() {
        return small_pic;
    }

    public void setSmall_pic(String small_pic) {
        this.small_pic = small_pic;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public void setBig_pic(String big_pic) {
        this.big_pic = big_pic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String UPC) {
        this.UPC = UPC;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
