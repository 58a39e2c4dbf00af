package com.fentavan.appmall.bean.coupon;

import java.util.List;

/**
 * The user's coupons: couponList is null until assigned.
 */
public class CouponBaseBean {
    public List<UserCouponBean> couponList;
}
