package com.daldalia.mapp.shoppingcart.to;

import com.google.gson.annotations.SerializedName;
import java.math.BigDecimal;

/**
 * Prices are BigDecimal so JSON amounts keep exact decimals. Weight is a plain number whose unit
 * comes separately in weightUnit.
 */
public class GroupOrderTO {
    @SerializedName("order_price")
    private BigDecimal orderPrice;
    @SerializedName("shipping_fee")
    private BigDecimal shippingFee;
    @SerializedName("item_price")
    private BigDecimal itemPrice;
    /**
     * A missing key leaves this at 0, while the BigDecimal fields stay null.
     */
    @SerializedName("shipping_weight")
    private float shippingWeight;
    @SerializedName("weight_unit")
    private String weightUnit;
    @SerializedName("order_code")
    private String orderCode;
    @SerializedName("delivery_approach_id")
    private String deliveryApproachId;
    @SerializedName("user_address")
    private String userAddress;
    @SerializedName("user_mobile")
    private String userMobile;
    @SerializedName("user_name")
    private String userName;

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public BigDecimal getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(BigDecimal itemPrice) {
        this.itemPrice = itemPrice;
    }

    public float getShippingWeight() {
        return shippingWeight;
    }

    public void setShippingWeight(float shippingWeight) {
        this.shippingWeight = shippingWeight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getDeliveryApproachId() {
        return deliveryApproachId;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
