/*
 * Carries a payment result in public fields: URL, price, coupon ID and error reason.
 */
package com.fentavan.appmall.bean;

public class WxPayBean {
    public String errorReason;
    public float price;
    public String url;
    public int useCouponID;

    public WxPayBean() {
    }
}
