package com.daldalia.mapp.packageforwarding.to;

/**
 * Read-only holder of one product id. There is no setter, so nothing here assigns it.
 */
public class MinedProductTO {
    private String product_id;

    public String getProduct_id() {
        return product_id;
    }

}
