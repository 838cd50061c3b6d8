package com.daldalia.mapp.share.to;

/**
 * Only address and city can be changed here. Names, postcode, phone and state are read only.
 */
public class ForwarderAddressTO {
    private String first_name;
    private String last_name;
    private String postcode;
    private String phone_no;
    private String address;
    private String state;
    private String city;

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
