package com.daldalia.mapp.myprofile.main.to;

/**
 * Order summary. price is a string, not a number. order_code, address and mobile have no setters.
 */
public class ProfileGroupOrderTO {
    private String price;
    private String order_code;
    private String user_address;
    private String user_mobile;
    private String user_name;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String getUser_address() {
        return user_address;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
