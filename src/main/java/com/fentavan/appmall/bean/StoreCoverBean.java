/*
 * Holds a store cover entry in public fields: id, title, message, picture, and start and expiry
 * times.
 */
package com.fentavan.appmall.bean;

public class StoreCoverBean {
    public long expireTime;
    public int id;
    public String message;
    public String pic;
    public long startTime;
    public String title;

    public StoreCoverBean() {
    }
}
