/*
 * Mutable holder for one currency: a display name, its abbreviation and an exchange rate, each
 * read and written through a plain getter and setter with no checks.
 */
package com.daldalia.mapp.common.ui.webview.to;

/**
 * 汇率TO
 */

public class ExchangeRateTO {
    private String money_name;// 币种名称
    private String money_name_en;// 币种缩写
    /**
     * Primitive double, so it reads 0.0 until set.
     */
    private double exchange_rate;//汇率

    public String getMoney_name() {
        return money_name;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public String getMoney_name_en() {
        return money_name_en;
    }

    public void setMoney_name_en(String money_name_en) {
        this.money_name_en = money_name_en;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }
}
