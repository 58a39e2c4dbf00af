package com.fentavan.appmall.bean;

/**
 * A system notification: both texts may hold html.
 */
public class SysInfoBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
