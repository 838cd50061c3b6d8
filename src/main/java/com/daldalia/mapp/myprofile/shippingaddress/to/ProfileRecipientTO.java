package com.daldalia.mapp.myprofile.shippingaddress.to;

import com.google.gson.annotations.SerializedName;

public class ProfileRecipientTO {
    @SerializedName("area_id")
    private Integer countryId;
    @SerializedName("area_name")
    private String countryName;
    @SerializedName("id_no")
    private String idNo;
    @SerializedName("status_desc")
    private String statusDesc;
    @SerializedName("disable_desc")
    private String disableDesc;
    /**
     * With no annotation, Gson uses these field names themselves as the keys.
     */
    private String name;
    private Integer id;
    private String status;

    public Integer getCountryId() {
        return countryId;
    }

    public void setCountryId(Integer countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getDisableDesc() {
        return disableDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
