/*
 * Holds one flag recording whether agreement was given; it stays false until set.
 */
package com.fentavan.appmall.bean;

public class AgreeBean {
    private boolean agreed;

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
