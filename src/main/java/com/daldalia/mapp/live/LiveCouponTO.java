package com.daldalia.mapp.live;

/**
 * price and min_order_price are doubles. start_date and end_date stay raw strings and are not
 * parsed here.
 */
public class LiveCouponTO {
    private double price;
    private double min_order_price;
    private String start_date;
    private String end_date;
    private int id;
    private int status;
    /**
     * source_code, description, min_order_price and the two dates have no setters, so nothing in
     * this class assigns them.
     */
    private String source_code;
    private String name;
    private String description;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getMin_order_price() {
        return min_order_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSource_code() {
        return source_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

}
