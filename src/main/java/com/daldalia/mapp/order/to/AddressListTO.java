package com.daldalia.mapp.order.to;

public class AddressListTO {
    /**
     * An unset id reads 0 and an unset status reads null.
     */
    private int id;
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
