/*
 * Mutable holder for one price point of an item: a reminder price, the current price with its
 * currency abbreviation and yuan conversion, a chart point kept as x/y strings, and an int
 * watching flag, each with a plain getter and setter.
 */
package com.daldalia.mapp.common.ui.webview.to;

/**
 * 历史价格传递对象
 */

public class HistoryPriceTO {
    /**
     * Doubles default to 0.0, so an unset price cannot be told apart from a real zero price.
     */
    private double notify_price;//提醒价格         (数字)
    private double current_price;//当前价格         (数字)
    private String current_currency;//当前货币缩写  (字符串)
    private double cny_price;  //当前价格的人民币兑换率  (数字)
    /**
     * The chart coordinates stay strings, so any numeric parsing of the date or the yuan price is
     * left to whoever reads them.
     */
    private String x;//X坐标，日期    (字符串)
    private String y;//Y坐标，人民币价格  (字符串)

    private int onsale_watching;
    public int getOnsale_watching() {
        return onsale_watching;
    }

    public void setOnsale_watching(int onsale_watching) {
        this.onsale_watching = onsale_watching;
    }


    public double getNotify_price() {
        return notify_price;
    }

    public void setNotify_price(double notify_price) {
        this.notify_price = notify_price;
    }

    public double getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(double current_price) {
        this.current_price = current_price;
    }

    public String getCurrent_currency() {
        return current_currency;
    }

    public void setCurrent_currency(String current_currency) {
        this.current_currency = current_currency;
    }

    public double getCny_price() {
        return cny_price;
    }

    public void setCny_price(double cny_price) {
        this.cny_price = cny_price;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    /**
     * Lists the six price and chart fields but leaves out onsale_watching, so log output never
     * shows that value.
     */
    @Override
    public String toString() {
        return "HistoryPriceTO{" +
                "notify_price=" + notify_price +
                ", current_price=" + current_price +
                ", current_currency='" + current_currency + '\'' +
                ", cny_price=" + cny_price +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                '}';
    }
}
