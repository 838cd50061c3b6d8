/*
 * Holds one district's key and display name as a plain data object with getters and setters.
 */
package com.daldalia.mapp.myprofile.shippingaddress.to;

public class DistrictTO {
    
    private String district_key;
    private String district_name;

    public String getDistrict_key() {
        return district_key;
    }

    public void setDistrict_key(String district_key) {
        this.district_key = district_key;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }
    
}
