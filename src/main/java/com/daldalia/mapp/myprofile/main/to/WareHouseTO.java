package com.daldalia.mapp.myprofile.main.to;

/**
 * Name and url pair. Both are null until set.
 */
public class WareHouseTO {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
