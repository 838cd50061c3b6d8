/*
 * Plain holder of three int counters named normal, sold_out and sold_stop. Each one is zero until
 * its setter is called, and nothing links the three values.
 */
package com.daldalia.mapp.live;

public class GoodsCountBean {

    private int normal;
    private int sold_out;
    private int sold_stop;

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getSold_out() {
        return sold_out;
    }

    public void setSold_out(int sold_out) {
        this.sold_out = sold_out;
    }

    public int getSold_stop() {
        return sold_stop;
    }

    public void setSold_stop(int sold_stop) {
        this.sold_stop = sold_stop;
    }
}
