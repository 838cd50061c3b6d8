/*
 * Holds one recipient address as mapped from JSON, where @SerializedName ties fields such as
 * cnee_id, district_key and area_id to their keys. Besides getters and setters, it builds a
 * one-line full address and a three-line text form. Its equality and hashing are based only on id.
 */
package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.google.gson.annotations.SerializedName;
import com.daldalia.mapp.utils.StringUtils;

public class ProfileRecipientAddrTO {
    /**
     * 收件人id
     */
    private Integer id;
    /**
     * 关联cnee表的 id
     */
    @SerializedName("cnee_id")
    private Integer consigneeId;

    /**
     * 结构化地址id
     */
    @SerializedName("district_key")
    private int structuredAddressId;
    /**
     * 是否禁用 0 启用 1 禁用
     */
    private int disabled;

    /**
     * 非结构化地址
     */
    @SerializedName("address")
    private String unstructuredAddress;
    /**
     * 电话
     */
    private String mobile;
    /**
     * 结构化地址字串
     */
    @SerializedName("district_detail")
    private String structuredAddress;
    /**
     * 收件人姓名
     */
    private String name;
    
    /**
     * Country id and name, read from area_id and area_name; the int id is 0 when not set.
     */
    @SerializedName("area_id")
    private int countryId;
    
    @SerializedName("area_name")
    private String countryName;

    /**
     * 邮编
     */
    private String zip;

    /**
     * 所在城市
     */
    private String city;

    /**
     * 所在省份
     */
    private String province;

    /**
     * 1 默认
     * 0 非默认
     */
    @SerializedName("is_default")
    private int isDefault;

    private String is_idcard;//判断该地址是否已有身份证号 0=无已有  1=有已有

    private String is_idcard_text;//该地址对应的身份证号

    public String getIs_idcard() {
        return is_idcard;
    }

    public void setIs_idcard(String is_idcard) {
        this.is_idcard = is_idcard;
    }

    public String getIs_idcard_text() {
        return is_idcard_text;
    }

    public void setIs_idcard_text(String is_idcard_text) {
        this.is_idcard_text = is_idcard_text;
    }

    /**
     * 获得详细的地址信息
     */
    public String getFullAddress() {
        // Joins the structured part and the free-text part with one space, after passing each
        // through StringUtils.trimToEmpty.
        return StringUtils.trimToEmpty(getStructuredAddress()) + " "+ StringUtils.trimToEmpty(getUnstructuredAddress());
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getUnstructuredAddress() {
        return unstructuredAddress;
    }

    public void setUnstructuredAddress(String unstructuredAddress) {
        this.unstructuredAddress = unstructuredAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(Integer consigneeId) {
        this.consigneeId = consigneeId;
    }

    public int getStructuredAddressId() {
        return structuredAddressId;
    }

    public void setStructuredAddressId(int structuredAddressId) {
        this.structuredAddressId = structuredAddressId;
    }

    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public String getStructuredAddress() {
        return structuredAddress;
    }

    public void setStructuredAddress(String structuredAddress) {
        this.structuredAddress = structuredAddress;
    }

    /**
     * Returns the int flag rather than a boolean; compare it with CONSTANT_IS_DEFAULT_ADDRESS or
     * CONSTANT_IS_NOT_DEFAULT_ADDRESS.
     */
    public int isDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * 默认地址
     */
    public static final int CONSTANT_IS_DEFAULT_ADDRESS = 1;
    /**
     *非默认地址
     */
    public static final int CONSTANT_IS_NOT_DEFAULT_ADDRESS = 0;

    @Override
    public String toString() {
        // Name, free-text address and mobile on three lines; a null part prints as "null".
        return getName() + "\n" +
                getUnstructuredAddress() + "\n" + getMobile();
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a ProfileRecipientAddrTO, null included, is unequal.
        if (o instanceof ProfileRecipientAddrTO) {
            if (this == o) {
                return true;
            }

            ProfileRecipientAddrTO p = (ProfileRecipientAddrTO) o;
            // Two addresses match when their ids are equal or both null; names, addresses and
            // every other field are ignored.
            if (p != null && (p.getId() == null ? this.getId() == null : p.getId().equals(this.getId()))) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals: id 7 gives 31 + 7 = 38, and a null id gives 31.
        return prime + (id == null ? 0 : id.hashCode());
    }

    private static final int prime = 31;
}
