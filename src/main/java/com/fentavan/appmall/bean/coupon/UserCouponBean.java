package com.fentavan.appmall.bean.coupon;

import java.io.Serializable;

/**
 * A user's coupon. Serializable, it travels in intents. type 1 is a discount, 2 an amount off;
 * param1 is the scope ("0".."3", "3" means the one skin whose id is param2).
 */
public class UserCouponBean implements Serializable {
    public int id;
    public int type;
    public String param1;
    public String param2;
    public String param3;
    public boolean used;
    public long expireDateTime;
}
