/*
 * Payment order data; the price is a whole number of yuan and cannot hold fractions.
 */
package com.torlavio.sdk;

public class PayParams {

    private int price;  //单位：元

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

}
