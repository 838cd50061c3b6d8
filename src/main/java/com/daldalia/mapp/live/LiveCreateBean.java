/*
 * Holds four stream address strings, us_rtmp and three ds_ values in rtmp, flv and m3u8 forms,
 * with only getters and setters. Each value is null until it is set.
 */
package com.daldalia.mapp.live;

public class LiveCreateBean {

    private String us_rtmp;
    private String ds_rtmp;
    private String ds_flv;
    private String ds_m3u8;

    public String getUs_rtmp() {
        return us_rtmp;
    }

    public void setUs_rtmp(String us_rtmp) {
        this.us_rtmp = us_rtmp;
    }

    public String getDs_rtmp() {
        return ds_rtmp;
    }

    public void setDs_rtmp(String ds_rtmp) {
        this.ds_rtmp = ds_rtmp;
    }

    public String getDs_flv() {
        return ds_flv;
    }

    public void setDs_flv(String ds_flv) {
        this.ds_flv = ds_flv;
    }

    public String getDs_m3u8() {
        return ds_m3u8;
    }

    public void setDs_m3u8(String ds_m3u8) {
        this.ds_m3u8 = ds_m3u8;
    }
}
