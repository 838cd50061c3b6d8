package com.daldalia.mapp.shoppingcart.to;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped coupon. Snake_case keys are mapped through SerializedName; the rest match field
 * names. Dates, value and usable stay unparsed strings.
 */
public class CouponTO {
    private String id;
    @SerializedName("platform_restriction")
    private String platformRestriction;
    @SerializedName("global_restriction")
    private String globalRestriction;
    @SerializedName("usage_restriction")
    private String usageRestriction;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    private String value;
    private String usable;
    private String code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatformRestriction() {
        return platformRestriction;
    }

    public String getGlobalRestriction() {
        return globalRestriction;
    }

    public String getUsageRestriction() {
        return usageRestriction;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getValue() {
        return value;
    }

    public String getUsable() {
        return usable;
    }

    public String getCode() {
        return code;
    }

}
